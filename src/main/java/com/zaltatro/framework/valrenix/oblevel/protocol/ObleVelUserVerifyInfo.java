/*
 * Holds the parsed user verify reply: status, error_code, userId and a data bean with auth and a
 * valid flag. getUserVerifyInfo reads status and data to accept the reply. It then rewrites
 * data.auth with a dfid prefix, passes valid() to its APM report and overwrites userId with the id
 * it was called for. toString prints only the top-level fields.
 */
package com.zaltatro.framework.valrenix.oblevel.protocol;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Body of the user verify response. getUserVerifyInfo accepts it only when status is 1 and data is
 * non-null. Guarded accessors defer to SwordProxy as in ObleVelAuthorizationInfo, but status
 * has no guard.
 */
public class ObleVelUserVerifyInfo implements INotObfuscateEntity {
    /**
     * 1, together with non-null data, is the only combination getUserVerifyInfo accepts.
     */
    private int status;
    /**
     * On acceptance, getUserVerifyInfo overwrites any parsed value with the id it was given.
     */
    private long userId;
    private int error_code;
    private DataBean data;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382771781482528L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        return this.error_code;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(error_code, this, 382776076449825L).isSupported) {
            this.error_code = error_code;
        }
    }

    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382763191547430L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }

        return this.userId;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(userId, this, 382767486514727L).isSupported) {
            this.userId = userId;
        }
    }

    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382780371417122L);
            if (proxyResult.isSupported) {
                return (DataBean) proxyResult.result;
            }
        }

        return this.data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(data, this, 382784666384419L).isSupported) {
            this.data = data;
        }
    }

    @Override
    public String toString() {
        // Reads the fields directly and leaves out data, so auth does not appear in the output.
        return "ObleVelUserVerifyInfo{status=" + this.status + ", error_code=" + this.error_code + ", userId=" + this.userId + '}';
    }

    /**
     * Payload of an accepted reply. Its auth is rewritten to the "dfid#auth" form by
     * getUserVerifyInfo.
     */
    public static class DataBean implements INotObfuscateEntity {
        private String auth;
        /**
         * Raw flag from the reply. valid() turns it into a boolean.
         */
        private int valid;

        public String getAuth() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382904925470247L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return this.auth;
        }

        /**
         * When the proxy supports this setter, the write is skipped. The dfid prefix that
         * getUserVerifyInfo applies is then lost, and auth keeps its server value.
         */
        public void setAuth(String auth) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(auth, this, 382909220438048L).isSupported) {
                this.auth = auth;
            }
        }

        /**
         * True only when the stored flag is exactly 1. Values 0, 2 and -1 all give false.
         */
        public boolean valid() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382896335535653L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }

            return this.valid == 1;
        }

        public int getValid() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382892040568356L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return this.valid;
        }

        public void setValid(int valid) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(valid, this, 382900630502950L).isSupported) {
                this.valid = valid;
            }
        }
    }
}
