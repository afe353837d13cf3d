/*
 * Hex-encodes and decodes bytes, and runs DES in CBC mode with PKCS5 padding, using the key's
 * UTF-8 bytes as both key material and IV. encryptDes returns raw bytes, so callers pair it with
 * bytesToHex. decryptDes takes hex text and calls hexToBytes itself.
 */
package com.tordabex.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * des加密解密
 */
public class DesUtils {

    /**
     * 十六进制字符串转 byte 数组
     *
     * @param hexString 字符串
     * @return byte[] byte数组
     */
    public static byte[] hexToBytes(String hexString) {
        // Each pair of hex digits becomes one byte, and an odd trailing digit is dropped by the
        // rounding down, so "a1f" gives the single byte 0xA1. A non-hex character makes
        // Integer.parseInt throw NumberFormatException.
        int length = hexString.length () / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) Integer.parseInt (hexString.substring (i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * 解密
     *
     * @param hexString     十六进制密文数据
     * @param dataSourceKey 密码
     */
    public static String decryptDes(String hexString, String dataSourceKey) throws Exception {
        byte[] bytesrc = hexToBytes (hexString); // 把字符串转成字节数组
        Cipher cipher = Cipher.getInstance ("DES/CBC/PKCS5Padding");
        // DESKeySpec needs at least 8 bytes and uses the first 8. The same full array also becomes
        // the IV, which DES-CBC expects to be 8 bytes, so the key string should be exactly 8 UTF-8
        // bytes.
        DESKeySpec desKeySpec = new DESKeySpec (dataSourceKey.getBytes ("UTF-8")); //指定 des 密钥
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance ("DES");
        Key key = keyFactory.generateSecret (desKeySpec);
        //初始化向量 这里是拿密钥作为向量
        IvParameterSpec iv = new IvParameterSpec (dataSourceKey.getBytes ("UTF-8"));
        cipher.init (Cipher.DECRYPT_MODE, key, iv);
        byte[] doFinal = cipher.doFinal (bytesrc);
        // Decodes with the platform default charset, while encryptDes encodes with UTF-8; on
        // Android the default is UTF-8.
        return new String (doFinal);
    }

    /**
     * 加密
     *
     * @param dataSource    明文数据
     * @param dataSourceKey 密码
     */
    public static byte[] encryptDes(String dataSource, String dataSourceKey) throws Exception {
        Cipher cipher = Cipher.getInstance ("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec (dataSourceKey.getBytes ("UTF-8")); //指定 des 密钥
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance ("DES");

        Key key = keyFactory.generateSecret (desKeySpec);
//初始化向量 这里是拿密钥作为向量
        IvParameterSpec iv = new IvParameterSpec (dataSourceKey.getBytes ("UTF-8"));

        cipher.init (Cipher.ENCRYPT_MODE, key, iv);

        //开始加密数据
        return cipher.doFinal (dataSource.getBytes ("UTF-8"));
    }

    /**
     * byte 数组转十六进制字符串
     *
     * @param bArray byte
     */
    public static String bytesToHex(byte[] bArray) {

        StringBuffer sb = new StringBuffer ();
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff". Values below
            // 16 give a single digit, so a "0" is prepended: 10 gives "a", which becomes "0a".
            String sTemp = Integer.toHexString (bArray[i] & 0xFF);
            if (sTemp.length () < 2)

                sb.append (0);

            sb.append (sTemp);

        }
        return sb.toString ();
    }
}
