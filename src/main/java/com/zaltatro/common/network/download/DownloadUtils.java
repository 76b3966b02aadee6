/*
 * Downloads a URL to a local file asynchronously with OkHttp, reports the outcome through
 * DownloadFileListener, and times the attempt with an ApmRecorder. downloadFile builds the request
 * and a dedicated client, enqueues the call and returns at once. The callback then either streams
 * the body into dir/fileName and calls onSuccess, or calls onFail, and marks the recorder
 * succeeded or failed to match. Service separately declares a Retrofit streaming endpoint, and
 * JsDownloadListener is an empty marker type.
 */
package com.zaltatro.common.network.download;

import com.zaltatro.common.apm.ApmDataEnum;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import org.apache.http.Header;

import headers.HeaderFactory;

import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

import apm.ApmRecorder;

public class DownloadUtils {

    public interface DownloadFileListener {
        void onSuccess(String path);

        void onFail();
    }

    /**
     * Returns the enqueued Call right away so the caller can cancel it. The listener runs later on
     * OkHttp's callback thread, not the caller's. flag selects the header set, and only the first
     * header that HeaderFactory creates is sent.
     */
    public static Call downloadFile(String url, final String dir, final String fileName, int flag, final DownloadFileListener listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(url, dir, fileName, flag, listener, null, 395682453366310L);
            if (result.isSupported) {
                return (Call) result.result;
            }
        }
        final ApmRecorder apmRecorder = new ApmRecorder(ApmDataEnum.DOWNLOAD_FILE);
        apmRecorder.start();

        // 取得请求头的键值对
        final Header kv = HeaderFactory.createHeaders(flag)[0];

        final Request request = new Request
                .Builder()
                .url(url)
                .addHeader(kv.getName(), kv.getValue())
                .build();

        // Retry on connection failure is off, and connect and read each time out after 30 seconds,
        // so a stalled download ends in onFailure instead of hanging.
        OkHttpClient okHttpClient = KGOKHttpClientExt.onlyCallByKGHttpClient2()
                .retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(call, e, this, 395695338268705L).isSupported) {
                    return;
                }
                e.printStackTrace();
                // A failure with no response at all is recorded with code 0 and the exception.
                listener.onFail();
                apmRecorder.fail(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(call, response, this, 395699633236002L).isSupported) {
                    return;
                }
                BufferedSink sink = null;
                // Only a 2xx response is written. A null response or any other status skips file
                // creation and is recorded with the fixed code below and no exception.
                if (response != null && response.isSuccessful()) {
                    try {
                        // The directory tree is created first. An existing file of the same name
                        // is reused, and Okio.sink opens it without append, so its old content is
                        // replaced.
                        File file = new File(dir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File dest = new File(dir, fileName);
                        if (!dest.exists()) {
                            dest.createNewFile();
                        }
                        sink = Okio.buffer(Okio.sink(dest));
                        // writeAll drains the whole body stream into the file, and the sink is
                        // closed before onSuccess, so the file is complete when the listener gets
                        // the path.
                        sink.writeAll(response.body().source());
                        sink.close();
                        listener.onSuccess(dest.getAbsolutePath());
                        apmRecorder.succeed();
                    } catch (Exception e) {
                        // Any exception while creating or writing the file, including one thrown
                        // from onSuccess itself, ends in onFail and fail code 0.
                        e.printStackTrace();
                        listener.onFail();
                        apmRecorder.fail(0, e);
                    } finally {
                        if (sink != null)
                            sink.close();
                    }
                } else {
                    apmRecorder.fail(1000182, null);
                    listener.onFail();
                }
            }
        });
        return call;
    }


    public interface Service {
        /**
         * Declares a streaming POST to a full URL, so the body is not buffered into memory,
         * delivered as an rx Observable.
         */
        @Streaming
        @POST
        Observable<ResponseBody> download(@Url String fileUrl);
    }

    public interface JsDownloadListener {
    }

}
