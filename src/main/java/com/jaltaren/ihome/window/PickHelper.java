/*
 * Shows bottom-sheet pickers for a text list, a date and time, and a three-level province, city
 * and county address, and reports picks through the Select, Check and OnTimeClickListener
 * callbacks. It is used as a process-wide singleton, so the popup, the selected index and the
 * callbacks are shared by every caller, and each show call overwrites them. The text picker dims
 * the host Activity while its popup is open, and onDismiss restores full opacity. The address
 * picker first rebuilds its name lists from the provinces held by BaseApplication, then maps the
 * picked indices back to names and resolves the county id by name lookups.
 */
package com.jaltaren.ihome.window;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.address.City;
import com.jaltaren.ihome.beans.address.County;
import com.jaltaren.ihome.beans.address.Province;
import com.jaltaren.ihome.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PickHelper implements View.OnClickListener,PopupWindow.OnDismissListener {
	private static PickHelper instance;
	private WheelView wvPick;
	private Context mContext;
	public PopupWindow pop;
	private List<Province> provinces = new ArrayList<Province>();
	private ArrayList<String> provinceList = new ArrayList<String>();
	private ArrayList<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> countyList = new ArrayList<ArrayList<ArrayList<String>>>();
	private HashMap<String, List<City>> citys = new HashMap<String, List<City>>();
	private HashMap<String, List<County>> countys = new HashMap<String, List<County>>();
	private Select choice;
	private Check check;
	/**
	 * Holds the index last reported by the wheel; it is reset to 0 on each showTextPick, so
	 * confirming without scrolling returns the first item.
	 */
	private int postion=0;
	private OnTimeClickListener onTimeClickListener;

	public synchronized static PickHelper getInstance() {
		if (instance == null) {
			instance = new PickHelper();
		}
		return instance;
	}

	/**
	 * The context must be an Activity or the cast fails; 0.6 is used while a text popup is open
	 * and 1.0 restores the background.
	 */
	public void backgroundAlpha(float bgAlpha, Context context) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Creates and shows a new popup on each call and stores the context that onDismiss later uses
	 * to restore the background; the content layout's minimum width and height are passed as the x
	 * and y offsets.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initWindow(Context context, View view) {
		mContext = context;
		View contentView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.pick_text, null);
		wvPick = ViewHolder.get(contentView, R.id.pick_choice);
		TextView tvSure = ViewHolder.get(contentView, R.id.tv_sure);
		TextView tvCannl = ViewHolder.get(contentView, R.id.tv_cannl);

		pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setAnimationStyle(R.style.mypopstyle);
		backgroundAlpha(0.6f, context);
		pop.setFocusable(true);
		pop.showAtLocation(view, Gravity.BOTTOM,
				contentView.getMinimumWidth(), contentView.getMinimumHeight());
		pop.setOnDismissListener(this);
		tvSure.setOnClickListener(this);
		tvCannl.setOnClickListener(this);
	}

	public void showTextPick(Context context, View view,
			ArrayList<String> list, boolean isCyclic, Select mChoice) {
		postion=0;
		choice = mChoice;
		initWindow(context, view);
		wvPick.setCyclic(isCyclic);
		wvPick.setAdapter(new ArrayWheelAdapter<String>(list));
		// Only the latest selected index is kept; the Select callback receives it when the confirm
		// button is pressed.
		wvPick.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int index) {
				postion=index;
			}
		});
	}

	public void showTimePick(Context context, int startYear, int endYear) {
		// The picker's year range comes from these constructor arguments, while startYear and
		// endYear go only to setTime along with the current date.
		TimePickerView pickTimes = new TimePickerView(context, TimePickerView.Type.ALL, 2014,
				2056);
		pickTimes.setTime(new Date(), startYear, endYear);
		pickTimes.setCyclic(false);
		pickTimes.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				if (onTimeClickListener!=null) {
					onTimeClickListener.onTimeClick(date);
				}
			}
		});
		pickTimes.show();
	}
	public void setOnTimeClickListener(OnTimeClickListener onTimeClickListener) {
		this.onTimeClickListener = onTimeClickListener;
	}
	public interface OnTimeClickListener {
		void onTimeClick(Date date);
	}
	
	@SuppressLint("LongLogTag")
	public void showAddressPick(Context context, Check mCheck) {
		mContext = context;
		check=mCheck;
		initData();
		OptionsPickerView pickAddres = new OptionsPickerView(context);
		pickAddres.setPicker(provinceList, cityList, countyList, true);
		pickAddres.show();
		pickAddres.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String provinceName = provinceList.get(options1);

				String cityName = cityList.get(options1).get(option2);

				String countyName = countyList.get(options1).get(option2).get(options3);

				// Ids are resolved by name: the province id is the key into citys and the city id
				// is the key into countys. Each search returns the id of the first matching name,
				// or an empty string when nothing matches.
				String proinceId = getProvinceId(provinceList.get(options1));
				String cityId = getCityId(proinceId,
						cityList.get(options1).get(option2));
				String countyId = getCountyId(cityId, countyName);

				// For example, picks naming P, C and K produce the address "P,C,K" and the id of
				// county K.
				check.select(getAddress(provinceName,cityName,countyName), countyId);
			}
		});
	}

	private String getAddress(String provinceName, String cityName,
			String countyName) {
		return provinceName + "," + cityName+ "," + countyName;
	}

	private String getCountyId(String cityId, String countyName) {
		String id = "";
		// The for-each throws if cityId has no entry in countys, as happens with the empty id
		// returned when no city matched.
		for (County county : countys.get(cityId)) {
			if (county.getName().equals(countyName)) {
				id = county.getId();
				break;
			}
		}
		return id;
	}

	private String getCityId(String provinceId, String cityName) {
		String id = "";
		for (City city : citys.get(provinceId)) {
			if (city.getName().equals(cityName)) {
				id = city.getId();
				break;
			}
		}
		return id;
	}

	private String getProvinceId(String proince) {
		String id = "";
		for (Province p : provinces) {
			if (proince.equals(p.getName())) {
				id = p.getId();
				break;
			}
		}
		return id;
	}

	/**
	 * Builds three parallel index structures: provinceList[i] names province i, cityList[i][j]
	 * names its cities and countyList[i][j][k] names their counties, matching the linked wheels of
	 * OptionsPickerView. The lists are cleared first, but the citys and countys maps are only
	 * overwritten key by key.
	 */
	public void initData() {
		provinces = BaseApplication.getInstance().getProvinces();
		provinceList.clear();
		cityList.clear();
		countyList.clear();
		for (Province province : provinces) {
			citys.put(province.getId(), province.getCities());
			provinceList.add(province.getName());
			ArrayList<String> cityNames = new ArrayList<String>();
			ArrayList<ArrayList<String>> countyNames=new ArrayList<ArrayList<String>>();
			for (City city : province.getCities()) {
				countys.put(city.getId(), city.getCounties());
				cityNames.add(city.getName());
				ArrayList<String> cityCountyNames=new ArrayList<String>();
				for (County county:city.getCounties()) {
					cityCountyNames.add(county.getName());
				}
				countyNames.add(cityCountyNames);
			}
			cityList.add(cityNames);
			countyList.add(countyNames);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cannl:
			dismiss();
			break;
		case R.id.tv_sure:
			myChoice();
			break;
		}
	}

	/**
	 * The popup is closed before the callback runs, so onDismiss restores the background first.
	 */
	private void myChoice() {
		dismiss();
		choice.choice(postion);
	}
	@Override
	public void onDismiss() {
		backgroundAlpha(1.0f, mContext);
	}

	public interface Select {
		 void choice(int i);
	}
	public interface Check {
		void select(String address,String code);
	}

	/**
	 * Sets pop to null after dismissing, so a repeated call does nothing to the popup; dismissing
	 * still triggers onDismiss.
	 */
	public void dismiss() {
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
		System.gc();
	}
}
