/*
 * Holds a symmetric algorithm code, a random key and a session id in volatile fields, so each
 * single-field read sees the latest write. It also offers a validity check and a string form.
 */
package talvarix.internal;

import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 密钥信息实体
 *
 */
@SdkMark(code = 58)
public final class SecretInfo {
    public volatile int symmetricAlgo;
    public volatile String randomKey;
    public volatile String sessionId;


    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Valid only when both randomKey and sessionId are non-empty; symmetricAlgo is not checked, so
     * a key whose sessionId is still null counts as invalid.
     */
    public static boolean isValid(SecretInfo secretInfo) {
        if (null == secretInfo) {
            return false;
        }
        if (TextUtils.isEmpty(secretInfo.randomKey) || TextUtils.isEmpty(secretInfo.sessionId)) {
            return false;
        }

        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" symmetricAlgo: ").append(this.symmetricAlgo);
        sb.append(" randomKey: ").append(this.randomKey);
        sb.append(" sessionId: ").append(this.sessionId);
        return sb.toString();
    }
}
