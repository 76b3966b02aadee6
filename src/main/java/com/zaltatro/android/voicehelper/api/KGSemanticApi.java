package com.zaltatro.android.voicehelper.api;

import com.zaltatro.android.voicehelper.api.model.Result;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.android.voicehelper.model.ThirdAuth;
import com.zaltatro.common.network.ParamGenerator;

import java.util.HashMap;
import java.util.Map;

import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The music server's semantic service for the voice helper: parses spoken text (semanticQuery),
 * searches by semantic slots a third-party app sends (semanticSearch), and verifies a third-party
 * app's credentials (thirdAuth). Replies are parsed by Gson.
 */
public class KGSemanticApi {

    private static final String BASE_URL = "https://gateway.music.example/voicehelper/v1/";

    private static volatile KGSemanticApi instance;

    interface SemanticService {
        @FormUrlEncoded
        @POST("semantic/query")
        Observable<SemanticResult> query(@QueryMap Map<String, Object> query, @FieldMap Map<String, Object> body);

        @FormUrlEncoded
        @POST("semantic/search")
        Observable<SemanticResult> search(@QueryMap Map<String, Object> query, @FieldMap Map<String, Object> body);

        @FormUrlEncoded
        @POST("third/auth")
        Observable<Result<Object>> thirdAuth(@QueryMap Map<String, Object> query, @FieldMap Map<String, Object> body);
    }

    private final SemanticService service = new MultiUrlRetrofitBuilder().name("voicehelper-semantic")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(BASE_URL)
            .applyDefaults().build().create(SemanticService.class);

    public static KGSemanticApi getInstance() {
        if (instance == null) {
            synchronized (KGSemanticApi.class) {
                if (instance == null) {
                    instance = new KGSemanticApi();
                }
            }
        }
        return instance;
    }

    private KGSemanticApi() {
    }

    /**
     * Parses one spoken (or typed) sentence. recognizeFrom names the source (voice history id,
     * driving mode or the calling app); third is null for the app's own requests.
     */
    public Observable<SemanticResult> semanticQuery(String text, String recognizeFrom, ThirdAuth third) {
        Map<String, Object> body = authBody(third);
        body.put("query", text);
        body.put("source", recognizeFrom);
        return service.query(commonParams(), body);
    }

    /**
     * Searches by the semantic slots JSON a third-party app sent.
     */
    public Observable<SemanticResult> semanticSearch(String semanticSlots, String recognizeFrom, ThirdAuth third) {
        Map<String, Object> body = authBody(third);
        body.put("semanticslots", semanticSlots);
        body.put("source", recognizeFrom);
        return service.search(commonParams(), body);
    }

    /**
     * Verifies a third-party app's client id, version, time and signature.
     */
    public Observable<Result<Object>> thirdAuth(ThirdAuth third) {
        return service.thirdAuth(commonParams(), authBody(third));
    }

    private static Map<String, Object> commonParams() {
        Map<String, Object> params = new HashMap<>();
        ParamGenerator.appendCommonParams(params, null);
        return params;
    }

    private static Map<String, Object> authBody(ThirdAuth third) {
        Map<String, Object> body = new HashMap<>();
        if (third != null) {
            if (third.getClientid() != null) {
                body.put("clientid", third.getClientid());
            }
            if (third.getClientver() != null) {
                body.put("clientver", third.getClientver());
            }
            body.put("clienttime", third.getClienttime());
            if (third.getSignature() != null) {
                body.put("signature", third.getSignature());
            }
        }
        return body;
    }
}
