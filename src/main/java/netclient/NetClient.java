/*
 * Hands out one shared NetClient, built lazily on the first getInstance call; newRequest gives a
 * Request bound to its single OkHttpClient. A caller sets the url, then calls enqueue, and the
 * outcome reaches exactly one of the callback's two methods as a NetResponse holding what is
 * known: status code, body bytes, error.
 */
package netclient;

import android.content.Context;

import com.zaltatro.fanxing.allinone.base.net.service.ICallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import response.NetResponse;

/**
 * The HTTP client of the fanxing resource downloads (FAH5ResDownloadManager): a GET of a url whose
 * body bytes come back through an ICallback, on OkHttp's thread.
 */
public class NetClient {

    /**
     * Volatile so the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile NetClient instance;

    /**
     * Shared by every Request, so all calls use the same OkHttp connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    private NetClient() {
    }

    public static NetClient getInstance(Context context) {
        if (instance == null) {
            // Checked again under the lock because two threads may both have seen null; only the
            // first creates the client.
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }

    public Request newRequest() {
        return new Request(client);
    }

    /** One GET request: set its url, then enqueue it. */
    public static class Request {
        private final OkHttpClient client;
        private String url;

        Request(OkHttpClient client) {
            this.client = client;
        }

        public Request url(String url) {
            this.url = url;
            return this;
        }

        /** Sends the request; a 2xx status gives onSuccess, anything else (or no response) onFailure. */
        public void enqueue(final ICallback<byte[]> callback) {
            okhttp3.Request request;
            // A null or malformed url makes the builder throw; that failure reaches onFailure on
            // the caller's thread, with no request sent.
            try {
                request = new okhttp3.Request.Builder().url(url).get().build();
            } catch (RuntimeException e) {
                NetResponse<byte[]> failed = new NetResponse<>();
                failed.error = e;
                callback.onFailure(failed);
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    NetResponse<byte[]> failed = new NetResponse<>();
                        failed.error = e;
                    callback.onFailure(failed);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    NetResponse<byte[]> result = new NetResponse<>();
                    result.code = response.code();
                    // Closing the body releases the connection; bytes() reads the whole body into
                    // memory, even for an error status.
                    try (ResponseBody body = response.body()) {
                        result.data = body == null ? null : body.bytes();
                    } catch (IOException e) {
                        result.error = e;
                        callback.onFailure(result);
                        return;
                    }
                    // Only 200 to 299 count as success: a 404 still goes to onFailure, with its
                    // body in data and an "HTTP 404" error.
                    if (response.isSuccessful()) {
                        callback.onSuccess(result);
                    } else {
                        result.error = new IOException("HTTP " + response.code());
                        callback.onFailure(result);
                    }
                }
            });
        }
    }
}
