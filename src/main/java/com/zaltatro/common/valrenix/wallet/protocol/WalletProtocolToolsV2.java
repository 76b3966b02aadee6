/*
 * Builds a signed wallet consumption request, posts it, and parses the reply into a
 * BaseWalletResult. toJsonArray turns goods items into a JSON array. requestConsumption wraps that
 * array with user, token and order fields into a JSON body, signs the query parameters together
 * with the body, and posts it through a Retrofit service whose converter is FeeResponseConverter.
 * requestVoiceFmFee subscribes to that Observable and keeps the emitted result in an instance
 * field. Each method first consults SwordProxy when SwordSwitches.switches6 is set, and returns
 * the proxy's result instead when it reports support.
 */
package com.zaltatro.common.valrenix.wallet.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import app.lbook.LBookLogger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.mediastore.FeeGoodsItem;

import app.user.CommonEnvManager;

import retrofit2.Converter;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import rx.Observable;
import rx.functions.Action1;

import wallet.BaseWalletResult;

public class WalletProtocolToolsV2 {
    /**
     * Holds the last result given to the success callback. It is shared by every call on this
     * instance and stays null until one arrives.
     */
    private BaseWalletResult feeResult;

    /**
     * Arguments map by position onto requestConsumption: albumId becomes price (currency),
     * songName becomes order_no, songPrice becomes biz_type and feeds the message, track becomes
     * target_id and season becomes source_id. With channel fixed at 1 and business "voiceFm", the
     * body always carries auto, business and target_id.
     */
    public BaseWalletResult requestVoiceFmFee(List<FeeGoodsItem> hashItems, String songPrice, @IntRange(from = Integer.MIN_VALUE) int albumId, String songName, @IntRange(from = Integer.MIN_VALUE) int track, String season) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(hashItems, songPrice, albumId, songName, track, season, this, 531888750181943L);
            if (result.isSupported) {
                return (BaseWalletResult) result.result;
            }
        }

       // The field is read right after subscribe returns. It reflects this call only if the
       // Observable emitted before then; otherwise it is the earlier value or null. Errors are
       // only printed and leave the field unchanged.
       requestConsumption(toJsonArray(hashItems), albumId, songName, songPrice, 1, "voiceFm", track, season).subscribe(new Action1<BaseWalletResult>() {
            @Override
            public void call(BaseWalletResult consumptionResult) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(consumptionResult, this, 531768491096115L).isSupported) {
                    return;
                }
                WalletProtocolToolsV2.this.feeResult = consumptionResult;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        return this.feeResult;
    }

    /**
     * Builds the service, the query parameters and the JSON body, then signs them. The request
     * itself runs when the returned Observable is subscribed to.
     */
    public static Observable<BaseWalletResult> requestConsumption(JSONArray hashItems, @IntRange(from = Integer.MIN_VALUE) int price, String albumId, String songTime, @IntRange(from = Integer.MIN_VALUE) int channel, String sign, @IntRange(from = Integer.MIN_VALUE) int requestObject, String status) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{hashItems, price, albumId, songTime, channel, sign, requestObject, status}, null, 531871570312755L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }

        // Takes the URLs configured under walletConsumptionV2 and falls back to a fixed default
        // when none are set.
        String[] url = Utils.getUrlsOrDefault(KGConfigKeys.walletConsumptionV2, "https://payments.example/v2/consumption");
        // A new Retrofit instance is built on every call. The custom converter makes every
        // response parse into BaseWalletResult.
        WalletProtocolToolsV2.WalletFeeServices services = new MultiUrlRetrofitBuilder().name("consumptionV2").useSecondaryClient(true).addConverterFactory(WalletProtocolToolsV2.FeeResponseConverter.getInstance()).baseUrls(url).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(WalletProtocolToolsV2.WalletFeeServices.class);
        Map<String, String> params = getParamGenerator().toParamMap();
        JSONObject jsonObject = new JSONObject();

        // A JSONException here is only printed, so a partly filled body is still signed and sent.
        try {
            jsonObject.put("appid", SystemUtils.getConfiguredTimeout());
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("lists", hashItems);
            jsonObject.put("currency", price);
            jsonObject.put("order_no", albumId);
            jsonObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            // For example, channel 1 and songTime "12" give msg "android-auto-12".
            jsonObject.put("msg", buildMessage(songTime, channel));
            jsonObject.put("num", hashItems.length());
            jsonObject.put("biz_type", songTime);
            jsonObject.put("clienttype", "android");
            // source_id is written only when status is neither null nor empty.
            if (!TextUtils.isEmpty(status)) {
                jsonObject.put("source_id", status);
            }

            if (DebugLog.anyLogEnabled) {
                LBookLogger.logExternEnter("WalletProtocolToolsV2", "excute source_id:" + status);
            }

            // These three fields are sent only for a positive channel. A channel of 0 or less
            // omits them, and buildMessage writes "-manual" instead.
            if (channel > 0) {
                jsonObject.put("auto", channel);
                jsonObject.put("business", sign);
                jsonObject.put("target_id", requestObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature is computed over the query map and the final body string, so it must come
        // after every body field is set. Otherwise it would not match what is sent. It is added to
        // params only after computing, so it is not part of its own input.
        params.put("signature", Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, jsonObject.toString()));
        return services.getConsumption(params, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"), jsonObject.toString()));
    }

    /**
     * Appends "-auto" when copy is positive, else "-manual", then "-" and selectAll. For example,
     * copy 0 and "x" yield "android-manual-x", and a null selectAll appends "null".
     */
    private static String buildMessage(String selectAll, int copy) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(selectAll, copy, null, 531875865280052L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        StringBuilder builder = new StringBuilder("android");
        if (copy > 0) {
            builder.append("-auto");
        } else {
            builder.append("-manual");
        }

        builder.append("-").append(selectAll);
        return builder.toString();
    }

    /**
     * Returns a fresh generator with default parameters on each call; its map becomes the
     * request's query parameters.
     */
    public static ParamGenerator getParamGenerator() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 531880160247349L);
            if (result.isSupported) {
                return (ParamGenerator) result.result;
            }
        }

        return ParamGenerator.create().withDefaultParams();
    }

    /**
     * Writes "id" for every item. type, name, hash and album_id are added only when non-null, and
     * album_audio_id only when non-zero. goodsList must be non-null. A JSONException ends the loop
     * and returns the items added so far.
     */
    public static JSONArray toJsonArray(List<FeeGoodsItem> goodsList) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goodsList, null, 531884455214646L);
            if (result.isSupported) {
                return (JSONArray) result.result;
            }
        }

        JSONArray array = new JSONArray();

        try {
            Iterator<FeeGoodsItem> iterator = goodsList.iterator();

            while (iterator.hasNext()) {
                FeeGoodsItem goods = iterator.next();
                JSONObject item = new JSONObject();
                item.put("id", goods.getId());
                if (goods.getType() != null) {
                    item.put("type", goods.getType());
                }

                if (goods.getName() != null) {
                    item.put("name", goods.getName());
                }

                if (goods.getHash() != null) {
                    item.put("hash", goods.getHash());
                }

                if (goods.getAlbumId() != null) {
                    item.put("album_id", goods.getAlbumId());
                }

                if (goods.getAlbumAudioId() != 0L) {
                    item.put("album_audio_id", goods.getAlbumAudioId());
                }

                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Query map carries the generated parameters plus the signature, and the body carries the JSON
     * built by requestConsumption.
     */
    public interface WalletFeeServices {
        @POST
        Observable<BaseWalletResult> getConsumption(@QueryMap Map<String, String> parameters, @Body okhttp3.RequestBody body);
    }

    /**
     * Retrofit converter factory that turns wallet consumption responses into BaseWalletResult
     * objects.
     */
    static class FeeResponseConverter extends Converter.Factory {
        public static FeeResponseConverter getInstance() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 531794260900401L);
                if (result.isSupported) {
                    return (FeeResponseConverter) result.result;
                }
            }

            return new FeeResponseConverter();
        }

        @Override
        @Nullable
        public Converter<ResponseBody, BaseWalletResult> responseBodyConverter(Type type, Annotation[] annotations1, Retrofit retrofit) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations1, retrofit, this, 531798555867698L);
                if (proxyResult.isSupported) {
                    return (Converter) proxyResult.result;
                }
            }

            return new Converter<ResponseBody, BaseWalletResult>() {
                @Override
                @Nullable
                public BaseWalletResult convert(ResponseBody body) throws IOException {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(body, this, 531918814953526L);
                        if (proxyResult.isSupported) {
                            return (BaseWalletResult) proxyResult.result;
                        }
                    }

                    // Reads the whole body into memory as one string before parsing.
                    String content = body.string();
                    BaseWalletResult result = new BaseWalletResult();
                    FeeResponseConverter.this.parseInto(content, result);
                    return result;
                }
            };
        }

        /**
         * status and error_code come from optInt, which gives 0 for a missing key. data is stored
         * as a JSON string only when status is 1 and "data" is an object. For example,
         * {"status":0,"error_code":20} leaves status 0, errorCode 20 and no data. A null string or
         * result skips parsing, so the converter returns an empty result.
         */
        private void parseInto(String s, BaseWalletResult baseWalletResult) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(s, baseWalletResult, this, 531802850834995L).isSupported) {
                return;
            }

            if (s != null && baseWalletResult != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("WalletProtocolToolsV2", "fee.result:" + s);
                }

                try {
                    JSONObject dataObj = new JSONObject(s);
                    baseWalletResult.setStatus(dataObj.optInt("status"));
                    baseWalletResult.setErrorCode(dataObj.optInt("error_code"));
                    if (baseWalletResult.getStatus() != 1) {
                        return;
                    }

                    JSONObject optJSONObject = dataObj.optJSONObject("data");
                    if (optJSONObject == null) {
                        return;
                    }

                    baseWalletResult.setData(optJSONObject.toString());
                } catch (JSONException e) {
                    // Malformed JSON is reported, and the result keeps only what was set before
                    // the failure. A non-JSON body therefore yields a result with nothing set.
                    DebugLog.reportException(e);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logThrowableError(e);
                    }
                }
            }

        }
    }
}
