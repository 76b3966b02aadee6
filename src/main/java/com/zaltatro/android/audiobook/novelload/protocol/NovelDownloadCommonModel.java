/*
 * Builds a Retrofit call that asks the server for the download URLs of chapters in a book. Each
 * request builds a fresh service whose base URL comes from a config key, with a fixed fallback.
 * The parameters start from the defaults, add the user id and token, then the book id and chapter
 * ids, and are signed last. The caller executes the returned Call.
 */
package com.zaltatro.android.audiobook.novelload.protocol;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;

import java.util.Map;

import app.novel.ApiResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NovelDownloadCommonModel {
    public interface NetServices {
        @GET
        Call<ApiResponse> getDownlaodTrackerInto(@QueryMap Map<String, String> params);
    }
    public static ParamGenerator createBaseParams() {
        return ParamGenerator.create().withDefaults();
    }

    /**
     * Adds the logged-in user's id under "userid" and the token under "token" on top of the
     * default parameters.
     */
    public static ParamGenerator createAuthParams() {
        return createBaseParams().withUserIdKey("userid").putToken("token");
    }

    /**
     * 获取下载地址
     * @param bookId     有聲書id
     */
    public static Call<ApiResponse> getChapterDownloadUrls(String bookId, String bookCids) {
        NetServices netServices = new MultiUrlRetrofitBuilder()
                .name("novel_load")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.NOVEL_CHAPTERS_DL_URL, "https://evbevik.zaltatro.com/v1/book/get_chapters_dl_url")).applyDefaults().build()
                .create(NetServices.class);
        ParamGenerator paramGenerator = createAuthParams();
        paramGenerator.putString("book_id",bookId);
        // All chapter ids travel as one string in "book_cids".
        paramGenerator.putString("book_cids",bookCids);
        // Signing runs only after every parameter is in place, and the signed map becomes the
        // query string.
        return netServices.getDownlaodTrackerInto(paramGenerator.sign().toMap());
    }

}
