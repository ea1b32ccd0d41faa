/*
 * Checks a phone number: null gives false; otherwise it must be 11 digits, starting with 1 and
 * then 3, 4, 5, 7 or 8.
 */
package com.calmenia.lubieducation.utils;

public class RexUtils {
    //手机号正则表达式
    private static String rex = "^[1][34578][0-9]{9}$";

    public static boolean checkPhoneNum(String num) {
        String iphone = num;

        return num != null ? iphone.matches(rex) : false;
    }
}
