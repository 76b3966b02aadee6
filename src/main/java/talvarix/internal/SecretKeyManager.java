/*
 * Manages the client's symmetric session key. getSecretPair2 creates a 16-character random key
 * once, wraps it with the environment's public key into a FilePathWrapper message, and caches the
 * key with its encoded bytes in secretPair; later calls reuse that pair. handleSecretResponse
 * takes the server's decoded reply, joins its sessionId with the random key in secretKey, and
 * broadcasts the result. Within this class, secretKey and secretPair are read and written under
 * lock, and copySecretKey hands out snapshots.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 密钥管理
 */
@SdkMark(code = 58)
public final class SecretKeyManager {
    /**
     * Guards secretKey and secretPair; Java monitors are reentrant, so the nested synchronized
     * blocks on this object do not block the same thread.
     */
    public final Object lock;
    /**
     * Updated in place rather than replaced, so this reference stays the same for the manager's
     * lifetime.
     */
    public SecretInfo secretKey;
    /**
     * Null until the first successful getSecretPair2; first holds the plain random key and second
     * the encoded FilePathWrapper bytes.
     */
    public Pair<String, byte[]> secretPair;
    private ReportDataHolder sender;

    public SecretKeyManager(ReportDataHolder sender) {
        this.lock = new Object();
        this.sender = sender;
        this.secretKey = new SecretInfo();
    }

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Draws 16 characters from 62 letters and digits using SecureRandom, giving 62^16 possible
     * keys.
     */
    private static String generateRandomString() {
        StringBuffer stringBuffer = new StringBuffer();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(base.length());
            stringBuffer.append(base.charAt(number));
        }
        return stringBuffer.toString();
    }

    public final Pair<String, byte[]> getSecretPair2(ReportDataHolder.ReportData2 reportData) throws SecretKeyException {
        synchronized (this.lock) {
            if (this.secretPair == null) {
                EnvironmentConfig environmentConfig = this.sender.client.config.processContext.getEnvironment();
                int keyType = environmentConfig.getKeyType();
                String publicKey = environmentConfig.getPublicKey();
                String keyVersion = environmentConfig.getKeyVersion();
                // This string is both the key kept in secretPair.first and the input that is
                // wrapped with the public key.
                String key = generateRandomString();
                FilePathWrapper symmetricCipherWrap = new FilePathWrapper();
                symmetricCipherWrap.type = 1;
                symmetricCipherWrap.keyType = keyType;
                symmetricCipherWrap.keyVersion = keyVersion;
                try {
                    byte[] keyBytes = Base64Util.getBytes(key);
                    byte[] publicKeyBytes;
                    // For keyType 0, the public key goes through CryptoUtil.formatPublicKey before
                    // Base64 decoding; other types are decoded directly, and keyType 1 must first
                    // be exactly 128 characters.
                    if (keyType == 0) {
                        String formattedKey = CryptoUtil.formatPublicKey(publicKey);
                        publicKeyBytes = Base64Util.decode(formattedKey);
                    } else {
                        if (keyType == 1 && publicKey.length() != 128) {
                            String message = "SM2 public key must be 128 chars! actually: ".concat(publicKey);
                            throw new SecretKeyException(message);
                        }
                        publicKeyBytes = Base64Util.decode(publicKey);
                    }
                    // The result of CryptoUtil.decryptBytes over the key bytes and the public key
                    // bytes becomes encryptedKey; an UnsupportedEncodingException leaves it null,
                    // and the empty check below then throws a SecretKeyException.
                    symmetricCipherWrap.encryptedKey = CryptoUtil.decryptBytes(keyBytes, publicKeyBytes, this.sender.client.sharkConfigStore);
                } catch (UnsupportedEncodingException e) {
                }
                if (symmetricCipherWrap.encryptedKey == null || symmetricCipherWrap.encryptedKey.length == 0) {
                    String message = "asymmetricEncrypt(), encrypted result is empty: " + symmetricCipherWrap.encryptedKey;
                    throw new SecretKeyException(message);
                }
                // A null from Codec.encode becomes a SecretKeyException, so secretKey and
                // secretPair change only after every step has succeeded.
                byte[] jceBytes = Codec.encode((ProtoMessage) symmetricCipherWrap);
                if (jceBytes == null || jceBytes.length == 0) {
                    String message = "getSecret(), jce bytes of CSSecret is empty: ".concat(String.valueOf(jceBytes));
                    throw new SecretKeyException(message);
                }
                // secretKey takes the new random key with sessionId cleared, so SecretInfo.isValid
                // rejects it until handleSecretResponse supplies a session id.
                synchronized (this.lock) {
                    this.secretKey.symmetricAlgo = this.sender.client.getSymmetricAlgo();
                    this.secretKey.randomKey = key;
                    this.secretKey.sessionId = null;
                }
                // The request gets a snapshot, not the shared secretKey object.
                reportData.secret = copySecretKey();
                return this.secretPair = new Pair<>(key, jceBytes);
            } else {
                // When the pair is reused, a secret already on the request has its randomKey
                // overwritten with the cached key; a null secret is left null.
                if (reportData.secret != null) {
                    if (reportData.secret.randomKey == null) {
                        Log2.log("KeyManager", "[shark_debug]getSecretPair(), sharkSend.secretKey.randomKey == null! sharkSeq: " + reportData
                                .id);
                    }
                    reportData.secret.randomKey = this.secretPair.first;
                }
                return this.secretPair;
            }
        }
    }

    /**
     * Copies all three fields under lock, so the snapshot is consistent even while
     * handleSecretResponse is updating them.
     */
    public final SecretInfo copySecretKey() {
        SecretInfo secretInfo;
        synchronized (this.lock) {
            secretInfo = this.secretKey;
            SecretInfo newSecretKey = new SecretInfo();
            newSecretKey.symmetricAlgo = secretInfo.symmetricAlgo;
            newSecretKey.randomKey = secretInfo.randomKey;
            newSecretKey.sessionId = secretInfo.sessionId;
            secretInfo = newSecretKey;
        }
        return secretInfo;
    }

    public final SecretInfo handleSecretResponse(byte[] responseBytes, SecretInfo secretInfo) {
        // With flag false, the new BooleanRef itself is filled and returned. A null or undecodable
        // response, or one without a sessionId, returns null and leaves secretKey unchanged.
        BooleanRef response = (BooleanRef) Codec.decodeWithInit(responseBytes, new BooleanRef(), false);
        if (response == null) {
            return null;
        }
        if (TextUtils.isEmpty(response.sessionId)) {
            return null;
        }
        String randomKey = null;
        // The caller's randomKey takes precedence; otherwise the cached secretPair key is used,
        // and when neither exists the method returns null.
        if (secretInfo != null && secretInfo.randomKey != null) {
            randomKey = secretInfo.randomKey;
        } else synchronized (this.lock) {
            if (this.secretPair != null && this.secretPair.first != null) {
                randomKey = (String) this.secretPair.first;
            } else {
                return null;
            }
        }
        SecretInfo newSecretKey = new SecretInfo();
        // The algorithm comes fresh from the client, not from secretInfo.
        newSecretKey.symmetricAlgo = this.sender.client.getSymmetricAlgo();
        newSecretKey.randomKey = randomKey;
        newSecretKey.sessionId = response.sessionId;
        // Copies into the existing secretKey under lock, so earlier copySecretKey snapshots keep
        // their old values.
        synchronized (this.lock) {
            this.secretKey.symmetricAlgo = newSecretKey.symmetricAlgo;
            this.secretKey.randomKey = newSecretKey.randomKey;
            this.secretKey.sessionId = newSecretKey.sessionId;
        }
        Context appContext = AppContext2.appContext;
        String processName = this.sender.client.config.processName;
        try {
            // The action names this package, and setPackage keeps the broadcast inside it.
            // Delivery is limited by AppContext2.buildPermission(). Broadcast failures are
            // ignored.
            String action = String.format("action.sk.got:%s", appContext.getPackageName());
            Intent intent = new Intent(action);
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("k.s.p", processName);
            intent.putExtra("k.rc", 0);
            intent.putExtra("k.sc.a", newSecretKey.symmetricAlgo);
            intent.putExtra("k.sc.k", newSecretKey.randomKey);
            intent.putExtra("k.sc.s", newSecretKey.sessionId);
            appContext.sendBroadcast(intent, AppContext2.buildPermission());
        } catch (Throwable th) {
        }
        // The returned object is separate from secretKey, so later changes to either one do not
        // reach the other.
        return newSecretKey;
    }
}
