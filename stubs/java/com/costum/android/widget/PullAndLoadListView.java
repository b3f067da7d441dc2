/*
 * Stand-in for com.costum.android.widget.PullAndLoadListView from the same pull-to-refresh list
 * library (no registry serves it). Only what the app calls: the PullToRefreshListView that also
 * calls OnLoadMoreListener.onLoadMore() once when the list is scrolled to its last row, until
 * onLoadMoreComplete().
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullAndLoadListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean loadingMore;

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
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Only once there are rows besides the header, and never during a refresh (its
				// reply would be dropped for the newer load-more request).
				boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
				if (onLoadMoreListener != null && hasRows && !loadingMore && !refreshing
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadingMore = true;
					onLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/** Allows the next scroll to the end to ask for more again. */
	public void onLoadMoreComplete() {
		loadingMore = false;
	}
}
