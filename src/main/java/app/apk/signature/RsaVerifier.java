/*
 * Verifies an RSA signature: the Base64 public key string is decoded into an X.509 key, the data
 * is fed to a Signature, and the Base64-decoded signature is checked against it; decoding and key
 * errors propagate to the caller as exceptions.
 */
package app.apk.signature;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import app.account3.Base64Codec;

public class RsaVerifier {

    public static boolean verify(byte[] data, String publicKeyStr, String sign) throws Exception {
        byte[] publicKeyBytes = Base64Codec.decode(publicKeyStr);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(spec);
        Signature sig = Signature.getInstance("");
        sig.initVerify(publicKey);
        sig.update(data);
        return sig.verify(Base64Codec.decode(sign));
    }
}
