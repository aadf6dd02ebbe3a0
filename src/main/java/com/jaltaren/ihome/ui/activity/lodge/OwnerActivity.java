/*
 * Lets a resident file a complaint made of a type, a text and at least one photo. The type comes
 * from a picker over the lodge_list string array. Photos come from the camera or the gallery
 * through WindowHelper and are uploaded one at a time, and each returned URL is appended with its
 * bitmap to the PhotoAdapter's lists. commitLodge checks for a bound house, a type, content and
 * photo paths in that order, shows a toast for the first one missing, and otherwise posts
 * everything through HttpManager.lodge, closing the screen only on success.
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
import com.jaltaren.ihome.utils.ListHelper;
import com.jaltaren.ihome.views.MyGridView;
import com.jaltaren.ihome.window.PickHelper;
import com.jaltaren.ihome.window.TipDialog;
import com.jaltaren.ihome.window.ToastHelper;
import com.jaltaren.ihome.window.WindowHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OwnerActivity extends BaseActivity implements PhotoAdapter.ChoicePhoto{

    private MyGridView gvPhoto;
    private PhotoAdapter adapter;
    private EditText etLodge;
    private TextView tvLodge;
    private View lodgeChoice;
    private TextView tvCommit;
    /**
     * Picker labels, loaded once in initView; showLodgeType reads both the labels and the list
     * size.
     */
    private ArrayList<String> types;
    /**
     * Type code sent with the complaint; it stays 0 until the picker reports a choice.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        setContentView(R.layout.activity_owner);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setupTitle(true,0,true,getToString(R.string.text_lodge));
        setupRight(false,0);

        types = ListHelper.getArr(Arrays.asList(getResources().getStringArray(R.array.lodge_list)));

        lodgeChoice = findViewById(R.id.rl_lodge_choice);
        tvLodge = (TextView) findViewById(R.id.tv_lodge_choice);
        etLodge = (EditText) findViewById(R.id.et_lodge_content);
        tvCommit = (TextView) findViewById(R.id.tv_lodge_commit);
        gvPhoto = (MyGridView) findViewById(R.id.gv_photo);
        adapter = new PhotoAdapter(this);
        gvPhoto.setAdapter(adapter);
        // Registers this activity as the adapter's ChoicePhoto callback, whose choice(ImageView)
        // below opens the photo source window for the tapped image.
        adapter.action(this);

        lodgeChoice.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }
    //投诉的图片上传
    @Override
    public void choice(ImageView iv) {
        choicePhoto(iv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_lodge_choice:
                showLodgeType();
                break;
            case R.id.tv_lodge_commit:
                commitLodge();
                break;
        }
    }
    //投诉类型，最后一项对应类型 99
    private void showLodgeType() {
        // The label is cleared before the picker opens, so an earlier choice does not pass
        // commitLodge's empty-type check until choice sets the text again.
        tvLodge.setText("");
        PickHelper.getInstance().showTextPick(this, tvLodge, types, false, new PickHelper.Select() {
            @Override
            public void choice(int postion) {
                // With five labels, positions 0 to 3 give codes 1 to 4, and position 4, the last
                // one, gives 99 instead of 5.
                type = postion+1 == types.size() ? 99 : postion+1;
                tvLodge.setText(types.get(postion));
            }
        });
    }

    //选择图片
    private void choicePhoto(final ImageView ivPhoto) {
        // The window is shown first and the listener is attached right after; upListener takes a
        // new picture from the camera and downListener picks one from the gallery.
        WindowHelper.getInstance().showPhoto(context, ivPhoto);
        WindowHelper.getInstance().setPickListener(new WindowHelper.OnWindowClickListener() {

            @Override
            public void upListener() {

                showPhoto(context, SYSTEM_CAMERA,true,new PhotoResult() {

                    @Override
                    public void photoResult(final Bitmap photo) {
                        // Each bitmap is uploaded to URL_POST_LOAD_IMAGE, and the Handler receives
                        // the result with the server URL stored under "picUrl".
                        TipDialog.getInstance().uploadImage(context, photo,false, Urls.URL_POST_LOAD_IMAGE, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                String url = msg.getData().getString("picUrl");
                                doChange(url,photo);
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
                                doChange(url,photo);
                            }
                        });


                    }
                });
            }
            // The URL and the bitmap are appended together to the adapter's own list objects, so
            // the same index in each list refers to one photo; initData is then given those lists
            // to refresh the grid.
            private void doChange(String url,Bitmap bitmap) {
                List<Bitmap> bitmaps = adapter.bitmapList;
                List<String> urls = adapter.urlList;
                urls.add(url);
                bitmaps.add(bitmap);
                adapter.initData(bitmaps,urls);
            }
        });
    }
    //投诉提交按钮
    private void commitLodge() {
        // The checks run in this order and only the first one that fails shows a toast, so the
        // user fixes one missing input at a time.
        if (UserCache.getInstance(this).getDefultUnit()==null){
            ToastHelper.showToast(this,"您还未绑定房屋");
        }else if (TextUtils.isEmpty(tvLodge.getText().toString())){
            ToastHelper.showToast(this,"请先选择投诉类型");
        }else if (TextUtils.isEmpty(etLodge.getText().toString())){
            ToastHelper.showToast(this,"请先填写投诉内容");
        }else if (TextUtils.isEmpty(adapter.getPaths())){
            ToastHelper.showToast(this,"请先上传投诉图片");
        }else {
            HashMap<String,Object> params = new HashMap<>();
            params.put("type",type);
            params.put("content",etLodge.getText().toString());
            params.put("url",adapter.getPaths());
            // houseId is read from the default unit, which the first check has already confirmed
            // is not null.
            params.put("residentId",UserCache.getInstance(this).getUserCache().id);
            params.put("houseId",UserCache.getInstance(this).getDefultUnit().id);
            HttpManager<BaseData> httpManager = new HttpManager<>();
            httpManager.lodge(this,params,new Respone<BaseData>() {
                @Override
                public void success(BaseData baseData, String result) {
                    // Only success closes the screen; wrong and failure do nothing, so the inputs
                    // stay and the user can submit again, though no progress or error is shown.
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
