// Stand-in for the OkHttp copy bundled in the Tencent Cloud face-verify (huiyan) SDK, which no registry serves:
// the trust-root lookup interface that net.ralmero.TrustRootMap implements and ChainValidator queries.
package com.tencent.cloud.huiyansdkface.okhttp3.internal.tls;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {
    /** The trusted CA certificate that signed {@code cert}, or null when none does. */
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
