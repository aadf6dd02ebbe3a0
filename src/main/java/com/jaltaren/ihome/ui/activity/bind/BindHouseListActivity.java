/*
 * Hosts the user's bound houses in a BindHouseFragment placed in fragment_content and offers a
 * button that opens AddHouseActivity. The list is refreshed whenever a started activity returns.
 */
package com.jaltaren.ihome.ui.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.ui.fragment.bind.BindHouseFragment;
import com.jaltaren.ihome.views.page.PageListView;

/**
 * 绑定房产列表
 * 
 */
public class BindHouseListActivity extends BaseActivity implements
		View.OnClickListener {

	private PageListView plBindList;
	private SwipeRefreshLayout swipeContainer; // 下拉刷新
	// 底部操作值
	private TextView tvAdd;

	private FragmentManager fragmentManager;
	private BindHouseFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_bindlist);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true,
				getToString(R.string.title_bind_info));
		setupRight(false, 0);

		tvAdd = (TextView) findViewById(R.id.tv_bind_add);
		tvAdd.setOnClickListener(this);

		switchFragment(new BindHouseFragment());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bind_add:
			// Request code 110 is the same code AddHouseActivity sets after a successful bind,
			// though onActivityResult refreshes for any result.
			gotoOtherResultActivity(AddHouseActivity.class, 110);
			break;
		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param mFragment
	 */
	private void switchFragment(Fragment mFragment) {
		// Only the first call creates the manager and adds BindHouseFragment.newInstance(0); that
		// instance is kept in fragment so onActivityResult can refresh it later.
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
			fragment = BindHouseFragment.newInstance(0);
			fragmentManager.beginTransaction()
					.add(R.id.fragment_content, fragment).commit();
		}
		fragmentManager.beginTransaction().show(mFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes on every returned result, including a cancelled one, so any bind made in the
		// child screen shows up.
		if (fragment != null) {
			fragment.refresh(false);
		}
	}
}
