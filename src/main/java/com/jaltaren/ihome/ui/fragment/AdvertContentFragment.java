/*
 * Shows a home-screen header made of an image carousel and a weather panel for the user's city.
 * The view is inflated in onCreateView, and initView is called from onActivityCreated once
 * getView() is available. initView binds the views, starts the MyAdGallery with the five banner
 * drawables, picks a city from the user's default unit and calls getWeather. getWeather hands a
 * request to WeatherHttp together with a Handler; that Handler later fills in the weather texts
 * and the icon. onClick opens the weather page or shows a tip.
 */
package com.jaltaren.ihome.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseV4Fragment;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.WeatherHttp;
import com.jaltaren.ihome.ui.activity.html.WeatherActivity;
import com.jaltaren.ihome.views.MyAdGallery;
import com.jaltaren.ihome.window.TipHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertContentFragment extends BaseV4Fragment {

	private ImageView ivWeather;
	private TextView tvAddress,tvWeather,tvCelsius,tvAirQuality;//天气
	private MyAdGallery gyPicList;
	private View vwWeather;//天气
	
	/**
	 * Passed to the gallery next to imgRes; this class never adds to it, so the gallery receives
	 * it empty.
	 */
	private List<String> picList = new ArrayList<String>();//轮播图片地址列表
    private int[] imgRes = new int[] {R.drawable.img_banner1,R.drawable.img_banner2,
    		R.drawable.img_banner3,R.drawable.img_banner4,R.drawable.img_banner5};
	private TextView tvAdvertTel;
    private LinearLayout ovalLayout;//点
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return View.inflate(getActivity(), R.layout.fragment_advertcontent,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs here rather than in onCreate because getView() returns the inflated layout only
		// after onCreateView has returned.
		initView();
	}
	
	@Override
	public void initView() {
		ivWeather = (ImageView)getView().findViewById(R.id.ivWeather);
		tvAddress = (TextView)getView().findViewById(R.id.tvAddress);
		tvWeather = (TextView)getView().findViewById(R.id.tvWeather);
		tvCelsius = (TextView)getView().findViewById(R.id.tvCelsius);
		tvAirQuality = (TextView)getView().findViewById(R.id.tvAirQuality);
		tvAdvertTel = (TextView)getView().findViewById(R.id.tvAdvertTel);
		vwWeather = getView().findViewById(R.id.rl_home_weather);
		vwWeather.setOnClickListener(this);
		tvAdvertTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAdvertTel.setOnClickListener(this);
		
		gyPicList = (MyAdGallery)getView().findViewById(R.id.gy_pic_list);
		ovalLayout=(LinearLayout)getView().findViewById(R.id.ovalLayout);
		// Gets the activity, both image sources, 5000, the dot container ovalLayout and the
		// focused and unfocused dot drawables.
		gyPicList.start(getActivity(),picList,imgRes,5000,ovalLayout,
				R.drawable.dot_focus,R.drawable.dot_unfocus);
		
		String city = "";
		if(UserCache.getInstance(getActivity()).getDefultUnit()!=null){
			String province = UserCache.getInstance(getActivity()).getDefultUnit().province;//获取用户默认单位
			// For these four provinces the province name is itself the city, so it is used
			// directly; for example, province 北京 gives city 北京. Any other province takes the
			// unit's cityname.
			if(province.equals("上海") || province.equals("北京")|| province.equals("重庆")|| province.equals("天津")){
				city = province;
			}else{
				city = UserCache.getInstance(getActivity()).getDefultUnit().cityname;
			}
		}
		
		//如果没获取到,默认为南京
		if(TextUtils.isEmpty(city)){
			city = "南京";
		}
		tvAddress.setText(city);
		
		//获取所在城市的天气
		getWeather(tvAddress.getText().toString());

	}
	
	private void getWeather(String city) {
		try {
			// The query uses GB2312, in which each Chinese character becomes two percent-escaped
			// bytes. A two-character city therefore adds four %XX groups.
			String city_encoded = URLEncoder.encode(city,"GB2312");
			String link = "http://php.weather.sina.com.cn/xml.php?city="+city_encoded+"&password=YOUR_WEATHER_PASSWORD&day=0";
			// The Handler is created on the thread that runs initView, so handleMessage runs on
			// that same thread and can update the views.
			WeatherHttp weatherHttp = new WeatherHttp(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					try {
						// Expects a serializable HashMap under the key "weather". If the map is
						// missing, the resulting exception is swallowed by the empty catch and the
						// panel keeps its earlier text.
						HashMap<String, String> map = (HashMap<String, String>)msg.getData().getSerializable("weather");
						//设置天气
						tvWeather.setText(map.get("status1"));
						tvCelsius.setText(map.get("temperature1"));
						tvAirQuality.setText(map.get("pollution_l"));
						
						//设置天气显示图标
						String weather = tvWeather.getText().toString();
						// The tests run top-down and the first match wins, so order matters. For
						// example, 雨夹雪 gets the sleet icon before the general contains("雪") test
						// is reached. A description that matches nothing leaves the icon
						// unchanged.
						if(weather.equals("晴")){
							ivWeather.setImageResource(R.drawable.ic_qing);
						}else if(weather.equals("阴")){
							ivWeather.setImageResource(R.drawable.ic_duoyue);
						}else if(weather.equals("小雨")){
							ivWeather.setImageResource(R.drawable.ic_xiaoyue);
						}else if(weather.equals("中雨")){
							ivWeather.setImageResource(R.drawable.ic_zhongyu);
						}else if(weather.equals("阵雨")||weather.contains("雷阵雨")){
							ivWeather.setImageResource(R.drawable.ic_dayue);
						}else if(weather.equals("多云")){
							ivWeather.setImageResource(R.drawable.ic_duoyuezhuanqing);
						}else if(weather.equals("雨夹雪")||weather.contains("冻雨")){
							ivWeather.setImageResource(R.drawable.ic_daxue);
						}else if(weather.contains("雪")){
							ivWeather.setImageResource(R.drawable.ic_xiaoxue);
						}else if(weather.equals("雾")||weather.equals("浮尘")||weather.equals("扬沙")){
							ivWeather.setImageResource(R.drawable.ic_wu);
						}else if(weather.equals("大雾")||weather.contains("霾")){
							ivWeather.setImageResource(R.drawable.ic_dawu);
						}else if(weather.equals("暴雨")||weather.equals("大雨")||weather.contains("大暴雨")){
							ivWeather.setImageResource(R.drawable.ic_baoyue);
						}else if(weather.equals("风")||weather.contains("沙尘暴")){
							ivWeather.setImageResource(R.drawable.ic_feng);
						}
						
					} catch (Exception e) {} 
				}
			});
			weatherHttp.getWeather(link);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_home_weather: //天气
			gotoOtherActivity(WeatherActivity.class);
			break;
		case R.id.tvAdvertTel: //9点-18点服务热线
			TipHelper.getInstance().showTip(getActivity(),"4000123456");
			break;
		default:
			break;
		}
	}
	
}
