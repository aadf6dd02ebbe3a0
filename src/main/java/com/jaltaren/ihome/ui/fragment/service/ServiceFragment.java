/*
 * Turns the ClassMenuFragment base into the service tab by giving it fixed arguments: state 2 plus
 * the service title and explanation string ids.
 */
package com.jaltaren.ihome.ui.fragment.service;

import android.os.Bundle;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.ui.fragment.ClassMenuFragment;

/**
 * 服务标签：即首页的服务菜单(ClassMenuFragment, state 2)
 */
public class ServiceFragment extends ClassMenuFragment {

    /**
     * The title and explanation are stored as resource ids, not text.
     */
    public static ServiceFragment newInstance(int num) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle data = new Bundle();
        data.putInt("num", num);
        data.putInt("state", 2);
        data.putInt("title", R.string.title_class_service);
        data.putInt("titleExplain", R.string.title_class_service_explain);
        fragment.setArguments(data);
        return fragment;
    }
}
