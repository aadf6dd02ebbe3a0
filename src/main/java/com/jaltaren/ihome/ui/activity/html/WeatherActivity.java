/*
 * Shows the current weather and a forecast grid for one city, fetched on every onStart and again
 * whenever the user picks a new city. The city comes from the user's default unit and falls back
 * to a fixed name. It is replaced by the result of CityActivity, which is launched and read back
 * with request code 7777. getWeather shows a progress dialog and sends the request. Its Handler
 * dismisses the dialog and passes the WeatherInfo to initUI, which either shows a failure toast or
 * fills the views.
 */
package com.jaltaren.ihome.ui.activity.html;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.weather.WeatherInfo;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.ui.adapter.WeatherAdapter;
import com.jaltaren.ihome.utils.TimeUtils;
import com.jaltaren.ihome.utils.WeatherUtils;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.Date;
import java.util.HashMap;

public class WeatherActivity extends BaseActivity {

	private TextView tvDate;
	private TextView tvSwitch;
	private TextView tvCity;
	private TextView tvTemperature;
	private TextView tvWeather;
	private TextView tvWind;
	private TextView tvSun;
	private TextView tvTour;
	private TextView tvUpdata;

	private RecyclerView rcForecast;
	private ImageView ivWeather;

	private WeatherAdapter adapter;
	private String city;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_weather);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.title_weather));
		setupRight(false, 0);
		tvDate = (TextView) findViewById(R.id.tv_weather_date);
		tvCity = (TextView) findViewById(R.id.tv_weather_city);
		tvSwitch = (TextView) findViewById(R.id.tv_weather_switch);
		tvTemperature = (TextView) findViewById(R.id.tv_weather_temperature);
		tvWeather = (TextView) findViewById(R.id.tv_weather);
		tvWind = (TextView) findViewById(R.id.tv_weather_wind);
		tvSun = (TextView) findViewById(R.id.tv_weather_sun);
		tvTour = (TextView) findViewById(R.id.tv_weather_tour);
		tvUpdata = (TextView) findViewById(R.id.tv_weather_updata);
		ivWeather = (ImageView) findViewById(R.id.iv_weather);
		rcForecast = (RecyclerView) findViewById(R.id.rc_weather_forecast);
		
		// Five columns, so the forecast entries lay out five per row.
		rcForecast.setLayoutManager(new GridLayoutManager(this, 5));
		adapter = new WeatherAdapter(this);
		rcForecast.setAdapter(adapter);
		
		tvSwitch.setOnClickListener(this);
		tvDate.setText(TimeUtils.getCustomDisplayTime("yyyy-MM-dd") + "  " + TimeUtils.getWeekOfDate(new Date()));
		// With no default unit, city stays null here and the fallback below applies.
		if (null != UserCache.getInstance(this).getDefultUnit()) {
			String province = UserCache.getInstance(this).getDefultUnit().province;
			// For the four listed province names the province itself is used as the city; any
			// other province uses the unit's cityname.
			city = (province.equals("上海") || province.equals("北京") || province.equals("重庆") || province.equals("天津")) ? province
					: UserCache.getInstance(this).getDefultUnit().cityname;
		}
		// A null or empty name becomes "南京", so the request always carries a city.
		city = TextUtils.isEmpty(city) ? "南京" : city;
		tvCity.setText(city);
		tvUpdata.setText("更新时间:  " + TimeUtils.getCustomDisplayTime("yyyy-MM-dd"));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		getWeather();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_weather_switch:
			gotoOtherResultActivity(CityActivity.class, 7777);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private void getWeather() {
		showProgess(this, "正在加载...");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityname", city);
		params.put("format", 2);
		params.put("key", "YOUR_WEATHER_API_KEY");
		
		HttpManager httpManager = new HttpManager<>();
		// A Handler built without a Looper binds to the calling thread. getWeather runs from
		// onStart or onActivityResult, so handleMessage runs on the main thread and may touch
		// views.
		httpManager.getWeather(params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dialog.dismiss();
				WeatherInfo info = (WeatherInfo) msg.getData().getSerializable("weather");
				initUI(info);
			}
		});
	}

	private void initUI(WeatherInfo info) {
		// On a non-zero error_code only a toast appears, and the views keep whatever the previous
		// successful load showed.
		if (info.error_code != 0) {
			ToastHelper.showToast(this, "刷新天气失败");
		} else {
			tvTemperature.setText(info.result.sk.temp + "°");
			tvWeather.setText(info.result.today.weather + "  " + info.result.today.temperature);
			tvWind.setText("当前风力:  " + info.result.sk.wind_strength + "  " + info.result.sk.wind_direction);
			tvSun.setText("紫外线强度:  " + info.result.today.uv_index);
			tvTour.setText("旅游指数:  " + info.result.today.travel_index);
			adapter.initData(info.result.future);
			WeatherUtils.initWeather(info.result.today.weather_id.fa, ivWeather);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 7777) {
			// If the picker returns no Intent, data is null and the catch swallows the exception,
			// leaving city unchanged and skipping the refetch.
			try {
				city = data.getStringExtra("cityName");
				tvCity.setText(city);
				getWeather();
			} catch (Exception e) {
			}
		}
	}
}
