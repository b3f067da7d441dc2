/*
 * Stand-in for com.costum.android.widget.PullAndLoadListView from the same pull-to-refresh list
 * library (no registry serves it). Only what the app calls: the PullToRefreshListView that also
 * calls OnLoadMoreListener.onLoadMore() once when the list is scrolled to its last row, and shows a
 * footer row with a spinner, until onLoadMoreComplete().
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ProgressBar;

public class PullAndLoadListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean loadingMore;
	private ProgressBar footer;
	/** The row count when more was last asked for. */
	private int askedAt = -1;

	public PullAndLoadListView(Context context) {
		super(context);
		init();
	}

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		footer = new ProgressBar(getContext());
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Only once there are rows besides the header, and never during a refresh (its
				// reply would be dropped for the newer load-more request). It asks once at the
				// end: again only when rows came since, or after the list has left its end.
				boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
						&& firstVisibleItem + visibleItemCount >= totalItemCount;
				if (!atEnd && !loadingMore)
					askedAt = -1;
				if (onLoadMoreListener != null && atEnd && !loadingMore && !refreshing
						&& totalItemCount != askedAt) {
					askedAt = totalItemCount;
					loadingMore = true;
					onLoadMoreListener.onLoadMore();
					// The footer is a row like the others: a tap on it reaches the OnItemClickListener.
					if (loadingMore)
						addFooterView(footer);
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/** Hides the footer and allows the next scroll to the end to ask for more again. */
	public void onLoadMoreComplete() {
		loadingMore = false;
		removeFooterView(footer);
	}
}
