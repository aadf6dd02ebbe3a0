/*
 * Turns a numeric result code plus an optional server message into one toast for the user.
 * showError picks a case by exact code. Code 0 shows a fixed login-success text. A handful of
 * codes fall back to built-in Chinese text when the message is null or empty. The other listed
 * codes show the message as given, or an empty string. Any code not listed shows nothing. Every
 * toast passes through showToast, which hands the text to ToastHelper.
 */
package com.jaltaren.ihome.http;

import android.content.Context;
import android.text.TextUtils;

import com.jaltaren.ihome.window.ToastHelper;

public class ErrorUtils {

    /**
     * errorMessage is only a source of text: the switch reassigns the local parameter, so the
     * caller's String is not touched. For example, 2031 with "" shows the built-in
     * wrong-credentials text, while 2031 with "Locked" shows "Locked".
     */
    public static void showError(Context context,int msgCode, String errorMessage) {
        // A null context ends the call before the switch, so no code produces a toast.
        if (null == context) {
            return;
        }
        switch (msgCode) {
            // Code 0 ignores errorMessage entirely and always shows the login-success text, even
            // when the server sent text of its own.
            case 0:
                showToast(context,"登录成功");
                break;
            // For 200 and every other code whose fallback is "", TextUtils.isEmpty also catches
            // null, so showToast is not handed null; an empty message still produces a toast with
            // no text.
            case 200:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 203, 400 to 405 and 500 follow the same pattern as 200: the server message is shown
            // verbatim, with no fallback text of their own.
            case 203:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 400:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 401:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 402:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 403:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 404:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 405:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 500:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 2001:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 2002:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 2011 falls back to "account already exists" only when the server gave no text; a
            // non-empty server message still wins.
            case 2011:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "账户已存在";
                }
                showToast(context, errorMessage);
                break;
            // 2012 falls back to "account does not exist".
            case 2012:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "账号不存在";
                }
                showToast(context, errorMessage);
                break;
            case 2013:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 2014:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 2015:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 2016:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 2031 falls back to "account or password is wrong", the text a login reply with an
            // empty message ends up showing.
            case 2031:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "账号或密码错误";
                }
                showToast(context, errorMessage);
                break;
            case 2032:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 4001 falls back to text saying the day's SMS sending limit has been exceeded.
            case 4001:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "短信发送超过当日发送限制";
                }
                showToast(context, errorMessage);
                break;
            case 4003:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 4004:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 4005 falls back to text saying the phone number is already registered and asking the
            // user to confirm.
            case 4005:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "该手机号已注册，请确认";
                }
                showToast(context, errorMessage);
                break;
            case 4006:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 5001:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 5555 falls back to "network error, please try again later"; it is an entry in this
            // table, apart from HttpClient's own failure path, which reports a resource string
            // instead.
            case 5555:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "网络异常,请稍后再试";
                }
                showToast(context, errorMessage);
                break;
            case 6001:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 7001 to 7005 and 8001 to 8003 likewise have no fallback text and show only what the
            // server sent.
            case 7001:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 7002:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 7003:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 7004:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 7005:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 8001:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 8002:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 8003:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            case 9997:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // 9998 falls back to text saying today's withdrawal limit has been reached.
            case 9998:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "今日已超出提现次数";
                }
                showToast(context, errorMessage);
                break;
            case 9999:
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "";
                }
                showToast(context, errorMessage);
                break;
            // Codes outside the listed set, such as 1 or 300, land here and show nothing, with no
            // log either.
            default:
                break;
        }
    }

    /**
     * Single exit for every toast raised by showError; the text reaches ToastHelper.showToast
     * unchanged, empty string included.
     */
    public static void showToast(Context context, String errorMessage) {
        ToastHelper.showToast(context, errorMessage);
    }
}
