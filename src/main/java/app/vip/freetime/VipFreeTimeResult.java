/*
 * Parses a JSON reply with org.json into a status, an error code and message, and a nested
 * FreeTimeData with an optional DurationInfo, then answers whether free time is active and when it
 * expires. parse builds each level by calling the nested parse methods in turn, and getExpiredAt
 * reads the nested values through package-level static accessors. Every parsing and query method
 * first asks SwordProxy and returns its result when switches4 is set and the proxy reports the
 * call as supported. The SerializedName keys match the keys that parse reads by hand.
 */
package app.vip.freetime;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP免流时间查询结果
 */
public class VipFreeTimeResult {

    @SerializedName("status")
    private int status; // 状态 1：免流时间
    @SerializedName("errcode")
    private int errcode;
    @SerializedName("errmsg")
    private String errmsg;
    @SerializedName("data")
    private FreeTimeData data;

    public static VipFreeTimeResult parse(String jsonStr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, null, 376415229789728L);
            if (proxyResult.isSupported) {
                return (VipFreeTimeResult) proxyResult.result;
            }
        }

        // Only the JSONObject constructor can throw here, so an invalid string yields null and any
        // valid object yields a result.
        VipFreeTimeResult result = null;
        try {
            JSONObject resultObj = new JSONObject(jsonStr);
            result = new VipFreeTimeResult();
            // Missing keys fall back to the opt defaults: 0 for the numbers, an empty string for
            // errmsg, and null data when "data" is absent or is not an object.
            result.status = resultObj.optInt("status");
            result.errcode = resultObj.optInt("errcode");
            result.errmsg = resultObj.optString("errmsg");
            result.data = FreeTimeData.parse(resultObj.optJSONObject("data"));
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * 获取 vip 免流时间的过期时间
     * 没有vip免流时间时返回 -1
     */
    public long getExpiredAt() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 376419524757025L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        // All four conditions must hold, e.g. status 1 with expired_at 500 gives 500, while status
        // 0, a missing data or duration_info object, or expired_at 0 gives -1.
        if (isFreeTime() && data != null && FreeTimeData.getDurationInfo(data) != null && FreeTimeData.DurationInfo.getExpiredAt(FreeTimeData.getDurationInfo(data)) > 0) {
            return FreeTimeData.DurationInfo.getExpiredAt(FreeTimeData.getDurationInfo(data));
        }
        return -1;
    }

    public boolean isFreeTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 376423819724322L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Only status 1 counts as free time; the 0 that a missing status parses to does not.
        return status == 1;
    }

    @Override
    public String toString() {
        return "VipFreeTimeResult{" +
                "status=" + status +
                ", errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class FreeTimeData {

        @SerializedName("duration")
        private int duration;
        @SerializedName("timestamp")
        private long timestamp;
        @SerializedName("duration_info")
        private DurationInfo durationInfo;

        /**
         * Lets the outer class read the private field; the caller checks data for null before
         * calling.
         */
        static DurationInfo getDurationInfo(FreeTimeData timeData) {
            return timeData.durationInfo;
        }

        public static FreeTimeData parse(JSONObject obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 376440999593510L);
                if (proxyResult.isSupported) {
                    return (FreeTimeData) proxyResult.result;
                }
            }
            // A null object, as optJSONObject returns for a missing or non-object key, gives null
            // data.
            if (obj == null) return null;
            FreeTimeData data = new FreeTimeData();
            data.timestamp = obj.optLong("timestamp");
            data.duration = obj.optInt("duration");
            data.durationInfo = DurationInfo.parse(obj.optJSONObject("duration_info"));
            return data;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "durationInfo=" + durationInfo +
                    ", timestamp=" + timestamp +
                    ", duration=" + duration +
                    '}';
        }

        public static class DurationInfo {

            @SerializedName("expired_at")
            private long expiredAt;

            static long getExpiredAt(DurationInfo durationInfo) {
                return durationInfo.expiredAt;
            }

            public static DurationInfo parse(JSONObject obj) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 376393754952739L);
                    if (proxyResult.isSupported) {
                        return (DurationInfo) proxyResult.result;
                    }
                }
                // Same null rule as FreeTimeData.parse; a missing expired_at becomes 0, which
                // getExpiredAt treats as no expiry.
                if (obj == null) return null;
                DurationInfo info = new DurationInfo();
                info.expiredAt = obj.optLong("expired_at");
                return info;
            }


            @Override
            public String toString() {
                return "DurationInfoBean{" +
                        "expiredAt=" + expiredAt +
                        '}';
            }
        }
    }

}
