/*
 * Adds load-next-page paging to a RecyclerView. A scroll listener records the last completely
 * visible position on every scroll. When scrolling stops with that position on the adapter's final
 * item, it switches the state to Loading and calls the OnLoadNextListener. The caller must later
 * call setState with Idle or TheEnd, because no further page is requested while the state is
 * Loading or TheEnd.
 */
package com.jaltaren.ihome.views.grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 分页加载的recyclerview
 */
public class PageRecyclerView extends StatusRecyclerView{
    int  lastVisibleItem;
    private OnLoadNextListener mLoadNextListener;
    /**
     * Defaults to false, so paging stays off until setLoadMoreEnable(true) is called.
     */
    private boolean isLoadMoreEnable;//是否可以加载更多（开关）
    /**
     * Starts as null, which the trigger check treats the same as Idle.
     */
    private PageRecyclerViewState mStatus;//view状态

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
    }

    public enum PageRecyclerViewState{
        Idle,
        TheEnd,
        Loading
    }
    public void setState(PageRecyclerViewState status){
        mStatus=status;
    }
    public PageRecyclerView(Context context) {
        this(context, null);
    }
    public void setLoadNextListener(OnLoadNextListener listener){
        this.mLoadNextListener = listener;
    }
    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with 20 items the trigger fires only when the last fully visible
                // position is 19; getAdapter() must be non-null by the time scrolling happens.
                if(mStatus!=PageRecyclerViewState.Loading
                        &&mStatus!=PageRecyclerViewState.TheEnd
                        && isLoadMoreEnable
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem+1 == getAdapter().getItemCount())
                { //如果加载更多开关是开的,状态不是加载中或已到底，停止滚动，且最后可见条目是最后一条，加载下一页
                    // With no listener the state is left unchanged, so nothing is marked Loading.
                    if(mLoadNextListener!=null){

                        setState(PageRecyclerViewState.Loading);
                        mLoadNextListener.onLoadNext();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LayoutManager layoutManager = getLayoutManager();
                // GridLayoutManager is also a LinearLayoutManager; any other layout manager type
                // fails the cast in the else branch.
                if(layoutManager instanceof GridLayoutManager){
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                }else {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                }
            }
        });
    }


    /**
     * 下一页的接口
     */
    public interface OnLoadNextListener{

        void onLoadNext();
    }

}
