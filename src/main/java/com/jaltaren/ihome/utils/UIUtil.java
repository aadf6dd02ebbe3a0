/*
 * Masks the middle four digits of an 11-digit phone number for display.
 */
package com.jaltaren.ihome.utils;

/**
 * 界面显示工具
 */
public class UIUtil {

    /**
     * 手机号中间四位显示为*，如138****5678；不足11位原样返回
     */
    public static String getPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
