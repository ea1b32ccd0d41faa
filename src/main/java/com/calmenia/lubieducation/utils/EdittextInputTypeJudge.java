/*
 * Tests whether the whole string matches only letters, digits, CJK ideographs and the listed
 * punctuation.
 */
package com.calmenia.lubieducation.utils;

/**
 * EditText输入类型判断
 */

public class EdittextInputTypeJudge {
    public static boolean isLetterDigitOrChinese(String newname) {
        String regex = "^[a-z0-9A-Z\\u4e00-\\u9fa5,./<>?；‘：“ ！@ # ￥ % …… & * （ ）+ — * / ]+$";
        return newname.matches(regex);
    }
}
