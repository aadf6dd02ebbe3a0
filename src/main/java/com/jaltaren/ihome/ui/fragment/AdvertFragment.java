/*
 * Shows a home-screen header with an auto-advancing banner ViewPager and a weather panel for the
 * user's city. A background thread loops: it posts the page index held in the shared AtomicInteger
 * what to viewHandler, which sets the pager page on the main thread. The page listener resets what
 * and the dots after any page change. The touch listener clears isContinue so the loop stops
 * posting while a finger is down. initView, called from onActivityCreated, wires the pager, dots
 * and thread, then picks a city and requests its weather; onDestroy interrupts the thread.
 */
package com.jaltaren.ihome.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseV4Fragment;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.WeatherHttp;
import com.jaltaren.ihome.ui.activity.html.WeatherActivity;
import com.jaltaren.ihome.window.TipHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdvertFragment extends BaseV4Fragment implements View.OnClickListener{

	private ImageView ivWeather;
	private TextView tvAddress,tvWeather,tvCelsius,tvAirQuality;//天气
	private View vwWeather;//天气
	
    private int[] imgRes = new int[] {R.drawable.img_banner1,R.drawable.img_banner2,
    		R.drawable.img_banner3,R.drawable.img_banner4,R.drawable.img_banner5};
	private TextView tvAdvertTel;
	private ViewPager vpAdvert;
	private LinearLayout llDot;
    /**
     * Index of the next page to post, kept in the range 0 to imgRes.length - 1. It is written both
     * by the carousel thread and by onPageSelected on the main thread, so it is atomic.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Volatile so that the carousel thread sees changes made by the touch listener on the main
     * thread.
     */
    private volatile boolean isContinue = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return View.inflate(getActivity(), R.layout.fragment_advert,null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets the interrupt flag that the run loop checks. Without this call the thread would
		// keep posting pages to viewHandler after the fragment is gone.
		mThread.interrupt();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
	}
	
	@SuppressLint("NewApi") 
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
		
		vpAdvert = (ViewPager)getView().findViewById(R.id.vpAdvert);
		// The adapter builds one full-size ImageView per imgRes entry in its constructor, so it
		// needs imgRes to be set before this line.
		vpAdvert.setAdapter(new ViewPagerAdapter());
		vpAdvert.setOnPageChangeListener(new GuidePageChange());
		vpAdvert.setOnTouchListener(new GuideOnTouch());
		
		llDot = (LinearLayout)getView().findViewById(R.id.llDot);
		// Adds one dot per image. This must run before updateDot, which works on llDot's existing
		// children.
		initDot();
		updateDot(what.get());
		// Started after the adapter is set, because the first message already calls
		// setCurrentItem. A Thread can be started only once, so only the first view starts it.
		if (mThread.getState() == Thread.State.NEW) {
			mThread.start();//图片轮播
		}
		
		String city = "";
		if(UserCache.getInstance(getActivity()).getDefultUnit()!=null){
			String province = UserCache.getInstance(getActivity()).getDefultUnit().province;//获取用户默认单位
			// The four listed provinces use their own name as the city; every other province uses
			// the unit's cityname. If no unit is stored, the city falls back to 南京 below.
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
			// Each Chinese character in the city name becomes two percent-escaped GB2312 bytes in
			// the query.
			String city_encoded = URLEncoder.encode(city,"GB2312");
			String link = "http://php.weather.sina.com.cn/xml.php?city="+city_encoded+"&password=YOUR_WEATHER_PASSWORD&day=0";
			// Created on the thread running initView, so handleMessage runs there and may update
			// the weather views. A missing "weather" map is swallowed by the empty catch.
			WeatherHttp weatherHttp = new WeatherHttp(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					try {
						HashMap<String, String> map = (HashMap<String, String>)msg.getData().getSerializable("weather");
						//设置天气
						tvWeather.setText(map.get("status1"));
						tvCelsius.setText(map.get("temperature1"));
						tvAirQuality.setText(map.get("pollution_l"));
						
						//设置天气显示图标
						String weather = tvWeather.getText().toString();
						// The first matching test wins. For example, 雨夹雪 gets the sleet icon
						// before the wider contains("雪") test. A description that matches nothing
						// leaves the icon as it was.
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
			TipHelper.getInstance().showTip(getActivity(), "4000123456");
			break;
		default:
			break;
		}
	}
	
    /**
     * 初始化点
     */
    private void initDot(){
    	// Creates exactly imgRes.length dots, so dot indexes match page indexes 0 to 4.
    	for(int i=0;i<imgRes.length;i++){
    		llDot.addView(View.inflate(getActivity(), R.layout.item_dot, null));
    	}
    }
	
    /**
     * 更新点
     */
    private void updateDot(int currentPage){
        for(int i=0;i<llDot.getChildCount();i++){
            // Enables only the dot whose index equals currentPage. For example, page 2 of 5
            // enables index 2 and disables 0, 1, 3 and 4. A page index outside the range disables
            // every dot.
            llDot.getChildAt(i).findViewById(R.id.iv_dot).setEnabled(i ==currentPage);
        }
    }
    
    /**
     * 图片轮播条件
     */
    private void whatOption() {
		// Wraps past the last page. Example: what is 4, incrementAndGet gives 5, 5 > 4 is true,
		// and adding -5 gives 0.
		what.incrementAndGet();
		if (what.get() > imgRes.length - 1) {
			what.getAndAdd(-imgRes.length);
		}
		try {
			// One slide every 5000 ms; an interrupt ends this pause and keeps the flag set, so the
			// loop ends too.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

	}
    
    /**
     * 图片轮播Task
     */
    Thread mThread = new Thread(new Runnable() {
		// Posts the current index first and only then advances and sleeps, so page 0 is shown at
		// once and each later page 5 s apart. It runs until onDestroy interrupts it.
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				if (isContinue) {
					// The page index travels in msg.what, so viewHandler needs no data bundle.
					viewHandler.sendEmptyMessage(what.get());
					whatOption();
				}
			}
		}

	});
    
    /**
     * 轮播接管
     */
    @SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			// setCurrentItem runs on the handler's thread. When the page actually changes, it
			// triggers onPageSelected, which updates what and the dots.
			vpAdvert.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
    
	/**
	 * 图片适配器
	 */
    public class ViewPagerAdapter extends PagerAdapter{

    	/**
    	 * Holds one ImageView per imgRes entry, built once. The same views are added and removed
    	 * again as the pager instantiates and destroys pages.
    	 */
    	private List<ImageView> viewList = new ArrayList<ImageView>();

		public ViewPagerAdapter() {
			if (imgRes != null) {
				for (int i = 0; i < imgRes.length; i++) {
					ImageView imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					imageView.setBackgroundResource(imgRes[i]);
					viewList.add(imageView);
				}
			}
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Both tags are the drawable id set in instantiateItem. Since each page has its own
			// drawable, equal tags mean the view belongs to that page object.
			int viewTag = (Integer) view.getTag();
			int objTag = (Integer) ((ImageView) object).getTag();
			return viewTag==objTag;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = viewList.get(position);
			// Detaches the view first because addView throws if the child still has a parent. The
			// ViewPager can ask for a page again before it destroys the previous placement.
			container.removeView(imageView);
			container.addView(viewList.get(position));
			// The tag must be set before the pager calls isViewFromObject, which casts it to
			// Integer.
			imageView.setTag(imgRes[position]);
			return imageView;
		}
		
		@Override
        public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView imageView = viewList.get(position);
			// Only detaches the view; it stays in viewList so instantiateItem can reuse it.
			container.removeView(imageView);
        }
		
        @Override
        public int getItemPosition(Object object) {
        	return super.getItemPosition(object);
        }
		
    }
    

    /**
     * 图片轮播Page变化
     *
     */
	public class GuidePageChange implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Sets the autoplay counter to the page after the one shown, so autoplay continues
			// from there, after a swipe too.
			what.getAndSet((position + 1) % imgRes.length);
			updateDot(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * 点击
	 *
	 */
	public class GuideOnTouch implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Pressing or dragging pauses autoplay. Lifting the finger or any other action,
				// such as cancel, resumes it.
				isContinue = false;
				break;
			case MotionEvent.ACTION_UP:
				isContinue = true;
				break;
			default:
				isContinue = true;
				break;
			}
			// Returns false so the ViewPager still receives the event and handles the swipe
			// itself.
			return false;
		}

	}
	
	protected void call(String phoneNum) {
		// If CALL_PHONE is granted to this process, this starts a direct ACTION_CALL with a tel:
		// URI and only prints a failure. Otherwise it shows a toast asking the user to set the
		// call permission.
		int permissionResult = getActivity().checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE);
		if(permissionResult == PackageManager.PERMISSION_GRANTED){
			try {
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				getActivity().startActivity(phoneIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getActivity(), "请设置通话权限", Toast.LENGTH_SHORT).show();
		}

	}
	
}
