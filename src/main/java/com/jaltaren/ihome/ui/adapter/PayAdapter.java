/*
 * Shows the payment menu with the same cells and behavior as MainMenuAdapter.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;

import com.jaltaren.ihome.beans.base.ResBean;

import java.util.List;

/**
 * 缴费菜单：与首页菜单同一种格子
 */
public class PayAdapter extends MainMenuAdapter {

    public PayAdapter(Context context, List<ResBean> list) {
        super(context, list);
    }
}
