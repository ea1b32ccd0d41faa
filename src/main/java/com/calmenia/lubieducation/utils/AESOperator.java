package com.calmenia.lubieducation.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加密（传给网页的用户ID）。密钥与向量为占位值，需换成与网页服务端约定的值
 */
public class AESOperator {

    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";
    private static AESOperator instance;

    public static synchronized AESOperator getInstance() {
        if (instance == null) instance = new AESOperator();
        return instance;
    }

    /** 加密并以 Base64 返回 */
    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
