/*
 * Fetches message-center history from the server, either one tag at a time with paging options or
 * several tags in one request, and turns the JSON replies into result objects that hold MsgEntity
 * lists. fetchHistory sends everything as query parameters on a GET. fetchBatchHistory POSTs a
 * JSON list of tags and splits the reply's "list" object into one HistoryResult per tag. Both use
 * HistoryResult.parseJson to turn a tag's reply into messages. Both build a new Retrofit service
 * on every call and run it with execute(), so they block the calling thread until the reply
 * arrives. Each method with a body first hands its arguments to SwordProxy when
 * SwordSwitches.switches6 is set, and returns the proxy's result instead whenever it reports the
 * call as supported.
 */
package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class MsgHistoryProtocol {

    /**
     * Returns null in three cases: the uid guard fails, the reply has no body, or reading the body
     * throws IOException. Otherwise it returns a HistoryResult parsed with needParseTag false, so
     * its tag field stays null.
     */
    public HistoryResult fetchHistory(long uid, String tag, long maxid, int pageSize, boolean needIseq, boolean needGuestFlag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(uid, tag, maxid, pageSize, needIseq, needGuestFlag, this, 519136992090166L);
            if (proxyResult.isSupported) {
                return (HistoryResult) proxyResult.result;
            }
        }
        // A guest request passes with any uid, even 0 or below, while a non-guest request needs a
        // positive uid.
        if (uid <= 0 && !needGuestFlag) {
            return null;
        }
        
        // userid and token come from CommonEnvManager, not from the uid argument. uid is used only
        // by the guard above and when MsgEntity objects are built. filter is always 1.
        ParamGenerator pm = ParamGenerator.newInstance().put("userid", CommonEnvManager.getUserId())
                .putString("token", CommonEnvManager.getUnicomAccountTokenOrName()).putString("tag", tag).put("filter", 1);
        // Optional parameters are added only when they carry a value. For example, maxid 0 with
        // pageSize 20 sends pagesize=20 and no maxid, and needIseq false sends no iseq.
        if (maxid > 0) {
            pm.put("maxid", maxid);
        }
        if (pageSize > 0) {
            pm.put("pagesize", pageSize);
        }
        if (needIseq) {
            pm.put("iseq", 1);
        }
        if (needGuestFlag) {
            pm.put("isguest", 1);
        }
        // The GET has no request body, so ParamGenerator is given an empty string as the body
        // before the map is built.
        Map<String, String> params = pm.setBody("").toMap();

        HistoryResult result = null;
        // The base URLs come from Utils.getUrlsOrDefault, using the history config key and a
        // literal history address.
        IQueryHistoryService queryService = new MultiUrlRetrofitBuilder().name("MsgHistoryProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.msgTagV3HistoryUrl, "https://msg.mobile.example/v3/msgtag/history"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IQueryHistoryService.class);

        Call<ResponseBody> call = queryService.getMsgHistory(params);
        try {
            Response<ResponseBody> response = call.execute();
            // Retrofit gives a null body() for a non-2xx response, so an HTTP error also ends here
            // and returns null.
            ResponseBody body = response.body();
            if (body == null) {
                return result;
            }
            String historyJson = body.string();
            // The result is created before parsing. A JSONException from the parse still returns
            // this object, carrying only the fields set before the failure. If status was never
            // reached, it stays 0 and isStatusOk reports false.
            result = new HistoryResult();
            JSONObject json = new JSONObject(historyJson);
            result.parseJson(json, uid, false);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike fetchHistory, uid 0 is accepted here. A negative uid, null or empty tags, a missing
     * body, or an IOException give null.
     */
    public HistoryBatchResult fetchBatchHistory(List<String> tags, long uid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(tags, uid, this, 519141287057463L);
            if (proxyResult.isSupported) {
                return (HistoryBatchResult) proxyResult.result;
            }
        }
        if (uid < 0 || tags == null || tags.size() == 0)
            return null;

        // Builds {"tags":[...]} in list order, and duplicate tags are kept. If a JSONException
        // occurs here, it is reported and the request is still sent with whatever tagObj holds.
        JSONObject tagObj = new JSONObject();
        try {
            JSONArray tagArr = new JSONArray();
            for (int i = 0; i < tags.size(); i++) {
                tagArr.put(tags.get(i));
            }
            tagObj.put("tags", tagArr);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        // The same tagObj text is handed to ParamGenerator through setBody and is also sent below
        // as the POST body.
        Map<String, String> params = ParamGenerator.newInstance().put("userid", CommonEnvManager.getUserId())
                .putString("token", CommonEnvManager.getUnicomAccountTokenOrName())
                .setBody(tagObj.toString())
                .toMap();

        HistoryBatchResult result = null;
        IQueryHistoryService queryService = new MultiUrlRetrofitBuilder().name("MsgHistoryProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.msgTagV3BatchHistoryUrl, "https://msg.mobile.example/v3/msgtag/batch_history"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IQueryHistoryService.class);

        Call<ResponseBody> call = queryService.getMultiHistory(params, RequestBody.create(MediaType.parse("application/json;charset=utf-8"), tagObj.toString()));
        JSONObject json;
        try {
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            if (body == null) {
                return result;
            }
            String historyJson = body.string();
            json = new JSONObject(historyJson);
            // The result is created only after the text parses as JSON, so a body that is not JSON
            // leaves result null. status and errcode are required, and a missing one returns the
            // object with only the fields set so far.
            result = new HistoryBatchResult();
            result.status = json.getInt("status");
            result.errcode = json.getInt("errcode");
            result.error = json.optString("error");

            // "list" is an object keyed by tag. When it is absent, results stays null rather than
            // becoming an empty list.
            JSONObject batch = json.optJSONObject("list");
            if (batch != null) {
                Iterator<String> it = batch.keys();
                result.results = new ArrayList<HistoryResult>();
                while (it.hasNext()) {
                    String key = it.next();
                    // Each value is read as text and parsed again as its own object. A failure on
                    // this line or the next escapes to the outer catch, which ends the loop and
                    // keeps the entries already added.
                    String value = batch.getString(key);

                    JSONObject resJson = new JSONObject(value);
                    // The key is written into the entry as "tag" because parseJson with
                    // needParseTag true reads it with getString, which would throw without it.
                    resJson.put("tag", key);
                    // A JSONException inside one entry's parse is reported and skips only that
                    // tag; the remaining keys are still processed.
                    try {
                        HistoryResult res = new HistoryResult();
                        res.parseJson(resJson, uid, true);
                        result.results.add(res);
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    interface IQueryHistoryService {
        @GET
        public Call<ResponseBody> getMsgHistory(@QueryMap Map<String, String> params);

        @POST
        public Call<ResponseBody> getMultiHistory(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Holds one tag's reply. isEnd is private and is read only through isEnd(), which returns true
     * just for the value 1.
     */
    public static class HistoryResult {
        public int status;
        public int errcode;
        public String error;
        public String tag;
        public List<MsgEntity> list;
        private int isEnd = 0;

        public boolean isStatusOk() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519192826666035L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Only status 1 counts as success. The default 0 and any other value give false.
            return status == 1;
        }

        public boolean isEnd() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519188531698738L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return isEnd == 1;
        }

        public boolean isErrorCode2003() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519197121633332L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return errcode == 2003;
        }

        public boolean isErrorCode3003() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519205711567926L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return errcode == 3003;
        }

        /**
         * status, errcode and error are required and throw JSONException if missing, while is_end
         * is optional and defaults to 0. When "list" is absent, list is left unchanged, which
         * means null on a new object. Entries for which buildFromJson returns null are dropped,
         * and entries that throw are reported and skipped.
         */
        public void parseJson(JSONObject json, long uid, boolean needParseTag) throws JSONException {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy3Arg(json, uid, needParseTag, this, 519201416600629L).isSupported) {
                return;
            }
            status = json.getInt("status");
            errcode = json.getInt("errcode");
            error = json.getString("error");
            isEnd = json.optInt("is_end");
            if (needParseTag) {
                tag = json.getString("tag");
            }
            JSONArray arr = json.optJSONArray("list");
            if (arr != null) {
                list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject msgJson = arr.getJSONObject(i);
                    try {
                        //已到末尾时，为数组最后一条消息打标记
                        boolean isAppend = false;
                        // is_end is parsed above before this loop runs, so the flag is already set
                        // here. Example: with is_end 1 and three messages, only index 2 is built
                        // with isAppend true. If that last entry builds to null or throws, no kept
                        // message carries the mark.
                        if (this.isEnd()) {
                            if (i == arr.length() - 1) {
                                isAppend = true;
                            }
                        }
                        MsgEntity msg = MsgEntity.buildFromJson(msgJson, uid, isAppend);
                        if (msg != null) {
                            list.add(msg);
                        }
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    }

    /**
     * Holds the batch reply's overall status. results follows the order in which batch.keys()
     * yields the tags.
     */
    public static class HistoryBatchResult {
        public int status;
        public int errcode;
        public String error;

        public List<HistoryResult> results;

        public boolean isStatusOk() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519880021443635L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Only status 1 counts as success.
            return status == 1;
        }
    }


}
