/*
 * Answers web-page bridge command 1408, which reads or changes a sampling state held by Sampler.
 * onCmdArriving parses the page's JSON and sends "get" to getCurrentStateInJson and "set" to
 * setCurrentState. Both build their reply through createResponseWith as the four fields status,
 * value, err_code and err_msg. A successful set also reports a trace event carrying the requested
 * type and the source "h5". Every method first offers its call to SwordProxy and returns the
 * proxy's result when the proxy reports it supported.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.sampling.Sampler;
import app.stats.EasyTraceReporter;

@WebBridgeSupport
public class InternalTestingHandler extends JsBridgeHandler {
    private final String TYPE_SET = "set";
    private final String TYPE_GET = "get";

    public InternalTestingHandler(int cmd, String data, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, data, callback, fragment, handlerConfig);
    }

    private String createResponseWith(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int status,
                                      @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int value,
                                      @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int errCode,
                                      String errMsg) throws JSONException {
        // Only when SwordSwitches.switches1 is non-null and the proxy marks the call supported
        // does its result replace the body; otherwise the method runs normally.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(status, value, errCode, errMsg, this, 72065257333258L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", status);
        jsonObject.put("value", value);
        jsonObject.put("err_code", errCode);
        jsonObject.put("err_msg", errMsg);
        return jsonObject.toString();
    }

    /**
     * Always reports status 1 and no error, with value 1 when Sampler.isSampled() is true and 0
     * otherwise.
     */
    private String getCurrentStateInJson() throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72060962365961L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return createResponseWith(1, Sampler.isSampled() ? 1 : 0, 0, "");
    }

    private String setCurrentState(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type) throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 72056667398664L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Only -1, 0 and 1 pass; for example type 5 returns status 0, value 5, err_code 1,
        // "type_error" without calling Sampler.
        if (type < -1 || type > 1) {
            return createResponseWith(0, type, 1, "type_error");
        }
        // The boolean from isTypeSampled decides the outcome; false gives status 0 with err_code 0
        // and the message "set state error", and no event is reported.
        if (Sampler.isTypeSampled(type)) {
            // type + "" turns the int into the text of svar1, for example "-1".
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceEvent.INTERNAL_TESTING_SWITCH).setSvar1(type + "").setSvar2("h5"));
            return createResponseWith(1, type, 0, "");
        } else {
            return createResponseWith(0, type, 0, "set state error");
        }
    }

    @WebCallCmd(cmdCode = 1408)
    public String onCmdArriving(String m) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(m, this, 72052372430863L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(m);
            // optString gives "" for a missing key, so a request with no type or an unknown type
            // skips both branches and ends in "{}".
            String type = jsonObject.optString("type");
            if (TYPE_GET.equals(type)) {
                return getCurrentStateInJson();
            } else if (TYPE_SET.equals(type)) {
                // optInt yields 0 when "value" is missing or not numeric, so such a set request
                // attempts state 0.
                return setCurrentState(jsonObject.optInt("value"));
            }
        } catch (Exception e) {
            // Malformed input JSON, or a JSONException while building the reply, is logged here
            // and the method falls through to "{}".
            DebugLog.logException(e);
        }

        return "{}";
    }
}
