/*
 * Shows the user profile page. initView binds the menu rows and profile views and registers this
 * fragment as the one click listener for all of them, and onClick routes by view id to the
 * matching activity. onStart refills the name, gender icon and avatar from UserCache each time the
 * fragment starts, so edits made in other screens show on return.
 */
package com.jaltaren.ihome.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.app.BaseV4Fragment;
import com.jaltaren.ihome.beans.user.UserBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.ui.activity.bind.BindHouseListActivity;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.ui.activity.message.MessageListActivity;
import com.jaltaren.ihome.ui.activity.user.FeedBackActivity;
import com.jaltaren.ihome.ui.activity.user.InfoActivity;
import com.jaltaren.ihome.ui.activity.user.SettingActivity;

public class InfoFragment extends BaseV4Fragment implements View.OnClickListener{

    private ImageView    ivMess;//消息
    private View vwUser;//用户
    private View vwBind;//绑定
    private View vwProtocol;//服务协议
    private View vwFeedback;//意见反馈
    private View vwSetting;//设置

    private ImageView ivHead;//头像
    private ImageView ivSex;//性别
    private TextView tvName;//姓名



    public static InfoFragment newInstance(int page) {

        Bundle args = new Bundle();

        args.putInt("num", page);

        InfoFragment fragment = new InfoFragment();

        fragment.setArguments(args);

        return fragment;

    }



    /**

     * 当Fragment被创建的时候调用

     */

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



    }



    /**

     * 创建Fragment的视图

     */

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return View.inflate(getActivity(), R.layout.fragment_info, null);

    }



    @Override

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // initView runs here because it needs getView(). onStart comes later in the lifecycle, so
        // the views it fills are already bound.
        initView();

    }



    /**

     * 初始化界面

     */

    @Override

    public void initView() {

        // Each id must exist in fragment_info, since findViewById returns null for a missing one
        // and the setOnClickListener calls below would then throw.
        ivMess= (ImageView)getView().findViewById(R.id.iv_info_mess);//消息

         vwUser=    getView().findViewById(R.id.rl_info_admin);//用户

         vwBind=    getView().findViewById(R.id.rl_info_bind);//绑定

         vwProtocol= getView().findViewById(R.id.rl_info_protocol);//服务协议

         vwFeedback=     getView().findViewById(R.id.rl_info_feedback);//意见反馈

         vwSetting=      getView().findViewById(R.id.rl_info_setting);//设置



        ivHead= (ImageView)getView().findViewById(R.id.iv_info_head);//头像

        ivSex= (ImageView)getView().findViewById(R.id.iv_info_sex);//性别

        tvName= (TextView)getView().findViewById(R.id.tv_info_name);//姓名



        ivMess.setOnClickListener(this);

        vwUser.setOnClickListener(this);

        ivHead.setOnClickListener(this);

        vwBind.setOnClickListener(this);

        vwProtocol.setOnClickListener(this);

        vwFeedback.setOnClickListener(this);

        vwSetting.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // When no user is cached, the profile views are left unchanged.
        if( UserCache.getInstance(getActivity()).getUserCache()!=null){
            UserBean userBean= UserCache.getInstance(getActivity()).getUserCache();
            tvName.setText(userBean.nickName);

            // A sex value of "1" picks the male icon; every other value picks the female one.
            ivSex.setImageResource( userBean.sex.equals("1")?R.drawable.ic_man:R.drawable.ic_woman);
            BaseApplication.getInstance().loadImage(2,userBean.headImg,ivHead);
        }

    }

    @Override

    public void onClick(View v) {

        // The head image and the user row both open InfoActivity; ids not listed match no case and
        // nothing happens.
        switch (v.getId()){

            case R.id.iv_info_head:///个人头像

                gotoOtherActivity(InfoActivity.class);

                break;

            case R.id.iv_info_mess:

                gotoOtherActivity(MessageListActivity.class);

                break;

            case R.id.rl_info_admin:

                gotoOtherActivity(InfoActivity.class);

                break;

            case R.id.rl_info_bind:

                gotoOtherActivity(BindHouseListActivity.class);

                break;

            case R.id.rl_info_protocol:

                gotoOtherActivity(WebActivity.class);

                break;

            case R.id.rl_info_feedback:

                gotoOtherActivity(FeedBackActivity.class);

                break;

            case R.id.rl_info_setting:

                gotoOtherActivity(SettingActivity.class);

                break;





        }

    }

}
