// Stand-in for the QQ Music open-API auth cipher/signature helper (a partner app's authorization SDK; no registry serves it): no key here, so nothing decrypts (null) and no signature is ever accepted (false).
package authsign;

public final class AuthSignatureUtil {
    private AuthSignatureUtil() {
    }

    public static String decrypt(String encrypt) {
        return null;
    }

    public static boolean checkSign(String sign, String nonce) {
        return false;
    }
}
