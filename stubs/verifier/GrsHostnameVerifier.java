// Stand-in for the hostname verifier of the Huawei GRS SDK (relocated here as
// verifier.GrsHostnameVerifier), which no registry serves: strict verification, as the platform's
// default HTTPS hostname verifier does it.
package verifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class GrsHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
