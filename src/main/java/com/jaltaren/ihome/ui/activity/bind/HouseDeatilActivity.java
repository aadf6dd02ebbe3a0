/*
 * Shows one bound house passed in the "house_bean" extra and lets the user change whether it is
 * the default or delete it. Both requests send the house's id field. A failed default change flips
 * the checkbox back. A delete is refused locally when the house matches the cached default unit; a
 * successful delete finishes with result code 110.
 */
package com.jaltaren.ihome.ui.activity.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 * 详细信息
 */
public class HouseDeatilActivity extends BaseActivity {

	private TextView tvCity, tvUnit, tvFloor, tvNum, tvRole, tvCommit;
	private CheckBox cbDefault;

	private HouseBean house;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_housedetail);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true,
				getToString(R.string.title_bind_info));
		setupRight(false, 0);

		tvCity = (TextView) findViewById(R.id.tv_house_city);
		tvUnit = (TextView) findViewById(R.id.tv_house_unit);
		tvFloor = (TextView) findViewById(R.id.tv_house_floor);
		tvNum = (TextView) findViewById(R.id.tv_house_num);
		tvRole = (TextView) findViewById(R.id.tv_house_role);
		cbDefault = (CheckBox) findViewById(R.id.cb_house_default);
		tvCommit = (TextView) findViewById(R.id.tv_house_delete);

		cbDefault.setOnClickListener(this);
		tvCommit.setOnClickListener(this);

		initUI();
	}

	public void initUI() {
		try {
			// Any exception while reading the extra leaves house null, and then every view keeps
			// the text and state the layout gives it.
			house = (HouseBean) getIntent().getSerializableExtra("house_bean");
		} catch (Exception e) {
			house = null;
		}
		if (house != null) {
			tvCity.setText(house.city);
			tvUnit.setText(house.unitName);
			tvFloor.setText(house.storyNum);
			tvNum.setText(house.roomNum);
			
			// 0 means not default; any other value checks the box.
			if (house.isDefault == 0) {
				cbDefault.setChecked(false);
			} else {
				cbDefault.setChecked(true);
			}
			// Roles 0 to 3 map to fixed labels; any other value leaves the role text unchanged.
			switch (house.role) {
			case 0:
				tvRole.setText("业主");
				break;
			case 1:
				tvRole.setText("家属");
				break;
			case 2:
				tvRole.setText("租客");
				break;
			case 3:
				tvRole.setText("访客");
				break;
			}
		} 
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cb_house_default:
			setDefaultUnit();
			break;
		case R.id.tv_house_delete:
			deleteHouse();
			break;
		}
	}

	/**
	 * 设置默认房屋
	 */
	private void setDefaultUnit() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", house.id);
		// CheckBox toggles itself before its click listener runs, so isDefaultRoom reports the new
		// state, and that state is what is sent.
		params.put("isDefault", isDefaultRoom());
		HttpManager httpManager = new HttpManager();
		httpManager.defaultHouse(HouseDeatilActivity.this, params, new Respone() {

			// On success nothing changes, since the box already shows the state the server
			// accepted.
			@Override
			public void success(Object data, String result) {

			}

			// Not saved: the box goes back to the state the server holds.
			@Override
			public void wrong(BaseData data) {
				cbDefault.setChecked(!cbDefault.isChecked());
				ToastHelper.showToast(HouseDeatilActivity.this, data.msg);
			}

			@Override
			public void failure(String request) {
				cbDefault.setChecked(!cbDefault.isChecked());
				ToastHelper.showToast(HouseDeatilActivity.this, request);
			}
		});
	}

	private String isDefaultRoom() {
		return cbDefault.isChecked() ? "1" : "0";
	}

	/**
	 * 删除房屋
	 */
	private void deleteHouse() {
		// The cached default unit's id is compared with houseId, while the delete request itself
		// sends id. A match blocks deletion with a toast; with no default unit nothing is blocked.
		if(UserCache.getInstance(this).getDefultUnit()!=null&&String.valueOf(house.houseId).equals(UserCache.getInstance(this).getDefultUnit().id)){
			ToastHelper.showToast(HouseDeatilActivity.this, "默认房屋不可删除");
		}else{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", house.id);
			HttpManager httpManager = new HttpManager();
			httpManager.deleteHouse(HouseDeatilActivity.this, params, new Respone() {
				@Override
				public void success(Object data, String result) {
					// Result code 110, the same one AddHouseActivity sets after binding, signals
					// the caller that the house list changed.
					setResult(110);
					finish();
				}

				@Override
				public void wrong(BaseData data) {
					
				}

				@Override
				public void failure(String request) {
					
				}
			});
		}
	}
}
