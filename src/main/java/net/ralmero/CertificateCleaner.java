/*
 * An abstract cleaner that builds a new certificate chain from a server's chain for a hostname;
 * get asks TlsPlatform to create the concrete cleaner for a given trust manager.
 */
package net.ralmero;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import platform.TlsPlatform;

/**
 * 证书链清理器，<br/>
 * 根据 证书链 生成新的证书链 <br/>
 *
 */
public  abstract class CertificateCleaner {

    public static CertificateCleaner get(X509TrustManager trustManager) {
        // 由平台创建证书链清理器
        return TlsPlatform.getInstance ( ).createChainCleaner (trustManager);
    }

    /**
     * Implementations declare SSLPeerUnverifiedException for chains they cannot accept.
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;
}
