/*
 * Lets a resident submit a commendation made of a person's name, a text and at least one photo.
 * Tapping a grid image opens a WindowHelper window that takes a camera or gallery picture. Each
 * picture is uploaded, and its returned URL and its bitmap are appended to the PhotoAdapter's
 * lists. commitPraise checks for a bound house, the name, the content and the photo paths in that
 * order, shows a toast for the first one missing, and otherwise posts the data through
 * HttpManager.parise, closing the screen only on success.
 */
package com.jaltaren.ihome.ui.activity.lodge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.constants.Urls;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.adapter.PhotoAdapter;
import com.jaltaren.ihome.views.MyGridView;
import com.jaltaren.ihome.window.TipDialog;
import com.jaltaren.ihome.window.ToastHelper;
import com.jaltaren.ihome.window.WindowHelper;

import java.util.HashMap;
import java.util.List;

public class PraiseActivity extends BaseActivity implements PhotoAdapter.ChoicePhoto{
    private PhotoAdapter adapter;
    private MyGridView gvPhoto;
    private EditText etName;
    private EditText etContent;
    private TextView tvCommit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        setContentView(R.layout.activity_praise);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setupTitle(true,0,true,getToString(R.string.text_praise));
        setupRight(false,0);

        gvPhoto = (MyGridView) findViewById(R.id.gv_photo);
        etName = (EditText) findViewById(R.id.et_praise_name);
        etContent = (EditText) findViewById(R.id.et_praise_content);
        tvCommit = (TextView) findViewById(R.id.tv_praise_commit);

        adapter = new PhotoAdapter(this);
        gvPhoto.setAdapter(adapter);
        // Registers this activity as the adapter's ChoicePhoto callback; choice below receives the
        // tapped ImageView and starts photo selection for it.
        adapter.action(this);

        tvCommit.setOnClickListener(this);
    }

    @Override
    public void choice(ImageView iv) {
        choicePhoto(iv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // This is the only click handled here, since the submit button is the only view this
            // class registers.
            case R.id.tv_praise_commit:
                commitPraise();
                break;
        }
    }

    //选择图片
    private void choicePhoto(final ImageView ivPhoto) {
        // The window is shown first and the listener is set right after; upListener goes to the
        // camera and downListener to the gallery.
        WindowHelper.getInstance().showPhoto(context, ivPhoto);
        WindowHelper.getInstance().setPickListener(new WindowHelper.OnWindowClickListener() {

            @Override
            public void upListener() {
                showPhoto(context, SYSTEM_CAMERA, true, new PhotoResult() {

                    @Override
                    public void photoResult(final Bitmap photo) {
                        // The bitmap is uploaded to URL_POST_LOAD_IMAGE, and the Handler reads the
                        // server URL from the message's "picUrl" entry.
                        TipDialog.getInstance().uploadImage(context, photo, false, Urls.URL_POST_LOAD_IMAGE, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                String url = msg.getData().getString("picUrl");
                                // URL and bitmap are appended to the adapter's own lists in the
                                // same step, so index i of each describes one photo; initData then
                                // refreshes the grid from those lists.
                                List<Bitmap> bitmaps = adapter.bitmapList;
                                List<String> urls = adapter.urlList;
                                urls.add(url);
                                bitmaps.add(photo);
                                adapter.initData(bitmaps, urls);
                            }
                        });
                    }
                });
            }

            @Override
            public void downListener() {
                showPhoto(context, SYSTEM_PHOTO, true, new PhotoResult() {

                    @Override
                    public void photoResult(final Bitmap photo) {
                        TipDialog.getInstance().uploadImage(context, photo, false, Urls.URL_POST_LOAD_IMAGE, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                String url = msg.getData().getString("picUrl");
                                // Same steps as the camera branch: the adapter's lists grow by one
                                // URL and one bitmap together before initData is called.
                                List<Bitmap> bitmaps = adapter.bitmapList;
                                List<String> urls = adapter.urlList;
                                urls.add(url);
                                bitmaps.add(photo);
                                adapter.initData(bitmaps, urls);
                            }
                        });


                    }
                });
            }
        });
    }

    //表扬提交按钮
    private void commitPraise() {
        // The checks run in this order and only the first one that fails shows a toast; the
        // request is built only when all four pass.
        if (UserCache.getInstance(this).getDefultUnit()==null){
            ToastHelper.showToast(this,"您还未绑定房屋");
        }else if (TextUtils.isEmpty(etName.getText().toString())){
            ToastHelper.showToast(this,"请先填写表扬人");
        }else if (TextUtils.isEmpty(etContent.getText().toString())){
            ToastHelper.showToast(this,"请先填写表扬内容");
        }else if (TextUtils.isEmpty(adapter.getPaths())){
            // The same getPaths value is sent as "url" below, so an empty string means no photo
            // has been uploaded.
            ToastHelper.showToast(this,"请先上传表扬图片");
        }else {
            HashMap<String,Object> params = new HashMap<>();
            params.put("userName",etName.getText().toString());
            params.put("content",etContent.getText().toString());
            params.put("url",adapter.getPaths());
            params.put("residentId",UserCache.getInstance(this).getUserCache().id);
            // getDefultUnit is read again here; the first check has already confirmed it is not
            // null.
            params.put("houseId",UserCache.getInstance(this).getDefultUnit().id);
            HttpManager<BaseData> httpManager = new HttpManager<>();
            httpManager.parise(this,params,new Respone<BaseData>() {
                @Override
                public void success(BaseData baseData, String result) {
                    // Only success closes the screen; wrong and failure leave the inputs in place
                    // so the user can submit again, though no error message is shown.
                    finish();
                }

                @Override
                public void wrong(BaseData basedata) {

                }

                @Override
                public void failure(String request) {

                }
            });
        }
    }
}
