/*
 * Builds a repair request form and submits it. A radio group switches between public mode
 * (repairBelong "2", typed address) and own-house mode (repairBelong "1", address picked from the
 * cached house list). The mode also chooses which string arrays feed the content and type pickers.
 * checkCommit validates the fields and the bound default unit, then commit sends everything
 * through HttpManager.addRepair; on success it sets result 8888 and finishes. Photos come from the
 * camera or the gallery, are uploaded one by one, and their returned URLs collect in ImageAdapter.
 */
package com.jaltaren.ihome.ui.activity.repair;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.beans.repair.RepairsBean;
import com.jaltaren.ihome.beans.unit.DefaultUnitBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.constants.Urls;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.adapter.ImageAdapter;
import com.jaltaren.ihome.utils.ResUtils;
import com.jaltaren.ihome.utils.UIUtil;
import com.jaltaren.ihome.views.MyGridView;
import com.jaltaren.ihome.window.PickHelper;
import com.jaltaren.ihome.window.TipDialog;
import com.jaltaren.ihome.window.TipHelper;
import com.jaltaren.ihome.window.ToastHelper;
import com.jaltaren.ihome.window.WindowHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 报修添加
 */
public class RepairAddActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private EditText etContent;
	private ImageView ivDown;
	private MyGridView gvImage;
	private RadioGroup rgType;

	private View rlAdddress;
	private EditText etAddress;
	private TextView tvCommit;

	private TextView tvTime;
	private TextView tvType;
	private TextView tvAddress;
	private TextView tvPhone;

	/**
	 * Holds the cached house addresses in the same order as houses, so an index chosen in the
	 * picker also indexes houses.
	 */
	private ArrayList<String> addressList;
	private View pickType, pickDate, pickAddress;
	/**
	 * "1" means own house and "2" means public; it is sent as repairType and decides which arrays
	 * and address field are used. It starts as "2" to match choice(true) in initView.
	 */
	private String repairBelong = "2";
	private boolean isPublicMode = true;
	private ImageAdapter adapter;
	private String myHouseId;
	private int myUnitId;
	/**
	 * Index into addressList and houses set by the address picker; it stays 0 until the user
	 * picks.
	 */
	private int choice = 0;// 房屋位置
	private List<HouseBean> houses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		isRepair(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_repiaradd);
		initView();
		// Runs after initView, so addressList and houses are filled before the address picker or
		// commit can read them.
		getAddress();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.title_repair_add));
		setupRight(true, getToString(R.string.text_kefu));
		etContent = (EditText) findViewById(R.id.et_repairadd_content);
		ivDown = (ImageView) findViewById(R.id.iv_repairadd_down);

		gvImage = (MyGridView) findViewById(R.id.gv_repairadd_image);

		rgType = (RadioGroup) findViewById(R.id.rg_repairadd_type);

		pickType = findViewById(R.id.rl_repairadd_type);
		tvType = (TextView) findViewById(R.id.tv_repairadd_type);

		pickDate = findViewById(R.id.rl_repairadd_date);
		tvTime = (TextView) findViewById(R.id.tv_repairadd_time);

		pickAddress = findViewById(R.id.rl_repairadd_choice);
		tvAddress = (TextView) findViewById(R.id.tv_repairadd_address);
		rlAdddress = findViewById(R.id.rl_repairadd_edit);
		etAddress = (EditText) findViewById(R.id.et_repairadd_address);
		tvPhone = (TextView) findViewById(R.id.tv_repairadd_phone);

		tvCommit = (TextView) findViewById(R.id.tv_repairadd_commit);

		ivDown.setOnClickListener(this);
		rgType.setOnCheckedChangeListener(this);
		pickType.setOnClickListener(this);
		pickDate.setOnClickListener(this);
		pickAddress.setOnClickListener(this);
		tvCommit.setOnClickListener(this);

		adapter = new ImageAdapter(RepairAddActivity.this);
		gvImage.setAdapter(adapter);

		adapter.action(new ImageAdapter.ChoicePhoto() {

			@Override
			public void choice(ImageView iv) {
				choicePhoto(iv);
			}
		});

		tvPhone.setText(UIUtil.getPhone(UserCache.getInstance(RepairAddActivity.this).getUserCache().phoneNum));

		// Starts in public mode, matching the initial repairBelong and the radio layout.
		choice(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_repairadd_down:
			showTopType();
			break;
		case R.id.rl_repairadd_type:
			showType();
			break;
		case R.id.rl_repairadd_date:
			showTime();
			break;
		case R.id.rl_repairadd_choice:
			showAddress();
			break;
		case R.id.tv_repairadd_commit:
			checkCommit();
			break;
		case R.id.tv_more:
			TipHelper.getInstance().showTip(this, "4000000000");
			break;
		default:
			break;
		}
	}

	private void showTopType() {
		final ArrayList<String> array;
		// Own-house mode offers its own content list, while public mode offers the full list; the
		// picked text replaces the content field.
		if (repairBelong.equals("1")) {
			array = ResUtils.getArray(RepairAddActivity.this, R.array.repair_uplist_ower);
		} else {
			array = ResUtils.getArray(RepairAddActivity.this, R.array.repair_uplist_all);
		}

		PickHelper.getInstance().showTextPick(RepairAddActivity.this, ivDown, array, false, new PickHelper.Select() {
			@Override
			public void choice(int postion) {
				etContent.setText(array.get(postion));
			}
		});
	}

	private void showType() {
		final ArrayList<String> array;
		// The type list follows the same mode split; repairType later looks the chosen text up in
		// the matching array.
		if (repairBelong.equals("1")) {
			array = ResUtils.getArray(RepairAddActivity.this, R.array.repair_downlist_ower);
		} else {
			array = ResUtils.getArray(RepairAddActivity.this, R.array.repair_downlist_all);
		}

		PickHelper.getInstance().showTextPick(RepairAddActivity.this, ivDown, array, false, new PickHelper.Select() {
			@Override
			public void choice(int postion) {
				tvType.setText(array.get(postion));
			}
		});
	}

	private void showTime() {
		// The picker is limited to the years 2016 through 2116; the chosen date is shown as
		// "yyyy-MM-dd HH:mm:ss", and that text is sent later as orderTime.
		PickHelper.getInstance().showTimePick(RepairAddActivity.this, 2016, 2116);
		PickHelper.getInstance().setOnTimeClickListener(new PickHelper.OnTimeClickListener() {
			@Override
			public void onTimeClick(Date date) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				tvTime.setText(sdf.format(date));
			}
		});
	}

	private void showAddress() {
		PickHelper.getInstance().showTextPick(RepairAddActivity.this, ivDown, addressList, false, new PickHelper.Select() {
			@Override
			public void choice(int postion) {
				// Keeps the picked index so commit can take the house and unit ids from the
				// matching entry in houses.
				choice = postion;
				tvAddress.setText(addressList.get(postion));
			}
		});
	}

	private void getAddress() {
		addressList = new ArrayList<>();
		// Any exception while reading the house cache leaves addressList empty and houses
		// unchanged.
		try {
			houses = HouseCache.getInstance(RepairAddActivity.this).getHouses().houses;
			if (null != houses && houses.size() >= 1) {
				for (HouseBean bean : houses) {
					addressList.add(bean.houseAddress);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_repairadd_public: {
			choice(true);
			// Switching mode clears content and type, because each mode has different pick lists
			// and repairType matches the type only against the current mode's array.
			etContent.setText("");
			tvType.setText("");
			break;
		}
		case R.id.rb_repairadd_mine:
			choice(false);
			etContent.setText("");
			tvType.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Public mode shows the typed address row and hides the picker row; own-house mode does the
	 * reverse.
	 */
	private void choice(boolean isPublicMode) {
		this.isPublicMode = isPublicMode;
		if (isPublicMode) {
			repairBelong = "2";
			rlAdddress.setVisibility(View.VISIBLE);
			pickAddress.setVisibility(View.GONE);
		} else {
			repairBelong = "1";
			rlAdddress.setVisibility(View.GONE);
			pickAddress.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Checks run in this order: bound unit, content, type, at least one uploaded photo path, time,
	 * and then the address that fits the mode; the first failure shows a toast and stops.
	 */
	private void checkCommit() {
		DefaultUnitBean defaultUnit = UserCache.getInstance(RepairAddActivity.this).getDefultUnit();
		if (null == defaultUnit) {
			ToastHelper.showToast(RepairAddActivity.this, "请先绑定房屋");
			return;
		}

		if (TextUtils.isEmpty(etContent.getText().toString())) {
			ToastHelper.showToast(RepairAddActivity.this, "请填写完整信息");
			return;
		}

		if (TextUtils.isEmpty(tvType.getText().toString())) {
			ToastHelper.showToast(RepairAddActivity.this, "请填写完整信息");
			return;
		}

		if (TextUtils.isEmpty(adapter.getPaths())) {
			ToastHelper.showToast(RepairAddActivity.this, "请填写完整信息");
			return;
		}

		if (TextUtils.isEmpty(tvTime.getText().toString())) {
			ToastHelper.showToast(RepairAddActivity.this, "请填写完整信息");
			return;
		}

		if (repairBelong.equals("2")) {
			if (TextUtils.isEmpty(etAddress.getText().toString())) {
				ToastHelper.showToast(RepairAddActivity.this, "请填写完整信息");
				return;
			}
		}

		if (repairBelong.equals("1")) {
			if (TextUtils.isEmpty(tvAddress.getText().toString())) {
				ToastHelper.showToast(RepairAddActivity.this, "请填写完整信息");
				return;
			}
		}

		commit(defaultUnit);
	}

	private void commit(DefaultUnitBean defaultUnit) {
		showProgess(RepairAddActivity.this, "正在提交...");
		HashMap<String, Object> params = new HashMap<>();
		params.put("residentId", UserCache.getInstance(RepairAddActivity.this).getUserCache().id);
		params.put("repairType", repairBelong);
		try {
			// The public mode takes the default unit's ids and does not need the house list.
			myHouseId = repairBelong.equals("1") ? houses.get(choice).houseId : defaultUnit.id;
			myUnitId = repairBelong.equals("1") ? houses.get(choice).unitId : defaultUnit.unitId;
		} catch (Exception e) {
			// no house list available; ids keep their previous values
		}

		params.put("houseId", myHouseId);
		params.put("unitId", myUnitId);
		params.put("isPublic", "0");
		// The address comes from the picked house text in own-house mode, or from the typed field
		// in public mode.
		params.put("address", repairBelong.equals("1") ? tvAddress.getText().toString() : etAddress.getText().toString());
		params.put("orderTime", tvTime.getText().toString());
		// Sent as the position of the chosen type text in the current mode's array, as a string.
		params.put("serviceType", repairType(tvType.getText().toString()));
		params.put("remark", etContent.getText().toString());
		params.put("picPaths", adapter.getPaths());

		HttpManager<BaseData<RepairsBean>> httpManager = new HttpManager<>();
		httpManager.addRepair(RepairAddActivity.this, params, new Respone<BaseData<RepairsBean>>() {
			@Override
			public void success(BaseData<RepairsBean> data, String request) {
				RepairAddActivity.this.dialog.dismiss();
				// Result code 8888 tells the caller that a repair was added; every other outcome
				// only closes the dialog and stays on the form.
				RepairAddActivity.this.setResult(8888);
				finish();
			}

			@Override
			public void wrong(BaseData data) {
				RepairAddActivity.this.dialog.dismiss();

			}

			@Override
			public void failure(String request) {
				RepairAddActivity.this.dialog.dismiss();

			}
		});
	}

	/**
	 * Returns the index as decimal text by appending it to an empty string. For example, a match
	 * at index 3 returns "3", and no match returns "".
	 */
	private String repairType(String type) {
		String typeIndex = "";
		int arrayId;
		if (repairBelong.equals("1")) {
			arrayId = R.array.repair_downlist_ower;
		} else {
			arrayId = R.array.repair_downlist_all;
		}
		String[] types = getResources().getStringArray(arrayId);
		for (int i = 0; i < types.length; i++) {
			if (type.equals(types[i])) {
				typeIndex = typeIndex + i;
				break;
			}
		}
		return typeIndex;
	}

	/**
	 * Camera (upListener) and gallery (downListener) follow the same path: the bitmap is uploaded,
	 * then the returned URL and the bitmap are added to the adapter.
	 */
	private void choicePhoto(final ImageView ivPhoto) {
		WindowHelper.getInstance().showPhoto(context, ivPhoto);
		WindowHelper.getInstance().setPickListener(new WindowHelper.OnWindowClickListener() {
			@Override
			public void upListener() {
				showPhoto(context, SYSTEM_CAMERA, true, new PhotoResult() {
					@Override
					public void photoResult(final Bitmap photo) {
						TipDialog.getInstance().uploadImage(context, photo, false, Urls.URL_POST_REPAIR_UPLAOD_PICTURE, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// The URL comes from the "picUrl" entry of the handler message
								// sent by uploadImage.
								String url = msg.getData().getString("picUrl");
								List<Bitmap> bitmaps = adapter.bitmapList;
								List<String> urls = adapter.picList;
								// The URL and the bitmap are appended together so picList and
								// bitmapList keep matching indices; initData then rebinds the
								// grid, and getPaths draws on these URLs.
								urls.add(url);
								bitmaps.add(photo);
								adapter.initData(bitmaps, urls);
							}
						});
					}
				});
			}

			@Override
			public void downListener() {
				showPhoto(context, SYSTEM_PHOTO, true, new PhotoResult() {
					@Override
					public void photoResult(final Bitmap photo) {
						TipDialog.getInstance().uploadImage(context, photo, false, Urls.URL_POST_REPAIR_UPLAOD_PICTURE, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								String url = msg.getData().getString("picUrl");
								List<Bitmap> bitmaps = adapter.bitmapList;
								List<String> urls = adapter.picList;
								urls.add(url);
								bitmaps.add(photo);
								adapter.initData(bitmaps, urls);
							}
						});

					}
				});

			}
		});
	}
}
