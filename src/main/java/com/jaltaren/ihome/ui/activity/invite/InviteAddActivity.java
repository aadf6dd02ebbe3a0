/*
 * Builds and sends a visitor invitation. The user enters a name and a phone number, which can be
 * typed or picked through ConstantActivity with request 1013, then a visit time, an expiry time
 * and one of the cached bound houses. confirm checks the fields with checkInput and posts them
 * through HttpManager.addInvitation; on success it returns RESULT_OK and closes. Both time fields
 * share the PickHelper singleton, and the expiry picker depends on startDate from the visit picker
 * and rejects times before it.
 */
package com.jaltaren.ihome.ui.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.utils.CheckUI;
import com.jaltaren.ihome.utils.TimeUtils;
import com.jaltaren.ihome.window.PickHelper;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class InviteAddActivity extends BaseActivity {

    private ImageView ivContact;
    private EditText etName;
    private EditText etPhone;
    private EditText etMessage;
    private TextView tvInviteTime;
    private TextView tvValidTime;
    private TextView tvAddress;
    /**
     * Set only together with tvInviteTime's text by the visit-time picker, and read by the expiry
     * picker for its year range and its lower bound.
     */
    private Date startDate;
    private Date toDate;
    /**
     * houseId of the house picked in the address picker, sent as "houseId"; it is set together
     * with tvAddress's text.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_addinvite);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, 0, true, getToString(R.string.title_invite_add));
        setupRight(false, 0);
        ivContact = (ImageView) findViewById(R.id.iv_invite_contact);
        etName = (EditText) findViewById(R.id.et_invite_name);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etMessage = (EditText) findViewById(R.id.etMessage);
        tvInviteTime = (TextView) findViewById(R.id.tvInviteTime);
        // The activity handles these clicks itself; onClick dispatches on the view id.
        tvInviteTime.setOnClickListener(this);
        tvValidTime = (TextView) findViewById(R.id.tvValidTime);
        tvValidTime.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvAddress.setOnClickListener(this);
        ivContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_invite_contact:
                // Request code 1013 is matched in onActivityResult to fill in the phone field.
                gotoOtherResultActivity(ConstantActivity.class, 1013);
                break;
            case R.id.tvInviteTime:
                // PickHelper is a single shared instance, so the listener is replaced each time a
                // time field is tapped and the result goes to the field that opened the picker.
                PickHelper.getInstance().setOnTimeClickListener(new PickHelper.OnTimeClickListener() {
                    @Override
                    public void onTimeClick(Date date) {
                        startDate = date;
                        tvInviteTime.setText(TimeUtils.dateToString(date, "yyyy-MM-dd HH:mm"));
                    }
                });
                // Year range runs from the current year Y to Y + 10.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                int startYeay = c.get(Calendar.YEAR);
                c.add(Calendar.YEAR, 10);  //设置为10年后
                int endYear = c.get(Calendar.YEAR);
                PickHelper.getInstance().showTimePick(this, startYeay, endYear);
                break;
            case R.id.tvValidTime:
                // An empty visit-time text means startDate was never set, so this check keeps
                // startDate non-null for the code below.
                if (TextUtils.isEmpty(tvInviteTime.getText().toString())) {
                    ToastHelper.showToast(context, R.string.tip_invite_time);
                    break;
                }
                PickHelper.getInstance().setOnTimeClickListener(new PickHelper.OnTimeClickListener() {
                    @Override
                    public void onTimeClick(Date date) {
                        // before() is strict, so an expiry equal to the visit time is accepted; an
                        // earlier one shows a toast and leaves the field unchanged.
                        if (date.before(startDate)) {  //晚于到访时间
                            ToastHelper.showToast(context, R.string.tip_true_time);
                        } else {
                            toDate = date;
                            tvValidTime.setText(TimeUtils.dateToString(date, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                Calendar c1 = Calendar.getInstance();
                // Here the year range starts at the visit's year rather than the current year,
                // running to ten years after it.
                c1.setTimeInMillis(startDate.getTime());
                int startYear = c1.get(Calendar.YEAR);
                c1.add(Calendar.YEAR, 10);  //设置为10年后
                int validEndYear = c1.get(Calendar.YEAR);
                PickHelper.getInstance().showTimePick(this, startYear, validEndYear);
                break;
            case R.id.tvAddress:
                OptionsPickerView pvOptions = new OptionsPickerView<>(this);
                ArrayList<String> houseAddress = new ArrayList<>();
                // Addresses are added in the cached list's order, so the picker index options1
                // maps back to the same HouseBean.
                for (HouseBean houseBean : HouseCache.getInstance(this).getHouses().houses) {
                    houseAddress.add(houseBean.houseAddress);
                }
                // With no bound houses, a toast is shown and no picker opens.
                if (houseAddress.isEmpty()) {
                    ToastHelper.showToast(this, "请先绑定房屋");
                    break;
                }
                pvOptions.setPicker(houseAddress);
                pvOptions.setCyclic(false);
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Reads the cache again on selection, relying on the house list keeping
                        // the order it had when the picker was built.
                        addressId = HouseCache.getInstance(InviteAddActivity.this).getHouses().houses.get(options1).houseId;
                        tvAddress.setText(HouseCache.getInstance(InviteAddActivity.this).getHouses().houses.get(options1).houseAddress);
                    }
                });
                pvOptions.show();
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler; nothing is sent unless checkInput passes.
     */
    public void confirm(View v){
        if (checkInput()) {
            HashMap<String, Object> sendMaps = new HashMap<>();
            sendMaps.put("houseId", addressId);
            sendMaps.put("inviterId", UserCache.getInstance(this).getUserCache().id);
            sendMaps.put("phoneNum", etPhone.getText().toString());
            sendMaps.put("userName", etName.getText().toString());
            // Both times are parsed back from the displayed minute-precision text, so seconds are
            // never sent.
            sendMaps.put("visitTime", TimeUtils.stringToLong(tvInviteTime.getText().toString(), "yyyy-MM-dd HH:mm"));
            sendMaps.put("deadlineTime", TimeUtils.stringToLong(tvValidTime.getText().toString(), "yyyy-MM-dd HH:mm"));
            sendMaps.put("message", etMessage.getText().toString());
            HttpManager<BaseData> httpManager = new HttpManager<>();
            httpManager.addInvitation(this, sendMaps, new Respone() {
                @Override
                public void success(Object obj, String json) {
                    ToastHelper.showToast(InviteAddActivity.this, R.string.tip_invite_ok);
                    // Tells the caller that an invitation was added.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void wrong(BaseData baseData) {

                }

                @Override
                public void failure(String msg) {

                }
            });
        }

    }

    /**
     * A true result from CheckUI marks a failed field, so the first failure in the order name,
     * phone, visit time, expiry, address decides which message shows.
     */
    private boolean checkInput() {
        if (CheckUI.check(this, etName.getText().toString(), R.string.tip_invite_name)) {
            return false;
        }
        if (CheckUI.chechPhone(this, etPhone.getText().toString())) {
            return false;
        }
        if (CheckUI.check(this, tvInviteTime.getText().toString(), R.string.tip_invite_time)) {
            return false;
        }
        if (CheckUI.check(this, tvValidTime.getText().toString(), R.string.tip_invite_time_ok)) {
            return false;
        }
        if (CheckUI.check(this, tvAddress.getText().toString(), R.string.tip_invite_address)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker's result is used; a cancelled pick or missing data leaves the
        // phone field unchanged.
        if (requestCode == 1013 && resultCode == RESULT_OK) {
            if (data != null) {
                String phone = data.getStringExtra("phone");
                etPhone.setText(phone);
            }
        }
    }
}
