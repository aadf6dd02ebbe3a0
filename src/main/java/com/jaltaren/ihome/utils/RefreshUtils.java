/*
 * Gives a SwipeRefreshLayout the same four-colour progress spinner (blue, green, orange, red, in
 * that order).
 */
package com.jaltaren.ihome.utils;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新样式
 */
public class RefreshUtils {

    public static void setStyle(SwipeRefreshLayout swipeContainer) {
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }
}
