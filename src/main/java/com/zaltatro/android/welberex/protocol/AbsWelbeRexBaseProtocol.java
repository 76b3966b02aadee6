/*
 * Sends a request entity as JSON over Retrofit and turns the reply into a typed response. Every
 * failure it meets is reported through ERM and, when report logging is on, through BiReporter.
 * Subclasses supply the protocol name, config key, error code and parseResponse. Each request2
 * call builds a fresh Service through createService and executes request1 synchronously. The inner
 * converter reads each body once, passes it to checkResponseStatus for reporting, then to
 * parseResponse. A default response given to the constructor is returned, and partly filled in,
 * whenever no body can be used.
 */
package com.zaltatro.android.welberex.protocol;

import android.text.TextUtils;

import netapm.NetApmData;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;

import app.gateway.GatewayConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import javax.annotation.Nullable;

import app.model6.AccountBase;
import app.model6.ItemInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.dalrebex.BiReporter;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public abstract class AbsWelbeRexBaseProtocol<Req extends AccountBase, Resp extends ItemInfo> {
    /**
     * Fallback returned when the call fails or yields no body; it is null with the no-arg
     * constructor. The same object is reused on every call, so the failure paths overwrite its
     * fields in place.
     */
    private Resp respEntity;

    public abstract String getProtocolName();

    public abstract ConfigKey getConfigKey();

    /**
     * Passed as the second argument of every ERM report from this class, so reports can be told
     * apart per protocol.
     */
    public abstract int getErrorCode();

    public AbsWelbeRexBaseProtocol() {
        this(null);
    }

    public AbsWelbeRexBaseProtocol(Resp resp) {
        respEntity = resp;
    }

    /**
     * Throws on a null request. Otherwise builds a new Retrofit service per call, named after the
     * concrete subclass, with the custom converter and the RxJava call adapter.
     */
    private Service createService(Req req) {
        if (req == null) {
            throw new RuntimeException("reqEntity cannot be null!");
        }
        ResponseConverterFactory yCustomerConverter = new ResponseConverterFactory();
        // The config key is passed to the URL lookup only while the gateway is enabled; otherwise
        // null goes in, together with the protocol name.
        return new MultiUrlRetrofitBuilder().name(getClass().getSimpleName())
                .addConverterFactory(yCustomerConverter.createFactory()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(GatewayConfig.INSTANCE.isEnabled() ? getConfigKey() : null, getProtocolName()))
                .applyDefaults()
                .useSecondaryClient(true).build().create(Service.class);
    }

    protected static String getBaseHost() {
        return GatewayConfig.INSTANCE.getBaseUrl();
    }

    protected static String getBasePath() {
        return GatewayConfig.INSTANCE.getApiPath();
    }


    /**
     * Turns the raw body string into Resp. The converter calls it after checkResponseStatus, even
     * when that check found an error status or unparseable JSON.
     */
    public abstract Resp parseResponse(String responseBodyJson);


    /**
     * Blocks the calling thread until the call completes. Returns the parsed body if there is one,
     * else respEntity. On a null response or an exception it also returns respEntity, which may be
     * null.
     */
    public ItemInfo request2(final Req reqEntity) {
        if (reqEntity == null) {
            throw new RuntimeException("reqEntity cannot be null!");
        }
        if (DebugLog.getReportLogEnabled()) {
            BiReporter.logWithTag("protocol", "request1 : " + getProtocolName());
        }
        // The same JSON string feeds both the query parameters built by ParamGenerator and the
        // POST body.
        String reqJsonStr = reqEntity.describe();
        Map<String, String> queryMap = ParamGenerator.create()
                .setBody(reqJsonStr)
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqJsonStr);
        Service service = createService(reqEntity);
        try {
            Response<ItemInfo> httpResponse = service.request1(queryMap, body)
                    .execute();
            if (httpResponse != null) {
                NetApmData httpData = Utils.buildApmDataFromResponse(httpResponse);
                ItemInfo resp = httpResponse.body();
                // body() is null for non-2xx replies or when the converter returned null. In that
                // case the fallback respEntity is used and the HTTP code is reported.
                if (resp == null) {
                    resp = respEntity;
                    ERM.getInstance().report(11340544, getErrorCode(), "response body is null " + httpResponse.code());
                }
                if (resp != null) {
                    // APM data from the response is attached even when the fallback is used. An
                    // index other than 1 is reported with the HTTP status, using total as the
                    // error code and title as the message.
                    resp.extraInfo = httpData;
                    // 业务errorCode
                    if (resp.index != 1 && resp.extraInfo != null) {
                        ERM.getInstance().report(11340544, getErrorCode(), "response http status code: " + resp.extraInfo.getHttpCode() + " errorcode: " + resp.total + " errormsg: " + resp.title);
                    }
                }
                return resp;
            } else {
                // With no response object, the fallback gets index 0 and a message. Control then
                // falls through to the shared return of respEntity below.
                if (respEntity != null) {
                    respEntity.index = 0;
                    respEntity.title = "response is null";
                }
                ERM.getInstance().report(11340544, getErrorCode(), "response is null");
                if (DebugLog.getReportLogEnabled()) {
                    BiReporter.logWithTag("protocol", getProtocolName() + " : response is null");
                }
            }
        } catch (Exception e) {
            // Exceptions from executing or converting land here; createService runs outside the
            // try, so its exception propagates. APM error data is attached to the fallback, and
            // its error message replaces the exception message in the report when present.
            e.printStackTrace();
            DebugLog.reportException(e);
            String errorMsg = e.getMessage();
            NetApmData httpData = Utils.buildErrorApmData(e);
            if (respEntity != null) {
                respEntity.extraInfo = httpData;
            }
            if (httpData != null) {
                errorMsg = httpData.getErrorMessage();
            }
            ERM.getInstance().report(11340544, getErrorCode(), errorMsg);
            if (DebugLog.getReportLogEnabled()) {
                BiReporter.logWithTag("protocol", getProtocolName() + " : " + errorMsg);
            }
        }
        // Reached only from the null-response and exception paths, so this report and log mark
        // that the fallback was returned.
        ERM.getInstance().report(11340544, getErrorCode(), "return mRespEntity");
        if (DebugLog.getReportLogEnabled()) {
            BiReporter.logWithTag("protocol", getProtocolName() + " : return null");
        }
        return respEntity;
    }

    /**
     * Endpoints with no relative path of their own. The Observable variants go through the RxJava
     * adapter; the Call variants are executed directly, as request2 does with request1.
     */
    public interface Service {
        @GET
        Observable<ItemInfo> get(@QueryMap Map<String, String> params);

        @POST
        Observable<ItemInfo> request(@QueryMap Map<String, String> params, @Body RequestBody body);

        @GET
        Call<ItemInfo> get1(@QueryMap Map<String, String> params);

        @POST
        Call<ItemInfo> request1(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * An inner class so its converter can call the outer protocol's parseResponse, getErrorCode
     * and getProtocolName.
     */
    private class ResponseConverterFactory extends Converter.Factory {

        /**
         * Only reports; it never throws or stops parsing. optInt yields 0 for a missing status, so
         * a body without status counts as an error. For example
         * {"status":0,"errcode":20,"error":"bad"} reports "response error msg: 20 - bad", and with
         * an empty error it reports "response error msg: 20".
         */
        private void checkResponseStatus(String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                ERM.getInstance().report(11340544, getErrorCode(), "responseBody msg is null");
                if (DebugLog.getReportLogEnabled()) {
                    BiReporter.logWithTag("protocol", getProtocolName() + " : responseBody msg is null");
                }
                return;
            }
            try {
                JSONObject object = new JSONObject(responseBody);
                int status = object.optInt("status");
                if (status != 1) {
                    String error = object.optString("error");
                    int error_code = object.optInt("errcode");
                    StringBuilder msg = new StringBuilder();
                    msg.append("response error msg: " + error_code);
                    if (!TextUtils.isEmpty(error)) {
                        msg.append(" - ");
                        msg.append(error);
                    }
                    ERM.getInstance().report(11340544, getErrorCode(), msg.toString());
                    if (DebugLog.getReportLogEnabled()) {
                        BiReporter.logWithTag("protocol", getProtocolName() + " : " + msg);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON ends up here and its message is reported; parseResponse still
                // runs afterwards.
                e.printStackTrace();
                String errorMsg = e.getMessage();
                ERM.getInstance().report(11340544, getErrorCode(), errorMsg);
                if (DebugLog.getReportLogEnabled()) {
                    BiReporter.logWithTag("protocol", getProtocolName() + " : " + errorMsg);
                }
            }
        }

        /**
         * Returns a new factory, not this instance.
         */
        public ResponseConverterFactory createFactory() {
            return new ResponseConverterFactory();
        }

        /**
         * Ignores the requested type and annotations, so every endpoint's body goes through
         * parseResponse.
         */
        @Nullable
        @Override
        public Converter<ResponseBody, Resp> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Resp>() {
                @Nullable
                @Override
                public Resp convert(ResponseBody responseBody) throws IOException {
                    if (responseBody != null) {
                        // string() consumes the body, which can be read only once, so this one
                        // string is shared by the check and the parser.
                        String bodyStr = responseBody.string();
                        checkResponseStatus(bodyStr);
                        return parseResponse(bodyStr);
                    } else {
                        ERM.getInstance().report(11340544, getErrorCode(), "responseBody is null");
                        if (DebugLog.getReportLogEnabled()) {
                            BiReporter.logWithTag("protocol", getProtocolName() + " : convert response is null");
                        }
                        // A null here leaves httpResponse.body() null in request2, which then
                        // falls back to respEntity.
                        return null;
                    }
                }
            };
        }
    }
}
