/*
 * Builds the common GET request for a set of HTTP API calls. The constructor seeds the shared
 * parameter table with device and build values. getUrl joins a configured base address, a version
 * segment and the subclass's getPath. Subclasses add their own parameters to mParams and supply
 * the path. Each overridden method first lets SwordProxy supply a replacement result when
 * switches5 is set and the proxy reports support.
 */
package app.britevik;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

public abstract class ApiRequest extends RequestBase
{
    /**
     * Replaces any parameter table from the superclass with a new one. Subclass constructors run
     * after this, so they add to a table that already holds os, ver, chnid and mid.
     */
    public ApiRequest() {
        (this.mParams = new Hashtable<>()).put("os", "android" + SystemUtils.getOsVersion());
        this.mParams.put("ver", SystemUtils.getVersionCode(AppState.getContext()));
        this.mParams.put("chnid", SystemUtils.getChannelId(AppState.getContext()));
        this.mParams.put("mid", SystemUtils.getMid(AppState.getContext()));
    }

    private String getApiVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 491374324611118L);
            if (localSwordProxyResult.isSupported)
                return (String)localSwordProxyResult.result;
        }
        // Falls back to a fixed version segment, which getUrl places between the base address and
        // the path.
        return "/v2";
    }

    public abstract String getPath();

    @Override
    public HttpEntity getPostRequestEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 491361439709227L);
            if (localSwordProxyResult.isSupported)
                return (HttpEntity)localSwordProxyResult.result;
        }
        // No body is built, which matches the GET request type below.
        return null;
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 491365734676524L);
            if (localSwordProxyResult.isSupported)
                return (String)localSwordProxyResult.result;
        }
        return "GET";
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 491370029643821L);
            if (localSwordProxyResult.isSupported)
                return (String)localSwordProxyResult.result;
        }
        // For AuthTokenRequest this yields the configured unicomDefaultUrl value followed by
        // "/v2/token/netInfoAuthToken".
        return ConfigManager2.getInstance().getConfig(CommonConfigKeys.unicomDefaultUrl) + getApiVersion() + getPath();
    }
}
