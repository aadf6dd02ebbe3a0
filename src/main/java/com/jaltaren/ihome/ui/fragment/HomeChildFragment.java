/*
 * Builds one page of the home banner as a full-size ImageView that shows the picture picked by the
 * "num" argument, and creates pages only through newInstance.
 */
package com.jaltaren.ihome.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltaren.ihome.R;

/**
 * 首页轮播图的一页
 */
public class HomeChildFragment extends Fragment {
    private int[] imgRes = {R.drawable.img_banner1, R.drawable.img_banner2};

    /**
     * The position is kept in the arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static HomeChildFragment newInstance(int position) {
        HomeChildFragment fragment = new HomeChildFragment();
        Bundle args = new Bundle();
        args.putInt("num", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The argument indexes imgRes directly, so only 0 and 1 are valid; any other value throws
        // ArrayIndexOutOfBoundsException.
        imageView.setImageResource(imgRes[getArguments().getInt("num")]);
        return imageView;
    }
}
