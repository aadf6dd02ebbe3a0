/*
 * Creates an "image" folder under the app's external cache directory and publishes its path as a
 * static string. IMAGE_PATH stays null until initDirectory runs.
 */
package com.jaltaren.ihome.constants;

import com.jaltaren.ihome.app.BaseApplication;

import java.io.File;

/**
 * 本地目录
 */
public class Constant {

    /**
     * 图片目录(拍照输出、上传前保存的图片),以"/"结尾,initDirectory()之后可用
     */
    public static String IMAGE_PATH;

    /**
     * 在外部缓存目录下创建工作目录,由BaseApplication启动时调用
     */
    public static void initDirectory() {
        File dir = new File(BaseApplication.getInstance().getExternalCacheDir(), "image");
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        IMAGE_PATH = dir.getAbsolutePath() + File.separator;
    }
}
