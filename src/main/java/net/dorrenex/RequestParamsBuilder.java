/*
 * Collects request parameters in a Hashtable through chained calls, adds a fixed set of client
 * fields, and can add a signature over what has been collected so far. Every public method first
 * asks SwordProxy whether to take over the call, and returns the proxy's result when it reports
 * support. Since sign covers only the entries present when it runs, it should come after every
 * addParam and addCommonParams call.
 */
package net.dorrenex;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

public class RequestParamsBuilder {
    /**
     * Shared by all the methods below, and handed out as is by getParams.
     */
    private Hashtable<String, Object> params;

    private RequestParamsBuilder() {
        this.params = new Hashtable<>();
    }

    public static RequestParamsBuilder create() {
        // When the switch is set and the proxy reports support, its result is returned in place of
        // running the body.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(null, 501020821301804L);
            if (spr5.isSupported) {
                return (RequestParamsBuilder) spr5.result;
            }
        }
        return new RequestParamsBuilder();
    }

    public RequestParamsBuilder addParam(String key, Object value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy2Arg(key, value, this, 501029411236398L);
            if (spr5.isSupported) {
                return (RequestParamsBuilder) spr5.result;
            }
        }
        // Hashtable throws NullPointerException on a null key or value, and an existing key is
        // overwritten.
        this.params.put(key, value);
        return this;
    }

    public RequestParamsBuilder sign() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501033706203695L);
            if (spr5.isSupported) {
                return (RequestParamsBuilder) spr5.result;
            }
        }
        // The signature is derived from the current entries only, so parameters added afterwards
        // are not covered by it.
        String paramsStr = ParamGenerator.getParamsString(this.params);
        this.params.put("signature", ParamGenerator.getSignature(paramsStr));
        return this;
    }

    public RequestParamsBuilder addCommonParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501038001171496L);
            if (spr5.isSupported) {
                return (RequestParamsBuilder) spr5.result;
            }
        }
        String dfid = CommonSettingPrefs.getInstance().getDfid();
        // An empty or null dfid is sent as "-".
        addParam("clienttime", String.valueOf(SystemUtils.currentTimeSeconds())).addParam("mid", SystemUtils.getAppIdentifier(AppState.getContext())).addParam("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid).addParam("uuid", CommonSettingPrefs.getInstance().getUuid(29)).addParam("appid", String.valueOf(SystemUtils.getConfiguredTimeout())).addParam("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        return this;
    }

    public Hashtable<String, Object> getParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501025116269101L);
            if (spr5.isSupported) {
                return (Hashtable) spr5.result;
            }
        }
        // The live internal table, so changes made by the caller show up in this builder.
        return this.params;
    }
}
