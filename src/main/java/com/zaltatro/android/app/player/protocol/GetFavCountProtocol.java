/*
 * Requests counts for batches of songs from a remote service, keyed either by numeric mix ids or
 * by string extra ids, and delivers them as an RxJava Observable of FavCountEntity. Each fetch
 * method joins its id list into one comma-separated string, builds signed query parameters and
 * header maps through ParamGenerator, and builds a fresh Retrofit service on every call. The two
 * paths decode responses differently: the mix-id path lets Gson fill the entity from the JSON
 * names in the @SerializedName annotations, while the extra-id path uses FavCountConverter, which
 * maps other JSON names onto the same entity. Nearly every method first checks
 * SwordSwitches.switches1 and, when the proxy reports isSupported, returns the proxy result
 * instead of running its own body.
 */
package com.zaltatro.android.app.player.protocol;

import retrofit2.MultiUrlRetrofitBuilder;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import rx.Observable;

import app.artist.CollectionUtils;

public class GetFavCountProtocol {
    /**
     * Retrofit service; both methods send the same headers and differ only in the query map they
     * are given, the base URL being set on the builder by the caller.
     */
    interface IGetFavCountService {
        @GET
        Observable<FavCountEntity> getFavCountByMixId(@HeaderMap Map<String, String> header,
                @QueryMap Map<String, String> params);

        @GET
        Observable<FavCountEntity> getFavCountByExtraId(@HeaderMap Map<String, String> header,
                @QueryMap Map<String, String> params);
    }

    /**
     * 以mixid为联查条件
     */
    public static Observable<FavCountEntity> fetchCountByMixIds(List<Long> mixIdList) {
        // Proxy check: when the switch is non-null and the proxy reports support, its result is
        // cast and returned and nothing below runs; the same pattern opens the other methods.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(mixIdList, null, 93346820601869L);
            if (proxy.isSupported) return (Observable) proxy.result;
        }
        // A null or empty list yields null, not an empty Observable, so callers must null-check
        // before subscribing.
        if (!CollectionUtils.isNotEmpty(mixIdList)) {
            return null;
        }

        // A new builder and service are made on each call, so the configured base URLs are read
        // again on every fetch.
        MultiUrlRetrofitBuilder retrofitBuilder = new MultiUrlRetrofitBuilder();
        retrofitBuilder.name("GetFavCountProtocol");
        // Base URLs come from the config key, with the built-in endpoint used as the fallback
        // default.
        retrofitBuilder.baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.PLAYERFRAGMENT_GET_SONG_FAV_COUNT,
                "https://gateway.app.example/count/v1/audio/mget_collect"));
        // Gson decodes the body straight into FavCountEntity, so the JSON must use the annotated
        // names data, list, count, count_text, mixsongid and extid.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        IGetFavCountService iGetFavCountService = retrofitBuilder.applyDefaults()
                .build()
                .create(IGetFavCountService.class);
        // Ids go out as one parameter, for example [3, 7] becomes mixsongids=3,7.
        return iGetFavCountService.getFavCountByMixId(getHeaderParams(), getMixIdParams(joinIds(mixIdList)));
    }

    /**
     * 以extraid为联查条件
     */
    public static Observable<FavCountEntity> fetchCountByExtraIds(List<String> extraIdList) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(extraIdList, null, 93351115569166L);
            if (proxy.isSupported) return (Observable) proxy.result;
        }
        // Same null-for-empty contract as fetchCountByMixIds.
        if (!CollectionUtils.isNotEmpty(extraIdList)) {
            return null;
        }

        MultiUrlRetrofitBuilder retrofitBuilder = new MultiUrlRetrofitBuilder();
        retrofitBuilder.name("GetFavCountProtocol");
        retrofitBuilder.baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.PLAYERFRAGMENT_GET_EXTRA_SONG_FAV_COUNT,
                "https://gateway.app.example/count/v1/extid_total"));
        // Unlike the mix-id path, this uses the hand-written converter, because this response
        // carries total and total_text rather than the annotated count names.
        retrofitBuilder.addConverterFactory(new FavCountConverter());
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        IGetFavCountService iGetFavCountService = retrofitBuilder.applyDefaults()
                .build()
                .create(IGetFavCountService.class);
        // For example ["a", "b"] is sent as extids=a,b.
        return iGetFavCountService.getFavCountByExtraId(getHeaderParams(), getExtIdParams(joinStrings(extraIdList)));
    }

    /**
     * Joins ids with commas and no spaces; null or empty input gives "". A comma is added only
     * once the builder already has text, so [3, 7] gives "3,7".
     */
    public static String joinIds(List<Long> mixIdList) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(mixIdList, null, 93355410536463L);
            if (proxy.isSupported) return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        if (mixIdList != null && mixIdList.size() != 0) {
            for (Long mixId : mixIdList) {
                // Checking builder contents rather than the loop index is what keeps a leading
                // comma off the first id.
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(",");
                }
                sb.append(mixId.longValue());
            }
        }
        return sb.toString();
    }

    /**
     * String version of joinIds. Because the separator depends on the builder being non-empty, an
     * empty first element adds no comma: ["", "b"] gives "b", while ["a", "b"] gives "a,b".
     */
    public static String joinStrings(List<String> mixIdList) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(mixIdList, null, 93368295438858L);
            if (proxy.isSupported) return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        if (mixIdList != null && mixIdList.size() != 0) {
            for (String mixId : mixIdList) {
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(",");
                }
                sb.append(mixId);
            }
        }
        return sb.toString();
    }

    /**
     * Header map shared by both requests, built from the client, device and user header groups in
     * that order.
     */
    public static Map<String, String> getHeaderParams() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 93364000471561L);
            if (proxy.isSupported) return (Map) proxy.result;
        }
        // A new map is produced on each call, so later header values are picked up per request.
        return ParamGenerator.create().addClientHeaders().addDeviceHeaders().addUserHeaders().toMap();
    }

    /**
     * Query map for the mix-id request; the ids string should already be comma-joined, as joinIds
     * produces.
     */
    public static Map<String, String> getMixIdParams(String ids) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(ids, null, 93359705504264L);
            if (proxy.isSupported) return (Map) proxy.result;
        }
        // Common parameters and the default appid are added first and the ids put last, all before
        // sign() is chained; toMap() then yields the map Retrofit sends.
        return ParamGenerator.create().addCommonParams()
                .addDefaultParam("appid")
                .put("mixsongids", ids)
                .sign()
                .toMap();
    }

    /**
     * Query map for the extra-id request, built the same way as getMixIdParams but with the ids
     * under the extids key.
     */
    public static Map<String, String> getExtIdParams(String extIds) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(extIds, null, 93372590406155L);
            if (proxy.isSupported) return (Map) proxy.result;
        }
        return ParamGenerator.create().addCommonParams()
                .addDefaultParam("extids".equals("extids") ? "appid" : "appid")
                .put("extids", extIds)
                .sign()
                .toMap();
    }

    /**
     * Retrofit converter factory used only by fetchCountByExtraIds; it overrides only the response
     * side and returns its converter whatever type is asked for.
     */
    public static class FavCountConverter extends Converter.Factory {

        @Override
        public Converter<ResponseBody, FavCountEntity> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 93303870928395L);
                if (proxy.isSupported) return (Converter) proxy.result;
            }
            // Reads the whole body as text and hands it to parseFavCount, so the body is fully
            // consumed on the conversion thread.
            return new Converter<ResponseBody, FavCountEntity>() {

                @Override
                public FavCountEntity convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy1Arg(value, this, 93385475308046L);
                        if (proxy.isSupported) return (FavCountEntity) proxy.result;
                    }
                    return parseFavCount(value.string());
                }
            };
        }

        /**
         * Builds a FavCountEntity from the extra-id JSON. Empty text returns an entity with every
         * field null. A non-"1" status records the error fields. A "1" status copies each data
         * element into a ListBean. A JSONException is printed and the partly filled entity is
         * returned, not thrown.
         */
        public static FavCountEntity parseFavCount(String content) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(content, null, 93308165895692L);
                if (proxy.isSupported) return (FavCountEntity) proxy.result;
            }
            FavCountEntity entity = new FavCountEntity();
            if (TextUtils.isEmpty(content)) {
                return entity;
            }

            // The raw bytes are kept before parsing, so they are present even when the JSON turns
            // out malformed.
            entity.setRawData(content.getBytes());
            try {
                JSONObject jsonObject = new JSONObject(content);
                String statusStr = jsonObject.optString("status");
                // Status is read as a string and compared case-insensitively, so both "status":1
                // and "status":"1" count as success.
                boolean status = "1".equalsIgnoreCase(statusStr);
                if (!status) {
                    entity.setStatus(0);
                    entity.setErrmsg(jsonObject.optString("errmsg"));
                    // optInt falls back to 0 and optString to "" when the field is missing, so a
                    // failure without details still has status 0.
                    entity.setErrcode(jsonObject.optInt("errcode"));
                    return entity;
                }

                entity.setStatus(1);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // When data is absent or empty, status stays 1 but data stays null, so callers
                // must check getData() before getList().
                if (CollectionUtils.isNotEmptyArray(jsonArray)) {

                    FavCountEntity.DataBean dataBean = new FavCountEntity.DataBean();
                    List<FavCountEntity.DataBean.ListBean> list = new ArrayList<>();
                    dataBean.setList(list);
                    entity.setData(dataBean);
                    // Order is kept: element i of the JSON array becomes element i of the list.
                    // For example [{"total":12,"total_text":"12","extid":"a"}] gives one bean with
                    // count 12, countStr "12", extid "a".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject favNumObj = jsonArray.optJSONObject(i);
                        FavCountEntity.DataBean.ListBean listBean = new FavCountEntity.DataBean.ListBean();
                        // optLong and optString give 0 and "" when a key is missing, so absent
                        // totals read as zero rather than null.
                        FavCountEntity.DataBean.ListBean.assignCount(listBean, favNumObj.optLong("total"));
                        FavCountEntity.DataBean.ListBean.assignCountStr(listBean, favNumObj.optString("total_text"));
                        FavCountEntity.DataBean.ListBean.assignExtid(listBean, favNumObj.optString("extid"));
                        // This response has no mix id, so every bean gets 0, which tells these
                        // results apart from Gson-decoded mix-id ones.
                        FavCountEntity.DataBean.ListBean.assignMixsongid(listBean, 0L);
                        list.add(listBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return entity;
        }
    }

    /**
     * Result of either fetch: status 1 means success and 0 failure when set by parseFavCount; on
     * the mix-id path Gson fills status, errcode, errmsg and data from the JSON as sent.
     */
    public static class FavCountEntity implements PtcBaseEntity {

        @SerializedName("data")
        private DataBean data;
        @SerializedName("errcode")
        private Integer errcode;
        @SerializedName("status")
        private Integer status;

        @SerializedName("errmsg")
        private String errmsg;

        /**
         * Body bytes in the platform default charset; only parseFavCount sets them, so on the Gson
         * path this stays null unless the JSON has a rawData field.
         */
        private byte[] rawData;

        public DataBean getData() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93321050797583L);
                if (proxy.isSupported) return (DataBean) proxy.result;
            }
            return data;
        }

        public void setData(DataBean data) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 93325345765384L).isSupported) return;
            this.data = data;
        }

        public Integer getErrcode() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93312460862989L);
                if (proxy.isSupported) return (Integer) proxy.result;
            }
            return errcode;
        }

        public void setErrcode(Integer errcode) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errcode, this, 93316755830286L).isSupported) return;
            this.errcode = errcode;
        }

        public Integer getStatus() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93329640732681L);
                if (proxy.isSupported) return (Integer) proxy.result;
            }
            return status;
        }

        public void setStatus(Integer status) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(status, this, 93333935699978L).isSupported) return;
            this.status = status;
        }

        /**
         * Unlike the other accessors, the errmsg getter and setter have no proxy check.
         */
        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public byte[] getRawData() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93338230667275L);
                if (proxy.isSupported) return (byte[]) proxy.result;
            }
            return rawData;
        }

        public void setRawData(byte[] rawData) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(rawData, this, 93342525634572L).isSupported) return;
            this.rawData = rawData;
        }

        /**
         * Wrapper whose only content is the list of per-song results.
         */
        public static class DataBean implements PtcBaseEntity {
            @SerializedName("list")
            private List<ListBean> list;

            public List<ListBean> getList() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93376885373452L);
                    if (proxy.isSupported) return (List) proxy.result;
                }
                return list;
            }

            public void setList(List<ListBean> list) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(list, this, 93381180340749L).isSupported) return;
                this.list = list;
            }

            /**
             * One song's result; count and countStr come from count and count_text on the Gson
             * path, or from total and total_text in parseFavCount.
             */
            public static class ListBean implements PtcBaseEntity {

                @SerializedName("count")
                private Long count;
                @SerializedName("count_text")
                private String countStr;
                @SerializedName("mixsongid")
                private Long mixsongid;

                @SerializedName("extid")
                private String extid;
                /**
                 * Neither parsing path fills this; it changes only through setReqTime, and stays 0
                 * otherwise.
                 */
                private long reqTime;

                /**
                 * Package-level writers used by parseFavCount; they set fields directly and skip
                 * the proxy check that the public setters make.
                 */
                static void assignCount(ListBean bean, Long count) {
                    bean.count = count;
                }

                static void assignCountStr(ListBean bean, String countStr) {
                    bean.countStr = countStr;
                }

                static void assignMixsongid(ListBean bean, Long mixsongid) {
                    bean.mixsongid = mixsongid;
                }

                static void assignExtid(ListBean bean, String extid) {
                    bean.extid = extid;
                }

                public Long getCount() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93406950145035L);
                        if (proxy.isSupported) return (Long) proxy.result;
                    }
                    return count;
                }

                public void setCount(Long count) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(count, this, 93419835046926L).isSupported) return;
                    this.count = count;
                }

                public String getCountStr() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93411245112332L);
                        if (proxy.isSupported) return (String) proxy.result;
                    }
                    return countStr;
                }

                public void setCountStr(String countStr) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(countStr, this, 93415540079629L).isSupported) {
                        return;
                    }
                    this.countStr = countStr;
                }

                public Long getMixsongid() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93398360210441L);
                        if (proxy.isSupported) return (Long) proxy.result;
                    }
                    return mixsongid;
                }

                public void setMixsongid(Long mixsongid) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mixsongid, this, 93402655177738L).isSupported) return;
                    this.mixsongid = mixsongid;
                }

                public String getExtid() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93424130014223L);
                        if (proxy.isSupported) return (String) proxy.result;
                    }
                    return extid;
                }

                public void setExtid(String extid) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(extid, this, 93428424982024L).isSupported) return;
                    this.extid = extid;
                }

                /**
                 * The proxy result is cast to Long and unboxed to long, so a proxy result must be
                 * a non-null Long.
                 */
                public long getReqTime() {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 93389770275343L);
                        if (proxy.isSupported) return (Long) proxy.result;
                    }
                    return reqTime;
                }

                public void setReqTime(long reqTime) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(reqTime, this, 93394065243144L).isSupported) return;
                    this.reqTime = reqTime;
                }
            }
        }
    }
}
