/*
 * Decrypts Base64 text holding a 16-byte IV followed by AES-CBC ciphertext, and returns the
 * plaintext as a UTF-8 string. decryptWithPassword hashes password then salt into a key with
 * deriveKey and hands it to decryptBase64. decryptBase64 checks sizes, decrypts with NoPadding and
 * then strips and checks the padding itself in removePadding. Each method first offers its
 * arguments to SwordProxy; when switches3 is set and the proxy reports support, the proxy's result
 * is returned and the body is skipped.
 */
package com.zaltatro.ktv.android.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes解密
 */

public class AesUtil {

    /**
     * 使用指定的密码和盐，解密数据。
     */
    public static String decryptWithPassword(String password, String salt, String data) throws Exception {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(password, salt, data, null, 220671124917274L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // 参数验证
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(salt)) {
            // Checked before deriveKey, because deriveKey calls getBytes on both strings and would
            // fail on null.
            throw new IllegalArgumentException("password or salt cannot be empty");
        }
        // 使用密码和盐生成密钥
        byte[] key = deriveKey(password, salt);
        // The key from deriveKey is always a 32-byte SHA-256 digest, so this path always passes
        // the key-size check as AES-256.
        return decryptBase64(key, data);
    }

    /**
     * 将base64编码的密文解码并解密为字符串
     */
    public static String decryptBase64(byte[] key, String data) throws Exception {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, data, null, 220675419884571L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // 参数验证
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            // A null key fails here with a NullPointerException, before the
            // IllegalArgumentException can be reached.
            throw new IllegalArgumentException("invalid key size (must be 16, 24 or 32 bytes)");
        }
        // Android's Base64.decode throws IllegalArgumentException on malformed input, so bad
        // Base64 never reaches the cipher.
        byte[] de = Base64.decode(data, Base64.DEFAULT);
        // 检查密文长度至少包含IV
        if (de.length < 16) {
            // Exactly 16 bytes passes this check and leaves an empty ciphertext: 0 % 16 is 0,
            // doFinal returns no bytes, and removePadding then throws "empty data".
            throw new IllegalArgumentException("ciphertext too short");
        }
        // 提取IV（初始化向量，16字节）
        byte[] iv = Arrays.copyOfRange(de, 0, 16);
        // 提取实际的加密数据
        byte[] encryptedData = Arrays.copyOfRange(de, 16, de.length);
        // 检查加密数据长度是否是blockSize的倍数
        if (encryptedData.length % 16 != 0) {
            throw new IllegalArgumentException("ciphertext is not a multiple of the block size");
        }
        // 创建AES密钥规范
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        // 创建加密算法实例，指定加密模式为CBC和没有填充
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // 初始化加密算法为解密模式，提供密钥和IV
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        // NoPadding means the cipher does no padding check; a wrong key or IV yields garbage
        // bytes, which removePadding usually rejects.
        byte[] decrypted = cipher.doFinal(encryptedData);
        //删除填充
        byte[] decryBytes = removePadding(decrypted);
        // Throws if UTF-8 were unsupported, which is why the method declares Exception.
        return new String(decryBytes, "UTF-8");
    }

    /**
     * 生成一个用于解密的密钥
     */
    public static byte[] deriveKey(String password, String salt) throws NoSuchAlgorithmException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(password, salt, null, 220679714851868L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // getBytes() uses the platform default charset, so both sides must hash with the same
        // encoding. Password bytes come first and salt bytes second; swapping them gives a
        // different key.
        messageDigest.update(password.getBytes());
        messageDigest.update(salt.getBytes());
        return messageDigest.digest();
    }

    /**
     * 删除指定的填充
     */
    private static byte[] removePadding(byte[] data) throws Exception {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 220684009819165L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (data == null || data.length == 0) {
            throw new Exception("empty data");
        }
        // The last byte is read unsigned. For example, a block ending in 04 04 04 04 gives
        // paddingSize 4; all four bytes are checked and the last 4 bytes are dropped.
        int paddingSize = data[data.length - 1] & 0xFF;
        // Any value from 1 up to the array length is accepted, not only 1 to 16. A value of 0 is
        // rejected.
        if (paddingSize <= 0 || paddingSize > data.length) {
            throw new Exception("invalid padding size");
        }
        // 检查填充字节是否有效
        for (int i = data.length - paddingSize; i < data.length; i++) {
            if (data[i] != (byte) paddingSize) {
                throw new Exception("invalid padding bytes");
            }
        }
        return Arrays.copyOfRange(data, 0, data.length - paddingSize);
    }
}
