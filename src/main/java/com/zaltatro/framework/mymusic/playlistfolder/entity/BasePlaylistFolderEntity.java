/*
 * Shared response header for the playlist-folder entities. Gson fills status and error_code, and
 * errorMsg is a plain field, so subclasses add only their data payload. Each getter and setter
 * checks SwordSwitches.switches4 and lets SwordProxy answer when it reports isSupported, falling
 * back to the field.
 */
package com.zaltatro.framework.mymusic.playlistfolder.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BasePlaylistFolderEntity implements PtcBaseEntity {

    /**
     * Both fields are boxed, so a response without these keys leaves them null rather than 0.
     * Callers that compare or unbox them must check for null first.
     */
    @SerializedName("status")private Integer status;
    @SerializedName("error_code")private Integer errorCode;
    private String errorMsg;

    public Integer getErrorCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317879119640099L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return errorCode;
    }

    public String getErrorMsg() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317887709574693L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return errorMsg;
    }

    public Integer getStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317870529705505L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return status;
    }

    /**
     * All three setters share one rule: the field changes only when switches4 is null or proxy1Arg
     * does not report isSupported.
     */
    public void setErrorCode(Integer errorCode) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(errorCode, this, 317883414607396L).isSupported) {
            this.errorCode = errorCode;
        }
    }

    public void setErrorMsg(String errorMsg) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(errorMsg, this, 317892004541990L).isSupported) {
            this.errorMsg = errorMsg;
        }
    }

    public void setStatus(Integer status) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(status, this, 317874824672802L).isSupported) {
            this.status = status;
        }
    }


}
