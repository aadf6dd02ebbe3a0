/*
 * Runs a self-advancing two-image banner with indicator dots. A background thread posts the index
 * held in what to viewHandler, which shows that page on the main thread; the thread then advances
 * what and sleeps five seconds. Each page change, from the timer or a swipe, resets what to the
 * page after the shown one and moves the enabled dot. The touch listener clears isContinue during
 * a press, so the timer stops posting. The thread is started once from initView and interrupted in
 * onDestroy.
 */
package com.jaltaren.ihome.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltaren.ihome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SmallAdvertFragment extends Fragment  {
    private LinearLayout llDot;
    private ViewPager vpAdvert;

    /**
     * The array length sets the page count, the dot count and the point where what wraps.
     */
    private int[] imgRes = {R.drawable.small_banner1, R.drawable.small_banner2};//图片
    /**
     * Index of the next page to show; both the timer thread and the main thread write it, hence
     * the atomic type.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Read by the timer thread and written by the touch listener on the main thread; volatile
     * makes each change visible to the loop.
     */
    private volatile boolean isContinue = true;
    /**
     * 线程定时发送翻页消息
     */
    Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The loop ends once the thread is interrupted, which onDestroy does. A Thread can be
            // started only once, so initView starts it only on the first view.
            while (!Thread.currentThread().isInterrupted()) {
                if (isContinue) {
                    // The page index travels as the message's what field.
                    viewHandler.sendEmptyMessage(what.get());
                    whatOption();
                }
            }
        }
    });

    /**
     * 事件更新
     */
    private final Handler viewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // This runs on the UI thread. setCurrentItem fires onPageSelected, which writes the
            // page after it into what.
            vpAdvert.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_small_advert, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }


    /**
     * 初始化界面
     */
    public void initView(){
        vpAdvert= (ViewPager)getView().findViewById(R.id.vpAdvert);
        vpAdvert.setAdapter(new ViewPagerAdapter());
        vpAdvert.setOnPageChangeListener(new GuidePageChange());
        vpAdvert.setOnTouchListener(new GuideOnTouch());

        llDot= (LinearLayout)getView().findViewById(R.id.llDot);
        initDot();
        // On a first view what is 0, so the first dot starts enabled.
        updateDot(what.get());

        if (mThread.getState() == Thread.State.NEW) {
            mThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mThread.interrupt();
    }
    /**
     * 初始化小白点
     */
    private void initDot() {
        for (int i = 0; i < imgRes.length; i++) {
            // One dot per image keeps dots and pages in step.
            llDot.addView(View.inflate(getActivity(), R.layout.item_dot, null));
        }
    }

    /**
     * 更新dot
     */
    private void updateDot(int currentPage) {
        for (int i = 0; i < llDot.getChildCount(); i++) {
            llDot.getChildAt(i).findViewById(R.id.iv_dot).setEnabled(i == currentPage);
        }
    }

    /**
     * 切换到下一页并等待5秒
     */
    private void whatOption() {
        // Trace with two images: 0 becomes 1; 1 becomes 2, which passes the last index 1, so it
        // wraps to 0.
        what.incrementAndGet();
        //数组越界判断
        if (what.get() > imgRes.length-1) {
            what.set(0);
        }
        try {
            // The pause between pages is 5000 ms. An interrupt ends it and keeps the flag set, so
            // the loop ends too.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 广告页面自定义适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {

        // 界面列表
        private List<ImageView> viewList = new ArrayList<ImageView>();

        public ViewPagerAdapter() {
            //构造函数定义资源图片
            if (imgRes != null) {
                for (int i = 0; i < imgRes.length; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    // FILL_PARENT for both sizes makes each image fill its pager page.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
                    imageView.setBackgroundResource(imgRes[i]);
                    viewList.add(imageView);
                }
            }
        }

        @Override
        public int getCount() { return viewList.size();}

        // 通过tag判断view与对象是否对应
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares the tags that instantiateItem sets, which are drawable ids, so a page view
            // matches its key object when both carry the same image.
            int viewTag = (Integer) view.getTag();
            int objTag = (Integer) ((ImageView) object).getTag();
            return viewTag == objTag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = viewList.get(position);
            // Removing first keeps the reused view from being added to the container twice, which
            // would throw because a view can have only one parent.
            container.removeView(imageView);
            container.addView(viewList.get(position));
            imageView.setTag(imgRes[position]);
            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = viewList.get(position);
            container.removeView(imageView);

        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so existing pages keep their positions when
            // the data set changes.
            return super.getItemPosition(object);
        }
    }

    /**
     * 页卡切换监听
     */
    public class GuidePageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The timer's index moves to the page after the shown one, so auto-advance continues
            // from there, after a manual swipe too.
            what.getAndSet((position + 1) % imgRes.length);
            // Example: selecting page 1 of 2 sets what to 0 and enables dot 1.
            updateDot(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
    /**
     * 页卡触摸监听
     */
    public class GuideOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    isContinue = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // DOWN and MOVE pause posting; UP and every other action, including CANCEL,
                    // resume it.
                    isContinue = false;
                    break;
                default:
                    isContinue = true;
                    break;
            }
            // Returning false leaves the event to the ViewPager, so swiping still works.
            return false;
        }
    }
}
