/*
 * Checks an RSA signature over a text with a public key and reports every failure as false.
 */
package app.account3;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaSignatureVerifier {
    public static boolean verifySignature(String content, String signature, String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(content, signature, key, null, 440698004730415L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            // The key string is decoded by Base64Codec into the X.509-encoded public key bytes;
            // the signature string goes through the same decoder below.
            byte[] encodedKey = Base64Codec.decode(key);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature sig = Signature.getInstance("SHA1WithRSA");

            sig.initVerify(pubKey);

            // getBytes uses the platform default charset, so the content must have been signed
            // with the same encoding.
            sig.update(content.getBytes());

            return sig.verify(Base64Codec.decode(signature));
        } catch (Exception e) {
            // Any exception, such as a malformed key, a badly encoded signature or null input, is
            // logged when logging is on, always reported, and then turned into false.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted("DOCHECK", e, "doCheck err");
            }
            DebugLog.reportException(e);
        }
        return false;
    }
}
