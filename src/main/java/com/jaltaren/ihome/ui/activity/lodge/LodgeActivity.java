/*
 * Menu screen for property complaints with two entries, one opening OwnerActivity to file a
 * complaint and the other opening PraiseActivity to submit a commendation. initView binds both
 * views and registers the activity itself as their click listener, and onClick dispatches on the
 * view id.
 */
package com.jaltaren.ihome.ui.activity.lodge;

import android.os.Bundle;
import android.view.View;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;

/**
 * 物业投诉
 * */
public class LodgeActivity extends BaseActivity {

    private View tvLodge;
    private View tvPraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        setContentView(R.layout.activity_lodge);
        initView();
    }
    @Override
    protected void initView() {
        super.initView();
        setupTitle(true,0,true,getToString(R.string.main_menu_wyts));
        setupRight(false,0);

        tvLodge = findViewById(R.id.tv_lodge);
        tvPraise = findViewById(R.id.tv_praise);

        tvLodge.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The superclass handler has already run; any id other than the two registered here falls
        // through with no action.
        switch (v.getId()){
            case R.id.tv_lodge:
                gotoOtherActivity(OwnerActivity.class);
                break;
            case R.id.tv_praise:
                gotoOtherActivity(PraiseActivity.class);
                break;
        }
    }
}
