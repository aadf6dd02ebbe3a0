/*
 * Shows a paged, pull-to-refresh list of either broadcasts or notices, chosen by the "tab"
 * argument read when the view is created. initView wires the list and swipe layout and starts the
 * first load. Pull-to-refresh, the public refreshData and an OK activity result reload page 1,
 * while reaching the list end loads the next page. Each load goes through the private refreshData,
 * which stores in the isMore field whether it appends, so the shared respone callback knows
 * whether to append or replace the adapter's items and whether to undo a failed page advance.
 */
package com.jaltaren.ihome.ui.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseRefreshFragment;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.message.MessageBaseBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.activity.message.MessageDetailActivity;
import com.jaltaren.ihome.ui.adapter.MessAdapter;
import com.jaltaren.ihome.ui.adapter.SwingBottomInAnimationAdapter;
import com.jaltaren.ihome.utils.RefreshUtils;
import com.jaltaren.ihome.views.page.PageListView;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 * @desc 公告/通知列表
 */
public class MessageContentFragment extends BaseRefreshFragment {
    /**
     * Tab values compared with currentTab to pick the request, the response field and the detail
     * request code.
     */
    public static final int TAB_BROADCAST = 1;
    public static final int TAB_NOTIFYCATION = 2;
    private MessAdapter messAdapter;
    private int pageNo = 1;
    private boolean isMore;
    /**
     * Stays 1 only until onCreateView replaces it with the "tab" argument.
     */
    private int currentTab = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments; without a "tab" key getInt gives 0, which
        // matches neither tab, so no request is sent and taps start nothing.
        currentTab = getArguments().getInt("tab");
        return View.inflate(getActivity(), R.layout.fragment_contentlist, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        swipeContainer = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        pageList = (PageListView) getView().findViewById(R.id.page_list);
        nodata = getView().findViewById(R.id.rl_no_data);
        initEmpty(nodata, R.drawable.ic_no_mail, R.string.tip_message_nodata);
        init();
        RefreshUtils.setStyle(swipeContainer);
        messAdapter = new MessAdapter(getActivity());
        // The list shows this animating wrapper, but the items live in messAdapter, which the
        // click handler and the response callback read.
        SwingBottomInAnimationAdapter swAdapter = new SwingBottomInAnimationAdapter(messAdapter);
        swAdapter.setAbsListView(pageList);
        pageList.setAdapter(swAdapter);
        pageList.setLoadMoreEnable(true);
        pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("tab", currentTab);
                // The position indexes messAdapter's list directly.
                intent.putExtra("id", messAdapter.getRecource().get(position).id);
                intent.putExtra("isRead", messAdapter.getRecource().get(position).isRead);
                // Request code 1011 marks a broadcast detail and 1012 a notice detail; both are
                // started from the host activity.
                if (currentTab == TAB_BROADCAST) {
                    getActivity().startActivityForResult(intent, 1011);
                } else if (currentTab == TAB_NOTIFYCATION) {
                    getActivity().startActivityForResult(intent, 1012);
                }
            }
        });
        swipeContainer.setOnRefreshListener(this);
        pageList.setLoadNextListener(this);
        // Shows the spinner before the first load, because this path does not come from a swipe
        // gesture.
        swipeContainer.setProgressViewOffset(false, 0, 30);
        swipeContainer.setRefreshing(true);
        refreshData(false);
    }

    @Override
    public void onLoadNext() {
        refreshData(true);
    }


    @Override
    public void onRefresh() {
        refreshData(false);
    }

    /**
     * Entry point for code outside the fragment: shows the spinner itself, then reloads page 1.
     */
    public void refreshData() {
        swipeContainer.setProgressViewOffset(false, 0, 30);
        swipeContainer.setRefreshing(true);
        refreshData(false);
    }

    /**
     * Without a default unit it shows a toast, stops the spinner and returns before pageNo or
     * isMore change.
     */
    private void refreshData(boolean isMore) {
        if (UserCache.getInstance(getActivity()).getDefultUnit() == null) {
            ToastHelper.showToast(getActivity(), "请先绑定房屋");
            swipeContainer.setRefreshing(false);
            return;
        }
        // Stored in the field because the shared callback has no other way to know whether this
        // request appends.
        this.isMore = isMore;
        if (isMore) {
            // For example, pageNo 2 becomes 3 for a next-page load, while a refresh always asks
            // for page 1.
            pageNo++;
        } else {
            pageNo = 1;
        }
        HttpManager<BaseData<MessageBaseBean>> httpManager = new HttpManager<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("unitId", UserCache.getInstance(getActivity()).getDefultUnit().unitId);
        map.put("residentId", UserCache.getInstance(getActivity()).getUserCache().id);
        map.put("pageNo", pageNo);
        if (currentTab == TAB_BROADCAST) {
            httpManager.getBroadcastList(getActivity(), map, respone);
        } else if (currentTab == TAB_NOTIFYCATION) {
            httpManager.getNoticeList(getActivity(), map, respone);
        }
    }

    /**
     * One callback for every request; it reads currentTab and the isMore value of the latest call.
     */
    Respone<BaseData<MessageBaseBean>> respone = new Respone<BaseData<MessageBaseBean>>() {
        @Override
        public void success(BaseData<MessageBaseBean> messageBaseBean, String result) {
            swipeContainer.setRefreshing(false);
            // A null body leaves the list as it is, and only a next-page load takes back its page
            // advance.
            if (messageBaseBean != null) {
                if (currentTab == TAB_BROADCAST) {
                    if (isMore) {
                        messAdapter.addRecource(messageBaseBean.data.broadcasts);
                    } else {
                        messAdapter.setRecource(messageBaseBean.data.broadcasts);
                    }
                } else if (currentTab == TAB_NOTIFYCATION) {
                    if (isMore) {
                        messAdapter.addRecource(messageBaseBean.data.notices);
                    } else {
                        messAdapter.setRecource(messageBaseBean.data.notices);
                    }
                }
            } else {
                if (isMore) {
                    pageNo--;
                }
            }
            // The empty view depends on the adapter's whole list, not on this page, so an empty
            // next page keeps the existing content visible.
            if (messAdapter.recource != null && messAdapter.recource.size() > 0) {
                showContent(true);
            } else {
                showContent(false);
            }
            // Idle lets the list ask for another page when scrolled to its end.
            pageList.setState(PageListView.PageListViewState.Idle);
        }

        @Override
        public void wrong(BaseData data) {
            swipeContainer.setRefreshing(false);
            // TheEnd after an error or a failed request stops further next-page loads until the
            // state is changed again.
            pageList.setState(PageListView.PageListViewState.TheEnd);
            showContent(false);
            if (isMore) {
                // Rolls back the advance so the next attempt asks for the same page: pageNo 3 went
                // to 4, the failure sets it back to 3.
                pageNo--;
            }

        }

        @Override
        public void failure(String request) {
            swipeContainer.setRefreshing(false);
            pageList.setState(PageListView.PageListViewState.TheEnd);
            showContent(false);
            if (isMore) {
                pageNo--;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a detail screen reloads page 1.
        if (resultCode == Activity.RESULT_OK) {
            refreshData(false);
        }
    }
}
