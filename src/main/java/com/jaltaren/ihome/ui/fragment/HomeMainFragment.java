/*
 * Builds the main menu screen: a grid of menu entries plus two ClassMenuFragment sections embedded
 * as child fragments. initView runs from onActivityCreated. It sets the title to the default
 * unit's house address when there is one, wires the grid to MainMenuOnItemClick and fills the
 * section containers. Clicks route by grid position to an activity, to WebV2Activity with a page
 * address, or to EmptyActivity titled with the entry's own title. setNewMsg forwards the
 * new-message flag to the grid adapter.
 */
package com.jaltaren.ihome.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseV4Fragment;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.ui.activity.EmptyActivity;
import com.jaltaren.ihome.ui.activity.html.ServiceActivity;
import com.jaltaren.ihome.ui.activity.html.WebV2Activity;
import com.jaltaren.ihome.ui.activity.invite.InviteListActivity;
import com.jaltaren.ihome.ui.activity.lodge.LodgeActivity;
import com.jaltaren.ihome.ui.activity.message.MessageListActivity;
import com.jaltaren.ihome.ui.activity.pay.PayActivity;
import com.jaltaren.ihome.ui.activity.repair.RepairListActivity;
import com.jaltaren.ihome.ui.adapter.MainMenuAdapter;
import com.jaltaren.ihome.utils.ResUtils;
import com.jaltaren.ihome.views.MyGridView;

public class HomeMainFragment extends BaseV4Fragment {
    private MyGridView gvMainMenu;
    private MainMenuAdapter mainMenuAdapter;
    private static final String TITLESTATUS="title_status";

    public static HomeMainFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("num", page);
        HomeMainFragment fragment = new HomeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 当Fragment被创建的时候调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Fragment的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_main, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() must be non-null for initView, which is why it runs here, after onCreateView.
        initView();
    }

    /**
     * Before initView has created the adapter, the call is dropped, so a flag sent that early is
     * lost rather than queued.
     */
    public void setNewMsg(boolean isNew){
        if(mainMenuAdapter!=null){
            mainMenuAdapter.setNewMsg(isNew);
        }
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        super.initView();
        setupRight(false, 0);
        String title=getToString(R.string.title_default);
        String address=null;
        // The address stays null when there is no default unit. A null or empty address makes the
        // title fall back to R.string.title_default.
        if(UserCache.getInstance(getActivity()).getDefultUnit()!=null)address=UserCache.getInstance(getActivity()).getDefultUnit().houseAddress;
        setupTitle(false, 0, true, !TextUtils.isEmpty(address)?address:title);
        gvMainMenu = (MyGridView) getView().findViewById(R.id.gvMainMenu);
        // The adapter keeps the list from ResUtils.getMainMenuList. stepEmpty reads titles back
        // from it by grid position, so the list order must match the switch in
        // MainMenuOnItemClick.
        mainMenuAdapter = new MainMenuAdapter(getActivity(), ResUtils.getMainMenuList(getActivity()));
        gvMainMenu.setAdapter(mainMenuAdapter);
        gvMainMenu.setOnItemClickListener(new MainMenuOnItemClick());
        // A section is added only if its container exists in the inflated layout. It goes through
        // the child fragment manager, and each initView run replaces the section it holds.
        if (getView().findViewById(R.id.fragmentLiveMenu) != null) {
            Bundle arguments = new Bundle();
            // State 1 here, with the live titles, and state 2 below, with the service titles, tell
            // the two ClassMenuFragment instances apart. title and titleExplain carry string
            // resource ids, not text.
            arguments.putInt("state", 1);
            arguments.putInt("title",R.string.title_class_live);
            arguments.putInt("titleExplain",R.string.title_class_live_explain);
            ClassMenuFragment classMenuFragment = new ClassMenuFragment();
            classMenuFragment.setArguments(arguments);
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentLiveMenu, classMenuFragment).commit();
        }
        if (getView().findViewById(R.id.fragmentServiceMenu) != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("state", 2);
            arguments.putInt("title",R.string.title_class_service);
            arguments.putInt("titleExplain",R.string.title_class_service_explain);
            ClassMenuFragment classMenuFragment = new ClassMenuFragment();
            classMenuFragment.setArguments(arguments);
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentServiceMenu, classMenuFragment).commit();
        }
    }
    class MainMenuOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each click gets a fresh Bundle, filled only by the branches that pass extras.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    // Clears the adapter's new-message marker before opening the message list.
                    mainMenuAdapter.setNewMsg(false);
                    gotoOtherActivity(MessageListActivity.class);
                    break;
                case 1:
                    gotoOtherActivity(RepairListActivity.class);
                    break;
                case 2:
                    gotoOtherActivity(InviteListActivity.class);
                    break;
                case 3:
                    // Positions 3, 4 and 10 open EmptyActivity through stepEmpty; positions past
                    // 11 match no case and do nothing.
                    stepEmpty(bundle, position);
                    break;
                case 4:
                    stepEmpty(bundle, position);
                    break;
                case 5:
                    gotoOtherActivity(PayActivity.class);
                    break;
                case 6:
                    // Positions 6, 8 and 9 each pass a page address under "url" to WebV2Activity.
                    bundle.putString("url", "http://203.0.113.10:8181/api/static/portal/menu06-localstorage/index.html");
                    gotoOtherActivity(WebV2Activity.class,bundle);
                    break;
                case 7:
                    gotoOtherActivity(ServiceActivity.class);
                    break;
                case 8:
                    bundle.putString("url", "http://203.0.113.10:8181/api/static/portal/car_check_base/index.html");
                    gotoOtherActivity(WebV2Activity.class,bundle);
                    break;
                case 9:
                    bundle.putString("url", "http://203.0.113.10:8181/api/static/portal/shanghaiMunicipal/index.html");
                    gotoOtherActivity(WebV2Activity.class,bundle);
                    break;
                case 10:
                    stepEmpty(bundle, position);
                    break;
                case 11:
                    gotoOtherActivity(LodgeActivity.class);
                    break;
            }
        }
    }

    private void stepEmpty(Bundle bundle, int position) {
        // position must be a valid index into the adapter's list, or get throws; the title passed
        // on is that menu entry's own title.
        bundle.putString("title", mainMenuAdapter.getList().get(position).title);
        gotoOtherActivity(EmptyActivity.class, bundle);
    }
}
