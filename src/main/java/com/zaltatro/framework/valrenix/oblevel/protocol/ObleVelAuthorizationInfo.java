/*
 * Holds the parsed reply of the song authorization request, or a granted record built locally
 * without any request. ObleVelProtocol reads status, data and error_code to decide between success
 * and failure handling. On an accepted reply it stamps userId with the id it sent. createLocalAuth
 * fills the same fields so that a local record passes the same success check as a server reply.
 */
package com.zaltatro.framework.valrenix.oblevel.protocol;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

/**
 * Body of the song authorization response. ObleVelProtocol counts it as granted only when
 * status is 1 and data is non-null. Each guarded accessor defers to SwordProxy when
 * SwordSwitches.switches4 is non-null and the proxy reports isSupported. In that case the proxy's
 * result is returned and setters skip the write. getStatus and setStatus have no such guard.
 */
public class ObleVelAuthorizationInfo implements INotObfuscateEntity {
    /**
     * createLocalAuth sets this to true. ObleVelProtocol never sets it on server replies.
     */
    private boolean localAuth;
    /**
     * Only the value 1 is treated as granted, by createLocalAuth and by the success checks in
     * ObleVelProtocol. Any other value sends the reply through the failure path, where error_code
     * is used.
     */
    private int status;
    /**
     * ObleVelProtocol overwrites any parsed value with the id from CommonEnvManager that it sent
     * in the request.
     */
    private long userId;
    private DataBean data;
    private String errorMsg;
    /**
     * When status is not 1, handleAuthorizationFailure branches on this code and
     * requestAuthorization turns it into the APM error data.
     */
    private int error_code;

    /**
     * Skips the network. The record counts as granted because it gets status 1 and a non-null data
     * bean.
     */
    public static ObleVelAuthorizationInfo createLocalAuth() {
        // A supported proxy result replaces the whole record, so none of the fields below are
        // built.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 382797551286310L);
            if (proxyResult.isSupported) {
                return (ObleVelAuthorizationInfo) proxyResult.result;
            }
        }

        ObleVelAuthorizationInfo info = new ObleVelAuthorizationInfo();
        // These setters are proxy-guarded themselves, so a setter the proxy supports leaves its
        // field at the Java default.
        info.setLocalAuth(true);
        info.setStatus(1);
        info.setUserId(CommonEnvManager.getUserId());
        // The data bean must be non-null, or the status 1 set above would still fail the success
        // check in ObleVelProtocol.
        DataBean dataBean = new DataBean();
        dataBean.setAuth("");
        // 9223372036854775807 is Long.MAX_VALUE, the largest value the field can hold, and later
        // than any millisecond timestamp.
        dataBean.setOpen_time(9223372036854775807L);
        info.setData(dataBean);
        return info;
    }

    public boolean isLocalAuth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382788961351716L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        return this.localAuth;
    }

    public void setLocalAuth(boolean localAuth) {
        // The || short-circuits, so with switches4 null the proxy is not called and the write
        // always happens. Otherwise the write happens only when the proxy reports unsupported.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(localAuth, this, 382793256319013L).isSupported) {
            this.localAuth = localAuth;
        }
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382827616057893L);
            if (proxyResult.isSupported) {
                return (DataBean) proxyResult.result;
            }
        }

        return this.data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(data, this, 382831911025190L).isSupported) {
            this.data = data;
        }
    }

    public String getErrorMsg() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382810436188705L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(errorMsg, this, 382814731156002L).isSupported) {
            this.errorMsg = errorMsg;
        }
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382819026123299L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        return this.error_code;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(error_code, this, 382823321090596L).isSupported) {
            this.error_code = error_code;
        }
    }

    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382801846253607L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }

        return this.userId;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(userId, this, 382806141221408L).isSupported) {
            this.userId = userId;
        }
    }

    /**
     * Payload of a granted reply. Its presence is one of the three conditions for success in
     * requestAuthorization.
     */
    public static class DataBean implements INotObfuscateEntity {
        private String auth;
        private long open_time;

        public String getAuth() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382857680829476L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return this.auth;
        }

        public void setAuth(String auth) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(auth, this, 382861975796773L).isSupported) {
                this.auth = auth;
            }
        }

        public long getOpen_time() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382866270764070L);
                if (proxyResult.isSupported) {
                    return (Long) proxyResult.result;
                }
            }

            return this.open_time;
        }

        public void setOpen_time(long open_time) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(open_time, this, 382870565731367L).isSupported) {
                this.open_time = open_time;
            }
        }

        @Override
        public String toString() {
            // Reads the fields directly rather than through the proxied getters, so it prints the
            // stored values even when a getter would return a proxy result.
            return "DataBean{auth='" + this.auth + '\'' + ", open_time=" + this.open_time + '}';
        }
    }
}
