/*
 * Logs a user in with a phone number and an SMS code. getCode checks the number, starts a
 * 60-second countdown on the send button and requests a code, and this screen keeps the code the
 * server returns. login then checks the agreement box, the number, and the typed code against the
 * kept code before calling the login API. On success the push alias, the user and the bound houses
 * are cached. If a default unit exists, its key list is fetched and cached before MainActivity
 * opens; otherwise MainActivity opens at once.
 */
package com.jaltaren.ihome.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.house.BindHousesBean;
import com.jaltaren.ihome.beans.key.MyKeysBean;
import com.jaltaren.ihome.beans.user.CodeBean;
import com.jaltaren.ihome.beans.user.LoginBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.KeysCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.utils.CheckUI;
import com.jaltaren.ihome.utils.TimeCount;

import java.util.HashMap;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

    private EditText etMoblie, etCode;
    private TextView tvSend, tvState, tvCommit;
    private CardView cdCommit;
    private CheckBox cbAgree;
    /**
     * Holds the code returned by the server for the last request. It is null until a request
     * succeeds and "0" when the response carries no readable code; login compares the typed code
     * against it.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isShowLock(false);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void initView()
    {
        super.initView();

        setupTitle(false, 0, true, getToString(R.string.title_login));
        setupRight(false, 0);

        etMoblie = (EditText) findViewById(R.id.et_login_mobile);
        etCode = (EditText) findViewById(R.id.et_login_code);

        tvSend = (TextView) findViewById(R.id.tv_login_send);
        cbAgree = (CheckBox) findViewById(R.id.cb_login_agree);
        tvState = (TextView) findViewById(R.id.tv_login_state);
        tvCommit = (TextView) findViewById(R.id.tv_login_commit);
        cdCommit = (CardView) findViewById(R.id.cd_login_commit);

        tvSend.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        cbAgree.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.tv_login_send:
                getCode();
                break;
            case R.id.tv_login_commit:
                login();
                break;
            case R.id.tv_login_state:
                gotoOtherActivity(WebActivity.class);
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only the look of the commit button follows the checkbox; the button stays clickable, and
        // login checks the agreement again through CheckUI.chechAgre.
        if (isChecked)
        {
            tvCommit.setBackgroundResource(R.drawable.commit_selector);
            cdCommit.setCardBackgroundColor(getResources().getColor(R.color.blue));
        }
        else
        {
            tvCommit.setBackgroundResource(R.drawable.login_selector);
            cdCommit.setCardBackgroundColor(getResources().getColor(R.color.blue_g));
        }
    }

    /**
     * 获取验证码
     */
    private void getCode()
    {
        // The request goes ahead only when CheckUI.chechPhone returns false for the typed number.
        if (!CheckUI.chechPhone(this, etMoblie.getText().toString()))
        {

            // The countdown runs 60000 ms with a 1000 ms tick, so tvSend counts down 60 seconds.
            // It starts before the request is sent, so it keeps running even if the request fails.
            TimeCount timeCount = new TimeCount(60000L, 1000L);//构造CountDownTimer对象；
            timeCount.initSend(tvSend);
            timeCount.start();

            HashMap<String, Object> params = new HashMap<>();
            params.put("phoneNum", etMoblie.getText().toString());
            HttpManager<BaseData<CodeBean>> httpManager = new HttpManager<>();
            httpManager.code(this, params, new Respone<BaseData<CodeBean>>()
            {


                @Override
                public void success(BaseData<CodeBean> data, String result)
                {
                    // Any exception while reading the code, for example when data.data is null,
                    // leaves code as "0".
                    try
                    {
                        code = data.data.pinCode;
                    } catch (Exception e)
                    {
                        code = "0";
                    }
                }

                // A rejected or failed request leaves code unchanged while the countdown keeps
                // running.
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

    /**
     * 登陆
     */
    private void login()
    {
        // Three checks run in order: the agreement box, the phone number, then the typed code
        // against code. The request is sent only when all three return false; the chain stops at
        // the first one that returns true.
        if (!CheckUI.chechAgre(this, cbAgree.isChecked()))
        {
            if (!CheckUI.chechPhone(this, etMoblie.getText().toString()))
            {
                if (!CheckUI.chechCode(this, etCode.getText().toString(), code))
                {
                    showProgess(this, "正在登陆...");

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("phoneNum", etMoblie.getText().toString());
                    params.put("pinCode", etCode.getText().toString());
                    HttpManager<BaseData<LoginBean>> httpManager = new HttpManager<>();
                    httpManager.login(this, params, new Respone<BaseData<LoginBean>>()
                    {
                        @Override
                        public void success(BaseData<LoginBean> data, String result)
                        {
                            if (data.data != null)
                            {
                                // The push alias is "ihome" followed by the typed number.
                                // SettingActivity builds the same alias from the cached phone
                                // number when push is switched back on.
                                BaseApplication.getInstance().initJp("ihome" + etMoblie.getText().toString());
                                UserCache.getInstance(context).saveUserCache(data.data);
                                // The house list from the login response is wrapped in a
                                // BindHousesBean so that HouseCache can store it.
                                BindHousesBean houses = new BindHousesBean();
                                houses.houses = data.data.houseInfo;
                                HouseCache.getInstance(context).saveHouse(houses);
                                // With a default unit, the dialog stays open until getKeyList
                                // finishes, and that method does the navigation. Without one, the
                                // screen moves on right away.
                                if (data.data.defaultUnit != null)
                                {
                                    getKeyList(data.data.user.id, data.data.defaultUnit.unitId);
                                } else
                                {
                                    dialog.dismiss();
                                    gotoOtherActivity(MainActivity.class);
                                    LoginActivity.this.finish();
                                }
                            } else
                            {
                                // A response without data dismisses the dialog and keeps the user
                                // on the login screen.
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void wrong(BaseData data)
                        {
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
        }
    }

    /**
     * Fetches the keys for the given user and unit and stores the raw response text in KeysCache
     * rather than the parsed bean. Each of its callbacks dismisses the progress dialog that login
     * opened.
     */
    public void getKeyList(int userId, int unitId)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("residentId", userId);
        params.put("unitId", unitId);
        HttpManager<BaseData<MyKeysBean>> httpManager = new HttpManager<>();
        httpManager.keys(this, params, new Respone<BaseData<MyKeysBean>>()
        {
            @Override
            public void success(BaseData<MyKeysBean> myKeysBeanBaseData, String result)
            {
                dialog.dismiss();
                // Only a non-empty body is stored and leads to MainActivity. An empty one leaves
                // the user on this screen, with the user and houses already cached.
                if (!TextUtils.isEmpty(result))
                {
                    KeysCache.getInstance().saveKeysList(LoginActivity.this, result);
                    gotoOtherActivity(MainActivity.class);
                    LoginActivity.this.finish();
                }
            }

            @Override
            public void wrong(BaseData data)
            {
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
