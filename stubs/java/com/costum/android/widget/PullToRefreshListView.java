/*
 * Stand-in for com.costum.android.widget.PullToRefreshListView, the pull-to-refresh list library
 * the app was written against (no registry serves it). Only what the app calls: a ListView whose
 * header row holds position 0, and a pull down at the top of the list that calls
 * OnRefreshListener.onRefresh() once, until onRefreshComplete().
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far the finger must pull down at the top before releasing refreshes. */
	private static final int PULL_THRESHOLD_DP = 60;

	private OnRefreshListener onRefreshListener;
	private TextView headerText;
	/** Set from the release of a pull until onRefreshComplete; no second refresh meanwhile. */
	protected boolean refreshing;
	private float downY = -1;
	private boolean pulledFar;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The header is added before any adapter, so it is always position 0. Its text shows only
		// while pulling or refreshing; otherwise the row has no height. It is not selectable, so a
		// tap on it reaches no OnItemClickListener.
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		int pad = dp(12);
		headerText.setPadding(pad, pad, pad, pad);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Ends a refresh (safe to call when none is running) and hides the header text. */
	public void onRefreshComplete() {
		refreshing = false;
		showHeader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onRefreshListener != null && !refreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = atTop() ? ev.getY() : -1;
				pulledFar = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that started lower down counts from where it reaches the top.
				if (downY < 0 && atTop())
					downY = ev.getY();
				if (downY >= 0) {
					float pull = ev.getY() - downY;
					pulledFar = pull > dp(PULL_THRESHOLD_DP);
					if (pull > 0)
						showHeader(pulledFar ? "Release to refresh" : "Pull down to refresh");
					else {
						showHeader(null);
						if (!atTop())
							downY = -1;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pulledFar) {
					refreshing = true;
					showHeader("Loading...");
					onRefreshListener.onRefresh();
				} else {
					showHeader(null);
				}
				downY = -1;
				pulledFar = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				showHeader(null);
				downY = -1;
				pulledFar = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** True when the header row (position 0) is at the top, i.e. the list is scrolled to its start. */
	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void showHeader(String text) {
		headerText.setText(text);
		headerText.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
