/*
 * Hosts two fragments in one container and switches between them with a two-button radio group:
 * index 0 is ServiceFragment and 1 is VidoFragment. fragmentMap holds both under those indexes.
 * switchFragment obtains the fragment manager on its first call, then shows the chosen fragment
 * and hides the other.
 */
package com.jaltaren.ihome.ui.activity.html;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.ui.fragment.service.ServiceFragment;
import com.jaltaren.ihome.ui.fragment.service.VidoFragment;

import java.util.HashMap;

public class ServiceActivity extends BaseActivity {

	private RadioGroup rgService;
	private RadioButton rbOne;
	private RadioButton rbTwo;

	private HashMap<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.title_service));
		setupRight(false, 0);
		rgService = (RadioGroup) findViewById(R.id.rg_service);
		rbOne = (RadioButton) findViewById(R.id.rb_service);
		rbTwo = (RadioButton) findViewById(R.id.rb_vido);
		// Fresh instances are created on every initView; when the manager already holds restored
		// ones, switchFragment replaces these map entries before anything is added.
		fragmentMap.put(0, ServiceFragment.newInstance(0));
		fragmentMap.put(1, VidoFragment.newInstance(1));
		// Called before the listener is set, so the first page is shown without waiting for a
		// check change.
		switchFragment(0);
		rgService.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_service:
					switchFragment(0);
					break;
				case R.id.rb_vido:
					switchFragment(1);
					break;
				}
			}
		});
	}

	private void switchFragment(int page) {
		// Both fragments are added once, on the first call. After that they are only shown or
		// hidden, so each keeps its state instead of being recreated. On recreation the manager has
		// restored both (tags "0" and "1"), and those are used in place of new copies.
		if (null == fragmentManager) {
			fragmentManager = getSupportFragmentManager();
			// Only tag "0" is checked; tag "1" is assumed to be restored along with it.
			if (null != fragmentManager.findFragmentByTag("0")) {
				fragmentMap.put(0, fragmentManager.findFragmentByTag("0"));
				fragmentMap.put(1, fragmentManager.findFragmentByTag("1"));
			} else {
				fragmentManager.beginTransaction().add(R.id.fragment_content, fragmentMap.get(0), "0").commit();
				fragmentManager.beginTransaction().add(R.id.fragment_content, fragmentMap.get(1), "1").commit();
			}
		}
		// Any page other than 0 is treated as 1, and the show and the hide are committed together
		// in one transaction.
		fragmentManager.beginTransaction().show(fragmentMap.get(page == 0 ? 0 : 1)).hide(fragmentMap.get(page == 0 ? 1 : 0)).commit();
	}
}
