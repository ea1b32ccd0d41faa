/*
 * XORs each text character with a key character, cycling through the key by index. Running it
 * again with the same key restores the text.
 */
package com.calmenia.lubieducation.utils;

/**
 * 验证码与会话密钥逐字符异或（同一操作用于发送与接收）
 */
public class XORCode {

    public static String encode(String text, String key) {
        if (text == null || key == null || key.length() == 0) return text;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append((char) (text.charAt(i) ^ key.charAt(i % key.length())));
        }
        return sb.toString();
    }
}
