/*
 * Indexes trusted certificates by subject name so that a certificate's issuer can be looked up. A
 * candidate is confirmed only when its public key verifies the certificate's signature.
 * Certificates that share a subject are kept together in one insertion-ordered set, and equals and
 * hashCode depend only on this index.
 */
package net.ralmero;

import com.tencent.cloud.huiyansdkface.okhttp3.internal.tls.TrustRootIndex;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustRootMap implements TrustRootIndex {

    private final Map<X500Principal, Set<X509Certificate>> index = new LinkedHashMap<>();

    public TrustRootMap(X509Certificate... trustedCerts) {
        for (X509Certificate cert : trustedCerts) {
            X500Principal subject = cert.getSubjectX500Principal();
            Set<X509Certificate> subjectCerts = index.get(subject);
            // A set is created only for a subject not seen before. Passing the same certificate
            // twice leaves one entry, because the set drops duplicates.
            if (subjectCerts == null) {
                subjectCerts = new LinkedHashSet<>(1);
                index.put(subject, subjectCerts);
            }
            subjectCerts.add(cert);
        }
    }

    @Override public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof TrustRootMap
                && ((TrustRootMap) other).index.equals(this.index);
    }

    /**
     * 查找签发了该证书、且其公钥能验证该证书签名的受信证书 <br/>
     *
     * @param cert 待查找签发者的证书
     *
     * @return 找到的受信证书，找不到时返回 null
     *
     */
    @Override public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        // Looking up by the certificate's issuer finds the trusted certificates whose subject
        // equals that issuer.
        Set<X509Certificate> subjectCerts = index.get(issuer);

        if (subjectCerts == null) {
            return null;
        }

        //用受信证书的公钥校验签名，
        for (X509Certificate caCert : subjectCerts) {
            PublicKey publicKey = caCert.getPublicKey();
            // The first candidate whose key verifies the signature is returned. Any exception, not
            // only a failed signature check, moves on to the next candidate.
            try {
                cert.verify(publicKey);
                return caCert;
            } catch (Exception ignored) {
            }
        }
        // Null means no trusted certificate with a matching subject verified the signature.
        return null;
    }

    @Override public int hashCode() {
        return index.hashCode();
    }
}
