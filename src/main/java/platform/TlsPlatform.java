package platform;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import net.ralmero.CertificateCleaner;
import net.ralmero.ChainValidator;
import net.ralmero.TrustRootMap;

/**
 * The TLS platform the certificate chain cleaner is built for. This one builds the plain cleaner:
 * the chain is rebuilt against the trust manager's accepted issuers.
 */
public class TlsPlatform {

    private static final TlsPlatform INSTANCE = new TlsPlatform();

    public static TlsPlatform getInstance() {
        return INSTANCE;
    }

    public CertificateCleaner createChainCleaner(X509TrustManager trustManager) {
        X509Certificate[] issuers = trustManager.getAcceptedIssuers();
        return new ChainValidator(new TrustRootMap(issuers));
    }
}
