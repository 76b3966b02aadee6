/*
 * Builds the two network calls of this API as RxJava Observables: one POSTs a JSON list of mixed
 * song IDs to get music extras, the other asks for a page of the user's own photos using signed
 * query parameters. Each call first lets SwordProxy supply the result. Otherwise it builds a new
 * Retrofit named "aiSing" whose base URL comes from configuration, or from a fixed gateway URL in
 * the test environment. Both calls take their common parameters from createParamGenerator.
 */
package bradavex;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.aik.AIKMusicExtra;
import com.zaltatro.framework.aik.BaseAISingResult;
import com.zaltatro.framework.valrenix.aising.AISingNetDataServices;
import com.zaltatro.framework.valrenix.aising.bean.AikUserPhotoList;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * 描述: 唱见接口类
 **/
public class AISingApi {
    /**
     * Read once when the class loads. When true, both requests ignore the configured URLs and use
     * the fixed gateway URL, so changing the log setting later does not affect them.
     */
    private static final boolean isTestEnv=DebugLog.getReportLogEnabled();
    public static Gson gson = new Gson();

    /**
     * 根据混合歌曲ID查询唱见音乐ID
     *
     * @param evleLioIDs / 混合歌曲ID列表
     */
    public static Observable<BaseAISingResult<List<AIKMusicExtra>>> queryAikMusicExtra(List<Long> evleLioIDs) {
        // When switches4 is set and the proxy reports isSupported, its result is returned as is
        // and no request is built. The other methods open with the same check, each using its own
        // constant.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(evleLioIDs, null, 374585573693990L);
            if (invoke.isSupported) {
                return (Observable) invoke.result;
            }
        }
        // The configured URLs for aiSingAikMusicExtraUrl are read, with the gateway URL passed as
        // the default argument. A new Retrofit is built on every call.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("aiSing")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(isTestEnv ? new String[]{"https://gateway.example/bradavex/v1/kmr/mixsongid_to_opusid"}
                        : Utils.getUrlsOrDefault(KGConfigKeysBase.aiSingAikMusicExtraUrl, "https://gateway.example/bradavex/v1/kmr/mixsongid_to_opusid")).applyDefaults()
                .build();
        ParamGenerator generator = createParamGenerator();

        // Only non-null, non-zero IDs are sent, and the comparison unboxes each Long. For example,
        // [12, null, 0, 34] becomes entity_ids [12, 34]. An empty or fully filtered list still
        // sends an empty array, and the list itself must not be null.
        JSONArray jsonArray = new JSONArray();
        for (Long mixID : evleLioIDs) {
            if (mixID != null && mixID != 0) {
                jsonArray.put(mixID);
            }
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("entity_ids", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The generator and the request body are both filled from the same jsonBody string, so any
        // change to the body reaches both.
        generator.setBody(jsonBody.toString());
        AISingNetDataServices szNetDataServices = retrofit.create(AISingNetDataServices.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonBody.toString());
        return szNetDataServices.getAIKMusicExtra(generator.buildParams(), body);
    }


    public static ParamGenerator createParamGenerator() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 374594163629088L);
            if (invoke.isSupported) {
                return (ParamGenerator) invoke.result;
            }
        }
        return ParamGenerator.create().withCommonParams();
    }


    /**
     * 查询自己的照片列表
     *
     * @param page     / 页数
     * @param pageSize / 每页个数
     */
    public static Observable<BaseAISingResult<AikUserPhotoList>> querySelfAikUserPhotos(@IntRange(from = Integer.MIN_VALUE) int page, @IntRange(from = Integer.MIN_VALUE) int pageSize) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy2Arg(page, pageSize, null, 374589868661287L);
            if (invoke.isSupported) {
                return (Observable) invoke.result;
            }
        }
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("aiSing")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(isTestEnv ? new String[]{"https://gateway.example/bradavex/v1/author/private_photos"}
                        : Utils.getUrlsOrDefault(KGConfigKeysBase.selfAikUserPhotoUrl, "https://gateway.example/bradavex/v1/author/private_photos")).applyDefaults()
                .build();
        AISingNetDataServices szNetDataServices = retrofit.create(AISingNetDataServices.class);
        // Adds userid and token, then page and pagesize, and calls sign() only after all of them
        // are in place, before buildParams(). page and pageSize are passed through without any
        // range check.
        return szNetDataServices.getSelfAIKUserPhotos(createParamGenerator().appendUserId("userid").appendToken("token")
                .put("page", page).put("pagesize", pageSize).sign().buildParams());
    }


}
