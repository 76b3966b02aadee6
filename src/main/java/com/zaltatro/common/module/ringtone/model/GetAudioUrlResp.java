/*
 * Models the response that RingService.getAudioUrl returns: a result code, a message, and a nested
 * Response holding a primary URL and a backup URL. isSuccess judges success from the result code
 * alone, and getResponse returns null when no response object was set. All accessors consult
 * SwordProxy first when switches5 is non-null.
 */
package com.zaltatro.common.module.ringtone.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetAudioUrlResp {

    private String resCode;
    private String resMsg;
    private Response response;

    /**
     * Nested payload with the primary url and a backup_url alternative; either is null when not
     * set.
     */
    public static class Response {

        private String url;
        private String backup_url;

        public String getBackup_url() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 414318315205673L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return backup_url;
        }

        /**
         * When the switch table is non-null and the proxy reports the call supported, the proxy's
         * String replaces the stored url.
         */
        public String getUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 414309725270575L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return url;
        }

        public void setBackup_url(String str) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414322610172970L).isSupported) {
                return;
            }
            this.backup_url = str;
        }

        public void setUrl(String str) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414314020238376L).isSupported) {
                return;
            }
            this.url = str;
        }

    }

    /**
     * Returns the raw code string as stored; isSuccess is the check that interprets it.
     */
    public String getResCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413446436831278L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resCode;
    }

    public String getResMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413437846896684L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resMsg;
    }

    public Response getResponse() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413429256962090L);
            if (result.isSupported) {
                return (Response) result.result;
            }
        }
        return response;
    }

    public boolean isSuccess() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413455026766376L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Success requires resCode to be exactly 000000. Calling equals on the literal makes a
        // null resCode return false instead of throwing, and codes such as 0 or 000001 also give
        // false.
        return "000000".equals(resCode);
    }

    public void setResCode(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 413450731798575L).isSupported) {
            return;
        }
        this.resCode = str;
    }

    public void setResMsg(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 413442141863981L).isSupported) {
            return;
        }
        this.resMsg = str;
    }

    /**
     * When the proxy reports the call supported, the previous response is kept.
     */
    public void setResponse(Response response) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 413433551929387L).isSupported) {
            return;
        }
        this.response = response;
    }

}
