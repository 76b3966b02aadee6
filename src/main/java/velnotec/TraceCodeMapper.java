/*
 * Maps stored audio settings to statistics events. getCurrentQualityTrace checks the normal EQ
 * before the Viper EQ, so when both are on the normal EQ decides. getNetworkQualityTrace turns a
 * quality level and a WiFi flag into an event. Both return null when no mapping applies, and the
 * callers then skip that trace.
 */
package velnotec;

import com.zaltatro.android.app.eq.EqEffectTraceEvents;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * 音效与音质对应的统计事件
 */
class TraceCodeMapper {
    /**
     * 当前音效对应的统计事件，没有对应时返回 null
     */
    public static EasyTraceEvent getCurrentQualityTrace() {
        EasyTraceEvent traceCode = null;
        if (DefaultPrefs.getInstance().isNormalEqOpen()) {
            int normalMode = DefaultPrefs.getInstance().getNormalEqSelect();
            // Selections 1 to 7 have their own events; any other value, including 0 or a negative,
            // falls to eW, so an enabled normal EQ always yields an event.
            switch (normalMode) {
                case 1:
                    traceCode = EasyTraceEvent.XV;
                    break;
                case 2:
                    traceCode = EasyTraceEvent.YV;
                    break;
                case 3:
                    traceCode = EasyTraceEvent.ZV;
                    break;
                case 4:
                    traceCode = EasyTraceEvent.aW;
                    break;
                case 5:
                    traceCode = EasyTraceEvent.bW;
                    break;
                case 6:
                    traceCode = EasyTraceEvent.cW;
                    break;
                case 7:
                    traceCode = EasyTraceEvent.dW;
                    break;
                default:
                    traceCode = EasyTraceEvent.eW;
                    break;
            }
        } else if (DefaultPrefs.getInstance().isViperEqOpen()) {
            int viperMode = DefaultPrefs.getInstance().getViperEqSelect();
            // Viper selections -17, -15 to -8 and -3 to 0 have events; -16, -7 to -4, positive
            // values and values below -17 leave null, e.g. -5 matches nothing.
            if (viperMode == -17) {
                traceCode = EqEffectTraceEvents.Z50;
            } else if (viperMode == -3) {
                traceCode = EasyTraceEvent.iW;
            } else if (viperMode == -2) {
                traceCode = EasyTraceEvent.VV;
            } else if (viperMode == -1) {
                traceCode = EasyTraceEvent.UV;
            } else if (viperMode == 0) {
                traceCode = EasyTraceEvent.WV;
            } else if (viperMode == -14) {
                traceCode = EqEffectTraceEvents.Z30;
            } else if (viperMode == -13) {
                traceCode = EqEffectTraceEvents.E30;
            } else if (viperMode == -15) {
                traceCode = EqEffectTraceEvents.r50;
            } else {
                // This switch has no default, so any mode it does not list keeps traceCode null.
                switch (viperMode) {
                    case -12:
                        traceCode = EasyTraceEvent.JX;
                        break;
                    case -11:
                        traceCode = EasyTraceEvent.BX;
                        break;
                    case -10:
                        traceCode = EasyTraceEvent.lX;
                        break;
                    case -9:
                        traceCode = EasyTraceEvent.SV;
                        break;
                    case -8:
                        traceCode = EasyTraceEvent.TV;
                        break;
                }
            }
        }
        // Also null when neither EQ is on.
        return traceCode;
    }

    /**
     * 音质统计
     */
    public static EasyTraceEvent getNetworkQualityTrace(int quality, boolean isWifi) {
        EasyTraceEvent trace = null;
        // Level 0 maps to one event for every network; levels 1 to 3 choose a WiFi or non-WiFi
        // event, e.g. (2, true) gives QP and (2, false) gives OP; any other level returns null.
        switch (quality) {
            case 0:
                trace = EasyTraceEvent.MP;
                break;
            case 1:
                trace = isWifi ? EasyTraceEvent.PP : EasyTraceEvent.NP;
                break;
            case 2:
                trace = isWifi ? EasyTraceEvent.QP : EasyTraceEvent.OP;
                break;
            case 3:
                trace = isWifi ? EasyTraceEvent.WP : EasyTraceEvent.XP;
                break;
        }
        return trace;
    }

}
