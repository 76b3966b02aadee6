/*
 * Gson model for a list of label effect entries wrapped in errcode, status and error fields.
 * Callers read status and the entry list through getters. Each entry exposes its priority, tag,
 * sound type, and a parameter string with its type. Every getter first consults the Sword proxy
 * and returns a supported proxy result in place of the field.
 */
package com.zaltatro.android.app.eq.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;

import java.util.List;

public class LabelEffectBean {

    /**
     * errcode and error are private with no getters, so outside this class they show up only
     * through toString.
     */
    @SerializedName("errcode")
    private int errCode;
    /**
     * Boxed Double, so getStatus returns null when the status key is absent.
     */
    @SerializedName("status")
    private Double status;
    @SerializedName("error")
    private String error;
    /**
     * Left null, not empty, when the response has no data key, so callers of getData must check
     * for null.
     */
    @SerializedName("data")
    private List<LabelEffectData> data;

    public List<LabelEffectData> getData() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240397910001691L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return data;
    }

    public Double getStatus() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 240380730131999L);
            if (proxyResult.isSupported) {
                return (Double) proxyResult.result;
            }
        }
        return status;
    }

    @Override
    public String toString() {
        // Each entry appears through the list's own string form, which calls
        // LabelEffectData.toString.
        return "CALabelEffectBean{" +
                "errcode=" + errCode +
                ", status=" + status +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One element of the data array. id has no getter and is read only by toString.
     */
    public static class LabelEffectData {

        /**
         * These primitive ints default to 0 when their keys are missing, unlike the boxed status
         * above.
         */
        @SerializedName("priority")
        private int priority;
        @SerializedName("tag")
        private String tag;
        @SerializedName("id")
        private String id;
        @SerializedName("sound_type")
        private int soundType;
        /**
         * Kept as an unparsed string; this class interprets neither it nor paramType.
         */
        @SerializedName("param")
        private String param;
        @SerializedName("param_type")
        private int paramType;

        public String getParam() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239388592672280L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return param;
        }

        public int getParamType() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239345642998302L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return paramType;
        }

        public int getPriority() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239354232933400L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return priority;
        }

        public int getSoundType() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239380002737182L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return soundType;
        }

        public String getTag() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239362822867994L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return tag;
        }

        @Override
        public String toString() {
            return "DataDTO{" +
                    "priority=" + priority +
                    ", tag='" + tag + '\'' +
                    ", id='" + id + '\'' +
                    ", soundType=" + soundType +
                    ", param='" + param + '\'' +
                    ", paramType=" + paramType +
                    '}';
        }
    }
}
