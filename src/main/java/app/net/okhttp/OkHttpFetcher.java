/*
 * Glide fetcher that downloads a RemoteUrlModel's URL with OkHttp, adding the model's headers, and
 * returns the body as a stream wrapped with its content length. loadData makes the blocking call
 * and stores the body and stream in fields. cleanup later closes both. cancel only sets a flag,
 * and loadData reads it once before sending.
 */
package app.net.okhttp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.util.ContentLengthInputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream> {

    private final OkHttpClient client;
    private final RemoteUrlModel model;
    private volatile boolean cancelled;

    private InputStream stream;
    private ResponseBody responseBody;


    public OkHttpFetcher(OkHttpClient client, RemoteUrlModel model) {
        this.client = client;
        this.model = model;
    }


    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
            if (responseBody != null) {
                responseBody.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder builder = new Request.Builder().url(model.getUrl());
        for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = builder.build();
        // The flag is read only here; a cancel that arrives after this point does not stop the
        // call that is already running.
        if (cancelled) {
            return null;
        }

        Response rs = client.newCall(request).execute();
        responseBody = rs.body();
        // A failed status or a missing body throws HttpStatusException; responseBody is already
        // stored, so cleanup can still close it.
        if (rs.isSuccessful() && responseBody!=null) {
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength());
            return stream;
        }

        throw new HttpStatusException(rs);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }


    @Override
    public String getId() {
        // The id is the URL alone, so two requests that differ only in their headers share an id.
        return model.getUrl();
    }
}
