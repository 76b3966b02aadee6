/*
 * Fetches a URL synchronously with Retrofit and passes the response body to Utils, which writes it
 * to the given path. Both entry points build a new Retrofit per call, route the request through
 * the Service interface, and turn any exception into a logged false.
 */
package com.zaltatro.common.network;

import com.zaltatro.android.voicehelper.api.DownloadListener;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class DownloadUtil {
    public static boolean downloadFile(String url, String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, path, null, 393955876487716L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The fixed base URL only satisfies the builder; the @Url parameter on Service supplies
        // the real target.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("download").baseUrls(new String[]{"https://www.musicapp.example/"})
                .addConverterFactory(GsonConverterFactory.create()).build();
        try {
            // execute() blocks the calling thread, so this must run off the Android main thread.
            return Utils.downloadFile(path, (ResponseBody) retrofit.create(Service.class).download(url).execute().body());
        } catch (Exception e) {
            DebugLog.logException("play_midi", e);
            return false;
        }
    }

    public static boolean downloadFileWithListener(String url, String path, DownloadListener listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, path, listener, null, 393960171455013L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Here the download URL itself serves as the base URL.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("download").baseUrls(new String[]{url})
                .addConverterFactory(GsonConverterFactory.create()).build();
        try {
            return Utils.downloadFileWithListener(path, (ResponseBody) retrofit.create(Service.class).download(url).execute().body(), listener);
        } catch (Exception e) {
            DebugLog.logException("play_midi", e);
            return false;
        }
    }

    public interface Service {
        @GET("")
        Call<ResponseBody> download(@Url String url);
    }
}
