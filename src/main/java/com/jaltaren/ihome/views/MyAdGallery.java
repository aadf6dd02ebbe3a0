/*
 * Turns a Gallery into an auto-advancing banner. start builds one indicator dot per image, an
 * adapter that shows either network URLs or local resources, and a selection listener that moves
 * the focused dot. It also posts a repeating task on the handler that advances the selection. The
 * window attach and detach callbacks pause and resume that same task.
 */
package com.jaltaren.ihome.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltaren.ihome.app.BaseApplication;

import java.util.List;

/**
 * 自动轮播的广告图，下方一排圆点指示当前图片
 */
public class MyAdGallery extends Gallery {
    /**
     * The handler is bound to the thread that builds the view, so the task runs there.
     */
    private Handler mHandler = new Handler();
    private Runnable mTask;
    private int mInterval;

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param urls          网络图片地址，为null或空时显示本地图片
     * @param defaultResIds 本地图片
     * @param intervalMs    轮播间隔
     * @param dotLayout     圆点容器
     */
    public void start(final Context context, final List<String> urls, final int[] defaultResIds, int intervalMs,
                      final LinearLayout dotLayout, final int focusedDotRes, final int normalDotRes) {
        // Network images win whenever the list has entries; otherwise the count comes from the
        // local resource array.
        final boolean isNet = urls != null && !urls.isEmpty();
        final int count = isNet ? urls.size() : defaultResIds.length;
        // Old dots are cleared so calling start again does not add a second row.
        dotLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setPadding(5, 0, 5, 0);
            // Only the first dot starts focused, since the gallery starts at position 0.
            dot.setImageResource(i == 0 ? focusedDotRes : normalDotRes);
            dotLayout.addView(dot);
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as it is; only its image is replaced.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (isNet) {
                    BaseApplication.getInstance().loadImage(0, urls.get(position), iv);
                } else {
                    iv.setImageResource(defaultResIds[position]);
                }
                return iv;
            }
        });
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener fires for timer moves and for swipes alike, so the dots always
                // follow the selected image.
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? focusedDotRes : normalDotRes);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mInterval = intervalMs;
        // The previous task is removed before it is replaced, so repeated start calls leave only
        // one timer running.
        mHandler.removeCallbacks(mTask);
        mTask = new Runnable() {
            @Override
            public void run() {
                // The selection wraps around: with 3 images it goes 0→1→2→0. The task then reposts
                // itself for the next step.
                setSelection((getSelectedItemPosition() + 1) % count);
                mHandler.postDelayed(this, mInterval);
            }
        };
        mHandler.postDelayed(mTask, mInterval);
    }

    /**
     * 离开窗口时停止轮播，回来时继续
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the pending task, so the timer stops while the view is off screen.
        mHandler.removeCallbacks(mTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mTask is null until start has run. Re-posting waits a full interval before the next
        // move.
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
            mHandler.postDelayed(mTask, mInterval);
        }
    }
}
