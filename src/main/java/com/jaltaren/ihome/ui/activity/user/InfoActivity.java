/*
 * Shows the cached user's profile and lets the user change the head image, nickname, real name and
 * gender. Nickname and name are edited in MotifyActivity, which is started for a result with the
 * field's current text; onActivityResult writes the returned text back to the labels. The head
 * image comes from the camera or the gallery and is uploaded; the returned URL is stored in
 * UserCache and reloaded into the image view. Gender is picked from a popup and sent to the server
 * at once, and UserCache is updated only after the server accepts it.
 */
package com.jaltaren.ihome.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.user.UserBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.constants.Urls;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.window.TipDialog;
import com.jaltaren.ihome.window.ToastHelper;
import com.jaltaren.ihome.window.WindowHelper;

import java.util.HashMap;

/**
 *个人信息
 */
public class InfoActivity extends BaseActivity
{
	private ImageView ivHead;
	private TextView tvNick, tvName, tvSex, tvPhone;
	private View vwHead, vwNick, vwName, vwSex, vwErCode;

	/**
	 * Each of these is used both as the come_from extra and as the request code, so MotifyActivity
	 * and onActivityResult agree on which field was edited. The values 1 and 2 match the checks
	 * MotifyActivity makes on come_from.
	 */
	private static final int MOTIFY_NICK=1;
	private static final int MOTIFY_NAME=2;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		isHead(true);
		setContentView(R.layout.activity_info);
		initView();
    }

	@Override
	protected void initView()
	{
		super.initView();

		setupTitle(true, 0, true, getToString(R.string.title_info));
		setupRight(false, 0);

		vwHead=findViewById(R.id.rl_info_head);
		vwNick=findViewById(R.id.rl_info_nick);
		vwName=findViewById(R.id.rl_info_name);
		vwSex=findViewById(R.id.rl_info_sex);
		vwErCode=findViewById(R.id.rl_info_ercode);

		ivHead=(ImageView)findViewById(R.id.iv_info_head);
		tvNick=(TextView)findViewById(R.id.tv_info_nick);
		tvName=(TextView)findViewById(R.id.tv_info_name);
		tvSex=(TextView)findViewById(R.id.tv_info_sex);
		tvPhone=(TextView)findViewById(R.id.tv_info_phone);

		vwHead.setOnClickListener(this);
		vwNick.setOnClickListener(this);
		vwName.setOnClickListener(this);
		vwSex.setOnClickListener(this);
		vwErCode.setOnClickListener(this);

		initUI();
	}

	private void initUI()
	{
		UserBean user=UserCache.getInstance(this).getUserCache();
		tvName.setText(user.userName);
		tvNick.setText(user.nickName);
		tvPhone.setText(user.phoneNum);
		// Only the stored value "1" shows 男; any other value, including an empty string, shows 女.
		tvSex.setText(user.sex.equals("1") ? "男" : "女");
		BaseApplication.getInstance().loadImage(2, user.headImg, ivHead);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_info_head:
			choicePhoto();
			break;
		case R.id.rl_info_nick:
			gotoOtherResultActivity(tvNick.getText().toString(), MOTIFY_NICK);
			break;
		case R.id.rl_info_name:
			gotoOtherResultActivity(tvName.getText().toString(), MOTIFY_NAME);
			break;
		case R.id.rl_info_sex:
			showSex();
			break;
		case R.id.rl_info_ercode:
			TipDialog.getInstance().showErCode(this);
			break;
		default:
			break;
		}
	}

	private void gotoOtherResultActivity(String value, int code)
	{
		Intent intent=new Intent(this, MotifyActivity.class);
		intent.putExtra("value", value);
		intent.putExtra("come_from", code);
		// The request code equals the field code, and onActivityResult switches on it; the result
		// code that MotifyActivity sets is not read.
		startActivityForResult(intent, code);
	}

	/**
	 * 选择图片
	 */
	private void choicePhoto()
	{
		WindowHelper.getInstance().showPhoto(this, ivHead);
		// The listener is set after the popup is shown. upListener goes to the camera
		// (SYSTEM_CAMERA) and downListener to the gallery (SYSTEM_PHOTO), and both send the
		// resulting bitmap to the same upload.
		WindowHelper.getInstance().setPickListener(new WindowHelper.OnWindowClickListener()
		{

			@Override
			public void upListener()
			{
				showPhoto(context, SYSTEM_CAMERA, true, new PhotoResult()
				{

					@Override
					public void photoResult(Bitmap photo)
					{
						Log.e("裁剪后的", "ddddd:" + photo);
						TipDialog.getInstance().uploadImage(context, photo, true, Urls.URL_POST_USER_UPLOAD_HEADIMG, new Handler()
						{
							@Override
							public void handleMessage(Message msg)
							{
								super.handleMessage(msg);
								// The new URL arrives in the message bundle under picUrl. It is
								// saved into the cached user before the image view is reloaded
								// from it, so the cache and the view show the same image.
								UserBean bean=UserCache.getInstance(context).getUserCache();
								bean.headImg=msg.getData().getString("picUrl");
								UserCache.getInstance(context).saveUser(bean);
								BaseApplication.getInstance().loadImage(2, bean.headImg, ivHead);
							}
						});
					}
				});
			}

			@Override
			public void downListener()
			{
				showPhoto(context, SYSTEM_PHOTO, true, new PhotoResult()
				{

					@Override
					public void photoResult(Bitmap photo)
					{
						Log.e("裁剪后的", "ddddd:" + photo);
						TipDialog.getInstance().uploadImage(context, photo, true, Urls.URL_POST_USER_UPLOAD_HEADIMG, new Handler()
						{
							@Override
							public void handleMessage(Message msg)
							{
								super.handleMessage(msg);
								// Same handling as in the camera branch above.
								UserBean bean=UserCache.getInstance(context).getUserCache();
								bean.headImg=msg.getData().getString("picUrl");
								UserCache.getInstance(context).saveUser(bean);
								BaseApplication.getInstance().loadImage(2, bean.headImg, ivHead);
							}
						});
					}
				});
			}
		});
	}

	private void showSex()
	{
		WindowHelper.getInstance().showSex(this, tvSex);
		WindowHelper.getInstance().setPickListener(new WindowHelper.OnWindowClickListener()
		{

			@Override
			public void upListener()
			{
				tvSex.setText(getToString(R.string.text_man));
				tvSex.setTag(1);
				// The label is set before saveInfo is called, because saveInfo reads the gender
				// back from this label to build the request.
				saveInfo();
			}

			@Override
			public void downListener()
			{
				tvSex.setText(getToString(R.string.text_woman));
				tvSex.setTag(0);
				saveInfo();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case MOTIFY_NICK:
			// data is null when MotifyActivity closes without setting a result, for example on
			// back. The NullPointerException this causes is caught, so the label keeps its old
			// text.
			try
			{
				tvNick.setText(data.getStringExtra("value"));
			}
			catch (Exception e)
			{

			}
			break;
		case MOTIFY_NAME:
			try
			{
				tvName.setText(data.getStringExtra("value"));
			}
			catch (Exception e)
			{

			}
			break;
		}

	}

	/**
	 * 保存
	 */
	@SuppressWarnings("unchecked")
	private void saveInfo()
	{
		HashMap<String, Object> params=new HashMap<>();
		params.put("id", UserCache.getInstance(this).getUserCache().id);
		// The label text is the source of the gender: 男 is sent as "1", anything else as "2".
		params.put("sex", tvSex.getText().equals("男") ? "1" : "2");

		HttpManager httpManager=new HttpManager<>();
		httpManager.motify(this, params, new Respone()
		{

			@Override
			public void success(Object data, String result)
			{
				// On success the same code is derived again from the label and stored in the
				// cached user.
				UserBean user=UserCache.getInstance(context).getUserCache();
				user.sex=tvSex.getText().equals("男") ? "1" : "2";
				UserCache.getInstance(context).saveUser(user);
			}

			// Not saved: the label goes back to the stored gender.
			@Override
			public void wrong(BaseData data)
			{
				tvSex.setText(UserCache.getInstance(context).getUserCache().sex.equals("1") ? "男" : "女");
				ToastHelper.showToast(context, data.msg);
			}

			@Override
			public void failure(String request)
			{
				tvSex.setText(UserCache.getInstance(context).getUserCache().sex.equals("1") ? "男" : "女");
				ToastHelper.showToast(context, request);
			}
		});
	}

}
