/*
 * Shows the houses bound to the current user in a pull-to-refresh list. Loading starts once the
 * host activity exists and repeats on every swipe and every return from a started activity.
 * initView wires the views, adapter and listeners, and refresh and onRefresh both lead into
 * getData. getData fetches the houses, saves the reply to HouseCache and swaps the list contents.
 * Each reply path clears the spinner through closeRefresh and switches between the list and the
 * empty-state view.
 */
package com.jaltaren.ihome.ui.fragment.bind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseRefreshFragment;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.house.BindHousesBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.activity.bind.HouseDeatilActivity;
import com.jaltaren.ihome.ui.adapter.BindHouseAdapter;
import com.jaltaren.ihome.ui.adapter.SwingBottomInAnimationAdapter;
import com.jaltaren.ihome.utils.RefreshUtils;
import com.jaltaren.ihome.views.page.PageListView;

import java.util.HashMap;

public class BindHouseFragment extends BaseRefreshFragment {

    private BindHouseAdapter adapter;
    /**
     * Starts true and nothing in this class sets it false, so every successful load replaces the
     * adapter's list instead of appending to it.
     */
    private boolean isRefresh = true;

    /**
     * Stores the section number under "num" in the arguments; nothing in this class reads it back.
     */
    public static BindHouseFragment newInstance(int sectionNumber) {
        BindHouseFragment fragment = new BindHouseFragment();
        Bundle args = new Bundle();
        args.putInt("num", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_contentlist, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Must follow initView, because refresh uses swipeContainer, which is only assigned there.
        refresh(true);
    }

    @Override
    public void initView() {
        // Views are looked up through getView, so this needs the layout already returned by
        // onCreateView.
        swipeContainer = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        pageList = (PageListView) getView().findViewById(R.id.page_list);
        nodata = getView().findViewById(R.id.rl_no_data);
        initEmpty(nodata, R.drawable.public_img_01, R.string.tip_house_nodata);
        init();
        RefreshUtils.setStyle(swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        adapter = new BindHouseAdapter(getActivity());
        SwingBottomInAnimationAdapter swAdapter = new SwingBottomInAnimationAdapter(adapter);
        swAdapter.setAbsListView(pageList);
        pageList.setAdapter(swAdapter);
        pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HouseDeatilActivity.class);
                // The bean at the tapped position of adapter.list is passed as "house_bean", and
                // the detail screen is started under request code 110.
                intent.putExtra("house_bean", adapter.list.get(position));
                startActivityForResult(intent, 110);
            }
        });
    }

    /**
     * The flag only decides whether the spinner is shown first; the fetch runs either way.
     */
    public void refresh(boolean showRefreshing) {
        if (showRefreshing) {
            swipeContainer.setRefreshing(true);
        }
        getData();
    }

    @Override
    public void onLoadNext() {

    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so this only fetches.
        getData();
    }

    private void getData() {
        HttpManager<BaseData<BindHousesBean>> httpManager = new HttpManager<>();
        // The request goes out with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        httpManager.getBind(getActivity(), params, new Respone<BaseData<BindHousesBean>>() {
            @Override
            public void success(BaseData<BindHousesBean> data, String result) {
                // 缓存房屋信息
                HouseCache.getInstance(getActivity()).saveHouse(data.data);

                closeRefresh();

                // A null payload leaves the adapter's previous rows in place.
                if (data.data != null) {
                    if (isRefresh) {
                        adapter.refreshData(data.data.houses);
                    } else {
                        adapter.loadData(data.data.houses);
                    }
                }

                // Emptiness is judged on the adapter's list after the update, so unchanged old
                // rows keep the content visible.
                if (adapter.list.size() > 0) {
                    showContent(true);
                } else {
                    showContent(false);
                }
            }

            @Override
            public void wrong(BaseData data) {
                // Both an error reply and a transport failure show the empty view, even if the
                // adapter still holds earlier rows.
                closeRefresh();
                showContent(false);
            }

            @Override
            public void failure(String request) {
                closeRefresh();
                showContent(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result code, the houses are fetched again, without the spinner.
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新我的房屋数据。
        getData();
    }

    private void closeRefresh() {
        // A new Handler posts to the calling thread's queue, so even with zero delay the spinner
        // is stopped on a later pass rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(false);
            }
        }, 0);
    }
}
