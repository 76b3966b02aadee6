/*
 * Supplies the pieces for secure network calls: one hostname verifier, built once when the class
 * loads and shared by every caller, and an SSL socket factory built on demand. The factory comes
 * from a BKS key store read out of the app's assets. The asset name joins the brand prefix from
 * GrsApp with a fixed suffix. Any I/O or key setup failure surfaces as an AssertionError, not as a
 * checked exception.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import keystore.BksKeyStore;
import keystore.KeyStoreSslSocketFactory;
import verifier.GrsHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import sdk.SdkLoadIndicator_4;
import sdk.SdkMark;

@SdkMark(code = 4)
public class GrsSslHelper {
    /**
     * Assigned in the static block after the load indicator runs, and returned unchanged by every
     * getHostnameVerifier call.
     */
    private static final HostnameVerifier hostnameVerifier;

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    static {
        SdkLoadIndicator_4.trigger();
        hostnameVerifier = new GrsHostnameVerifier();
    }


    /**
     * Each call opens the asset again and builds a new key store and factory; nothing is cached
     * between calls.
     */
    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            InputStream inputStream = context.getAssets()
                    .open(GrsApp.getInstance().getBrand("/") + "grs_sp" + ".bks");
            BksKeyStore bks = new BksKeyStore(inputStream, "");
            return new KeyStoreSslSocketFactory(bks);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Checked failures are rethrown unchecked, so callers never get null and have no
            // checked exception to catch.
            throw new AssertionError(e);
        }
    }
}
