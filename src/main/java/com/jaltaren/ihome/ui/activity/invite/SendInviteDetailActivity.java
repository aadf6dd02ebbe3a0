/*
 * Shows the details of one sent invitation. The id from the launching intent is sent through
 * HttpManager.getInvitationDetail, and six TextViews are filled from the returned detail. onCreate
 * sets the layout and calls initView, which binds the views and then starts initData, so the
 * fields exist before the response callback writes to them. A progress dialog is shown before the
 * request and dismissed on success, on a wrong response and on failure alike.
 */
package com.jaltaren.ihome.ui.activity.invite;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.invita.InvitationDetailBaseBean;
import com.jaltaren.ihome.beans.invita.InvitationDetailBean;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;

import java.util.HashMap;

public class SendInviteDetailActivity extends BaseActivity {
    /** 名称 **/
    private TextView tvName;
    /** 联系方式 **/
    private TextView tvPhone;
    /** 来访时间 **/
    private TextView tvVisitTime;
    /** 有效期限 **/
    private TextView tvValidTime;
    /** 来访地址 **/
    private TextView tvAddress;
    /** 邀请口令 **/
    private TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_senddetail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        setupTitle(true, 0, true, getToString(R.string.title_invite_detail));
        setupRight(false, 0);

        tvName = (TextView) findViewById(R.id.tvName);                      // 名称
        tvPhone = (TextView) findViewById(R.id.tvPhone);                    // 联系方式
        tvVisitTime = (TextView) findViewById(R.id.tvVisitTime);            // 来访时间
        tvValidTime = (TextView) findViewById(R.id.tvValidTime);            // 有效期限
        tvAddress = (TextView) findViewById(R.id.tvAddress);                // 来访地址
        tvMessage = (TextView) findViewById(R.id.tvMessage);                // 口令

        // initData runs last because its success callback writes into the TextViews found above;
        // called before the findViewById calls, those fields could still be null when it used
        // them.
        initData();
    }

    private void initData(){
        // The progress dialog opened here is closed through the dialog field in each of the three
        // callbacks below, so no outcome leaves it on screen.
        showProgess(this,"正在加载...");
        HttpManager<BaseData<InvitationDetailBaseBean>> httpManager=new HttpManager<BaseData<InvitationDetailBaseBean>>();
        HashMap<String, Object> map=new HashMap<>();
        // The id comes from the "id" string extra; if the intent carries no such extra,
        // getStringExtra returns null and the request is sent with a null id.
        map.put("id",getIntent().getStringExtra("id"));
        httpManager.getInvitationDetail(this, map, new Respone<BaseData<InvitationDetailBaseBean>>() {
            @Override
            public void success(BaseData<InvitationDetailBaseBean> invitationDetailBeanBaseData, String result) {
                dialog.dismiss();
                // The response, its data and the detail are checked. If any is null, every field
                // keeps the text it had from the layout.
                if (invitationDetailBeanBaseData!=null&&invitationDetailBeanBaseData.data!=null&&invitationDetailBeanBaseData.data.detail!=null){
                    InvitationDetailBean invitationDetailBean=invitationDetailBeanBaseData.data.detail;
                    tvName.setText(invitationDetailBean.userName);
                    tvPhone.setText(invitationDetailBean.phoneNum);
                    tvVisitTime.setText(invitationDetailBean.visitTime);
                    tvValidTime.setText(invitationDetailBean.deadlineTime);
                    tvAddress.setText(invitationDetailBean.visitAddress);
                    tvMessage.setText(invitationDetailBean.message);

                }
            }

            @Override
            public void wrong(BaseData  basedata) {
                dialog.dismiss();
            }

            @Override
            public void failure(String request) {
                dialog.dismiss();
            }
        });
    }
}
