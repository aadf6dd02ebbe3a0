/*
 * Shows the progress steps of one repair request, a header with four star ratings and their total,
 * and a footer action whose meaning depends on the repair's status. initView finds the footer and
 * status views, then initHead builds the rating header and calls initUI, which reads the Repair
 * and sets up all of them through fill. onStart then loads progress and scores through getPace.
 * The footer either submits the ratings through doSrore or opens RepairAddActivity, depending on
 * the status read when the screen was created.
 */
package com.jaltaren.ihome.ui.activity.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.pace.PacesBean;
import com.jaltaren.ihome.beans.pace.Scroe;
import com.jaltaren.ihome.beans.repair.Repair;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.adapter.PaceAdapter;
import com.jaltaren.ihome.utils.ViewHolder;
import com.jaltaren.ihome.window.TipHelper;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 * 类的作用：报修进度
 */
public class RepairPaceActivity extends BaseActivity  {
    private ListView lvPace;
    private PaceAdapter adapter;
    private View paceFoot;
    private TextView tvStatus;
    private ImageView ivStatus;
    private RatingBar rbResponse;
    private RatingBar rbVisit;
    private RatingBar rbService;
    private RatingBar rbMass;
    private TextView tvScore;
    /**
     * Repair passed under "repair_bean". Its status is read once in initUI and decides both the
     * header state and what the footer does.
     */
    private Repair repair;
    private View paceHead;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_repairpace);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, 0, true,
                getToString(R.string.title_repair_pace));
        setupRight(true, getToString(R.string.text_kefu));
        lvPace = (ListView) findViewById(R.id.lv_body_list);
        // These three lookups must come before initHead, because initUI calls fill, which sets
        // their state and would fail on null views.
        paceFoot= findViewById(R.id.rl_pace_commit);
        tvStatus= (TextView) findViewById(R.id.tv_pace_status);
        ivStatus= (ImageView) findViewById(R.id.iv_pace_status);
        // The header is added before setAdapter, which older ListView versions require for
        // addHeaderView.
        initHead();
        adapter=new PaceAdapter(this);
        lvPace.setAdapter(adapter);
        paceFoot.setOnClickListener(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Progress is reloaded each time the screen returns to the front, for example after
        // RepairAddActivity. Without a repair there is nothing to load.
        if(repair!=null) getPace();
    }

    private void initHead() {
        View headView=View.inflate(this, R.layout.head_pace,null);
        // The header views belong to the separately inflated head_pace layout and not to the
        // activity's content view, so they are looked up on headView.
        paceHead= ViewHolder.get(headView,R.id.ll_head);
        tvScore= (TextView) ViewHolder.get(headView,R.id.tv_score);
        rbResponse= (RatingBar) ViewHolder.get(headView,R.id.rb_response);
        rbVisit= (RatingBar) ViewHolder.get(headView,R.id.rb_visit);
        rbService= (RatingBar) ViewHolder.get(headView,R.id.rb_service);
        rbMass= (RatingBar) ViewHolder.get(headView,R.id.rb_mass);
        initUI();
        lvPace.addHeaderView(headView);
    }

    private void initUI() {
        try {
            // getExtras() returns null when no extras were sent, and the cast can fail. Both cases
            // are caught and leave repair null, so fill never runs, the views keep their layout
            // defaults and nothing is loaded.
            repair= (Repair) getIntent().getExtras().get("repair_bean");
        } catch (Exception e) {
            repair = null;
        }
        if(repair!=null) {
            // Statuses 0 to 6 all give read-only stars, a hidden score header and footer, and the
            // "finish" text and icon. 7 makes the stars editable and shows the header and footer
            // with the "finish" text. 8 shows them read-only with the "back" text. Any other value
            // skips fill, so the views keep their layout defaults.
            switch (repair.status) {
                case 0:
                    fill(false, false, false);
                    break;
                case 1:
                    fill(false, false, false);
                    break;
                case 2:
                    fill(false, false, false);
                    break;
                case 3:
                    fill(false, false, false);
                    break;
                case 4:
                    fill(false, false, false);
                    break;
                case 5:
                    fill(false, false, false);
                    break;
                case 6:
                    fill(false, false, false);
                    break;
                case 7:
                    fill(true, true, false);
                    break;
                case 8:
                    fill(false, true, true);
                    break;
            }
        }

    }

    /**
     * isEditable decides whether the four rating bars accept input. isScoreVisible shows or hides
     * both the commit footer and the score header. isBack chooses between the ic_fanxiu/back pair
     * and the ic_wancheng/finish pair.
     */
    private void fill(boolean isEditable,boolean isScoreVisible,boolean isBack) {
        // setIsIndicator(true) makes a bar display-only, while false lets the user change it, and
        // doSrore later reads those values.
        if(isEditable){
            rbResponse.setIsIndicator(false);
            rbVisit.setIsIndicator(false);
            rbService.setIsIndicator(false);
            rbMass.setIsIndicator(false);
        }else{
            rbResponse.setIsIndicator(true);
            rbVisit.setIsIndicator(true);
            rbService.setIsIndicator(true);
            rbMass.setIsIndicator(true);
        }
        if(isScoreVisible){
            paceFoot.setVisibility(View.VISIBLE);
            paceHead.setVisibility(View.VISIBLE);
        }else{
            paceFoot.setVisibility(View.GONE);
            paceHead.setVisibility(View.GONE);
        }
        if(isBack){
            ivStatus.setImageResource(R.drawable.ic_fanxiu);
            tvStatus.setText(getToString(R.string.text_repair_back));
        }else{
            ivStatus.setImageResource(R.drawable.ic_wancheng);
            tvStatus.setText(getToString(R.string.text_repair_finish));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_pace_commit:
                // Uses the status read when the screen was created. 8 opens RepairAddActivity, 7
                // submits the scores, and any other status or no repair does nothing.
                if(repair!=null) action(repair.status);
                break;
            case R.id.tv_more:
                // Shows a tip with a fixed number, as the detail screen does.
                TipHelper.getInstance().showTip(this,"4000000000");

        }
    }

    /**
     * Requires a non-null repair, which onStart checks before calling this.
     */
    private void getPace(){
        showProgess(this,"正在加载...");
        HashMap<String,Object> params=new HashMap<>();
        params.put("repairId",repair.repairId);
        HttpManager<BaseData<PacesBean>> httpManager=new HttpManager<>();
        httpManager.getPace(this, params, new Respone<BaseData<PacesBean>>() {
            @Override
            public void success(BaseData<PacesBean> data, String result) {
                dialog.dismiss();
                // Rows and stars update only when the response carries a progress list. Scores
                // sent without progress are ignored, and a refused or failed request leaves the
                // previous content in place.
                if(data.data!=null&&data.data.progress!=null){
                    adapter.initData(data.data.progress);
                    initStar(data.data.scores);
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

    /**
     * Copies the four scores into the bars and shows their plain sum. For example, 4 + 5 + 3 + 4
     * gives "16.0分". A null score object leaves both the bars and the total untouched.
     */
    private void initStar(Scroe scroe) {
        if(scroe!=null){
            rbResponse.setRating(scroe.scoreResponse);
            rbVisit.setRating(scroe.scoreDoor);
            rbService.setRating(scroe.scoreService);
            rbMass.setRating(scroe.scoreQuality);
            float all=scroe.scoreResponse+scroe.scoreDoor+scroe.scoreService+scroe.scoreQuality;
            tvScore.setText(String.valueOf(all)+"分");
        }
    }
    /**
     * Status 8 opens RepairAddActivity without passing the repair along.
     */
    private void action(int status){
        if(status==8){
            gotoOtherActivity(RepairAddActivity.class);
        }else if(status==7){
            doSrore();
        }
    }

    /**
     * Sends the ratings currently shown in the bars, which are editable at status 7, so any stars
     * the user changed go out with the repair id.
     */
    private void doSrore() {
        HashMap<String,Object> params=new HashMap<>();
        params.put("repairId",repair.repairId);
        // getRating returns a float, so each score is stored in the map as a boxed Float.
        params.put("responseScore",rbResponse.getRating());
        params.put("doorScore",rbVisit.getRating());
        params.put("serviceScore",rbService.getRating());
        params.put("qualityScore",rbMass.getRating());
        HttpManager<BaseData> httpManager=new HttpManager<>();
        httpManager.doScore(this,params,new Respone<BaseData>() {
            @Override
            public void success(BaseData baseData, String result) {

            }

            // A refused request shows the server's msg, and a failure shows the string the
            // callback receives.
            @Override
            public void wrong(BaseData data) {
                ToastHelper.showToast(RepairPaceActivity.this, data.msg);
            }

            @Override
            public void failure(String request) {
                ToastHelper.showToast(RepairPaceActivity.this, request);
            }
        });
    }
}
