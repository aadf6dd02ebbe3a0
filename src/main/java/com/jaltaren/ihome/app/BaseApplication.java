/*
 * Sets up process-wide services at startup: directories, the image loader, push registration, an
 * HTTP client with a disk cache and timeouts, and province and city lists held in public fields.
 * It keeps registries of activities and network calls so they can be finished or cancelled
 * together. For location, StartGPS marks every saved house door as unreported and requests updates
 * when GPS is on. The listener maps each fix to a door id and reports a known door, and the
 * doorSend map is shared between the listener and the report callbacks. Other classes reach this
 * object through getInstance, which returns the instance recorded in onCreate once that has run.
 */
package com.jaltaren.ihome.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.address.CityInfo;
import com.jaltaren.ihome.beans.address.Province;
import com.jaltaren.ihome.beans.house.Door;
import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.constants.Constant;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.utils.CityXmlTool;
import com.jaltaren.ihome.utils.Images.ImageHelper;
import com.jaltaren.ihome.utils.ListHelper;
import com.jaltaren.ihome.utils.MapSpaceUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 基础用application
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate.
     */
    private static BaseApplication instance;
    public OkHttpClient client;

    public ImageLoader mImageLoader;
    /**
     * Example: a memory class of 128 MB gives 128 / 8 = 16 MB of image memory cache. Integer
     * division rounds down, so 60 gives 7.
     */
    private static int RATE = 8;

    private Context mContext;
    private String registrationID;

    // 定位用
    private LocationManager locationManager;
    /**
     * One listener is reused across StartGPS calls, so stopGSP can remove the same object that was
     * registered.
     */
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Filled only by AddActivity and emptied by finishActivitys.
     */
    private List<Activity> activitys = new ArrayList<>();
    public static synchronized BaseApplication getInstance() {
        if (null == instance) {
            instance = new BaseApplication();
        }
        return instance;
    }
    private boolean isStartLocation = false;
    public List<Province> provinces = new ArrayList<>();
    private Set<Call> calls = new HashSet<>();
    public List<CityInfo> citys = new ArrayList<>();
    /**
     * One LayoutParams object is shared by every screen's floating unlock button, and each
     * createFloatView rewrites it.
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }
    @Override
    @SuppressWarnings("deprecation")
    public Display getDisplay(){
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
    // 用来记录每一个门的情况
    public HashMap<Integer, Boolean> doorSend = new HashMap<>();
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // 初始化全局变量
        instance = this;
        init();
    }


    /**
     * Runs once from onCreate, after mContext is set; the address step reads its data through
     * mContext.
     */
    private void init() {
        // 初始化路径
        Constant.initDirectory();
        // 初始化ImageLoder配置
        initImageLoder();
        //初始化JPush
        initJPush();
        // 初始化http
        initHttp();
        //初始化所有的地址信息 - 城市数据
        initAddress();
    }

    /**
     * 初始化省市区数据 城市数据
     */
    private void initAddress() {
        //得到省市区
        provinces.addAll(CityXmlTool.getProvinces(mContext));
        //得到热门城市数据
        citys.addAll(ListHelper.getHotCity(mContext));

        // A null result means there are no extra cities. Otherwise each name is appended after the
        // hot cities, so hot cities come first, and names are not checked for duplicates.
        if (ListHelper.getCitys(mContext) != null) {
            for (String name : ListHelper.getCitys(mContext)) {
                CityInfo city = new CityInfo(name);
                citys.add(city);
            }
        }

    }
    public List<Province> getProvinces(){
        return provinces;
    }
    public void initHttp() {
        client = new OkHttpClient();
        File sdcache = getExternalCacheDir();
        // 20 * 1024 * 1024 = 20,971,520 bytes of response cache, placed in the app's external
        // cache directory.
        int cacheSize = 20 * 1024 * 1024;
        client.setCache(new com.squareup.okhttp.Cache(sdcache.getAbsoluteFile(), cacheSize));
        // Connecting may take up to 30 seconds, while reads and writes each time out after 20.
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);
    }

    /**
     * 添加界面
     *
     * @param ac
     */
    public void AddActivity(Activity ac) {
        // There is no duplicate check, so an activity added twice is finished twice.
        activitys.add(ac);
    }

    /**
     * 退出系统
     */
    public void exitSystem() {
        finishActivitys();
        // 杀掉进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 关闭所有界面
     */
    public void finishActivitys() {
        // Only activities passed to AddActivity are finished, and the list holds them until this
        // clear.
        for (Activity ac : activitys)
            ac.finish();
        activitys.clear();
    }

    public void addCall(Call call) {
        calls.add(call);
    }

    /**
     * 关闭所有相关的网络请求
     */
    public void closeAllCall() {
        // Every registered call is cancelled and the set emptied, so calls added afterwards start
        // a fresh set.
        Iterator<Call> its = calls.iterator();
        while (its.hasNext()) {
            Call call = its.next();
            call.cancel();
        }
        calls.clear();
    }

    // ---------------- 初始化 ImageLoder配置 ----------------
    private void initImageLoder() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // maxSize is in megabytes and is converted to bytes for memoryCacheSize below.
        int maxSize = manager.getMemoryClass() / RATE;
        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY).threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                // 内存缓存
                .memoryCache(new WeakMemoryCache())
                //内存缓存的最大值(字节)
                .memoryCacheSize(maxSize * 1024 * 1024)
                // SD卡缓存的最大值(字节)
                .diskCacheSize(20 * 1024 * 1024)
                // 缓存文件名称
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 队列中任务执行的顺序
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);
    }

    /**
     * 图片显示
     *
     * @param type 显示样式 0-3
     * @param url
     * @param iv
     */
    public void loadImage(int type, String url, ImageView iv) {
        // Types 0 and 1 use the same default options, 2 uses round head options, and 3 uses
        // default head options. Any other type displays nothing and leaves the view unchanged.
        switch (type) {
            case 0:
                mImageLoader.displayImage(url, iv, ImageHelper.getDefaultOptions());
                break;
            case 1:
                mImageLoader.displayImage(url, iv, ImageHelper.getDefaultOptions());
                break;
            case 2:
                mImageLoader.displayImage(url, iv, ImageHelper.getRoundHeadOptions());
                break;
            case 3:
                mImageLoader.displayImage(url, iv, ImageHelper.getDefaultHeadOptions());
                break;
            default:
                break;
        }

    }

    // --------------- JPush start -----------------
    private void initJPush() {
        JPushInterface.init(this);
        // The registration id and Android id are only logged here, with the id kept in a field.
        registrationID = JPushInterface.getRegistrationID(this);
        String androidId = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
        Log.e("设备Id", "registrationID:" + registrationID);
        Log.e("设备Id", "androidId:" + androidId);

    }

    /**
     * initJp
     * <p>
     * <b> 推送 设置别名function</b>
     */
    public void initJp(String id) {
        // The callback ignores the response code, so a failed alias is neither reported nor
        // retried.
        JPushInterface.setAlias(getApplicationContext(), id, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });
    }

    // -------------- 定位功能 ------------------
    public void StartGPS() {
        // 已保存房屋的门,都还未上报
        for (HouseBean house : getHouses()) {
            // This resets every saved door to unreported, even doors that were reported before.
            for (Door door : house.partitionDoor) doorSend.put(door.id, false);
        }
        // When GPS is off, the location settings open from the current foreground activity, or
        // nothing happens if none has resumed yet. Updates start only when GPS is on.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // isOpenGPS also shows a toast that says whether GPS is on.
        if (isOpenGPS()) {
            getLocation();
            isStartLocation = true;
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity != null) {
                // This uses request code 0, which BaseActivity.onActivityResult does not handle.
                // Returning from settings therefore starts no updates, and StartGPS has to be
                // called again.
                activity.startActivityForResult(intent, 0);
            }
        }

    }

    private boolean isOpenGPS() {
        boolean isOpen = false;
        // Only the GPS provider is checked, not network location.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            isOpen = true;
            Toast.makeText(this, "GPS模块正常", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();
        }
        return isOpen;

    }

    private void getLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置定位精准度
        criteria.setAltitudeRequired(false);//设置是否要求海拔
        criteria.setBearingRequired(false);//设置是否要求方位
        criteria.setCostAllowed(true);//设置是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//设置是否需要低功耗
        // getBestProvider considers enabled providers only. Updates are requested with a 10 ms
        // minimum interval and 0 m minimum distance, so every fix the provider produces is
        // delivered.
        String provider = locationManager.getBestProvider(criteria, true);

        // 设置监听
        locationManager.requestLocationUpdates(provider, 10, 0,
                locationListener);
    }
    /**
     * Only stops updates that StartGPS began; the listener stays for the next StartGPS.
     */
    public void stopGSP() {
        if (isStartLocation) {
            if (locationManager != null && locationListener != null){
                locationManager.removeUpdates(locationListener);
            }
        }
    }

    public class MyLocationListener implements LocationListener {

        // 当位置改变
        @Override
        public void onLocationChanged(Location location) {
            String longitude = "经度：" + location.getLongitude() + "\n";
            String latitude = "纬度：" + location.getLatitude() + "\n";
            String accuracy = "精确度：" + location.getAccuracy() + "\n";
            Log.e("定位的经纬度==", "正在定位---" + longitude + ":" + latitude);
            //判断 位置信息
            int doorId = MapSpaceUtils.getDoorNum(mContext, location.getLatitude(), location.getLongitude());
            //门牌号
            boolean isPiPei = false;
            Log.e("门牌号", "door:" + doorId);
            // Door ids that are not keys in the map, meaning they are not doors of saved houses,
            // are ignored.
            for (int key : doorSend.keySet()) {
                if (key == doorId) {
                    isPiPei = true;
                    break;
                }
            }
            if (isPiPei) {
                sendLocation(doorId);
                // Example: keys {3,5} and a fix at door 3 send a report and leave
                // {3:true,5:false}. A later fix at 5 reports and leaves {3:false,5:true}, and a
                // further fix at 5 sends nothing. The door is marked true even when no request
                // went out because the user was logged out.
                for (int key : doorSend.keySet()) {
                    if (doorId == key) {
                        doorSend.put(key, true);
                    } else {
                        doorSend.put(key, false);
                    }
                }

            }
        }

        // 当位置打开时
        @Override
        public void onProviderEnabled(String provider) {
        }

        // 当位置关闭时
        @Override
        public void onProviderDisabled(String provider) {
        }

        // 状态改变时
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }

    /**
     * 发送门禁 信息
     *
     * @param doorId 门牌号
     */
    private void sendLocation(int doorId) {
        // Sends only on the first fix at a door, and only for a logged-in user. A refused or failed
        // report marks the door unsent again, so the next fix there retries it.
        if (doorSend.get(doorId)) {
            // This is only reached for a doorId already in the map, so get returns a value rather
            // than null.
            Log.e("fdfdfdfddf", "位置没变");
        } else {
            if(UserCache.getInstance(mContext).isLogin()){
                Log.e("fdfdfdfddf", "第一次进入");
                HashMap<String, Object> params = new HashMap<>();
                // The report pairs the logged-in user's id with the door id.
                params.put("residentId", UserCache.getInstance(mContext).getUserCache().id);
                params.put("unitPartitionDoorId",doorId);
                HttpManager<BaseData> httpManager = new HttpManager<>();
                // The callbacks run after onLocationChanged has marked this door true, so wrong
                // and failure flip it back later.
                httpManager.sendLocation(mContext, params, new Respone<BaseData>() {
                    @Override
                    public void success(BaseData baseData, String result) {

                    }

                    @Override
                    public void wrong(BaseData data) {
                        doorSend.put(doorId, false);
                    }

                    @Override
                    public void failure(String description) {
                        doorSend.put(doorId, false);
                    }
                });
            }

        }

    }
    public List<HouseBean> getHouses(){
       // StartGPS walks this list to fill doorSend with each house's partitionDoor ids.
       return HouseCache.getInstance(mContext).getHouses().houses;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
