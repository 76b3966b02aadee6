package net.ralmero;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import com.zaltatro.common.utils.NetworkUtils;

public final class CertHostnameVerifier implements HostnameVerifier {

    static public final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    /**
     * X.509 GeneralName tags: 2 is dNSName, 7 is iPAddress.
     */
    static private final int ALT_DNS_NAME   = 2;
    static private final int ALT_IPA_NAME   = 7;

    private CertHostnameVerifier () {
    }


    @Override public boolean verify(String host, SSLSession session) {
        try {
            // Element 0 is the peer's own certificate. Any SSLException, including an unverified
            // peer, gives false.
            Certificate[] certificates = session.getPeerCertificates();
            Certificate certificate = certificates[0];
            return verifyCertificate (host,(X509Certificate) certificate);

        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * 验证 当前证书是否 与 指定的host合法，<br/>
     * host 为 IP 地址时按 IP 备用名称匹配，否则按 DNS 备用名称匹配
     *
     * @param certificate 需要校验的 证书
     */
    public boolean verifyCertificate(String host, X509Certificate certificate) {
        // IP hosts are checked against IP names only, and other hosts against DNS names only; the
        // subject CN is never used.
        return NetworkUtils.isIpAddress(host)
            ?   matchesIpAddress(host, certificate)
            :   matchesDns(host, certificate);
    }

    private static List<String> getSubjectAltNames(X509Certificate certificate, int type ) {
        List<String> result = new ArrayList<String>();

        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();

            // No alternative names at all gives an empty list, so nothing matches.
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for ( List<?> o : subjectAltNames) {
                if ( o == null ) {
                    continue;
                }
                // Entries that are too short, or that have a null type or value, are skipped.
                if ( o.size() < 2 ) {
                    continue;
                }
                Integer altNameType = (Integer ) o.get( 0 );
                if ( altNameType == null ) {
                    continue;
                }
                if ( altNameType == type) {
                    String altName = (String ) o.get( 1 );
                    if ( altName != null ) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException c) {
            // A parse failure gives an empty list, which means no match.
            return Collections.emptyList();
        }
    }

    private boolean matchesDns(String host, X509Certificate certificate) {
        // Locale.US keeps lowercasing the same whatever the device locale is.
        String lowerCaseHost = host.toLowerCase(Locale.US);

        for ( String p:getSubjectAltNames(certificate,ALT_DNS_NAME) )
        {
            if ( matchesWildcard(lowerCaseHost,p) )
                return true;
        }
        return false;
    }

    /**
     * 返回证书中所有 IP 和 DNS 备用名称
     * @param certificate 证书
     * @return 先 IP 后 DNS 的名称列表
     */
    public static List<String> allSubjectNames(X509Certificate certificate) {
        // IP names come first, then DNS names.
        List<String> ipa = getSubjectAltNames(certificate, ALT_IPA_NAME);
        List<String> dns = getSubjectAltNames(certificate, ALT_DNS_NAME);
        List<String> result = new ArrayList<String>(ipa.size() + dns.size());
        result.addAll(ipa);
        result.addAll(dns);
        return result;
    }

    private boolean matchesIpAddress(String ipAddress, X509Certificate certificate) {
        List<String> subjectAltNames = getSubjectAltNames(certificate,ALT_IPA_NAME);

        for (int i = 0, size = subjectAltNames.size(); i < size; i++) {
            // Plain text comparison, so two different spellings of the same address do not match.
            if (ipAddress.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {@code true} if <a href="http://tools.ietf.org/html/rfc6125#section-6.4.3">RFC2818
     * wildcard hostname matching</a> authenticates {@code cn} for {@code host}.
     */
    public boolean matchesWildcard(String host, String cn) {
        // Empty names, a leading dot or a trailing ".." are rejected before any matching.
        if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..")) {
            // Invalid domain name
            return false;
        }
        if (cn == null || cn.length() == 0 || cn.startsWith(".") || cn.endsWith("..")) {
            // Invalid domain name
            return false;
        }
        if (!host.endsWith(".")) {
            // A trailing dot is added to both, so "a.com" and "a.com." compare equal.
            host += '.';
        }
        if (!cn.endsWith(".")) {
            cn += '.';
        }
        // Only cn is lowercased here; callers must pass host already lowercased, as matchesDns
        // does.
        cn = cn.toLowerCase(Locale.US);

        // Without '*', the normalized names must be equal.
        if (!cn.contains("*")) {
            // Not a wildcard pattern -- hosts are matched exactly
            return host.equals(cn);
        }
        // Wildcard pattern
        if (cn.startsWith("*.") && cn.indexOf('*', 1) == -1) {
            // Only a single leading "*." is accepted as a wildcard; any other '*' placement
            // returns false below.
            if (host.length() < cn.length()) {
                // Host too short to match the pattern
                return false;
            }
            // A bare "*." would match any single-label host.
            if ("*.".equals(cn)) {
                // Wildcard pattern not allowed to match a top-level domain
                return false;
            }
            // Optimization: check whether the trailing seqment of host matches the trailing segment of
            // the pattern. (If not it cannot match.)
            String suffix = cn.substring(1);
            if (!host.endsWith(suffix)) {
                // Hostname does not end with the pattern's suffix
                return false;
            }

            int suffixStartIndexInHost = host.length() - suffix.length();
            if (suffixStartIndexInHost > 0
                    && host.lastIndexOf('.', suffixStartIndexInHost - 1) != -1) {
                // Wildcard must not match further dots
                return false;
            }
            return true;
        }
        return false;
    }

}
