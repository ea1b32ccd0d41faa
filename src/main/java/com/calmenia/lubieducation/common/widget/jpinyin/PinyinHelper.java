/*
 * Converts text to toneless lowercase pinyin one character at a time with the platform ICU
 * Transliterator, and derives initials from that result.
 */
package com.calmenia.lubieducation.common.widget.jpinyin;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写）
 */
public class PinyinHelper {

    private static Transliterator transliterator;

    private static synchronized Transliterator get() {
        // It is built once on first use; the chain turns Han into Latin, strips accents to ASCII
        // and lowercases.
        if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        return transliterator;
    }

    /** 每个字的拼音，以空格分隔 */
    public static String convertToPinyinString(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String s = get().transliterate(String.valueOf(str.charAt(i))).trim();
            // A space goes before every item after the first, even one that converts to an empty
            // string.
            if (sb.length() > 0) sb.append(' ');
            sb.append(s);
        }
        return sb.toString();
    }

    /** 每个字拼音的首字母，如“中国”为 "zg" */
    public static String getShortPinyin(String str) {
        StringBuilder sb = new StringBuilder();
        for (String part : convertToPinyinString(str).split(" ")) {
            // Empty parts from repeated spaces are skipped, so they add no letter.
            if (part.length() > 0) sb.append(part.charAt(0));
        }
        return sb.toString();
    }
}
