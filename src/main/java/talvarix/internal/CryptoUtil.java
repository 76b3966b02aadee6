/*
 * Static helpers around packet handling. They strip PEM armor from a server public key and check a
 * ListItem's code and extra time before sending. They also optionally deflate a payload, recording
 * in bit 0 of a flag whether it stayed raw, and pass data through a CipherOps to encrypt or sign
 * it. formatPublicKey throws on bad input, while the compression and cipher helpers return null
 * when the underlying call fails.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 工具类
 *
 */
@SdkMark(code = 58)
public final class CryptoUtil {

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * 简化由服务器传来的密钥入参
     *
     * @param originKey
     * @return 简化后的key
     */
    public static String formatPublicKey(String originKey) {
        if (originKey == null || originKey.length() == 0) {
            throw new IllegalArgumentException("public key must not be empty: " + originKey);
        }

        // Keys without the PEM header are returned unchanged.
        if (!originKey.startsWith("-----BEGIN PUBLIC KEY-----")) {
            return originKey;
        }

        StringBuilder builder = new StringBuilder();

        if (originKey.endsWith("\n")) {
            originKey = originKey.substring(0, originKey.length() - 1);
        }

        // The accepted layout is exactly six lines: header, four body lines and footer. The four
        // body lines are joined without newlines; a key with five body lines splits into seven
        // segments and is rejected.
        String segs[] = originKey.split("\\n");

        if (segs == null || segs.length != 6) {
            throw new IllegalArgumentException("bad format public key: " + originKey);
        }
        for (int i = 1; i <= 4; i++) {
            builder.append(segs[i]);
        }

        return builder.toString();
    }

    /**
     * 检查信息是否有错误码
     *
     * @param retCodeInfo
     * @return 有错误码
     */
    public static boolean hasFlag(ListItem retCodeInfo) {
        if (retCodeInfo == null) {
            return false;
        }

        // Any non-zero code, negative included, counts as set.
        return retCodeInfo.code != 0;
    }

    /**
     * 如果压缩后长度小于原来的长度，返回压缩后的数据，否则返回原始数据
     *
     * @param data
     * @param flagHolder
     * @return
     */
    public static byte[] compressIfSmaller(byte[] data, FlagHolder flagHolder) {
        try {
            // Payloads of 50 bytes or less are never deflated. For example, 40 bytes sets bit 0
            // and returns the input.
            if (data != null && data.length > 50) {
                byte[] compressed = ZipUtil.deflate(data);
                if (compressed != null && compressed.length < data.length) {
                    // Only bit 0 changes: it is cleared when the deflated form is smaller and
                    // returned, and set otherwise. For example, 200 bytes deflating to 120 clears
                    // it, and deflating to 210 sets it.
                    flagHolder.flag &= ~1;
                    return compressed;
                }
            }
            flagHolder.flag |= 1;
        } catch (Exception e) {
            // Any exception, including a null flagHolder, yields null, which callers must tell
            // apart from an unchanged payload.
            return null;
        }

        return data;
    }

    /**
     * 加密bytes的核心逻辑
     *
     * @param data
     * @param publicKey
     * @param encryptor
     * @return 加密后的字节
     */
    public static byte[] encryptBytes(byte[] data, byte[] publicKey, CipherOps encryptor) {
        // Null or empty input comes back as is without calling the encryptor.
        if (data == null || data.length == 0) {
            return data;
        }

        try {
            byte[] result = encryptor.encrypt(data, publicKey);
            return result;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 判断信息是否准备好发送
     *
     * @param retCodeInfo
     * @return 准备就绪返回true，否则返回false
     */
    public static boolean isReadyToSend(ListItem retCodeInfo) {
        if (retCodeInfo == null) {
            return false;
        }

        if (hasFlag(retCodeInfo)) {
            return false;
        }
        // Ready only when code is 0 and extra exists with a non-zero timeValue.
        TimeInfo extInfo = retCodeInfo.extra;

        return extInfo != null && extInfo.timeValue != 0L;
    }

    /**
     * 核心签名方法
     *
     * @param encrypted 待签名bytes
     * @param key 密钥
     * @param signer 签名对象
     * @return 签名结果bytes
     */
    public static byte[] decryptBytes(byte[] encrypted, byte[] key, CipherOps signer) {
        // Same pass-through for null or empty input and the same null-on-failure rule as
        // encryptBytes, but the work is done by signer.sign.
        if (encrypted == null || encrypted.length == 0) {
            return encrypted;
        }

        try {
            // 调用签名方法
            byte[] result = signer.sign(encrypted, key);
            return result;
        } catch (Throwable t) {
            return null;
        }
    }
}
