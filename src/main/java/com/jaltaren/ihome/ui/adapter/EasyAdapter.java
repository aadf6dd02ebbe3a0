/*
 * Shows the convenience-service menu with the same cells and behavior as MainMenuAdapter.
 */
package com.jaltaren.ihome.ui.adapter;

import android.content.Context;

import com.jaltaren.ihome.beans.base.ResBean;

import java.util.List;

/**
 * 便捷服务菜单：与首页菜单同一种格子
 */
public class EasyAdapter extends MainMenuAdapter {

    public EasyAdapter(Context context, List<ResBean> list) {
        super(context, list);
    }
}
