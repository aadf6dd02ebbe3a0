/*
 * Starts the system camera, gallery picker and crop screen for a result, always from the Activity
 * most recently passed to getInstance. The camera's output Uri is kept in the singleton, so the
 * caller can read it through getPhotoUri in onActivityResult and then pass it to a cropImageUri
 * overload.
 */
package com.jaltaren.ihome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaltaren.ihome.constants.Constant;

import java.io.File;

/**
 * 调用系统相机、相册和裁剪，结果回到调用的Activity的onActivityResult
 */
public class PhotoSystemHelper {
    private static PhotoSystemHelper instance;
    private Activity activity;
    private Uri photoUri;

    private PhotoSystemHelper() {
    }

    /**
     * 每次都换成最新的Activity
     */
    public static PhotoSystemHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoSystemHelper();
        }
        // The context must be an Activity, or the cast throws. Each call replaces the activity, so
        // later requests and their results go to the last caller.
        instance.activity = (Activity) context;
        return instance;
    }

    /**
     * 拍照，照片存在Constant.IMAGE_PATH下（targetSdk 22，file://可用）
     */
    public void getImageFromCamera(int requestCode) {
        // The Uri is kept because the camera writes the photo to EXTRA_OUTPUT. It stays in the
        // singleton until the next camera call, even if the activity changes.
        photoUri = Uri.fromFile(new File(Constant.IMAGE_PATH, System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册选择
     */
    public void getImageFromAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * 头像裁剪：正方形
     */
    public void cropImageUri(Uri uri, int requestCode) {
        // A 1:1 aspect with a 200x200 output.
        crop(uri, requestCode, 1, 1, 200, 200);
    }

    /**
     * 图片裁剪：报修图片4:3，其他正方形
     */
    public void cropImageUri(Uri uri, int requestCode, boolean isRepair) {
        // Repair pictures get a 4:3 aspect with a 400x300 output; all others get 1:1 at 300x300.
        if (isRepair) {
            crop(uri, requestCode, 4, 3, 400, 300);
        } else {
            crop(uri, requestCode, 1, 1, 300, 300);
        }
    }

    /**
     * 系统裁剪，return-data：bitmap在"data"里返回
     */
    private void crop(Uri uri, int requestCode, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The cropped bitmap comes back in the result Intent's "data" extra, not in a file.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
