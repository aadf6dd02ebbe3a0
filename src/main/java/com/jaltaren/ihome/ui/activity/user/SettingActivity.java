/*
 * Backs the settings screen: a push-notification toggle, the cache size and clearing, an about
 * page and logout. The toggle's state is stored in UserCache and matched by setting or clearing
 * the push alias. The cache size label is refreshed on each onStart and again after clearing.
 */
package com.jaltaren.ihome.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.cache.ImageCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.db.SharedPreferencesHelper;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.utils.DataCleanManager;
import com.jaltaren.ihome.window.ToastHelper;
import com.zcw.togglebutton.ToggleButton;

/**
 *设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ToggleButton.OnToggleChanged
{
	/**
	 * This is the Bundle key WebActivity receives; the about item passes 1 under it.
	 */
	private static final String TITLESTATUS="title_status";
	private ToggleButton tbNotice;
	private View rlCache;
	private TextView tvAbout, tvCache, tvLogout;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_setting);
		initView();
    }

	@Override
	protected void initView()
	{
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.text_setting));
		setupRight(false, 0);

		tbNotice=(ToggleButton)findViewById(R.id.tb_set_notice);
		rlCache=findViewById(R.id.rl_set_cache);
		tvAbout=(TextView)findViewById(R.id.tv_set_about);
		tvCache=(TextView)findViewById(R.id.tv_set_cache);
		tvLogout=(TextView)findViewById(R.id.tv_set_logout);

		// The toggle starts from the status stored in UserCache.
		if (UserCache.getInstance(this).getStatus())
		{
			tbNotice.setToggleOn();
		}
		else
		{
			tbNotice.setToggleOff();
		}

		tbNotice.setVisibility(View.VISIBLE);

		tvAbout.setOnClickListener(this);
		rlCache.setOnClickListener(this);
		tbNotice.setOnToggleChanged(this);
		tvLogout.setOnClickListener(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		initCache();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_set_cache:
			cleanCache();
			break;
		case R.id.tv_set_about:
			Bundle data=new Bundle();
		    data.putInt(TITLESTATUS, 1);
			gotoOtherActivity(WebActivity.class,data);
			break;
		case R.id.tv_set_logout:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onToggle(boolean b)
	{
		// The status is saved before the alias changes. When on, the alias is "ihome" plus the
		// cached phone number, the same form login uses; when off, an empty alias is passed.
		UserCache.getInstance(this).savaStatus(b);
		if (b)
		{
			ToastHelper.showToast(this, "接收推送");
			BaseApplication.getInstance().initJp("ihome" + UserCache.getInstance(this).getUserCache().phoneNum);
		}
		else
		{
			ToastHelper.showToast(this, "屏蔽推送");
			BaseApplication.getInstance().initJp("");
		}
	}

	private void cleanCache()
	{
		DataCleanManager.deleteCache(getCacheDir());
		// The label is refreshed 100 ms after deleting, on the main thread, together with the
		// toast.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				ToastHelper.showToast(getApplicationContext(), R.string.tip_cache);
				initCache();
			}
		}, 100);
	}

	private void initCache()
	{
		try
		{
			// 自定义显示缓存大小
			tvCache.setText(DataCleanManager.getCacheSize(getCacheDir()));
		}
		catch (Exception e)
		{
			// If the size can't be read, the label shows 0.0B.
			tvCache.setText("0.0B");
		}
	}

	/**
	 * 退出清除数据
	 */
	private void logout()
	{
		// stopGSP runs first, then stored preferences and cached images are cleared before the
		// login screen opens. finishActivitys then closes the screens registered through
		// AddActivity.
		BaseApplication.getInstance().stopGSP();

		SharedPreferencesHelper.getInstance().clear();
		ImageCache.getInstance().clean();

		gotoOtherActivity(LoginActivity.class);
		BaseApplication.getInstance().finishActivitys();
	}
}
