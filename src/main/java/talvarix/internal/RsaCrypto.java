/*
 * Extracts an RSA public key from encoded X.509 certificate bytes and uses it to decrypt
 * PKCS#1-padded data. Each step returns null on failure instead of throwing.
 */
package talvarix.internal;

import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class RsaCrypto {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static RSAPublicKey parseCertificatePublicKey(byte[] certificate) {
        RSAPublicKey publicKey = null;
        try {
            X509Certificate x509 = X509Certificate.getInstance(certificate);
            // A certificate whose key is not RSA throws a ClassCastException here, which this
            // catch does not handle.
            publicKey = (RSAPublicKey) x509.getPublicKey();
        } catch (CertificateException e) {
        }
        return publicKey;
    }

    /**
     * Decrypting with a public key recovers data produced with the matching private key. A null
     * key, or any cipher or padding error, yields null.
     */
    public static byte[] rsaDecrypt(byte[] cipherBytes, RSAPublicKey publicKey) {
        if (publicKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                return cipher.doFinal(cipherBytes);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
