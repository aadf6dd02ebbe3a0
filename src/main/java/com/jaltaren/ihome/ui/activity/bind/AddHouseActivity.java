/*
 * Walks the user through a cascading choice of region, park, building and room, plus a role, and
 * then binds the chosen room to the account. The region comes from a local address picker. Each
 * lower level is fetched from the server using the id chosen just above it and is then offered in
 * a text picker. Re-choosing a level calls cleanData, which resets that level and every level
 * below it. bindHouse sends the room id, role index and default flag. On success it stores the
 * returned default unit and finishes with result code 110.
 */
package com.jaltaren.ihome.ui.activity.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.house.BindHousesBean;
import com.jaltaren.ihome.beans.house.Floor;
import com.jaltaren.ihome.beans.house.FloorsBean;
import com.jaltaren.ihome.beans.house.HouseInfo;
import com.jaltaren.ihome.beans.house.Room;
import com.jaltaren.ihome.beans.house.RoomsBean;
import com.jaltaren.ihome.beans.unit.Unit;
import com.jaltaren.ihome.beans.unit.UnitsBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.utils.ListHelper;
import com.jaltaren.ihome.window.PickHelper;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加房产
 */
public class AddHouseActivity extends BaseActivity {

	private TextView tvCity, tvUnit, tvFloor, tvNum, tvRole, tvCommit;
	private CheckBox cbDefault;

	/**
	 * cityId, unitId, floorId and roomId form a chain: each fetch needs the id above it to be
	 * non-empty, and cleanData sets each back to null whenever a level at or above it is chosen
	 * again.
	 */
	private String cityId = null;// 区域ID
	private String unitId = null; // 园区ID
	private String floorId = null; // 楼号ID
	private String roomId = null; // 门牌ID
	/**
	 * Holds the chosen role's position in roles as a string, e.g. "2" for the third entry, and is
	 * sent as the bind request's type.
	 */
	private String roleId; // 角色ID
	private String houseId;

	/**
	 * Options fetched for the current park, building and room levels; the picker callbacks read
	 * the chosen entry from these lists by its position.
	 */
	private List<Unit> units;
	private List<Floor> floors;
	private List<Room> rooms;
	private ArrayList<String> roles;

	/**
	 * Overwritten by isDefault() on every bind, so the initial "0" is never sent as it stands.
	 */
	private String isDefault = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_addhouse);
		initView();
		// Roles are read once from the resource array here and reused by every role picker.
		getRoles();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true,
				getToString(R.string.title_bind_house));
		setupRight(false, 0);

		tvCity = (TextView) findViewById(R.id.tv_addhouse_city);
		tvUnit = (TextView) findViewById(R.id.tv_addhouse_unit);
		tvFloor = (TextView) findViewById(R.id.tv_addhouse_floor);
		tvNum = (TextView) findViewById(R.id.tv_addhouse_num);
		tvRole = (TextView) findViewById(R.id.tv_addhouse_role);
		cbDefault = (CheckBox) findViewById(R.id.cb_addhouse_default);
		tvCommit = (TextView) findViewById(R.id.tv_addhouse_bind);

		tvCity.setOnClickListener(this);
		tvUnit.setOnClickListener(this);
		tvFloor.setOnClickListener(this);
		tvNum.setOnClickListener(this);
		tvRole.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
	}

	/**
	 * 获取默认角色列表
	 */
	private void getRoles() {
		roles = new ArrayList<String>();
		String[] rlist = getResources().getStringArray(R.array.role_list);
		for (int i = 0; i < rlist.length; i++) {
			roles.add(rlist[i]);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_addhouse_city:
			showAddress();
			break;
		case R.id.tv_addhouse_unit:
			getUnit();
			break;
		case R.id.tv_addhouse_floor:
			getFloor();
			break;
		case R.id.tv_addhouse_num:
			getNums();
			break;
		case R.id.tv_addhouse_role:
			showRole();
			break;
		case R.id.tv_addhouse_bind:
			bindHouse();
			break;
		}
	}

	/**
	 * 是否为默认房产
	 */
	private String isDefault() {
		// Returns "1" whenever the box is checked; when unchecked it gives "0" only if the cached
		// house list is non-empty, so with no cached houses (null bean or empty list) the bound
		// room becomes the default anyway, while two cached houses and an unchecked box give "0".
		BindHousesBean data = HouseCache.getInstance(AddHouseActivity.this)
				.getHouses();
		if (cbDefault.isChecked()) {
			isDefault = "1";
		} else {
			if (data != null) {
				if (data.houses != null && data.houses.size() >= 1) {
					isDefault = "0";
				} else {
					isDefault = "1";
				}
			} else {
				isDefault = "1";
			}
		}
		return isDefault;
	}

	/**
	 * 选择区域
	 */
	private void showAddress() {
		// Clearing runs before the picker opens, so even a cancelled pick leaves region, park,
		// building and room empty.
		cleanData(0);
		PickHelper.getInstance().showAddressPick(AddHouseActivity.this,
				new PickHelper.Check() {
					@Override
					public void select(String address, String id) {
						tvCity.setText(address);
						cityId = id;
					}
				});
	}

	/**
	 * 选择门牌角色
	 */
	private void showRole() {
		// Role text and id are cleared before the picker opens, so bindHouse rejects the request
		// until a role is picked again.
		tvRole.setText("");
		roleId = null;
		PickHelper.getInstance().showTextPick(this, tvRole, roles, true,
				new PickHelper.Select() {
					@Override
					public void choice(int postion) {
						tvRole.setText(roles.get(postion));
						roleId = String.valueOf(postion);
					}
				});
	}

	/**
	 * 选择园区
	 */
	private void showUnit() {
		// Opens the picker only when at least one park was fetched; a null or empty list gives a
		// toast instead.
		if (units != null && units.size() >= 1) {
			PickHelper.getInstance().showTextPick(context, tvUnit,
					ListHelper.getUnits(units), false, new PickHelper.Select() {
						@Override
						public void choice(int postion) {
							tvUnit.setText(units.get(postion).unitName);
							unitId = units.get(postion).id;
						}
					});
		} else {
			ToastHelper.showToast(AddHouseActivity.this, "没有小区");
		}
	}

	/**
	 * 选择楼号
	 */
	private void showFloor() {
		if (floors != null && floors.size() >= 1) {
			PickHelper.getInstance().showTextPick(
					AddHouseActivity.this,
					tvFloor,
					ListHelper.getFloors(floors),
					false,
					new PickHelper.Select() {
						@Override
						public void choice(int postion) {
							tvFloor.setText(floors.get(postion)
									.storyNum);
							floorId = floors.get(postion).id;
						}
					});
		} else {
			ToastHelper.showToast(AddHouseActivity.this, "没有门栋号");
		}
	}

	/**
	 * 选择门牌号
	 */
	private void showRoom() {
		if (rooms != null && rooms.size() >= 1) {
			PickHelper.getInstance().showTextPick(
					AddHouseActivity.this,
					tvNum,
					ListHelper.getRooms(rooms),
					false,
					new PickHelper.Select() {
						@Override
						public void choice(int postion) {
							tvNum.setText(rooms.get(postion)
									.roomNum);
							roomId = rooms.get(postion).id;
						}
					});
		} else {
			ToastHelper.showToast(AddHouseActivity.this, "没有门牌号");
		}

	}

	/**
	 * 获取园区
	 */
	private void getUnit() {
		// A region must be chosen first; cleanData(1) then drops the old park, building and room
		// choices and lists but keeps the region.
		if (TextUtils.isEmpty(cityId)) {
			ToastHelper.showToast(AddHouseActivity.this, "请先选择城市");
		} else {
			cleanData(1);
			showProgess(AddHouseActivity.this, "正在加载...");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("districtId", cityId);
			HttpManager<BaseData<UnitsBean>> httpManager = new HttpManager<BaseData<UnitsBean>>();
			httpManager.getUnits(AddHouseActivity.this, params,
					new Respone<BaseData<UnitsBean>>() {
						@Override
						public void success(BaseData<UnitsBean> data,
								String result) {
							// Every callback dismisses the progress dialog, so it closes whatever
							// the outcome.
							dialog.dismiss();
							if (data.data != null) {
								// When the response has no park list, units is left null and
								// neither a picker nor a toast appears; the user has to tap again.
								if (data.data.units != null) {
									units = data.data.units;
									showUnit();
								} else {
									units = null;
								}
							} else {
								units = null;
							}
						}

						@Override
						public void wrong(BaseData data) {
							dialog.dismiss();
							units = null;
						}

						@Override
						public void failure(String request) {
							dialog.dismiss();
							units = null;
						}
					});
		}
	}

	/**
	 * 获取楼号
	 */
	private void getFloor() {
		if (TextUtils.isEmpty(unitId)) {
			ToastHelper.showToast(AddHouseActivity.this, "请先选择小区");
		} else {
			cleanData(2);
			showProgess(AddHouseActivity.this, "正在加载...");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("unitId", unitId);
			HttpManager<BaseData<FloorsBean>> httpManager = new HttpManager<BaseData<FloorsBean>>();
			httpManager.getFloors(AddHouseActivity.this, params,
					new Respone<BaseData<FloorsBean>>() {
						@Override
						public void success(BaseData<FloorsBean> data,
								String result) {
							dialog.dismiss();
							if (data.data != null) {
								// If the response has no building list, floors stays null from
								// cleanData(2) and no picker is shown.
								if (data.data.storys != null) {
									floors = data.data.storys;
									showFloor();
								}
							}
						}

						@Override
						public void wrong(BaseData data) {
							dialog.dismiss();
							floors = null;
						}

						@Override
						public void failure(String request) {
							dialog.dismiss();
							floors = null;
						}
					});
		}
	}

	/**
	 * 获取门牌号
	 */
	private void getNums() {
		if (TextUtils.isEmpty(floorId)) {
			ToastHelper.showToast(AddHouseActivity.this, "请先选择楼栋");
		} else {
			cleanData(3);
			showProgess(AddHouseActivity.this, "正在加载...");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("storyId", floorId);
			HttpManager<BaseData<RoomsBean>> httpManager = new HttpManager<BaseData<RoomsBean>>();
			httpManager.getRooms(AddHouseActivity.this, params,
					new Respone<BaseData<RoomsBean>>() {
						@Override
						public void success(BaseData<RoomsBean> data,
								String result) {
							dialog.dismiss();
							if (data.data != null) {
								// Rooms arrive in the response's houses field.
								if (data.data.houses != null) {
									rooms = data.data.houses;
									showRoom();
								}
							}
						}

						@Override
						public void wrong(BaseData data) {
							rooms = null;
							dialog.dismiss();
						}

						@Override
						public void failure(String request) {
							rooms = null;
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * 绑定房产
	 */
	private void bindHouse() {
		// Only the room and role are checked, because roomId can only be set after a building, and
		// therefore a park and region, has been chosen.
		if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(roleId)) {
			ToastHelper.showToast(AddHouseActivity.this, "请先选择门牌号和身份");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The chosen room id travels as houseId, and isApproved is always sent as "0".
		params.put("houseId", roomId);
		params.put("type", roleId);
		params.put("isDefault", isDefault());
		params.put("isApproved", "0");
		HttpManager<BaseData<HouseInfo>> httpManager = new HttpManager<BaseData<HouseInfo>>();
		httpManager.bindHouse(AddHouseActivity.this, params,
				new Respone<BaseData<HouseInfo>>() {

					@Override
					public void success(BaseData<HouseInfo> data, String result) {
						// Only a success carrying data saves the returned default unit and
						// finishes with code 110; null data, wrong and failure leave the screen
						// open with no message.
						if (data.data != null) {
							UserCache.getInstance(AddHouseActivity.this.context)
									.saveDefaultUnit(data.data.defaultUnit);
							setResult(110);
							finish();
						}
					}

					@Override
					public void wrong(BaseData data) {

					}

					@Override
					public void failure(String request) {

					}
				});
	}

	/**
	 * 清除数据
	 * 
	 * @param step 从哪一级开始清除：0 区域，1 园区，2 楼号，3 门牌
	 */
	private void cleanData(int step) {
		// Each case clears its own level and all levels below it, e.g. cleanData(2) empties the
		// building and room text, ids and lists but keeps region and park; the role and default
		// checkbox are not touched.
		switch (step) {
		case 0:
			tvCity.setText("");
			tvUnit.setText("");
			tvFloor.setText("");
			tvNum.setText("");
			cityId = null;
			unitId = null;
			floorId = null;
			roomId = null;
			units = null;
			floors = null;
			rooms = null;
			break;
		case 1:
			tvUnit.setText("");
			tvFloor.setText("");
			tvNum.setText("");
			unitId = null;
			floorId = null;
			roomId = null;
			units = null;
			floors = null;
			rooms = null;
			break;
		case 2:
			tvFloor.setText("");
			tvNum.setText("");
			floorId = null;
			roomId = null;
			floors = null;
			rooms = null;
			break;
		case 3:
			tvNum.setText("");
			roomId = null;
			rooms = null;
			break;
		}
	}
}
