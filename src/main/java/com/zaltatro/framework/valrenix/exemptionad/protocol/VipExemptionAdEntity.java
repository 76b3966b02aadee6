/*
 * Models a response with an error code, a status and a nested data object. Gson maps the fields by
 * the @SerializedName keys error_code, status and data, and inside data by valid_endtime,
 * vip_status and active_status. The outer class and DataBean both implement PtcBaseEntity. Most
 * accessors first offer the call to SwordProxy when SwordSwitches.switches4 is non-null, and use
 * its result if supported. getStatus, setStatus and toString read or write the fields directly.
 */
package com.zaltatro.framework.valrenix.exemptionad.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipExemptionAdEntity implements PtcBaseEntity {

    /**
     * Gson matches the serialized names, not the Java field names, against the JSON keys. Renaming
     * a field leaves parsing intact, but changing an annotation value changes which key is read.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("status")
    private int status;

    /**
     * Returns null when the payload had no data key, so callers must check it before reading
     * DataBean fields.
     */
    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366180322570785L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return this.data;
    }

    /**
     * An int field absent from the JSON keeps Java's default of 0. A missing error_code therefore
     * reads the same as an explicit 0.
     */
    public int getErrorCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366188912505379L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.errorCode;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Skips the assignment when the proxy reports that it handled the call.
     */
    public void setData(DataBean data) {
        if (SwordSwitches.switches4 == null
                || !SwordProxy.proxy1Arg(data, this, 366184617538082L).isSupported) {
            this.data = data;
        }
    }

    public void setErrorCode(int errorCode) {
        if (SwordSwitches.switches4 == null
                || !SwordProxy.proxy1Arg(Integer.valueOf(errorCode), this, 366193207472676L).isSupported) {
            this.errorCode = errorCode;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested type, so it holds no reference to the enclosing response and can be built on
     * its own.
     */
    public static class DataBean implements PtcBaseEntity {

        /**
         * Kept as the raw string from the JSON; no date parsing happens in this type.
         */
        @SerializedName("valid_endtime")
        private String validEndtime;
        @SerializedName("vip_status")
        private int vipStatus;
        @SerializedName("active_status")
        private int activeStatus;

        /**
         * Returns 0 when active_status was absent, unless the proxy supplies a value.
         */
        public int getActiveStatus() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 366214682309665L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return this.activeStatus;
        }

        public String getValidEndtime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 366197502439973L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.validEndtime;
        }

        public int getVipStatus() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 366206092374567L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return this.vipStatus;
        }

        /**
         * Like the other DataBean setters, assigns only when the proxy is off or does not report
         * support.
         */
        public void setActiveStatus(int activeStatus) {
            if (SwordSwitches.switches4 == null
                    || !SwordProxy.proxy1Arg(Integer.valueOf(activeStatus), this, 366218977276962L).isSupported) {
                this.activeStatus = activeStatus;
            }
        }

        public void setValidEndtime(String validEndtime) {
            if (SwordSwitches.switches4 == null
                    || !SwordProxy.proxy1Arg(validEndtime, this, 366201797407270L).isSupported) {
                this.validEndtime = validEndtime;
            }
        }

        public void setVipStatus(int vipStatus) {
            if (SwordSwitches.switches4 == null
                    || !SwordProxy.proxy1Arg(Integer.valueOf(vipStatus), this, 366210387342368L).isSupported) {
                this.vipStatus = vipStatus;
            }
        }

        /**
         * Builds a debug string straight from the fields, bypassing the proxied getters. For
         * example, it produces DataBean{validEndtime='x', vipStatus=1, activeStatus=0}.
         */
        @Override
        public String toString() {
            return "DataBean{validEndtime='" + this.validEndtime + '\'' + ", vipStatus=" + this.vipStatus
                    + ", activeStatus=" + this.activeStatus + '}';
        }
    }
}
