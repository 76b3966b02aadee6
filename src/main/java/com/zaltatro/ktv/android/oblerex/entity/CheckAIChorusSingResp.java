/*
 * Holds an enable flag and an image URL, read from the JSON key img, and combines them in
 * isEnabled. Each accessor first checks SwordSwitches.switches2. When it is non-null and the
 * SwordProxy call reports isSupported, getters return the proxy result and setters skip the
 * assignment.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util8.StringUtils2;

public class CheckAIChorusSingResp {
    /**
     * Only the value 1 counts as on in isEnabled, while getEnable returns the raw int unchanged.
     */
    private int enable;
    @SerializedName("img")
    private String aiSingChorusImgUrl;

    public String getAiSingChorusImgUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 199084620502032L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        return aiSingChorusImgUrl;
    }

    public void setAiSingChorusImgUrl(String aiSingChorusImgUrl) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(aiSingChorusImgUrl, this, 199088915469329L).isSupported) {
            return;
        }
        this.aiSingChorusImgUrl = aiSingChorusImgUrl;
    }

    public void setEnable(@IntRange(from = -9223372036854775808L) int enable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(enable, this, 199097505403923L).isSupported) {
            return;
        }
        this.enable = enable;
    }

    public int getEnable() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 199093210436626L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }
        return enable;
    }

    /**
     * Returns true only when enable is exactly 1 and StringUtils2.isBlankOrNull reports false for
     * the image URL. enable values of 0, 2 or -1 give false whatever the URL. With enable 1, a URL
     * that isBlankOrNull flags also gives false, so a switched-on flag without an image still
     * reads as disabled.
     */
    public boolean isEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 199101800371220L);
            if (proxyRet.isSupported) {
                return (Boolean) proxyRet.result;
            }
        }
        return enable == 1 && !StringUtils2.isBlankOrNull(aiSingChorusImgUrl);
    }
}
