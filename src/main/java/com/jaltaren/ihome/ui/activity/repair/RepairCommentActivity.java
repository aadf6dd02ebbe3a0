/*
 * Lets a resident write a comment on one repair request and post it. onCreate builds the view,
 * then initData reads the Repair passed under the "repair_bean" key. A click on the tv_more view
 * runs saveComment, which sends the resident id, repair id and text through HttpManager.addComment
 * and closes the screen on success. The delete icon only empties the text box.
 */
package com.jaltaren.ihome.ui.activity.repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.repair.Repair;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 * 类的作用：报修评论
 */
public class RepairCommentActivity extends BaseActivity {
    private EditText etComment;
    private ImageView ivDelete;
    /**
     * Repair passed in by the calling screen. It stays null when the extra is missing or is not a
     * Repair, and then saving sends nothing.
     */
    private Repair repair;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_repair_comment);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, getToString(R.string.text_cannl), true,
                getToString(R.string.title_repair_comment));
        setupRight(true, getToString(R.string.text_save));
        etComment = (EditText) findViewById(R.id.et_repair_comment);
        ivDelete = (ImageView) findViewById(R.id.iv_repair_delete);
        ivDelete.setOnClickListener(this);
    }

    private void initData() {
        try {
            // getExtras() returns null when no extras were sent, so this line can throw there as
            // well as at the cast. Either case is caught and leaves repair null.
            repair= (Repair) getIntent().getExtras().get("repair_bean");
        } catch (Exception e) {
            repair = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_repair_delete:
            etComment.setText("");
                break;
            case R.id.tv_more:
                saveComment();
        }
    }

    private void saveComment() {
        // TextUtils.isEmpty rejects only null or zero-length text, so text made only of spaces
        // passes and is sent. Without a repair bean nothing is sent.
        if(TextUtils.isEmpty(etComment.getText())){
            ToastHelper.showToast(this,"报修内容不可为空");
        }else if(repair!=null){
            HashMap<String,Object> params=new HashMap<>();
            // The resident id is read from the cached user, so a user must be held in UserCache by
            // the time a comment is saved.
            params.put("residentId", UserCache.getInstance(this).getUserCache().id);
            params.put("repairId",repair.repairId);
            params.put("content",etComment.getText().toString());
            HttpManager httpManager=new HttpManager();
            httpManager.addComment(this, params, new Respone() {
                @Override
                public void success(Object data, String result) {
                    // Closing on success returns to the screen that opened this one, such as
                    // RepairDetailActivity, whose onStart then reloads the comment list.
                    finish();
                }
                @Override
                public void wrong(BaseData data) {

                }

                @Override
                public void failure(String request) {

                }
            });
        }
    }
}
