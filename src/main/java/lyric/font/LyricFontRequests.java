/*
 * Builds Retrofit/RxJava requests for lyric font download links and font lists. Each public method
 * first lets a SwordProxy hook return its own result, then creates a fresh Retrofit client for
 * that call from configured base URLs. The list and download-URL requests serialize their
 * parameter map to JSON with Gson and sign it by hashing it between two copies of the configured
 * app key. They then send the signature, the parameters and the user headers together, while the
 * preview request passes only its built parameter map.
 */
package lyric.font;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.domain.menu.font.api.FontDownloadUrlResult;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.android.app.player.domain.menu.font.api.LyricFontApi;
import com.zaltatro.android.increase.protocol.ProtocolHeaders;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Response;
import rx.Observable;

public class LyricFontRequests
{
    public static Observable<Response<FontDownloadUrlResult>> getFontDownloadUrl(int fontId, long mixId, boolean isTestB2VIB)
    {
        // When the switch table exists and the proxy reports the call as supported, the proxy's
        // result replaces the whole request.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult pvRet = SwordProxy.proxy3Arg(fontId, mixId, isTestB2VIB, null, 94132799628812L);
            if (pvRet.isSupported) return (Observable)pvRet.result;
        }

        // A new Retrofit instance is built on every call, with base URLs taken from runtime
        // config.
        Retrofit mRetrofit = new MultiUrlRetrofitBuilder().name("LyricFont").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(ConfigManager2.getInstance().getUrls(KGConfigKeys.LYRIC_FONTS_DOWNLOAD)).applyDefaults().build();
        LyricFontApi mLyricFontService = mRetrofit.create(LyricFontApi.class);
        // onlycheck is sent as 1 when isTestB2VIB is true and as 0 otherwise.
        Map<String, String> mParams = ParamGenerator.create().put("fontid", String.valueOf(fontId)).put("userid", String.valueOf(mixId)).putAppId("appid").putMid("mid").putClientTime("clienttime").putClientVersion("clientver").put("onlycheck", isTestB2VIB ? "1" : "0").put("uuid", CommonSettingPrefs.getInstance().getUuid(165)).put("dfid", CommonSettingPrefs.getInstance().getDfid()).build();
        // The signature covers the exact JSON text of this map, so the map must not change between
        // signing and sending.
        String pstrParamsJson = toJsonString(mParams);
        return mLyricFontService.getDownloadUrl(signParams(pstrParamsJson), mParams, ProtocolHeaders.getUserParams());
    }

    public static Observable<Response<FontDownloadUrlResult>> getFontDownloadUrlPreview(int fontId, long mixId)
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult pvRet = SwordProxy.proxy2Arg(fontId, mixId, null, 94137094596109L);
            if (pvRet.isSupported) return (Observable)pvRet.result;
        }

        // Base URLs fall back to the built-in preview endpoint when the config key yields none.
        Retrofit mRetrofit = new MultiUrlRetrofitBuilder().name("LyricFont").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.LYRIC_FONTS_DOWNLOAD_PREVIEW, "https://font.service.example/fonts/v1/preview")).applyDefaults().build();
        LyricFontApi mLyricFontService = mRetrofit.create(LyricFontApi.class);
        // Unlike the other two requests, no separate signature or user header argument is passed,
        // only the built parameter map.
        return mLyricFontService.getDownloadUrlPreview(ParamGenerator.create().put("fontid", String.valueOf(fontId)).put("userid", String.valueOf(mixId)).putToken("token").putDefaultParams().putCommonParams().signWith(null).build());
    }

    /**
     * Requests one page of fonts for a category, sending pvPage and pvPageSize unchanged as page
     * and pagesize.
     */
    public static Observable<Response<FontRequestResult>> getFontList2(int pvType, int pvPage, int pvPageSize)
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult pvRet = SwordProxy.proxy3Arg(pvType, pvPage, pvPageSize, null, 94128504661515L);
            if (pvRet.isSupported) return (Observable)pvRet.result;
        }

        Retrofit mRetrofit = new MultiUrlRetrofitBuilder().name("LyricFont").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(ConfigManager2.getInstance().getUrls(KGConfigKeys.LYRIC_FONTS_LIST)).applyDefaults().build();
        // The user id here comes from the current environment rather than from a caller argument.
        Map<String, String> mParams = ParamGenerator.create().put("category", String.valueOf(pvType)).put("page", String.valueOf(pvPage)).put("pagesize", String.valueOf(pvPageSize)).putAppId("appid").putClientVersion("clientver").putClientTime("clienttime").putMid("mid").put("userid", String.valueOf(CommonEnvManager.getUserId())).put("uuid", CommonSettingPrefs.getInstance().getUuid(164)).put("dfid", CommonSettingPrefs.getInstance().getDfid()).build();
        String pstrParamsJson = toJsonString(mParams);
        String pstrSign = signParams(pstrParamsJson);
        LyricFontApi mLyricFontService = mRetrofit.create(LyricFontApi.class);
        return mLyricFontService.getFontList(pstrSign, mParams, ProtocolHeaders.getUserParams());
    }

    // Wraps the JSON parameters with the configured app key on both sides and hashes the result.
    private static String signParams(String pstrJsonParams)
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult pvRet = SwordProxy.proxy1Arg(pstrJsonParams, null, 94145684530703L);
            if (pvRet.isSupported) return (String)pvRet.result;
        }

        // The app key is read from runtime config on every signing.
        String appTokenKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
        // For a key K and JSON {"page":"1"}, the hashed text is K{"page":"1"}K.
        String pstrText = new StringBuilder().append(appTokenKey).append(pstrJsonParams).append(appTokenKey).toString();
        return Md5Hasher.hash(pstrText);
    }

    private static String toJsonString(Map<String, String> pmapParams)
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult pvRet = SwordProxy.proxy1Arg(pmapParams, null, 94141389563406L);
            if (pvRet.isSupported) return (String)pvRet.result;
        }

        // Gson writes the entries in the map's iteration order, and that order fixes the text that
        // gets signed.
        Gson mGson = new Gson();
        return mGson.toJson(pmapParams);
    }
}
