/*
 * Hosts a two-tab message list. A RadioGroup switches between broadcast (tab 1) and notice (tab
 * 2), and each switch replaces the content area with a new MessageContentFragment whose "tab"
 * argument tells it which kind to show. The title-bar right button (tv_more) clears read messages
 * for the checked tab through clearRead, and the shared respone callback then asks the current
 * fragment to reload. onActivityResult hands every result to that same fragment. fragmentManager
 * is set in switchFragment, which initView calls first, so later lookups through it find it set.
 */
package com.jaltaren.ihome.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.fragment.message.MessageContentFragment;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 * 消息
 */
public class MessageListActivity extends BaseActivity {
	private RadioGroup rgMess;
	private RadioButton rbAffiche;
	private RadioButton rbNotice;
	/**
	 * Filled lazily on the first switchFragment call; respone and onActivityResult use it to find
	 * the fragment in fragment_content.
	 */
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_messagelist);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.title_affiche));
		setupRight(true, getToString(R.string.text_clean));
		// Shows the broadcast tab at start, before the radio listener is attached, so this first
		// display does not go through onCheckedChanged.
		switchFragment(new MessageContentFragment(), 1);

		rgMess = (RadioGroup) findViewById(R.id.rg_mess);
		rbAffiche = (RadioButton) findViewById(R.id.rb_mess_affiche);
		rbNotice = (RadioButton) findViewById(R.id.rb_mess_notice);

		rgMess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mess_affiche:

					rbAffiche.setChecked(true);
					rbNotice.setChecked(false);
					// Each switch builds a fresh fragment instead of reusing the old one, so the
					// list is rebuilt for the chosen tab.
					switchFragment(new MessageContentFragment(), 1);
					break;
				case R.id.rb_mess_notice:
					rbAffiche.setChecked(false);
					rbNotice.setChecked(true);
					switchFragment(new MessageContentFragment(), 2);
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Shared by both clear requests; only success acts, by reloading the current fragment, while
	 * wrong and failure do nothing.
	 */
	Respone respone = new Respone() {
		@Override
		public void success(Object data, String request) {
			MessageContentFragment frag = (MessageContentFragment) fragmentManager
				 .findFragmentById(R.id.fragment_content);
			frag.refreshData();
		}

		@Override
		public void wrong(BaseData data) {

		}

		@Override
		public void failure(String request) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more: {
			clearRead();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Needs a bound default unit; without one it shows a toast and sends no request.
	 */
	private void clearRead() {
		if (UserCache.getInstance(MessageListActivity.this).getDefultUnit() == null) {
			ToastHelper.showToast(MessageListActivity.this, "请先绑定房屋");
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("unitId", UserCache.getInstance(MessageListActivity.this).getLoginBean().defaultUnit.unitId);
		map.put("residentId", UserCache.getInstance(MessageListActivity.this).getUserCache().id);
		HttpManager httpManager = new HttpManager<>();
		// A checked broadcast button clears broadcasts; every other state clears notices.
		if (rbAffiche.isChecked()) {
			httpManager.clearReadBroadcast(MessageListActivity.this, map, respone);
		} else {
			httpManager.clearReadNotice(MessageListActivity.this, map, respone);
		}
	}

	/**
	 * The tab goes into the arguments before the transaction, so the new fragment can read it when
	 * it is created; every fragment uses the tag "MENU".
	 */
	private void switchFragment(Fragment fragment, int tab) {
		Bundle bundle = new Bundle();
		bundle.putInt("tab", tab);
		fragment.setArguments(bundle);
		if (null == fragmentManager) {
			fragmentManager = getSupportFragmentManager();
		}
		fragmentManager.beginTransaction().replace(R.id.fragment_content, fragment, "MENU").commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to whatever fragment is in fragment_content, whatever the request
		// code.
		MessageContentFragment frag = (MessageContentFragment) fragmentManager.findFragmentById(R.id.fragment_content);
		frag.onActivityResult(requestCode, resultCode, data);
	}
}
