/*
 * Edits one profile text field, the nickname or the real name, chosen by the come_from extra, and
 * sends the new value to the server. Only after the server accepts it is the cached user updated
 * and the text returned to the caller in the value extra.
 */
package com.jaltaren.ihome.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.user.UserBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

/**
 *修改资料
 */
public class MotifyActivity extends BaseActivity
{
	private EditText etContent;
	/**
	 * A value of 1 edits the nickname and 2 the real name; it is -1 when the extra is missing. Any
	 * value other than 1 or 2 sends only the id.
	 */
	private int from;
	private String value;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_motify);
		initView();
    }

	@Override
	protected void initView()
	{
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.title_info));
		// The right-hand title item acts as the save button; onClick handles it under
		// R.id.tv_more.
		setupRight(true, getToString(R.string.text_save));
		etContent=(EditText)findViewById(R.id.et_motify_content);

		initUI();
	}

	private void initUI()
	{
		try
		{
			from=getIntent().getIntExtra("come_from", -1);
			value=getIntent().getStringExtra("value");
		}
		catch (Exception e)
		{

		}
		etContent.setText(value);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_more:
			saveInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存
	 */
	@SuppressWarnings("unchecked")
	private void saveInfo()
	{
		// Empty text is refused with a toast and nothing is sent. Text made only of spaces is not
		// empty to TextUtils, so it is sent.
		if (TextUtils.isEmpty(etContent.getText().toString()))
		{
			ToastHelper.showToast(this, "请填写信息");
		}
		else
		{
			HashMap<String, Object> params=new HashMap<>();
			params.put("id", UserCache.getInstance(this).getUserCache().id);
			if (from == 1)
			{
				params.put("nickName", etContent.getText().toString());
			}
			else if (from == 2)
			{
				params.put("userName", etContent.getText().toString());
			}

			HttpManager httpManager=new HttpManager<>();
			httpManager.motify(this, params, new Respone()
			{

				@Override
				public void success(Object data, String result)
				{
					backResult();
				}

				// On rejection or failure the screen stays open with the typed text.
				@Override
				public void wrong(BaseData data)
				{

				}

				@Override
				public void failure(String request)
				{

				}
			});
		}
	}

	private void backResult()
	{
		UserBean user=UserCache.getInstance(context).getUserCache();
		if (from == 1)
		{
			user.nickName=etContent.getText().toString();
		}
		else if (from == 2)
		{
			user.userName=etContent.getText().toString();
		}
		UserCache.getInstance(context).saveUser(user);

		Intent intent=getIntent();
		intent.putExtra("value", etContent.getText().toString());
		// from is passed as the result code. InfoActivity identifies the field by its own request
		// code and reads the text from the value extra.
		setResult(from, intent);
		finish();
	}
}
