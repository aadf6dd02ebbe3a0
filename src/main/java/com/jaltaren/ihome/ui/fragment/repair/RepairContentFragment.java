/*
 * Shows one status tab of the user's repair records in a two-column grid with pull-to-refresh and
 * load-more paging. newInstance stores the tab index, onCreate reads it back into page, and
 * getData sends page + 1 as the status together with the unit, resident and pageNo.
 * onActivityCreated builds the views before the first refresh. Later swipes and the public refresh
 * restart at page 1, and reaching the grid end advances pageNo. Each answer goes through
 * closeRefresh, which returns the grid to Idle at once and hides the spinner half a second later.
 */
package com.jaltaren.ihome.ui.fragment.repair;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseV4Fragment;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.repair.RepairsBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.adapter.RepairAdapter;
import com.jaltaren.ihome.utils.RefreshUtils;
import com.jaltaren.ihome.views.grid.PageRecyclerView;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 * @desc 维修记录Fragment
 */
public class RepairContentFragment extends BaseV4Fragment
        implements SwipeRefreshLayout.OnRefreshListener, PageRecyclerView.OnLoadNextListener {
    /**
     * Tab index from the "num" argument; 0 when the fragment has no arguments.
     */
    private int page = 0;
    /**
     * Page to ask for: a next-page load advances it, a refresh sets it back to 1.
     */
    private int pageNo = 1;//分页参数
    private SwipeRefreshLayout swipeContainer;
    private PageRecyclerView pageGridView;
    private RepairAdapter adapter;

    public static RepairContentFragment newInstance(int page) {
        RepairContentFragment fragment = new RepairContentFragment();
        Bundle args = new Bundle();
        args.putInt("num", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and not changed afterwards, so the status sent never changes for this
        // instance.
        page = getArguments() != null ? getArguments().getInt("num") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_repairlist, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because refresh uses swipeContainer and the adapter it creates.
        initView();
        refresh(true);
    }

    @Override
    public void initView() {
        swipeContainer = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        pageGridView = (PageRecyclerView) getView().findViewById(R.id.page_grid_view);
        nodata = getView().findViewById(R.id.rl_no_data);
        initEmpty(nodata, R.drawable.empty_ic_repair, R.string.tip_repair_nodata);
        // Two columns per row.
        pageGridView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        RefreshUtils.setStyle(swipeContainer);
        adapter = new RepairAdapter(getActivity());
        pageGridView.setAdapter(adapter);
        swipeContainer.setOnRefreshListener(this);
        pageGridView.setLoadNextListener(this);
        pageGridView.setLoadMoreEnable(true);
    }

    /**
     * With false the data reloads without showing the spinner; pageNo is reset either way.
     */
    public void refresh(boolean showRefreshing) {
        if (showRefreshing) {
            swipeContainer.setRefreshing(true);
        }
        pageNo = 1;
        getData();
    }


    @Override
    public void onRefresh() {
        // The swipe gesture already shows its own spinner, so only the page is reset.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadNext() {
        // For example, 1 becomes 2, and the success callback then appends because pageNo is above
        // 1.
        pageNo++;
        getData();
    }

    private void getData() {
        UserCache cache = UserCache.getInstance(getActivity());
        // Without a default unit it shows a toast, stops the spinner and sends nothing.
        if (cache.getDefultUnit() == null) {
            ToastHelper.showToast(getActivity(), "请先绑定房屋");
            swipeContainer.setRefreshing(false);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("unitId", cache.getDefultUnit().unitId);
        params.put("residentId", cache.getUserCache().id);
        // Tab index 0 is sent as status 1, index 1 as status 2.
        params.put("status", page + 1);
        params.put("pageNo", pageNo);
        HttpManager<BaseData<RepairsBean>> httpManager = new HttpManager<>();
        httpManager.getRepairs(getActivity(), params, new Respone<BaseData<RepairsBean>>() {
            @Override
            public void success(BaseData<RepairsBean> repairsBeanBaseData, String result) {
                closeRefresh();
                // When data is null the adapter keeps its previous list, and the empty check below
                // uses that list. A next page is appended, page 1 replaces the list.
                if (repairsBeanBaseData.data != null && pageNo > 1) {
                    adapter.loadList(repairsBeanBaseData.data.repairs);
                } else if (repairsBeanBaseData.data != null) {
                    adapter.refreshList(repairsBeanBaseData.data.repairs);
                }
                // The empty view depends on the adapter's whole list, so an empty next page keeps
                // the earlier records visible.
                if (adapter.list != null && adapter.list.size() > 0) {
                    showContent(true);
                } else {
                    showContent(false);
                }
            }

            @Override
            public void wrong(BaseData data) {
                closeRefresh();
                // After an error or failed request the empty view is shown even if records were
                // loaded before.
                showContent(false);
            }

            @Override
            public void failure(String request) {
                closeRefresh();
                showContent(false);
            }
        });
    }

    private void closeRefresh() {
        // Each answer ends the load, so scrolling to the end may ask for the next page again.
        pageGridView.setState(PageRecyclerView.PageRecyclerViewState.Idle);
        // A Handler created this way uses the calling thread's looper; these callbacks update
        // views, so the delayed hide runs on that same thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                swipeContainer.setRefreshing(false);
            }
        };
        // Hiding the spinner 500 ms later keeps it on screen briefly even when the answer arrives
        // at once.
        handler.postDelayed(runnable, 500);//延迟500毫秒关闭刷新
    }
}
