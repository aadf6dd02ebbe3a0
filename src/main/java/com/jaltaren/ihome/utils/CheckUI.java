/*
 * Static form-input checks that each return true when the input fails and show a toast explaining
 * why, and return false when it passes. Callers can therefore stop as soon as any check returns
 * true.
 */
package com.jaltaren.ihome.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jaltaren.ihome.window.ToastHelper;

/**
 * 检查UI
 */
public class CheckUI {

    /**
     * 检查输入框文字
     */
    public static void chechText(Context context,String key,int tip){

        
    }

    /**
     * 检查手机号码
     */
    public static boolean chechPhone(Context context,String phone){

        // Null or empty input stops here, so matches is never called on a null phone.
        if(TextUtils.isEmpty(phone)){
            ToastHelper.showToast(context, "请输入手机号");
            return true;
        }else{
            // Requires exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits;
            // "13812345678" passes, while "12812345678" fails on its second digit.
            String telRegex = "^(1([34578][0-9]))\\d{8}$";
            if(!phone.matches(telRegex)){
                ToastHelper.showToast(context, "请输入正确的手机号");
                return true;
            }
        }
        return false;
    }

    /**
     * 检查验证码
     */
    public static boolean chechCode(Context context,String code,String send){

        if(TextUtils.isEmpty(code)){
            ToastHelper.showToast(context, "请输入验证码");
            return true;
        }
    return false;
    }


    /**
     * 检查是否赞同
     */
    public static boolean chechAgre(Context context,boolean isAgreed){

        if(!isAgreed){
            ToastHelper.showToast(context, "请先勾选免责声明");
            return true;
        }
        return false;
    }

    /**
     * 检查任意数据
     */
    public static boolean check(Context context,String key,int tip){

        if(TextUtils.isEmpty(key)){
            // Unlike the other checks, the message shown comes from the caller's tip.
            ToastHelper.showToast(context,tip);
            return true;
        }
        return false;
    }
}
