/*
 * Encrypts and decrypts byte arrays through native TEA routines, choosing a 16-byte key on every
 * call. getSecretKey prefers the key given to the constructor or setKey, then the bytes of
 * DeviceInfos.getAndroidId2, then zeroKey.
 */
package net.norveren;

import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.util.DeviceInfos;

import java.util.Arrays;

public class TeaCryptor {

    private static final byte[] zeroKey = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    byte reserved = 0;
    byte[] key;

    public TeaCryptor(byte[] key) {
        this.key = key;
    }

    private byte[] deviceKey() {
        String deviceValue = DeviceInfos.getInstance().getAndroidId2();
        if (deviceValue == null) {
            return null;
        }
        // getBytes uses the platform default charset.
        return deviceValue.getBytes();
    }

    public byte[] decrypt(byte[] data) {
        // Null input returns null without reading the key.
        if (data == null) {
            return null;
        }
        return WnsNative.nativeTeaDecrypt(data, getSecretKey());
    }

    public byte[] encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        return WnsNative.nativeTeaEncrypt(data, getSecretKey());
    }

    /**
     * get encrypt key, padded or truncated to 16 bytes
     *
     * @return the key
     */
    public byte[] getSecretKey() {
        byte[] key1 = null;
        try {
            key1 = this.key;
            if (key1 == null) {
                key1 = deviceKey();
            }
            if (key1 == null) {
                key1 = zeroKey;
            }
            // Arrays.copyOf pads with zero bytes or truncates. A 10-byte key gets 6 zero bytes
            // appended, a 20-byte key keeps its first 16 bytes, and a 16-byte key is returned as
            // the same array.
            if (key1.length != 16) {
                key1 = Arrays.copyOf(key1, 16);
            }
        } catch (Exception e) {
            // Any exception during key selection falls back to zeroKey.
            WnsTracer.log(16, "cryptor", "getSecretKey failed,do something", e);
            key1 = zeroKey;
        }
        return key1;
    }

    /**
     * set encrypt key
     *
     * @param key the key
     */
    public void setKey(byte[] key) {
        this.key = key;
    }
}
