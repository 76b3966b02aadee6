package net.ralmero;

import com.tencent.cloud.huiyansdkface.okhttp3.internal.tls.TrustRootIndex;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 基于信任根索引的证书链清理器，
 */
public final class ChainValidator extends CertificateCleaner{

    private final TrustRootIndex rootIndex;

    public ChainValidator(TrustRootIndex rootIndex) {
        this.rootIndex = rootIndex;
    }

    //判断证书 当前证书，是否属于指定的 证书签发者
    private boolean signedBy(X509Certificate subject, X509Certificate issuer) {
        // Check that the certificate was issued by the issuer.
        if (!subject.getIssuerDN().equals(issuer.getSubjectDN())) {
            // Cheap name check before the costly signature check.
            return false;
        }

        // 尝试验证证书 其 属于指定的 签发者的 key
        try {
            subject.verify(issuer.getPublicKey());
            return true; // 校验成功，证签发者
        } catch (GeneralSecurityException verifyFailed) {
            return false; // 校验失败，非证签发者
        }
    }

    /**
     * 返回新的证书链
     * */
    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {

        // 先放进去
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        // The first entry is taken as the leaf. At most 9 rounds run, each adding at most one
        // certificate, before the chain counts as too long.
        List<Certificate> cleanedChain = new ArrayList<>();

        // Throws NoSuchElementException on an empty chain. The leaf always stays first in the
        // result.
        cleanedChain.add(queue.removeFirst());
        boolean trustedCaFound = false;

        // 依次执行验证操作，
        for (int c = 0; c < 9; c++) {


            /** 判断当前的证书链是否有效，*/
            X509Certificate toVerify = (X509Certificate) cleanedChain.get(cleanedChain.size() - 1); // 获取 待验证的 证书


            // The trust index is tried before the peer's certificates, so a trusted issuer wins
            // over any intermediate the peer sent.
            X509Certificate trustedCert = rootIndex.findByIssuerAndSignature(toVerify); // 是否存在签发者证书

            // 存在 受信的签发机构证书
            if (trustedCert != null) {

                //链中已有多于一个证书，或者当前证书 与 签发机构证书不一致，则把签发机构证书加到链中
                if (cleanedChain.size() > 1 || !toVerify.equals(trustedCert)) {
                    // A lone leaf that is itself trusted is not added a second time.
                    cleanedChain.add(trustedCert);
                }

                //受信证书是自签名的，证书链已完整
                if (signedBy(trustedCert, trustedCert)) {
                    // Only a self-signed trusted certificate ends the walk successfully here.
                    return cleanedChain;
                }
                trustedCaFound = true;

                // A trusted but not self-signed certificate is itself checked for a further
                // issuer.
                continue; // Keep going to verify the trusted certificate.
            }

            // Attempt to find an intermediate certificate to sign this certificate.
            boolean foundIntermediate = false;
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (signedBy(toVerify, signingCert)) {
                    foundIntermediate = true;
                    // Removed from the queue so one intermediate cannot be used twice, which stops
                    // cycles.
                    i.remove();
                    cleanedChain.add(signingCert);
                    break;
                }
            }

            if (foundIntermediate) {
                continue; // Keep going to verify the that certificate.
            }

            // Abandon the entire chain if we don't recognize any trusted CA.
            if (!trustedCaFound) {
                // Thrown only if no trusted certificate was ever reached.
                throw new SSLPeerUnverifiedException(
                        "Failed to find a trusted cert that signed " + toVerify);
            }

            // Otherwise the chain ends at the last certificate that was found.
            return cleanedChain;
        }

        // 超过最大长度仍未到达自签名的受信证书
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + cleanedChain);
    }

    /**
     * Two validators are equal when their trust indexes are equal.
     */
    @Override public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof ChainValidator
                && ((ChainValidator) other).rootIndex.equals(rootIndex);
    }

    @Override public int hashCode() {
        return rootIndex.hashCode();
    }
}
