/*
 * Saves a bitmap as a JPEG under Constant.IMAGE_PATH and reads image files back at a reduced
 * sample size, so large photos are not decoded at full size.
 */
package com.jaltaren.ihome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltaren.ihome.constants.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class ImageUtils {

    /**
     * 把bitmap存成jpg文件，失败返回null
     */
    public static File storeInSD(Context context, Bitmap bitmap) {
        // The name comes from the current milliseconds, so two saves in the same millisecond write
        // to the same file. A missing directory makes the stream constructor throw, and the method
        // then returns null.
        File file = new File(Constant.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 按480x800缩小读取图片文件，路径为null时返回null
     */
    public static Bitmap getimage(String srcPath) {
        if (srcPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        // Landscape images are scaled against a width of 480 and portrait ones against a height of
        // 800, using integer division: 2000x1000 gives 4 and 1080x1920 gives 2. An unreadable file
        // reports -1 sizes, keeps a sample size of 1, and the second decode returns null.
        if (w > h && w > 480) {
            sampleSize = w / 480;
        } else if (w <= h && h > 800) {
            sampleSize = h / 800;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(srcPath, options);
    }
}
