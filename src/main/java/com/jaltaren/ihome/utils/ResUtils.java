/*
 * Builds lists of ResBean from parallel resource arrays, where index i in each array describes the
 * same item. Most builders pair a title array with optional sign, colour or URL arrays and a
 * drawable TypedArray. The loop length comes from the drawable array, or from the titles in the
 * web builders, so every other array must be at least that long or an
 * ArrayIndexOutOfBoundsException is thrown. Each TypedArray is recycled once its resource ids have
 * been read.
 */
package com.jaltaren.ihome.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.base.ResBean;

import java.util.ArrayList;
import java.util.List;

public class ResUtils {
    public static String[] StringArray(Context context, int res) {
        return context.getResources().getStringArray(res);
    }

    public static int[] IntegerArray(Context context, int res) {
        return context.getResources().getIntArray(res);
    }

    /**
     * The caller owns the returned TypedArray and must recycle() it after reading, as each builder
     * here does.
     */
    public static TypedArray drawableArray(Context context, int res) {
        return context.getResources().obtainTypedArray(res);
    }

    /**
     * 首页菜单
     */
    public static List<ResBean> getFnBeanList(Context context) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, R.array.fn_title_list);

        TypedArray ar = drawableArray(context, R.array.fn_pic_list);
        // The drawable array sets the item count. A title array shorter than fn_pic_list throws at
        // titles[i].
        for (int i = 0; i < ar.length(); i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            // An entry that is not a resource reference yields 0 as its image id.
            bean.image = ar.getResourceId(i, 0);
            list.add(bean);
        }
        // The array is recycled after the loop, because it must not be read again once recycled.
        ar.recycle();

        return list;
    }


    /**
     * 便捷服务
     */
    public static List<ResBean> getEasyBeanList(Context context) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, R.array.easy_title_list);
        String[] signs = StringArray(context, R.array.easy_sign_list);
        // The colours come from an integer array, so each entry must resolve to an int. Signs,
        // colours and titles all need at least as many entries as easy_pic_list.
        int[] colors = IntegerArray(context, R.array.easy_color_list);
        TypedArray ar = drawableArray(context, R.array.easy_pic_list);

        for (int i = 0; i < ar.length(); i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            bean.sign = signs[i];
            bean.color = colors[i];
            bean.image = ar.getResourceId(i, 0);
            list.add(bean);
        }
        ar.recycle();

        return list;
    }

    /**
     * 支付列表
     */
    public static List<ResBean> getPayBeanList(Context context) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, R.array.pay_title_list);
        int[] colors = IntegerArray(context, R.array.pay_color_list);
        // The pattern is the same as in the easy list, without the sign field.
        TypedArray ar = drawableArray(context, R.array.pay_pic_list);

        for (int i = 0; i < ar.length(); i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            bean.color = colors[i];
            bean.image = ar.getResourceId(i, 0);
            list.add(bean);
        }
        ar.recycle();

        return list;
    }

    public static List<ResBean> getMainMenuList(Context context) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, R.array.main_menu_title_list);
        int[] colors = IntegerArray(context, R.array.main_menu_color_list);
        // The item count follows main_menu_pic_list. The title and colour arrays must be at least
        // as long.
        TypedArray ar = drawableArray(context, R.array.main_menu_pic_list);

        for (int i = 0; i < ar.length(); i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            bean.color = colors[i];
            bean.image = ar.getResourceId(i, 0);
            list.add(bean);
        }
        ar.recycle();

        return list;
    }

    public static List<ResBean> getClassLiveMenuList(Context context) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, R.array.class_live_title_list);
        int[] colors = IntegerArray(context, R.array.class_live_color_list);
        // The item count follows class_live_pic_list. The title and colour arrays must be at least
        // as long.
        TypedArray ar = drawableArray(context, R.array.class_live_pic_list);

        for (int i = 0; i < ar.length(); i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            bean.color = colors[i];
            bean.image = ar.getResourceId(i, 0);
            list.add(bean);
        }
        ar.recycle();

        return list;
    }

    public static List<ResBean> getClassServiceMenuList(Context context) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, R.array.class_service_title_list);
        int[] colors = IntegerArray(context, R.array.class_service_color_list);
        // The item count follows class_service_pic_list. The title and colour arrays must be at
        // least as long.
        TypedArray ar = drawableArray(context, R.array.class_service_pic_list);

        for (int i = 0; i < ar.length(); i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            bean.color = colors[i];
            bean.image = ar.getResourceId(i, 0);
            list.add(bean);
        }
        ar.recycle();

        return list;
    }

    /**
     * 网页列表
     */
    public static List<ResBean> getWebBeanList(Context context) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, R.array.web_title_list);
        String[] urls = StringArray(context, R.array.web_url_list);

        // Here the titles set the count. A URL array shorter than web_title_list throws, and extra
        // URLs are ignored.
        for (int i = 0; i < titles.length; i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            bean.url = urls[i];
            list.add(bean);
        }

        return list;
    }

    public static ResBean getWebBean(Context context, int i) {
        // The whole list is rebuilt on every call. An index outside the titles throws
        // IndexOutOfBoundsException.
        return getWebBeanList(context).get(i);
    }

    public static ArrayList<String> getArray(Context context, int res) {
        ArrayList<String> list = new ArrayList<String>();
        // The entries are copied one by one into a new ArrayList, so the caller may change the
        // returned list.
        String[] arr = context.getResources().getStringArray(res);
        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
        }
        return list;
    }

    public static List<ResBean> getWebBeanList(Context context, int titleId, int urlId) {
        List<ResBean> list = new ArrayList<ResBean>();
        String[] titles = StringArray(context, titleId);
        String[] urls = StringArray(context, urlId);

        // Works like getWebBeanList(Context) but with caller-supplied array ids. The title count
        // drives the loop.
        for (int i = 0; i < titles.length; i++) {
            ResBean bean = new ResBean();
            bean.title = titles[i];
            bean.url = urls[i];
            list.add(bean);
        }

        return list;
    }
}
