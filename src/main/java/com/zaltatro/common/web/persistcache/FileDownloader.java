/*
 * Downloads a resource synchronously. It takes a base URL from the full URL, builds a Retrofit
 * client around that base, and runs one streaming GET whose @Url parameter carries the full
 * address. The raw Response goes back to the caller. Null comes back when no base URL is found or
 * any step throws.
 */
package com.zaltatro.common.web.persistcache;

import com.zaltatro.common.web.apicacher.RequestUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class FileDownloader {
    /**
     * 下载H5资源，同步方法，返回下载结果
     *
     * @return 下载结果为responseBody
     */
    public Response<ResponseBody> downloadAsset(String url) {
        // When SwordSwitches.switches4 is set and SwordProxy reports the call supported, its
        // result is returned instead of running the download below.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 400540061450785L);
            if (result.isSupported) {
                return (Response<ResponseBody>) result.result;
            }
        }
        try {
            String baseUrl = RequestUtils2.getBaseUrl(url);
            // An empty base URL means none could be derived from url, and the method falls through
            // to return null.
            if (!"".equals(baseUrl)) {
                FileDownloadService service = new MultiUrlRetrofitBuilder()
                        .name("H5AssestDownload")
                        .baseUrls(new String[]{baseUrl})
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(FileDownloadService.class);
                // execute() blocks the calling thread until the response arrives, so this method
                // must not run on Android's main thread. Because the body is streamed, it stays
                // open until the caller reads it.
                Response<ResponseBody> responseBody = service.download(url).execute();
                return responseBody;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface FileDownloadService {
        @Streaming
        @GET("")
        Call<ResponseBody> download(@Url String url);
    }
}
