/*
 * Builds Universal Image Loader display options. A shared builder sets the placeholder picture and
 * caching, and the public methods differ only in placeholder and displayer. Resource bitmaps can
 * also be decoded at reduced size.
 */
package com.jaltaren.ihome.utils.Images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltaren.ihome.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载的显示配置
 */
public class ImageHelper {

    /**
     * 默认图片
     */
    public static DisplayImageOptions getDefaultOptions() {
        return getOptions(R.drawable.ic_default_pic).build();
    }

    /**
     * 圆形头像
     */
    public static DisplayImageOptions getRoundHeadOptions() {
        return getOptions(R.drawable.ic_default_head)
                // 圆角半径超过半边长即画成圆形
                .displayer(new RoundedBitmapDisplayer(1000)).build();
    }

    /**
     * 默认头像
     */
    public static DisplayImageOptions getDefaultHeadOptions() {
        return getOptions(R.drawable.ic_default_head).build();
    }

    /**
     * One resource id serves as the picture while loading, for an empty URI and on failure.
     * RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The builder is returned unbuilt
     * so callers can add a displayer first.
     */
    private static DisplayImageOptions.Builder getOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 按inSampleSize缩小读取资源图片
     */
    public static Bitmap getSmallBitmap(Context context, int resId, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A value of 2 halves the width and the height, leaving a quarter of the pixels.
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
