/*
 * Lists invitations received for the user's default house, page by page, with a swipe reloading
 * from page one and scrolling fetching the next page. initView wires the list, adapter and
 * listeners, then starts the first load through the public refreshData. That method shows the
 * spinner and delegates to refreshData(isMore). The private method checks that a default house is
 * cached, sets pageNo, and sends the user id, house id and page. Its callbacks replace or append
 * rows and undo the page step when a next-page request yields nothing.
 */
package com.jaltaren.ihome.ui.fragment.invite;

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
import com.jaltaren.ihome.beans.invita.InvitationBaseBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.activity.invite.ReceviceInviteDetailActivity;
import com.jaltaren.ihome.ui.adapter.InviteAdapter;
import com.jaltaren.ihome.ui.adapter.SwingBottomInAnimationAdapter;
import com.jaltaren.ihome.utils.RefreshUtils;
import com.jaltaren.ihome.views.page.PageListView;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

public class InviteReceviceFragment extends BaseRefreshFragment {

    /**
     * One-based index of the last page requested; it is moved before the request is sent and
     * stepped back if a next-page request fails.
     */
    private int pageNo = 1;
    private InviteAdapter inviteAdapter;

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
    }

    @Override
    public void initView() {
        swipeContainer = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        pageList = (PageListView) getView().findViewById(R.id.page_list);
        nodata = getView().findViewById(R.id.rl_no_data);
        initEmpty(nodata, R.drawable.img_wuyaoyue, R.string.tip_invite_nodata);
        init();
        RefreshUtils.setStyle(swipeContainer);
        inviteAdapter = new InviteAdapter(getActivity());
        SwingBottomInAnimationAdapter swAdapter = new SwingBottomInAnimationAdapter(inviteAdapter);
        swAdapter.setAbsListView(pageList);
        pageList.setAdapter(swAdapter);
        // Enables the list's load-more behaviour; the next-page listener is registered further
        // down.
        pageList.setLoadMoreEnable(true);
        pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                // The invitation id at the tapped position goes to the detail screen under the key
                // "id".
                data.putString("id", inviteAdapter.getRecource().get(position).id);
                gotoOtherActivity(ReceviceInviteDetailActivity.class, data);
            }
        });

        swipeContainer.setOnRefreshListener(this);
        pageList.setLoadNextListener(this);

        // The first fetch runs only after both listeners are attached.
        refreshData();

    }

    @Override
    public void onLoadNext() {
        refreshData(true);

    }


    @Override
    public void onRefresh() {
        // The swipe has already shown the spinner, so only page one is requested again.
        refreshData(false);
    }

    public void refreshData() {
        // Places the spinner between offsets 0 and 30 before showing it from code.
        swipeContainer.setProgressViewOffset(false, 0, 30);
        swipeContainer.setRefreshing(true);
        refreshData(false);
    }

    private void refreshData(final boolean isMore) {


        // With no default house there is nothing to query, so the user is asked to bind a house,
        // the spinner stops and pageNo is left as it was.
        if (UserCache.getInstance(getActivity()).getDefultUnit() == null) {
            ToastHelper.showToast(getActivity(),"请先绑定房屋");
            swipeContainer.setRefreshing(false);
            return;
        }

        // Example: with pages 1 to 3 loaded, scrolling asks for page 4, while a swipe goes back to
        // page 1 and replaces the rows.
        if (isMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }

        HttpManager<BaseData<InvitationBaseBean>> httpManager = new HttpManager<>();
        final HashMap<String, Object> map = new HashMap<>();
        // Parameters are the cached user's id under inviterId, the default house id and the page
        // number.
        map.put("inviterId", UserCache.getInstance(getActivity()).getUserCache().id);
        map.put("houseId", UserCache.getInstance(getActivity()).getDefultUnit().id);
        map.put("pageNo", pageNo);
        httpManager.getReceptioninvitations(getActivity(), map, new Respone<BaseData<InvitationBaseBean>>() {


            @Override
            public void success(BaseData<InvitationBaseBean> baseData, String request) {
                swipeContainer.setRefreshing(false);
                if (baseData != null) {
                    if (isMore) {
                        inviteAdapter.addRecource(baseData.data.invitations);
                    } else {
                        inviteAdapter.setRecource(baseData.data.invitations);
                    }
                } else if (isMore) {
                    pageNo--;
                }

                // Content versus empty view is decided from the adapter's rows after the merge,
                // with a null list counting as empty.
                if (inviteAdapter.recource != null && inviteAdapter.recource.size() > 0) {
                    showContent(true);
                } else {
                    showContent(false);
                }

                // Only the success path puts the list's paging state back to Idle.
                pageList.setState(PageListView.PageListViewState.Idle);

            }

            @Override
            public void wrong(BaseData baseData) {
                swipeContainer.setRefreshing(false);
                showContent(false);
                // A failed next-page request rolls pageNo back, for example from 4 to 3, so the
                // retry asks for page 4 again. A failed refresh keeps pageNo at 1.
                if (isMore) {
                    pageNo--;
                }
            }

            @Override
            public void failure(String request) {
                swipeContainer.setRefreshing(false);
                showContent(false);
                if (isMore) {
                    pageNo--;
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under request code 1014 reloads, with the spinner shown and starting from
        // page one.
        if (requestCode == 1014 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

}
