package com.jaltaren.ihome.app;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.jaltaren.ihome.views.page.PageListView;

/**
 * 基础刷新页面
 */
public abstract class BaseRefreshFragment extends BaseV4Fragment implements SwipeRefreshLayout.OnRefreshListener,PageListView.OnLoadNextListener{
	/**
	 * Call only after pageList and swipeContainer are assigned, because the scroll listener uses
	 * both.
	 */
	public SwipeRefreshLayout swipeContainer;
	public PageListView pageList;
	public void init() {
		pageList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Refresh is allowed only when row 0 sits flush at the top, so a downward swipe
				// mid-list scrolls instead. An empty list keeps refresh off.
				boolean enable = false;
				if (pageList != null && pageList.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = pageList
							.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = pageList.getChildAt(0)
							.getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				swipeContainer.setEnabled(enable);
			}
		});
	}
}
