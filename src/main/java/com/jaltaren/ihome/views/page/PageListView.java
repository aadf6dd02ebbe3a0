/*
 * Adds next-page loading to a ListView. The view listens to its own scrolling and calls
 * OnLoadNextListener when scrolling stops with the last row visible. A state of Loading or TheEnd
 * blocks further calls. Any scroll listener set from outside is kept and receives every event
 * first.
 */
package com.jaltaren.ihome.views.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页加载的ListView，规则同PageRecyclerView
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadNextListener mLoadNextListener;
    /**
     * Starts false, so nothing loads until it is switched on.
     */
    private boolean isLoadMoreEnable;//是否可以加载更多（开关）
    /**
     * Starts null, which counts as neither Loading nor TheEnd, so the first page request is
     * allowed.
     */
    private PageListViewState mStatus;//view状态
    private OnScrollListener mOutScrollListener;//外部设置的滚动监听

    public enum PageListViewState {
        Idle,
        TheEnd,
        Loading
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super call is used here because the override would store this view as its own outer
        // listener and then forward events to itself forever.
        super.setOnScrollListener(this);
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
    }

    public void setLoadNextListener(OnLoadNextListener listener) {
        this.mLoadNextListener = listener;
    }

    /**
     * After a page arrives, the caller must set Idle (or TheEnd when there are no more pages);
     * otherwise the state stays Loading and no further page is requested.
     */
    public void setState(PageListViewState status) {
        mStatus = status;
    }

    /**
     * ListView只有一个滚动监听：外部的监听保存下来，由自己的监听转发；
     * 重新设置自己一次，让外部监听像原来一样立即收到一次onScroll
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOutScrollListener = l;
        super.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOutScrollListener != null) {
            mOutScrollListener.onScrollStateChanged(view, scrollState);
        }
        // 开关打开、不在加载中或已到底、停止滚动且最后一条可见时，加载下一页
        if (mStatus != PageListViewState.Loading
                && mStatus != PageListViewState.TheEnd
                && isLoadMoreEnable
                && scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() + 1 == getCount()) {
            if (mLoadNextListener != null) {
                // The state is set to Loading before the callback, so another idle event during
                // the load does not request the same page again.
                setState(PageListViewState.Loading);
                mLoadNextListener.onLoadNext();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOutScrollListener != null) {
            mOutScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下一页的接口
     */
    public interface OnLoadNextListener {

        void onLoadNext();
    }
}
