package com.jaltaren.ihome.utils.crop;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.utils.ImageUtils;

public class CropActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initView();
    }

    private void initView() {
        CropImageView cropView = (CropImageView) findViewById(R.id.cropimage);
        Uri uri = getIntent().getData();
        Log.e("查看uri的状态", "ffff==" + (uri == null));

        if (uri != null) {
            // doPhoto returns null when the media store query yields no cursor or no row.
            // ImageUtils.getimage receives that path as it is.
            Drawable drawable = new BitmapDrawable(ImageUtils.getimage(doPhoto(uri)));
            // Both sizes come from getDimen, so the crop area is a square one third of the screen
            // width.
            cropView.setDrawable(drawable, getDimen(), getDimen());
        }
    }

    private int getDimen() {
        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        // For example, a 1080 px wide display gives 360. Integer division drops any remainder.
        return d.getWidth() / 3;
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. Returns null for a
     * null Uri, a null cursor or one without rows. managedQuery ties the cursor to this activity's
     * lifecycle, so it is not closed here.
     */
    public String doPhoto(Uri photoUri) {
        Cursor cursor = null;// 采用ContentProvider模式，Uri -->
        // 真实路径
        String[] projection = {MediaStore.Images.Media.DATA};// 图片的真实路径
        String picPath = null; // 文件的路径

        if (photoUri != null) {
            cursor = managedQuery(photoUri, projection, null, null, null);// 获得Cursor对象
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read.
                if (cursor.moveToFirst()) // 游标移动到第一项
                    picPath = cursor.getString(column_index);
            }
        }
        return picPath;
    }

    /**
     * The icon must be non-null. Base64.decode throws on malformed input, and this method does not
     * catch it.
     */
    public Drawable byteToDrawable(String icon) {
        byte[] img;
        Drawable drawable;
        img = Base64.decode(icon.getBytes(), Base64.DEFAULT);
        if (img != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            drawable = new BitmapDrawable(bitmap);
        } else {
            drawable = null;
        }

        return drawable;
    }

    /**
     * base64转为bitmap
     *
     * @param st
     * @return
     */
    public static Bitmap convertStringToIcon(String st) {
        // Any exception, including malformed Base64, yields null. decodeByteArray also returns
        // null for bytes that are not an image.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);

            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }


}
