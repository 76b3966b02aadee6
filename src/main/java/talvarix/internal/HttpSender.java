package talvarix.internal;

import android.net.Network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Sends one request's bytes by HTTP POST to the server addresses in the given order, over the
 * given network when one is passed (a requested cellular network) or the default one otherwise.
 * The first address that answers 200 gives the response bytes; its code is 0. An address that
 * answers another status gives that status negated, and a connection or read failure gives
 * -1200 (the code the callers already report for a failed send); the last address tried decides.
 */
@SdkMark(code = 58)
final class HttpSender {
    private static final int TIMEOUT_MS = 15000;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /** Hears a finished send: 0 or an error code, and the response bytes (null on failure). */
    interface Callback {
        void onResult(int resultCode, byte[] response);
    }

    private final ProcessContext sdkContext;
    private final ClientConfig client;

    HttpSender(ProcessContext sdkContext, ClientConfig client) {
        this.sdkContext = sdkContext;
        this.client = client;
    }

    final int send(ReportDataHolder.ReportData2 request, byte[] data, AtomicReference reference, Network network, List<String> addresses) {
        int resultCode = -1200;
        if (addresses == null) {
            return resultCode;
        }
        for (String address : addresses) {
            if (address == null || address.length() == 0) {
                continue;
            }
            HttpURLConnection conn = null;
            try {
                URL url = new URL(address.contains("://") ? address : "http://" + address);
                conn = (HttpURLConnection) (network != null ? network.openConnection(url) : url.openConnection());
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream out = conn.getOutputStream();
                try {
                    if (data != null) {
                        out.write(data);
                    }
                } finally {
                    out.close();
                }
                int status = conn.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    resultCode = -status;
                    continue;
                }
                InputStream in = conn.getInputStream();
                try {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = in.read(chunk)) != -1) {
                        buf.write(chunk, 0, n);
                    }
                    if (reference != null) {
                        reference.set(buf.toByteArray());
                    }
                } finally {
                    in.close();
                }
                return 0;
            } catch (Exception e) {
                resultCode = -1200;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return resultCode;
    }
}
