/*
 * Sends the text typed on the feedback screen, with the cached user's id, to the server and closes
 * the screen once the server accepts it. A progress dialog opens before the request and each of
 * the three callbacks dismisses it. Only success shows a toast and finishes, so after a rejected
 * or failed request the user stays here with the typed text still in place.
 */
package com.jaltaren.ihome.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 *反馈界面
 */
public class FeedBackActivity extends BaseActivity
{
	private EditText etContent;
	private TextView tvCommit;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);

		setContentView(R.layout.activity_feedback);
		initView();
    }

	@Override
	protected void initView()
	{
		super.initView();

		setupTitle(true, 0, true, getToString(R.string.text_feedback));
		setupRight(false, 0);

		etContent=(EditText)findViewById(R.id.et_feed_content);
		tvCommit=(TextView)findViewById(R.id.tv_feed_commit);
		tvCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_feed_commit:
			feedback();
			break;
		default:
			break;
		}
	}

	private void feedback()
	{
		// The dialog opened here is the inherited dialog field that each callback below dismisses.
		showProgess(this, "正在提交...");

		HashMap<String, Object> params=new HashMap<>();
		params.put("message", etContent.getText().toString());
		params.put("createUserId", UserCache.getInstance(this).getUserCache().id);
		HttpManager httpManager=new HttpManager<>();
		httpManager.feedback(this, params, new Respone<BaseData>()
		{

			@Override
			public void success(BaseData data, String result)
			{
				dialog.dismiss();
				ToastHelper.showToast(FeedBackActivity.this, "发送成功");
				FeedBackActivity.this.finish();
			}

			@Override
			public void wrong(BaseData data)
			{
				// On a rejection or network failure nothing else happens, so the user can press
				// commit again with the same text.
				dialog.dismiss();
			}

			@Override
			public void failure(String request)
			{
				dialog.dismiss();
			}
		});
	}

}
