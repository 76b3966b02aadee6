/*
 * Asks the update server whether a newer version is offered and turns its JSON reply into an
 * UpdateInfo. check reads the url from ConfigManager2 and sends a CheckRequest through the shared
 * NetworkManager, with an UpdateResponse to receive the answer. It then has that UpdateResponse
 * copy the received body into a fresh UpdateInfo. CheckRequest is a plain GET whose own parameters
 * are auto and beta, each sent as 1 or 0. UpdateResponse holds the body as a UTF-8 string from
 * setContext until getResponseData reads it, so the body must arrive before the read.
 */
package updatecheck;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Hashtable;

import app.realtime.ConfigManager2;

/**
 * The update check: asks the update server (the check_update_v3 url of the config) whether a
 * newer version is offered, and reads its answer into an UpdateInfo. auto tells the server
 * whether the check runs by itself or was asked for; beta asks for the beta channel's version.
 */
public class UpdateCheckRequest {

    private final Context context;

    public UpdateCheckRequest(Context context) {
        this.context = context;
    }

    /** The answer, or null when there is no update url or the request failed. */
    public UpdateInfo check(boolean auto) {
        return check(auto, false);
    }

    public UpdateInfo check(boolean auto, boolean beta) {
        String url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.checkUpdateV3Url);
        // With no configured url, no request is made and the caller gets null rather than an empty
        // UpdateInfo.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        UpdateResponse response = new UpdateResponse();
        try {
            // Only a thrown exception returns null here. A request that returns normally without a
            // body leaves content null, so getResponseData fills nothing and the returned info
            // reports isValid false.
            NetworkManager.getInstance().request(new CheckRequest(url, auto, beta), response);
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
        response.getResponseData(info);
        return info;
    }

    private static class CheckRequest extends RequestBase {
        private final String url;
        private final boolean auto;
        private final boolean beta;

        CheckRequest(String url, boolean auto, boolean beta) {
            this.url = url;
            this.auto = auto;
            this.beta = beta;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getGetRequestParams() {
            // mParams is built anew on each call, so a second call keeps no parameters from an
            // earlier one; auto=true and beta=false give auto=1 and beta=0.
            mParams = new Hashtable<String, Object>();
            mParams.putAll(ParamGenerator.newBuilder()
                    .add("auto", auto ? 1 : 0)
                    .add("beta", beta ? 1 : 0)
                    .build());
            return super.getGetRequestParams();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // The request is a GET, so it carries no body.
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "UpdateCheck";
        }
    }

    /**
     * Reads the server's JSON answer (also the cached start-up "version_check" body): "status"
     * and the offered version under "data".
     */
    public static class UpdateResponse implements ResponsePackage<UpdateInfo> {
        private String content;

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void setContext(byte[] context) {
            // A null body keeps content null, which getResponseData treats the same as an empty
            // reply.
            content = context == null ? null : new String(context, Charset.forName("UTF-8"));
        }

        @Override
        public void getResponseData(UpdateInfo info) {
            if (info == null || TextUtils.isEmpty(content)) {
                return;
            }
            try {
                JSONObject root = new JSONObject(content);
                // Missing keys fall back to the opt defaults: 0 for numbers and an empty string
                // for texts.
                info.status = root.optInt("status");
                JSONObject data = root.optJSONObject("data");
                // Without a data object only status is filled, yet the info still counts as valid.
                if (data != null) {
                    info.versionCode = data.optInt("version_code");
                    info.versionName = data.optString("version_name");
                    info.downloadUrl = data.optString("url");
                    info.apkHash = data.optString("apk_hash");
                    info.title = data.optString("title");
                    info.content = data.optString("content");
                    info.description = data.optString("description");
                    info.updateLog = data.optString("update_log");
                    info.tips = data.optString("tips");
                    // Only 1 means a forced update; 0, 2 or a missing key all read as not forced.
                    info.forceUpdate = data.optInt("force_update") == 1;
                    info.promptType = data.optInt("prompt_type");
                    info.updateType = data.optInt("update_type");
                    info.pageId = data.optInt("page_id");
                    info.promptInterval = data.optInt("prompt_interval");
                    info.fileSize = data.optLong("file_size");
                    info.patchInfo = data.optString("patch_info");
                    info.installMode = data.optInt("install_mode");
                    info.channelInfo = data.optString("channel_info");
                    info.extraInfo = data.optString("extra_info");
                }
                info.valid = true;
            } catch (Exception e) {
                // A body that is not a JSON object fails at the parse step, so the info is marked
                // invalid and its other fields are left untouched.
                info.valid = false;
            }
        }
    }
}
