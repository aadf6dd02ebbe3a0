/*
 * Shows one repair request with its photos, description and poster in a list header, and its
 * comments as the list rows. initView inflates the header from the Repair passed under
 * "repair_bean" before the CommentAdapter is set. onStart then fetches comments every time the
 * screen comes to the front, so a comment posted on the next screen shows on return. Clicks
 * forward the same Repair to the comment and progress screens through getData, and the tv_more
 * view shows a tip with a fixed number.
 */
package com.jaltaren.ihome.ui.activity.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.comment.Comment;
import com.jaltaren.ihome.beans.comment.CommentsBean;
import com.jaltaren.ihome.beans.repair.Repair;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.adapter.CommentAdapter;
import com.jaltaren.ihome.utils.ViewHolder;
import com.jaltaren.ihome.views.MyAdGallery;
import com.jaltaren.ihome.window.TipHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 类的作用：报修详情
 */
public class RepairDetailActivity extends BaseActivity {
    private TextView tvRepairComment;
    private TextView tvRepairPace;
    private ListView lvRepairList;
    /**
     * Comment count label inside the header. It exists only when a repair was passed, which is
     * also the only case in which getComment runs and touches it.
     */
    private TextView tvCount;
    private CommentAdapter adapter;
    private Repair repair;
    /**
     * Image resources handed to the gallery together with the repair's picture URLs.
     */
    private int[] imags = new int[] {
            R.drawable.public_img_01
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_repairdetail);
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, 0, true,
                getToString(R.string.title_repair_detail));
        setupRight(true, getToString(R.string.text_kefu));
        lvRepairList = (ListView) findViewById(R.id.lv_body_list);
        tvRepairComment = (TextView) findViewById(R.id.tv_repair_comment);
        tvRepairPace = (TextView) findViewById(R.id.tv_repair_pace);
        // The header is added before setAdapter because older ListView versions refuse
        // addHeaderView once an adapter is set.
        initHead();
        adapter=new CommentAdapter(this);
        lvRepairList.setAdapter(adapter);
        tvRepairComment.setOnClickListener(this);
        tvRepairPace.setOnClickListener(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        getComment();
    }
    private void initHead() {
        try {
            // A missing extra gives null, and an extra of the wrong type throws
            // ClassCastException, which is caught. With no repair the screen shows no header and
            // loads no comments.
            repair= (Repair) getIntent().getSerializableExtra("repair_bean");
        } catch (Exception e) {
            repair = null;
        }
        if(repair!=null){
            View headView=View.inflate(this, R.layout.head_repair_detail,null);
            MyAdGallery gyPic= (MyAdGallery) ViewHolder.get(headView,R.id.gy_pic_list);
            LinearLayout ovalLayout=(LinearLayout) ViewHolder.get(headView,R.id.ovalLayout);
            TextView tvMess=(TextView) ViewHolder.get(headView,R.id.tv_repair_des);
            ImageView ivHead=(ImageView) ViewHolder.get(headView,R.id.iv_repair_headface);
            TextView tvDate=(TextView) ViewHolder.get(headView,R.id.tv_repair_date);
            TextView tvName=(TextView) ViewHolder.get(headView,R.id.tv_repair_name);
            tvCount=(TextView) ViewHolder.get(headView,R.id.tv_repair_comment_count);
            gyPic.start(this, repair.picUrls, imags, 5000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
            tvMess.setText(repair.remark);
            BaseApplication.getInstance().loadImage(0, repair.headImg, ivHead);
            tvDate.setText(repair.createDateTime);
            tvName.setText(repair.nickName);
            lvRepairList.addHeaderView(headView);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_repair_comment:
                gotoOtherActivity(RepairCommentActivity.class, getData());
                break;
            case R.id.tv_repair_pace:
                gotoOtherActivity(RepairPaceActivity.class,getData());
                break;
            case R.id.tv_more:
                TipHelper.getInstance().showTip(this,"4000000000");
                break;
        }
    }

    /**
     * Packs the current repair under "repair_bean", the key RepairCommentActivity and
     * RepairPaceActivity read back. The repair may be null here.
     */
    public Bundle getData(){
        Bundle bundle=new Bundle();
        bundle.putSerializable("repair_bean", repair);
        return bundle;
    }
    private void getComment(){
        if(repair!=null) {
            showProgess(this, "正在加载...");
            HashMap<String, Object> params = new HashMap<>();
            params.put("repairId", repair.repairId);
            HttpManager<BaseData<CommentsBean>> httpManager = new HttpManager<>();
            httpManager.getComment(this, params, new Respone<BaseData<CommentsBean>>() {
                @Override
                public void success(BaseData<CommentsBean> data, String result) {
                    // Each of the three callbacks dismisses the progress dialog opened above, so
                    // it closes whether the request succeeds, is refused or fails.
                    dialog.dismiss();
                    if (data.data != null) {
                        adapter.initData(data.data.comments);
                        List<Comment> comments=data.data.comments;
                        // The count comes from the list size: 3 comments show "3", and a null list
                        // shows "0". The label is made visible only here, after a response that
                        // carries data.
                        tvCount.setText(comments==null?"0":""+comments.size());
                        tvCount.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void wrong(BaseData data) {
                    dialog.dismiss();
                }

                @Override
                public void failure(String request) {
                    dialog.dismiss();
                }
            });
        }
    }
}
