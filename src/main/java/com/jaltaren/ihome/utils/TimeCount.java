/*
 * Counts down on a code-request button: while ticking it makes the TextView unclickable and shows
 * the seconds left, and on finish it restores the text, background and clickability. initSend must
 * be called before start(), because onTick and onFinish use tv_send.
 */
package com.jaltaren.ihome.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.jaltaren.ihome.R;

public class TimeCount extends CountDownTimer {
    private TextView tv_send;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
    }

    public void initSend(TextView tv_send) {
        this.tv_send = tv_send;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv_send.setClickable(false);
        tv_send.setBackgroundResource(R.drawable.bg_code_sel);
        // Integer division rounds down, so 59999 ms left shows 59.
        tv_send.setText("请等待" + millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        tv_send.setText("获取验证码");
        tv_send.setBackgroundResource(R.drawable.code_selector);
        tv_send.setClickable(true);
    }
}
