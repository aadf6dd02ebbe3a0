/*
 * Shows a placeholder screen whose title comes from the launching Intent's "title" extra. onCreate
 * registers the activity with the application, sets the layout and then builds the title bar.
 */
package com.jaltaren.ihome.ui.activity;

import android.os.Bundle;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;

/**
 * 暂未开放的功能：标题取自"title"
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_empty);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // If the extra is missing, null is passed as the title.
        setupTitle(true, 0, true, getIntent().getStringExtra("title"));
        setupRight(false, 0);
    }
}
