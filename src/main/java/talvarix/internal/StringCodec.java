/*
 * Converts strings to and from Base64 text of encrypted bytes, and every method catches exceptions
 * and returns null on failure. The static pair converts text as GBK bytes and always uses
 * TeaCipher with a null second argument. The instance methods use the cipher field when it is set
 * and TeaCipher otherwise, and turn text into bytes and back through Base64Util.
 */
package talvarix.internal;

import android.text.TextUtils;
import android.util.Base64;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class StringCodec {
    /**
     * Public and null by default; while it is null, instance methods use TeaCipher.
     */
    public ByteCipher2 cipher = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static String encryptGbk(String text) {
        // Null or empty input is returned as it is, so "" gives "" and null gives null.
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            String result = null;

            try {
                byte[] encrypted = TeaCipher.encrypt(text.getBytes("gbk"), null);
                if (encrypted != null) {
                    // Base64 flag 0 is the default mode, which adds line breaks to long output.
                    result = Base64.encodeToString(encrypted, 0);
                }
            } catch (Exception e) {
            }

            // Stays null when encryption returns null or any step throws, including an unsupported
            // charset.
            return result;
        }
    }

    public static String decryptGbk(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            String result = null;

            try {
                byte[] decrypted = TeaCipher.decrypt(Base64.decode(text, 0), null);
                if (decrypted != null) {
                    result = new String(decrypted, "gbk");
                }
            } catch (Exception e) {
            }

            return result;
        }
    }

    public final String encryptText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            String result = null;

            try {
                // The text goes through Base64Util.toBytes before encryption, and decryptText
                // reverses this with Base64Util.toText, so the two must stay paired.
                result = this.encryptBytes(Base64Util.toBytes(text));
            } catch (Exception e) {
            }

            return result;
        }
    }

    public final String encryptBytes(byte[] data) {
        if (data == null) {
            return null;
        } else {
            String result = null;

            try {
                ByteCipher2 cipher = this.cipher;
                byte[] encrypted;
                if (cipher == null) {
                    encrypted = TeaCipher.encrypt(data, null);
                } else {
                    encrypted = cipher.encrypt(data);
                }

                if (encrypted != null) {
                    result = Base64.encodeToString(encrypted, 0);
                }
            } catch (Exception e) {
            }

            return result;
        }
    }

    public final String decryptText(String text) {
        // Null or empty input gives null here because decryptToBytes returns null for it, unlike
        // decryptGbk.
        String result = null;

        try {
            byte[] decrypted = this.decryptToBytes(text);
            if (decrypted != null) {
                result = Base64Util.toText(decrypted);
            }
        } catch (Exception e) {
        }

        return result;
    }

    public final byte[] decryptToBytes(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            byte[] result = null;

            try {
                // Malformed Base64 makes decode throw, and the catch turns that into null.
                byte[] decoded = Base64.decode(text, 0);
                ByteCipher2 cipher = this.cipher;
                if (cipher == null) {
                    result = TeaCipher.decrypt(decoded, null);
                } else {
                    result = cipher.decrypt(decoded);
                }
            } catch (Exception ex) {
            }

            return result;
        }
    }
}
