/*
 * Blocking HTTP client for the multipart upload protocol that UploadFileTask drives: initiate,
 * query, part-number query, part upload and complete. Most of these come in a v2 and a v3 form.
 * Every method builds a new Retrofit service for a single endpoint URL, puts its values in the
 * query string through ParamGenerator, runs the call synchronously on the calling thread, and
 * returns the parsed body or null. Initiate and query go to fixed or configured hosts, while the
 * part-number, upload and complete calls go to the host returned by initiate or query.
 */
package com.zaltatro.android.app.file.protocol;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.file.entity.CompleteResult;
import com.zaltatro.android.app.file.entity.InitiateResult;
import com.zaltatro.android.app.file.entity.QueryPartNumberResult;
import com.zaltatro.android.app.file.entity.QueryResult;
import com.zaltatro.android.app.file.entity.UploadResult;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
public class UploadFileDataModel {
    /**
     * Unlike initiateV2, also sends extendname, taken from the filename argument.
     */
    public static InitiateResult initiateV3(String bucket, String authorization, String filename) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("initiate")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"https://upload-large-service.example/v3/multipart/initiate"})
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        // Parameters travel in the URL query string through @QueryMap even though this is a POST;
        // no body is sent.
        return execute(services.initiate(ParamGenerator.create()
                .putString("bucket", bucket)
                .putString("filename", filename)
                .putInt("ssl", 1)
                .putString("extendname", FileUtil.getExtensionName(filename))
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putString("authorization", authorization)
                .putSignature(null)
                .toMap()));
    }

    public static InitiateResult initiateV2(String bucket, String authorization, String filename) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("initiate")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.uploadFileInitiate, "https://upload-large.example/v2/multipart/initiate"))
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        return execute(services.initiate(ParamGenerator.create()
                .putString("bucket", bucket)
                .putString("filename", filename)
                .putInt("ssl", 1)
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putString("authorization", authorization)
                .putSignature(null)
                .toMap()));
    }


    /**
     * Unlike queryV2, adds the putMid, putUuid and putDfid values. Neither query version sends
     * authorization.
     */
    public static QueryResult queryV3(String bucket, String filename) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("query")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"https://upload-large.example/v3/multipart/query"})
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        return execute(services.query(ParamGenerator.create()
                .putString("bucket", bucket)
                .putString("filename", filename)
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putMid().putUuid().putDfid()
                .putSignature(null)
                .toMap()));
    }

    public static QueryResult queryV2(String bucket, String filename) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("query")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.uploadFileQuery, "https://upload-large.example/v2/multipart/query"))
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        return execute(services.query(ParamGenerator.create()
                .putString("bucket", bucket)
                .putString("filename", filename)
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putSignature(null)
                .toMap()));
    }

    public static QueryPartNumberResult queryPartNumber2(String host, String bucket, String filename, String upload_id) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("query")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"https://" + host + "/v2/multipart/query/partnumber"})
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        return execute(services.queryPartNumber(ParamGenerator.create()
                .putString("bucket", bucket)
                .putString("filename", filename)
                .putString("upload_id", upload_id)
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putSignature(null)
                .toMap()));
    }

    /**
     * patchCount is the part number, starting at 1. The part bytes go in an
     * application/octet-stream body, while every other value, including body_empty=1, goes in the
     * query string.
     */
    public static UploadResult uploadV2(String host, String bucket, String authorization, String filename, String upload_id, int patchCount, byte[] data) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("query")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"https://" + host + "/v2/multipart/upload"})
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        ParamGenerator generator = ParamGenerator.create().putString("bucket", bucket)
                .putString("authorization", authorization)
                .putString("filename", filename)
                .putInt("partnumber", patchCount)
                .putString("upload_id", upload_id)
                .putInt("body_empty", 1)
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putSignature(null);
        // RequestBody.create runs before execute, so an exception here, such as one from null
        // data, reaches the caller rather than becoming null; UploadFileTask catches it and
        // retries the part.
        RequestBody fileData = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        return execute(services.upload(generator.toMap(), fileData));
    }

    /**
     * Same as uploadV2 but on the /v3 path and with the putDfid, putUuid and putMid values added.
     */
    public static UploadResult uploadV3(String host, String bucket, String authorization, String filename, String upload_id, int patchCount, byte[] data) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("query")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"https://" + host + "/v3/multipart/upload"})
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        ParamGenerator generator = ParamGenerator.create().putString("bucket", bucket)
                .putString("authorization", authorization)
                .putString("filename", filename)
                .putInt("partnumber", patchCount)
                .putString("upload_id", upload_id)
                .putInt("body_empty", 1)
                .putDfid()
                .putUuid()
                .putMid()
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putSignature(null);
        RequestBody fileData = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        return execute(services.upload(generator.toMap(), fileData));
    }

    /**
     * patchCount is the number of the last part uploaded. md5 is sent alongside the key, and the
     * v3 form adds the putMid, putUuid and putDfid values.
     */
    public static CompleteResult completeV3(String host, String bucket, String authorization, String md5, String filename, String upload_id, int patchCount) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("query")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"https://" + host + "/v3/multipart/complete"})
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        return execute(services.complete(ParamGenerator.create().putString("bucket", bucket)
                .putString("authorization", authorization)
                .putString("filename", filename)
                .putString("md5", md5)
                .putInt("partnumber", patchCount)
                .putString("upload_id", upload_id)
                .putMid()
                .putUuid()
                .putDfid()
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putSignature(null)
                .toMap()));
    }

    /**
     * Same request as completeV3 on the /v2 path, without the putMid, putUuid and putDfid values.
     */
    public static CompleteResult completeV2(String host, String bucket, String authorization, String md5, String filename, String upload_id, int patchCount) {
        UploadFileDataServices services = new MultiUrlRetrofitBuilder()
                .name("query")
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"https://" + host + "/v2/multipart/complete"})
                .applyDefaults().build()
                .create(UploadFileDataServices.class);

        return execute(services.complete(ParamGenerator.create().putString("bucket", bucket)
                .putString("authorization", authorization)
                .putString("filename", filename)
                .putString("md5", md5)
                .putInt("partnumber", patchCount)
                .putString("upload_id", upload_id)
                .putUserId("userid")
                .putToken("token")
                .putAppId("appid")
                .putVersion("version")
                .putSignature(null)
                .toMap()));
    }

    /**
     * Returns the parsed body of a synchronous call; Retrofit gives a null body for non-2xx
     * responses. Any exception is logged only when DebugLog.debugEnabled is set and is turned into
     * null, so callers treat null as a failure with no error code.
     */
    @Nullable
    private static <T> T execute(Call<T> call) {
        try {
            return call.execute().body();
        } catch (Exception e) {
            if (DebugLog.debugEnabled)
                DebugLog.logException("file_upload", e);
        }
        return null;
    }

    /**
     * Each endpoint's full URL is set as the base URL by the builder in the methods above, and the
     * annotations here add no path.
     */
    interface UploadFileDataServices {

        @POST
        Call<InitiateResult> initiate(@QueryMap Map<String, String> param);

        @GET
        Call<QueryResult> query(@QueryMap Map<String, String> param);

        @GET
        Call<QueryPartNumberResult> queryPartNumber(@QueryMap Map<String, String> param);

        @POST
        Call<UploadResult> upload(@QueryMap Map<String, String> param, @Body RequestBody fileData);

        @POST
        Call<CompleteResult> complete(@QueryMap Map<String, String> param);
    }
}
