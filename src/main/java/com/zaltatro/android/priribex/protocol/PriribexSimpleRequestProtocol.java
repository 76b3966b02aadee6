package com.zaltatro.android.priribex.protocol;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import app.net.protocol.RequestConfig;
import rx.Observable;

/**
 * A group (kuqun) api call whose answer is only the standard result: a GET of the signed params to
 * the configured url, answered by {status, errcode, error}. request runs on the calling thread and
 * never returns null: a failed request gives status 0 with the failure as error.
 */
public class PriribexSimpleRequestProtocol {

    /** Url of the share notification (the group a share went to). */
    private static final ConfigKey SHARE_NOTIFY_URL = new ConfigKey("listen.kugroup3.group.share_notify");

    public PriribexNetResult request(ParamGenerator generator, RequestConfig config) {
        PriribexNetResult result = new PriribexNetResult();
        SimpleRequest request = new SimpleRequest(generator.buildSigned(), config);
        SimpleResponse response = new SimpleResponse();
        try {
            NetworkManager.getInstance().request(request, response);
            JSONObject json = new JSONObject(response.raw == null ? "" : response.raw);
            result.status = json.optInt("status");
            result.errcode = json.optInt("errcode");
            result.error = json.optString("error", null);
        } catch (Exception e) {
            DebugLog.reportException(e);
            result.status = 0;
            result.error = String.valueOf(e.getMessage());
        }
        return result;
    }

    /** Tells the server a share to this group succeeded; runs when subscribed. */
    public Observable<PriribexNetResult> notifyShare(final int groupId) {
        return Observable.fromCallable(new Callable<PriribexNetResult>() {
            @Override
            public PriribexNetResult call() {
                ParamGenerator generator = ParamGenerator.create().appendAppId().appendClientVersion().appendClientTime()
                        .appendPlatform("plat").appendUserId("memberid").putInt("groupid", groupId);
                return request(generator, new RequestConfig(SHARE_NOTIFY_URL,
                        "https://m1fxgroup.zaltatro.com/api/v3/group/share_notify", "PriribexShare"));
            }
        });
    }

    private static class SimpleRequest extends RequestBase {
        private final RequestConfig config;

        SimpleRequest(Map<String, String> params, RequestConfig config) {
            this.config = config;
            mParams = new Hashtable<String, Object>(params);
        }

        @Override
        public String getUrl() {
            return config.getUrl();
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return config.moduleName;
        }
    }

    private static class SimpleResponse implements ResponsePackage<Object> {
        String raw;

        @Override
        public ResponseType getResponseType() {
            return ResponseType.RAW;
        }

        @Override
        public void setContext(byte[] context) {
            raw = context == null ? null : new String(context, StandardCharsets.UTF_8);
        }

        @Override
        public void getResponseData(Object data) {
        }
    }
}
