/*
 * Holds the traffic-reminder popup settings that Gson fills from JSON: one TrafficTipBean of
 * dialog wording for each carrier key (mobile, unicom, telecom, unknow), a flow threshold in MB
 * and a space interval in days. Every getter first offers the call to SwordProxy when
 * SwordSwitches.switches5 is non-null, and it returns the proxy's result when that result reports
 * isSupported. Otherwise the getter returns the parsed field. A key that is absent from the JSON
 * leaves its bean null and its int at 0.
 */
package traffic2;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description: 流量提醒弹窗配置
 */
public class TrafficTipConfig {

    /**
     * mobile / unicom / telecom / unknow : 各运营商对应的弹窗文案
     * flow:int  使用流量(MB)不小于此值则显示
     */

    @SerializedName("mobile")
    private TrafficTipBean mobile;
    /**
     * Each carrier bean is chosen by TrafficTipDialogManager from the SIM's IMSI, and unknow is
     * the fallback when no carrier check matches. Any of the four can be null if its key is
     * missing.
     */
    @SerializedName("unicom")
    private TrafficTipBean unicom;
    @SerializedName("telecom")
    private TrafficTipBean telecom;
    @SerializedName("unknow")
    private TrafficTipBean unknow;

    /**
     * flow is compared with the megabytes of a single recordUsageTraffic call, not with the stored
     * running total, and space is the minimum number of days between popups for one IMSI.
     */
    @SerializedName("flow")
    private int flow;
    //距上次弹窗不少于 space 天才再次显示

    @SerializedName("space")
    private int space;

    /**
     * When flow is missing it is 0, so every call with a non-negative size passes the manager's
     * threshold. For example, a 300 KB call gives 0 MB, and 0 < 0 is false.
     */
    public int getFlow() {
        if (SwordSwitches.switches5 != null) {
            // The proxy result is an Object and is unboxed to int here, so the proxy must return
            // an Integer for this getter.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488354962556975L);
            if (proxyResult.isSupported) return (int) proxyResult.result;
        }
        return flow;
    }

    /**
     * Returns the bean used for IMSIs that SimUtils recognises as mobile, and only after the
     * unicom and telecom checks have failed.
     */
    public TrafficTipBean getMobile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488312012883501L);
            if (proxyResult.isSupported) return (TrafficTipBean) proxyResult.result;
        }
        return mobile;
    }

    /**
     * The manager returns early while the days since the last popup are below this value. When
     * space is absent it reads 0.
     */
    public int getSpace() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488346372622381L);
            if (proxyResult.isSupported) return (int) proxyResult.result;
        }
        return space;
    }

    /**
     * The manager checks telecom second, after unicom.
     */
    public TrafficTipBean getTelecom() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488329192753193L);
            if (proxyResult.isSupported) return (TrafficTipBean) proxyResult.result;
        }
        return telecom;
    }

    /**
     * The manager checks unicom first, so an IMSI that matches it never reaches the other carrier
     * beans.
     */
    public TrafficTipBean getUnicom() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488320602818095L);
            if (proxyResult.isSupported) return (TrafficTipBean) proxyResult.result;
        }
        return unicom;
    }

    /**
     * Returned when none of the three carrier checks match the IMSI. It may also be null.
     */
    public TrafficTipBean getUnknow() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488337782687787L);
            if (proxyResult.isSupported) return (TrafficTipBean) proxyResult.result;
        }
        return unknow;
    }

    /**
     * Wording for one carrier's popup, which the manager copies unchanged into the show-dialog
     * broadcast as tip_text, btn_text and jump_url. Any of the three strings may be null if the
     * JSON omits it.
     */
    public static class TrafficTipBean {

        @SerializedName("text")
        private String text;
        @SerializedName("btnText")
        private String btnText;
        @SerializedName("jumpUrl")
        private String jumpUrl;

        public String getBtnText() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488294833014313L);
                if (proxyResult.isSupported) return (String) proxyResult.result;
            }
            return btnText;
        }

        public String getJumpUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488303422948907L);
                if (proxyResult.isSupported) return (String) proxyResult.result;
            }
            return jumpUrl;
        }

        public String getText() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488286243079215L);
                if (proxyResult.isSupported) return (String) proxyResult.result;
            }
            return text;
        }

        @Override
        public String toString() {
            // Reads the fields directly instead of using the proxied getters, and it labels every
            // bean "MobileBean" whichever carrier it belongs to.
            return "MobileBean{" +
                    "text='" + text + '\'' +
                    ", btnText='" + btnText + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    '}';
        }
    }


}
