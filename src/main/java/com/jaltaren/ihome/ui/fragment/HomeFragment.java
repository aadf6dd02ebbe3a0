/*
 * Builds a home screen from a shortcut grid, a two-page ViewPager of child fragments with matching
 * indicator dots, and a weather strip. onActivityCreated calls initView once the layout exists.
 * initView binds the views, attaches adapters and listeners, creates the dots and marks the first
 * one, then requests weather for the text already in the address view. The weather request hands
 * its result back through a Handler, which fills the weather views and picks an icon by comparing
 * the status text.
 */
package com.jaltaren.ihome.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseV4Fragment;
import com.jaltaren.ihome.http.WeatherHttp;
import com.jaltaren.ihome.ui.activity.invite.InviteListActivity;
import com.jaltaren.ihome.ui.activity.message.MessageListActivity;
import com.jaltaren.ihome.ui.activity.pay.PayActivity;
import com.jaltaren.ihome.ui.activity.repair.RepairListActivity;
import com.jaltaren.ihome.ui.adapter.EasyAdapter;
import com.jaltaren.ihome.utils.ResUtils;
import com.jaltaren.ihome.views.MyGridView;

import java.net.URLEncoder;
import java.util.HashMap;

public class HomeFragment extends BaseV4Fragment {
    private MyGridView gv_easy;
    private ViewPager vp_home;
    private LinearLayout ll_home_dot;
    private TextView tvAddress;
    private TextView tvOther;
    private TextView tvWeather;
    private TextView tvWendu;
    private ImageView ivWeather;

    private TextView tvDan;

    /**
     * Stores the page number under "num" in the arguments; nothing in this class reads it back.
     */
    public static HomeFragment newInstance(int page) {

        Bundle args = new Bundle();

        args.putInt("num", page);

        HomeFragment fragment = new HomeFragment();

        fragment.setArguments(args);

        return fragment;

    }



    /**

     * 当Fragment被创建的时候调用

     */

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



    }



    /**

     * 创建Fragment的视图

     */

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views are looked up later through getView(), so any code that uses them must run
        // after this returns.
        return View.inflate(getActivity(), R.layout.fragment_home, null);

    }



    @Override

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // initView depends on getView(), which is only non-null after onCreateView, so it runs
        // here rather than in onCreate.
        initView();

    }



    /**

     * 初始化界面

     */

    @Override

    public void initView() {

        super.initView();

        setupTitle(false, 0, true, getToString(R.string.title_default));

        setupRight(false, 0);



        gv_easy = (MyGridView) getView().findViewById(R.id.gv_easy);

        vp_home = (ViewPager) getView().findViewById(R.id.vp_home);

        ll_home_dot = (LinearLayout) getView().findViewById(R.id.ll_home_dot);



       tvAddress= (TextView)getView().findViewById(R.id.tv_home_address);

       tvWeather= (TextView)getView().findViewById(R.id.tv_home_weather);

       tvOther= (TextView)getView().findViewById(R.id.tv_home_other);

       tvWendu= (TextView)getView().findViewById(R.id.tv_home_wendu);

       ivWeather= (ImageView)getView().findViewById(R.id.iv_home_weather);

        tvDan=(TextView)getView().findViewById(R.id.tv_home_dan);



        /**

         * 设置简单条目

         */

        gv_easy.setAdapter(new EasyAdapter(getActivity(), ResUtils.getEasyBeanList(getActivity())));



        /**

         * 轮播图

         */

        vp_home.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Only page selection matters here: it moves the enabled dot to the new page, and the
        // scroll callbacks are left empty.
        vp_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            }



            @Override public void onPageSelected(int position) {

                updateDot(position);

            }



            @Override public void onPageScrollStateChanged(int state) {



            }

        });



        /**

        * 设置九宫格条目点击事件

        */

        gv_easy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                 // Position is the cell index in the list from ResUtils.getEasyBeanList. Cells 0
                 // to 3 open PayActivity, RepairListActivity, InviteListActivity and
                 // MessageListActivity in that order, and any other cell does nothing.
                 switch (position){

                     case 0:

                         gotoOtherActivity(PayActivity.class);

                         break;

                     case 1:

                         gotoOtherActivity(RepairListActivity.class);

                         break;

                     case  2:

                         gotoOtherActivity(InviteListActivity.class);

                         break;

                     case 3:

                         gotoOtherActivity(MessageListActivity.class);

                     break;



                 }

            }

        });

        // The dots must exist before updateDot(0) so that the first page starts highlighted;
        // initDot creates two, the same count MyAdapter reports.
        initDot();

        updateDot(0);



        // Uses whatever text the address view holds from the layout at this point, since nothing
        // in this class sets it earlier.
        getWeather(tvAddress.getText().toString());

    }



    /**

     * 初始化小白点

     */

    private void initDot() {

        // Two dots are hard-coded to match MyAdapter.getCount(), so changing the page count needs
        // both kept equal.
        for (int i = 0; i < 2; i++) {

            ll_home_dot.addView(View.inflate(getActivity(), R.layout.item_dot, null));

        }

    }



    /**

     * 更新dot

     */

    private void updateDot(int currentPage) {

        // Enables only the dot whose index equals currentPage: currentPage 1 disables dot 0 and
        // enables dot 1. An index outside 0 to childCount-1 leaves every dot disabled.
        for (int i = 0; i < ll_home_dot.getChildCount(); i++) {

            ll_home_dot.getChildAt(i).findViewById(R.id.iv_dot).setEnabled(i == currentPage);

        }

    }



    /**

     * 视图适配器

     */

    public class MyAdapter extends FragmentStatePagerAdapter {



        public MyAdapter(FragmentManager fm) {

            super(fm);

        }



        @Override public CharSequence getPageTitle(int position) {

            return null;

        }



        @Override public int getCount() {

            return 2;

        }

        /**
         * A state pager adapter may drop off-screen fragments and call getItem again later, so
         * each call builds a new HomeChildFragment for that position.
         */
        @Override public Fragment getItem(int position) {

            return HomeChildFragment.newInstance(position);

        }

    }



    /**

     * 利用新浪接口获取天气

     */

    private void getWeather(String address) {

        try {

            // The address is percent-encoded as GB2312 bytes. If the charset is unsupported this
            // throws, the outer catch prints it and no request is made.
            String encodedAddress = URLEncoder.encode(address, "GB2312");



            // The query carries the encoded city and day=0; the finished URL is handed to
            // WeatherHttp.getWeather below.
            String url = "http://php.weather.sina.com.cn/xml.php?" + "city=" +encodedAddress

                    + "&password=YOUR_WEATHER_PASSWORD&day=0";



            // The Handler is created on the main thread, where initView runs, so handleMessage can
            // touch the views directly.
            WeatherHttp http = new WeatherHttp(new Handler() {

                @Override

                public void handleMessage(Message msg) {

                    // Any exception while applying the result is caught and discarded, so the
                    // views keep whatever was set before it was thrown.
                    try{



                    // The result arrives as a serializable HashMap under the key "weather"; its
                    // keys direction1, status1 and temperature1 fill the three text views.
                    HashMap<String,String> weather_Map= (HashMap<String, String>) msg.getData().getSerializable("weather");

                        tvOther.setText(weather_Map.get("direction1"));

                        tvWeather.setText(weather_Map.get("status1"));

                        tvWendu.setText(weather_Map.get("temperature1"));





                        // tvDan becomes visible only after the three texts are set; if reading the
                        // map throws first, it keeps its earlier visibility.
                        tvDan.setVisibility(View.VISIBLE);





                       // The icon is chosen by an exact match of the status text just set against
                       // a fixed list of strings, each mapped to one drawable. A status not in the
                       // list leaves the previous image in place.
                       if(tvWeather.getText().equals("晴")){

                           ivWeather.setImageResource(R.drawable.ic_qing);

                       }else if(tvWeather.getText().equals("阴")){

                           ivWeather.setImageResource(R.drawable.ic_duoyue);

                       }else if(tvWeather.getText().equals("小雨")){

                           ivWeather.setImageResource(R.drawable.ic_xiaoyue);

                       }else if(tvWeather.getText().equals("阵雨")){

                           ivWeather.setImageResource(R.drawable.ic_zhongyu);

                       }else if(tvWeather.getText().equals("大雨")){

                           ivWeather.setImageResource(R.drawable.ic_dayue);

                       }else if(tvWeather.getText().equals("多云")){

                           ivWeather.setImageResource(R.drawable.ic_duoyuezhuanqing);

                       }else if(tvWeather.getText().equals("大雪")){

                           ivWeather.setImageResource(R.drawable.ic_daxue);

                       }else if(tvWeather.getText().equals("小雪")){

                           ivWeather.setImageResource(R.drawable.ic_xiaoxue);

                       }else if(tvWeather.getText().equals("雾")){

                           ivWeather.setImageResource(R.drawable.ic_wu);



                       }else if(tvWeather.getText().equals("大雾")){

                           ivWeather.setImageResource(R.drawable.ic_dawu);

                       }else if(tvWeather.getText().equals("暴雨")){

                           ivWeather.setImageResource(R.drawable.ic_baoyue);

                       }else if(tvWeather.getText().equals("风")){

                           ivWeather.setImageResource(R.drawable.ic_feng);

                       }

                    }catch (Exception e){



                    }

                }

            });

            // Starts the request; its result comes back to the handler above.
            http.getWeather(url);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
