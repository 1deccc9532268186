/*
 * Holds one lazily built pair of AES ciphers, set up once from a fixed ASCII key, behind static
 * helpers that turn strings into cipher bytes and back, optionally through Base64. The static
 * helpers are synchronized on the class and reach the ciphers through getInstance, so calls made
 * through them use the shared Cipher objects one at a time. Failures are printed and turned into
 * an empty string or null instead of being thrown.
 */
package com.torrevan.baselib.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密数据
 */
public class SE {

    private Cipher encrypt;
    private Cipher decrypt;
    private SecretKeySpec skeySpec;
    private static SE instance = null;
    /**
     * init reads this as ASCII bytes; AES needs 16, 24 or 32 of them, otherwise cipher init throws
     * and both ciphers stay null.
     */
    private static String key = "YOUR_AES_KEY_16B";

    private SE() {
        init();
    }

    /**
     * Synchronized so concurrent first calls build only one instance and run init once.
     */
    public static synchronized SE getInstance() {
        if(instance==null)
            instance = new SE();
        return instance;
    }

    /**
     * 加密并Base64编码
     */
    public static synchronized String DO_ENCRYPT_BASE64(String sourceData) {

        if(TextUtils.isEmpty(sourceData))
            return "";

        try {
            byte[] utf8 = sourceData.getBytes("utf-8");
            byte[] enc = SE.getInstance().encrypt(utf8);
            return Base64.encodeToString(enc, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 加密
     */
    public static synchronized byte[] DO_ENCRYPT(String sourceData) {

        // Unlike the Base64 variant, empty input and every failure give null here;
        // HttpUtils.doPost writes this array straight to the connection.
        if(TextUtils.isEmpty(sourceData))
            return null;

        try {
            byte[] utf8 = sourceData.getBytes("utf-8");
            return SE.getInstance().encrypt(utf8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64解码&解密
     */
    public static synchronized String DO_DECRYPT_BASE64(String sourceData) {

        if(TextUtils.isEmpty(sourceData))
            return "";

        try {
            byte[] data = Base64.decode(sourceData, Base64.DEFAULT);
            byte[] utf8 = SE.getInstance().decrypt(data, 0, data.length);
            return new String(utf8, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解密返回string数据
     */
    public static synchronized String DO_DECRYPT(byte[] byteSourceData) {

        // If decrypt fails it returns null, and the length check then throws inside the try, so
        // that case also ends in an empty string.
        if(byteSourceData==null||byteSourceData.length<=0)
            return "";

        try {
            byte[] utf8 = SE.getInstance().decrypt(byteSourceData, 0, byteSourceData.length);
            if(utf8.length>0)
                return new String(utf8, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 初始化
     */
    private void init() {
        try {
            byte[] raw = key.getBytes("ASCII");
            skeySpec = new SecretKeySpec(raw, "AES");
            // The same plain "AES" transformation string is used for both ciphers, so decrypt
            // reverses what encrypt produced.
            encrypt = Cipher.getInstance("AES");
            encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
            decrypt = Cipher.getInstance("AES");
            decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密实现
     */
    public byte[] encrypt(byte[] sourceData) {

        if(sourceData==null || sourceData.length<=0)
            return null;

        byte[] enc = null;
        try {
            // doFinal resets the cipher to its initialised state, which lets the single shared
            // instance serve the next call.
            enc = encrypt.doFinal(sourceData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

    /**
     * 解密实现
     */
    public byte[] decrypt(byte[] sourceData, int start, int len) {

        // Only null and a non-positive len are rejected here; a start or len outside the array
        // makes doFinal throw, which is caught and yields null.
        if(sourceData ==null || len<=0)
            return null;

        byte[] dec = null;
        try {
            dec = decrypt.doFinal(sourceData, start, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dec;
    }

}
