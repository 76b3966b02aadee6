/*
 * Holds the Gson-parsed reply to the batch privilege-and-purchase request: a status, an error code
 * and message, and the "data" array as a list of AuthBuyItem. The outer fields are reached through
 * getters and setters. Every one of them except getStatus and setStatus checks SwordProxy first
 * and returns the proxy's result when it reports isSupported. AuthBuyItem has public fields and no
 * accessors. BatchAuthBuyProtocol returns a default-constructed instance on failure, with status 0
 * and a null list.
 */
package com.zaltatro.common.filemanager.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AuthBuyResponse implements PtcBaseEntity {

    @SerializedName("status")
    private int status;

    /**
     * Read from "error_code", unlike the "errcode" key used by AIUserToneResponse.
     */
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("errmsg")
    private String errMsg;

    /**
     * Null when the reply has no "data" array, and also in the empty instance returned after a
     * failed request.
     */
    @SerializedName("data")
    private List<AuthBuyItem> dataList;


    public List<AuthBuyItem> getDataList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501931354382376L);
            if (proxyResult.isSupported) {
                return (List<AuthBuyItem>) proxyResult.result;
            }
        }
        return dataList;
    }

    public void setDataList(List<AuthBuyItem> dataList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dataList, this, 501935649349673L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.dataList = dataList;
    }

    public String getErrMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501922764447278L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(errMsg, this, 501927059414575L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.errMsg = errMsg;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501914174512684L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(errorCode, this, 501918469479981L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    @Override
    public String toString() {
        // dataList is left out, so a logged response shows only the status fields.
        return "AuthBuyResponse{" +
                "status=" + status +
                ", errorCode=" + errorCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    /**
     * One entry per element of "data". Gson writes the public fields directly, and keys missing
     * from the JSON leave 0 or null.
     */
    public static class AuthBuyItem {
        @SerializedName("status")
        public int status;

        @SerializedName("buy_res_error_code")
        public int buyResErrorCode;

        /**
         * A string, unlike the numeric fields around it.
         */
        @SerializedName("type")
        public String type;

        @SerializedName("privilege")
        public int privilege;

        /**
         * Uses the same JSON name as the album_audio_id that BatchAuthBuyProtocol sends for each
         * resource; here it is held as int.
         */
        @SerializedName("album_audio_id")
        public int albumAudioId;

        /**
         * 专辑id
         */
        @SerializedName("album_id")
        public int albumId;

        @SerializedName("pay_type")
        public int payType;

        @SerializedName("pay_block_tpl")
        public int payBlockTpl;

        @SerializedName("cpy_attr0")
        public int cpyAttr0;

        @SerializedName("user_attr0")
        public int userAttr0;

        @SerializedName("all_quality_free")
        public int allQualityFree;

        @SerializedName("musicpack_advance")
        public int musicpackAdvance;

        @SerializedName("publish")
        public int publish;

        @SerializedName("old_cpy")
        public int oldCpy;

        @SerializedName("fail_process")
        public int failProcess;

        /**
         * The resource's hash, as the request sends it under "hash"; null when absent.
         */
        @SerializedName("hash")
        public String hash;

        /**
         * 31305 means no remaining quota (FileManager then skips the FanXing check); 0 when absent.
         */
        @SerializedName("to_free_type")
        public int toFreeType;
    }
}
