/*
 * Parses a JSON payload, stored by setJson, into the inherited H5ApmInfo fields and builds a
 * string map of report parameters from them. The map is logged when report logging is enabled.
 * setJson must run before reportAsync, because the background task reads the payload when it runs.
 * An empty or null payload ends the task before any parsing.
 */
package sytera;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.location2.ApmSessionInfo;

public class H5ApiReporter extends H5ApmInfo {
    /**
     * Raw payload; it is parsed again each time sendApiReport runs.
     */
    private String json;
    
    public void setJson(String json) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(json, this, 477205227290667L).isSupported) {
            return;
        }
        this.json = json;
    }

    private void sendApiReport() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 477196637356073L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(this.json)) {
            return;
        }

        try {
            Map<String, String> map = new HashMap<>();

            JSONObject jsonObject = new JSONObject(this.json);

            // Key "domain" becomes contentId and "olddomain" becomes positionId. Missing keys give
            // "" and, for "fs", an errorCode of -1. startUrl is assigned directly, so the
            // keep-first rule of setStartUrl does not apply.
            this.contentId = jsonObject.optString("domain", "");
            this.positionId = jsonObject.optString("olddomain", "");
            this.para = jsonObject.optString("para", "");
            this.datetime = jsonObject.optString("datetime", "");
            this.errorCode = jsonObject.optInt("fs", -1);
            this.errorInfo = jsonObject.optString("te", "");
            this.startUrl = jsonObject.optString("url", "");

            // Supplies the province and city put into the map.
            ApmSessionInfo.ApmSessionState state = ApmSessionInfo.loadLocation();

            map.put("type", String.valueOf(ApmDataEnum.V8.getTypeId()));

            map.put("para", para);

            map.put("datetime", datetime);

            // Split the URL into path and query parts
            if (TextUtils.isEmpty(this.startUrl)) {
                map.put("url1", "");
                map.put("url2", "");
            } else {
                // Splits on a literal '?': "a/b?x=1" gives url1 "a/b" and url2 "x=1". "a?b?c"
                // keeps only "a" and "b", and "a?" yields one part because trailing empty strings
                // are dropped, so url2 is "".
                String[] split = startUrl.split("\\?");
                if (split.length == 1) {
                    map.put("url1", split[0]);
                    map.put("url2", "");
                } else if (split.length >= 2) {
                    map.put("url1", split[0]);
                    map.put("url2", split[1]);
                }
            }

            map.put("hwm", Build.MODEL);

            map.put("province", state.province);
            map.put("city", state.city);

            // Taken from setFromOrigin and may be null if it was never called.
            map.put("fo", fromOrigin);

            map.put("error_code", String.valueOf(errorCode));
            map.put("error_info", errorInfo);

            map.put("content_id", contentId);
            map.put("position_id", positionId);

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("H5ApiApmHelper", "H5ApiApmHelper sendApm parameters: " + map.toString());
            }

        } catch (Exception e2) {
            // Malformed JSON makes the JSONObject constructor throw, which lands here. Fields
            // assigned before the failure keep their new values.
            DebugLog.reportException(e2);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("onH5ApiReport", "调用1267 json error");
            }
        }
    }

    public void reportAsync() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 477200932323370L).isSupported) {
            return;
        }
        // Parsing runs on the TaskExecutor, so the call returns at once; exceptions are caught
        // inside sendApiReport.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                H5ApiReporter.this.sendApiReport();
            }
        });
    }
}
