/*
 * Builds the client-side requests for a comment service: posting, replying to, deleting, listing,
 * counting and liking comments. Each public method creates its own Retrofit instance and returns
 * an Observable from ICmtService. The Retrofit base URL comes from a config key, with a fixed
 * fallback address. Query parameters are assembled through a ParamGenerator chain. With the RxJava
 * call adapter, the call runs when that Observable is subscribed to. The delete and like calls,
 * and new top-level comments, also compute a request key: an MD5 hash over app id, app key,
 * version code, client time in seconds and device id, with the JSON body appended for new
 * comments.
 */
package app.comment.api;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.modulecmt.impl.sdk.model.BaseCmtResult;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.sdk.model.CmtNum;
import com.zaltatro.modulecmt.impl.sdk.model.CmtsResult;
import com.zaltatro.modulecmt.impl.sdk.model.LikeResult;
import com.zaltatro.modulecmt.impl.sdk.model.ReplyCmtResult;
import com.zaltatro.modulecmt.impl.sdk.service.ICmtService;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

import app.context2.AppState;

import app.model12.ThirdAuthInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import rx.Observable;
import rx.functions.Action1;

public class CommentApi {

    /**
     * Sends a new top-level comment. The body is {"data":{"content":...,"album_audio_id":...}}.
     * The same data.toString() text is hashed into key, passed to setBody and sent as the JSON
     * request body. These three must stay identical, so any change to data has to happen before
     * signParams[5] is filled.
     */
    public static Observable<ReplyCmtResult> postComment(
            String code, String childrenid, String childrenname, String album_audio_id, long tkugouid, String content) {
        // validateEagerly makes Retrofit check every ICmtService method when create is called
        // below, so a malformed interface method fails on the first request of any kind, not only
        // when that method is used.
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.cmt_list"), "https://gateway.example/m.comment.service/"))
                .validateEagerly(true)
                .build();
        JSONObject data = new JSONObject();
        try {
            JSONObject jsonContent = new JSONObject();
            // The inner object is attached before it is filled; org.json keeps the reference, so
            // the two puts below still appear in data. A failing put is only logged, and the
            // partly built body is still signed and sent.
            data.put("data", jsonContent);
            jsonContent.put("content", content);
            jsonContent.put("album_audio_id", album_audio_id);
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }

        // request key: hash over client info, client time and request body
        Object[] signParams = new Object[6];
        int versionCode = SystemUtils.getVersionCode(AppState.getContext());
        // Whole seconds, truncated: 12,345,678 ms gives 12,345. The same value is hashed and also
        // sent as clienttime, so the server can rebuild the key from the request.
        long clientTime = System.currentTimeMillis() / 1000L;
        String appKey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);
        String deviceId = SystemUtils.getDeviceId(AppState.getContext());
        signParams[0] = SystemUtils.getAppId();
        signParams[1] = appKey;
        signParams[2] = versionCode;
        signParams[3] = clientTime;
        signParams[4] = deviceId;
        signParams[5] = data.toString();
        // The array order fixes the hash input: app id, app key, version code, client time, device
        // id, body. Reordering or adding elements changes every key.
        String signSource = SystemUtils.concatToString(signParams);
        String key = new Md5Hasher().hash(signSource);

        ParamGenerator generator = ParamGenerator.create();
        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
        generator
                .addCommonParams()
                .put("a", "b")
                .put("code", code)
                .put("childrenid", childrenid)
                .put("childrenname", childrenname)
                .putNumber("clienttime", clientTime)
                .put("key", key)
                .withAuthKeys("kugouid", "token")
                .put("kugouid", String.valueOf(authInfo.timestamp))
                .put("clienttoken", authInfo.title);
        // The long id argument is sent only when positive; zero or a negative value leaves the
        // parameter out.
        if (tkugouid > 0) {
            generator.putNumber("tkugouid", tkugouid);
        }
        // The string given to setBody is the one hashed above and sent as the body below. This
        // method and postReply use buildSigned; the other calls use build.
        Map<String, String> map = generator.setBody(data.toString()).buildSigned();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());
        return retrofit.create(ICmtService.class).add(map, body);
    }

    /**
     * Deletes comment cid. Unlike postComment, the key covers only the five client fields, the
     * request has no body, and addCommonParams is not called. tid is sent only when non-empty, so
     * null and "" behave alike.
     */
    public static Observable<BaseCmtResult<String>> deleteComment(String code, String childrenid, String cid, String tid) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.cmt_list"), "https://gateway.example/m.comment.service/"))
                .validateEagerly(true)
                .build();
        // request key: hash over client info and client time
        Object[] signParams = new Object[5];
        int versionCode = SystemUtils.getVersionCode(AppState.getContext());
        long clientTime = System.currentTimeMillis() / 1000L;
        String appKey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);
        String deviceId = SystemUtils.getDeviceId(AppState.getContext());
        signParams[0] = SystemUtils.getAppId();
        signParams[1] = appKey;
        signParams[2] = versionCode;
        signParams[3] = clientTime;
        signParams[4] = deviceId;
        String signSource = SystemUtils.concatToString(signParams);
        String key = new Md5Hasher().hash(signSource);
        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
        ParamGenerator generator = ParamGenerator
                .create()
                .put("a", "b")
                .put("code", code)
                .put("childrenid", childrenid)
                .withAuthKeys("kugouid", "token")
                .put("key", key)
                .put("kugouid", String.valueOf(authInfo.timestamp))
                .put("clienttoken", authInfo.title);
        generator.put("cid", cid);
        if (!TextUtils.isEmpty(tid)) {
            generator.put("tid", tid);
        }
        generator.setBody("");
        Map<String, String> map = generator.build();
        return retrofit.create(ICmtService.class).deleteCmt(map);
    }

    /**
     * Requests counts for several items at once. Only each pair's first element is read, and only
     * kept when parseLong returns more than zero: "42" is kept, "0" or "-5" dropped. An empty or
     * fully filtered list still sends {"childrenid":[]}.
     */
    public static Observable<BaseCmtResult<List<CmtNum>>> getCommentCounts(String code, List<Pair<String, String>> list) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.get_num"), "https://gateway.example/sum.comment.service/"))
                .validateEagerly(true)
                .build();

        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Pair<String, String> item : list) {
                if (StringUtils2.parseLong(item.first, 0L) > 0)
                    array.put(item.first);
            }
            data.put("childrenid", array);
        } catch (JSONException e) {
            DebugLog.logThrowableError(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());
        Map<String, String> map = ParamGenerator
                .create()
                .addCommonParams()
                .put("code", code)
                .setBody(data.toString())
                .build();

        return retrofit.create(ICmtService.class).getCmtNum(map, body);
    }

    /**
     * Fetches one page of comments. The same id is sent as childrenid and, unless isGeneralSource
     * matches code, also as mixsongid.
     */
    public static Observable<CmtsResult> getComments(String code, String id, int p, int pageSize) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.cmt_list"), "https://gateway.example/commentmain/"))
                .validateEagerly(true)
                .build();

        ParamGenerator generator = ParamGenerator
                .create()
                .addCommonParams()
                .put("code", code)
                .put("childrenid", id);
        if (!isGeneralSource(code)) {
            generator.put("mixsongid", id);
        }
        Map<String, String> map = generator.putNumber("p", p)
                .putNumber("pagesize", pageSize)
                .withAuthKeys("kugouid", "token")
                .setBody("")
                .build();


        return retrofit.create(ICmtService.class).getCmts(map);
    }

    /**
     * Unlike getComments, childrenid and extdata are optional and skipped when null or empty. id
     * feeds only mixsongid, so for the general source id is not sent at all. The body is an empty
     * JSON object, "{}", in both setBody and the request.
     */
    public static Observable<CmtsResult> getNewestComments(String code, String id, String childrenid, String extdata, int p, int pageSize) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.cmt_list"), "https://gateway.example/m.comment.service/"))
                .validateEagerly(true)
                .build();

        JSONObject data = new JSONObject();

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());

        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
        ParamGenerator generator = ParamGenerator
                .create()
                .put("code", code)
                .putNumber("p", p)
                .putNumber("pagesize", pageSize)
                .withAuthKeys("kugouid", "token")
                .put("kugouid", String.valueOf(authInfo.timestamp))
                .put("clienttoken", authInfo.title);
        if (!isGeneralSource(code)) {
            generator.put("mixsongid", id);
        }

        if (!TextUtils.isEmpty(childrenid)) {
            generator.put("childrenid", childrenid);
        }
        if (!TextUtils.isEmpty(extdata)) {
            generator.put("extdata", extdata);
        }

        // Here addCommonParams comes after the specific parameters rather than first.
        Map<String, String> map = generator
                .addCommonParams()
                .setBody(data.toString())
                .build();

        return retrofit.create(ICmtService.class).getNewests(map, body);
    }

    /**
     * Fetches one page of replies under thread tid. isHot picks getHotReplys over getReplys; both
     * get the same map and the empty "{}" body. ver is fixed at 2.
     */
    public static Observable<CmtsResult> getReplies(String code, String childrenid, String tid, boolean isHot, int p, int pageSize) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.cmt_list"), "https://gateway.example/m.comment.service/"))
                .validateEagerly(true)
                .build();

        JSONObject data = new JSONObject();

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());

        Map<String, String> map = ParamGenerator
                .create()
                .addCommonParams()
                .put("code", code)
                .put("childrenid", childrenid)
                .put("tid", tid)
                .putNumber("p", p)
                .putNumber("pagesize", pageSize)
                .putNumber("ver", 2)
                .withAuthKeys("kugouid", "token")
                .setBody(data.toString())
                .build();

        ICmtService cmtService = retrofit.create(ICmtService.class);
        Observable<CmtsResult> result = isHot ? cmtService.getHotReplys(map, body) : cmtService.getReplys(map, body);
        // doOnNext runs on each emitted result before subscribers see it. When status is 1 and the
        // list is non-null, each reply gets the response-level tid copied onto it, so callers can
        // read the thread id from a single Cmt. Any other status passes through untouched.
        return result.doOnNext(new Action1<CmtsResult>() {
            @Override
            public void call(CmtsResult result) {
                if (result != null && result.getStatus() == 1) {
                    if (result.getList() != null) {
                        for (Cmt cmt : result.getList()) {
                            cmt.setTid(result.getTid());
                        }
                    }
                }
            }
        });
    }

    /**
     * Same parameter shape as getComments, but childrenid doubles as mixsongid. The base URL comes
     * from a separate gateway config key.
     */
    public static Observable<CmtsResult> getStarComments(String code, String childrenid, int p, int pageSize) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.cmt_cmm_gateway"), "https://gateway.example/m.comment.service/"))
                .validateEagerly(true)
                .build();
        ParamGenerator generator = ParamGenerator
                .create()
                .addCommonParams()
                .put("code", code)
                .put("childrenid", childrenid);
        if (!isGeneralSource(code)) {
            generator.put("mixsongid", childrenid);
        }
        Map<String, String> map = generator.putNumber("p", p)
                .putNumber("pagesize", pageSize)
                .withAuthKeys("kugouid", "token")
                .setBody("")
                .build();


        return retrofit.create(ICmtService.class).getStarCmts(map);
    }

    /**
     * Likes or unlikes one comment. Both directions share an identical parameter map; only the
     * ICmtService method differs. The key is computed as in deleteComment, and tid is added only
     * when non-empty.
     */
    public static Observable<LikeResult> likeComment(String modulecode, String childrenid, String object, String tid, boolean like) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.like_url"), "https://gateway.example/like.service/"))
                .validateEagerly(true)
                .build();

        // request key: hash over client info and client time
        Object[] signParams = new Object[5];
        int versionCode = SystemUtils.getVersionCode(AppState.getContext());
        long clientTime = System.currentTimeMillis() / 1000L;
        String appKey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);
        String deviceId = SystemUtils.getDeviceId(AppState.getContext());
        signParams[0] = SystemUtils.getAppId();
        signParams[1] = appKey;
        signParams[2] = versionCode;
        signParams[3] = clientTime;
        signParams[4] = deviceId;
        String signSource = SystemUtils.concatToString(signParams);
        String key = new Md5Hasher().hash(signSource);
        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();

        ParamGenerator generator = ParamGenerator
                .create()
                .addCommonParams()
                .put("modulecode", modulecode)
                .put("childrenid", childrenid)
                .put("key", key)
                .put("kugouid", String.valueOf(authInfo.timestamp))
                .put("clienttoken", authInfo.title)
                .withAuthKeys("kugouid", "token");

        generator.put("object", object);
        if (!TextUtils.isEmpty(tid)) {
            generator.put("tid", tid);
        }
        generator.setBody("");
        Map<String, String> map = generator.build();

        ICmtService cmtService = retrofit.create(ICmtService.class);
        if (like) {
            return cmtService.like(map);
        } else {
            return cmtService.unlike(map);
        }
    }

    /**
     * TextUtils.equals returns false for a null code, so a null code counts as non-general and
     * callers add mixsongid.
     */
    private static boolean isGeneralSource(String code) {
        return TextUtils.equals("c2ed667aad41dac2917bdgeneral2713", code);
    }

    /**
     * Posts a reply into thread tid, and under pid when one is given. The text is URL-encoded
     * before it goes into the JSON, unlike postComment, which sends it raw. The body has no data
     * wrapper: {"content":"..."}. No separate key is hashed here; the parameters go through
     * buildSigned.
     */
    public static Observable<ReplyCmtResult> postReply(String code, String childrenid, String childrenname, String album_audio_id, String tid, String pid, long tkugouid, String text) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(new ConfigKey("cylevel.cmt.url.cmt_list"), "https://gateway.example/m.comment.service/"))
                .validateEagerly(true)
                .build();
        JSONObject data = new JSONObject();
        try {
            data.put("content", UrlUtils.encodeUrl(text));
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());

        ParamGenerator generator = ParamGenerator
                .create();
        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
        // The long id argument is added before addCommonParams, and only when positive.
        if (tkugouid > 0) {
            generator.putNumber("tkugouid", tkugouid);
        }
        generator
                .addCommonParams()
                .put("code", code)
                .put("r", "commentsv3/reply")
                .put("childrenid", childrenid)
                .put("childrenname", childrenname)
                .put("tid", tid)
                .put("album_audio_id", album_audio_id)
                .put("kugouid", String.valueOf(authInfo.timestamp))
                .put("clienttoken", authInfo.title)
                .withAuthKeys("kugouid", "token");
        if (!TextUtils.isEmpty(pid))
            generator.put("pid", pid);
        // setBody gets the same text as the RequestBody built above, so the two must not diverge.
        Map<String, String> map = generator.setBody(data.toString()).put("childrenname", childrenname).buildSigned();
        return retrofit.create(ICmtService.class).reply(map, body);
    }
}
