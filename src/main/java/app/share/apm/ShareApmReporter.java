/*
 * Records APM statistics for sharing flows through AutoApmStatsPrimary: start methods open an
 * event, reportApm attaches key/value details, and reportStat records the event. The static
 * activeKeys set tracks keys 113489 and 113461 across calls. startShareToThirdParty adds 113489
 * and also starts 113461 through startWholeFlow. The fail and success methods report only while
 * their key is active and remove it afterwards, so each start yields at most one final report.
 * Third-party failures cascade into whole-flow failures. Photo events 112189 and 112196 are not
 * tracked in the set. Every method may be answered by SwordProxy instead when
 * SwordSwitches.switches6 is set.
 */
package app.share.apm;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.share.SharingAPMGetter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mix.ShareFlowSuccessEvent;
import netapm.NetApmData;
import app.stats2.ShareStats;
import de.greenrobot.event.EventBus;
import exception.report.ErrorCodeHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShareApmReporter {
    public static final String CODE_WHOLE_FLOW = String.valueOf(14);
    public static final String CODE_THIRD_PARTY = String.valueOf(13);
    /**
     * Keys of flows that were started and not yet finished; every whole-flow and third-party
     * report checks it first.
     */
    private static HashSet<String> activeKeys = new HashSet<>();
    /**
     * Per-key state consulted when a third-party flow ends. removePendingState takes an entry out,
     * and finishing the flow removes the key again.
     */
    private static HashMap<String, ApmShareState> pendingStates = new HashMap<>();
    public static final Map<String, String> eventParams = new LinkedHashMap<>();

    public static long lastReportTime = 0;

    /**
     * Drops the pair when event, key or value is null or empty, so a missing detail such as a null
     * typeExp is left out rather than recorded blank.
     */
    private static void reportApm(String event, String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(event, key, value, null, 540809397388852L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(event) &&
                !TextUtils.isEmpty(key) &&
                !TextUtils.isEmpty(value)
        ) {
            AutoApmStatsPrimary.getInstance().recordWithDetail(event, key, value);
        }
    }

    /**
     * A null stats records nothing; otherwise shareCode becomes the failure code.
     */
    public static void reportResult(ShareStats stats, String shareCode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(stats, shareCode, null, 540946836344372L).isSupported) {
            return;
        }
        if (stats != null) {
            stats.endWithFailure(shareCode);
        }
    }

    /**
     * Without a stats object, the same code is still handed to ShareStats.mapErrorCode instead of
     * being dropped.
     */
    public static void reportNotInstalled(ShareStats stats) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(stats, null, 540951131311669L).isSupported) {
            return;
        }
        if (stats != null) {
            stats.endWithFailure("app_notinstall");
        } else {
            ShareStats.mapErrorCode("app_notinstall");
        }
    }

    /**
     * Empty events are skipped. Callers attach their details with reportApm before calling this.
     */
    private static void reportStat(String event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event, null, 540813692356149L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        AutoApmStatsPrimary.getInstance().recordEvent(event);
    }

    /**
     * Records a fixed photo report: state 0, te E4, position 01, and the feed source as text, e.g.
     * 7 becomes "7". The IntRange annotation only documents that the value is non-negative;
     * nothing here checks it.
     */
    public static void reportPhotoState(@IntRange(from = 0, to = Integer.MAX_VALUE) int feedSource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(feedSource, null, 540942541377075L).isSupported) {
            return;
        }
        reportApm("112189", "state", "0");
        reportApm("112189", "te", "E4");
        reportApm("112189", "position", "01");
        reportApm("112189", "fs",
                String.valueOf(feedSource));
        reportStat("112189");
    }

    /**
     * Not guarded by activeKeys, so it reports on every call.
     */
    public static void failSharePhoto(String position, String typeExp, String feedSource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(position, typeExp, feedSource, null, 540916771572789L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zed", "failShareMusicPhoto: " + SystemUtils.getServerTime());
        }
        reportApm("112196", "state", "0");
        reportApm("112196", "te", typeExp);
        reportApm("112196", "position", position);
        reportApm("112196", "fs",
                feedSource);
        reportStat("112196");
    }

    /**
     * Reports only while 113461 is active and removes the key afterwards, so a second failure or a
     * later success for the same flow is ignored.
     */
    public static void failWholeFlow(String typeExp, int step, String feedSource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(typeExp, step, feedSource, null, 540852347062326L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "failedToGoOnTheWholeFlow");
        }
        if (!activeKeys.contains("113461")) {
            return;
        }

        reportApm("113461", "state", String.valueOf(0));
        reportApm("113461", "te", typeExp);
        reportApm("113461", "position", String.valueOf(1));
        reportApm("113461", "fs", feedSource);
        reportStat("113461");

        activeKeys.remove("113461");
    }

    /**
     * Reports the exception as a third-party failure, with the error type as te and the shortened
     * error message in the fs slot. A null exception or null parsed data reports nothing.
     */
    public static void failWithException(Exception e, int step) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, step, null, 540830872225841L).isSupported) {
            return;
        }
        NetApmData apmData = parseException(e);
        if (apmData == null) {
            return;
        }
        failToThirdParty(apmData.getErrorType(), step, apmData.getErrorMessage());
    }

    public static void failToThirdParty(String typeExp, int step, String feedSource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(typeExp, step, feedSource, null, 540835167193138L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "failedToShareToThirdParty");
        }
        // With no active third-party flow, the whole flow is still failed, so an open 113461 is
        // closed even if 113489 was never started or already finished.
        if (!activeKeys.contains("113489")) {
            failWholeFlow(typeExp, step, feedSource);
            return;
        }
        reportApm("113489", "state", String.valueOf(0));
        reportApm("113489", "te", typeExp);
        ApmShareState ctx = removePendingState("113489");
        // With a stored state, position is its position plus step, e.g. stored 2 and step 1 give
        // "3"; without one, it is just the step.
        reportApm("113489", "position", ctx == null ? String.valueOf(step)
                : String.valueOf(ctx.getPosition() + step));
        reportApm("113489", "fs", feedSource);
        reportStat("113489");

        activeKeys.remove("113489");
        pendingStates.remove("113489");
        // Every third-party failure ends by failing the whole flow with the same type, step and
        // feed source.
        failWholeFlow(typeExp, step, feedSource);
    }

    public static void failStat(String typeExp, int step, String feedSource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(typeExp, step, feedSource, null, 540860936997424L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "failedToStat");
        }
        failToThirdParty(typeExp, step, feedSource);
        // The whole flow is reported at most once, because failWholeFlow removes 113461 after its
        // first report.
        failWholeFlow(typeExp, 1, feedSource);
    }

    /**
     * Returns and removes the stored state for the key, or null when none is stored; a key mapped
     * to null also gives null.
     */
    private static ApmShareState removePendingState(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 540800807454258L);
            if (result.isSupported) {
                return (ApmShareState) result.result;
            }
        }
        if (pendingStates.containsKey(key)) {
            ApmShareState ctx = pendingStates.get(key);
            pendingStates.remove(key);
            return ctx;
        }
        return null;
    }

    public static NetApmData parseException(Exception e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(e, null, 540826577258544L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        if (e == null) {
            return null;
        }
        // Builds the data from the exception's error code and message; a null result reports
        // nothing upstream.
        final NetApmData apmData = ResponseHandlerForApm.createApmData(
                ErrorCodeHelper.getErrorCode(e),
                e.getMessage());
        if (apmData == null) {
            return null;
        }
        String errMessage = apmData.getErrorMessage();
        // Keeps only the first 6 characters, e.g. "Timeout" becomes "Timeou"; messages of 6
        // characters or fewer are left as they are.
        if (!TextUtils.isEmpty(errMessage) && errMessage.length() > 6) {
            apmData.setErrorMessage(errMessage.substring(0, 6));
        }
        return apmData;
    }

    public static String getShareTypeCode(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 540869526932018L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Maps share types to report codes: 1 to "4", 0 to "5", 3 to "6", 4 to "7", 5 to "8", 12
        // to "9", 20 to "10", 21 to "11". Any other type, e.g. 2, gives an empty string, which
        // reportApm would drop.
        switch (type) {
            case 1:
                return "4";
            case 0:
                return "5";
            case 3:
                return "6";
            case 4:
                return "7";
            case 5:
                return "8";
            case 12:
                return "9";
            case 20:
                return "10";
            case 21:
                return "11";
            default:
                return "";
        }
    }

    /**
     * Returns params only for a SharingAPMGetter whose para and tab are both non-empty. Null, any
     * other object, or a missing value gives null, so callers must handle null.
     */
    public static ApmParams buildApmParams(Object obj) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 540865231964721L);
            if (result.isSupported) {
                return (ApmParams) result.result;
            }
        }
        if (obj == null) {
            return null;
        }

        if (obj instanceof SharingAPMGetter) {
            SharingAPMGetter getter = (SharingAPMGetter) obj;
            String para = getter.getApmPara();
            if (TextUtils.isEmpty(para)) {
                return null;
            }
            String tab = getter.getApmTab();
            if (TextUtils.isEmpty(tab)) {
                return null;
            }
            ApmParams apmParams = new ApmParams();
            apmParams.setPara(para).setTab(tab);
            return apmParams;
        }

        return null;
    }

    /**
     * Adds a state_4 detail, "1" on success and "0" otherwise, to an active whole flow without
     * removing its key. The later success or failure call can therefore still report it.
     */
    public static void reportWholeFlowState(boolean success) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(success, null, 540822282290743L).isSupported) {
            return;
        }
        final String value = success ? "1" : "0";
        if (activeKeys.contains("113461")) {
            reportApm("113461", "state_4", value);
        }
    }

    private static void startStat(String event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event, null, 540805102421555L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Opens the event by asking AutoApmStatsPrimary for its string value; the returned value
        // is not kept.
        AutoApmStatsPrimary.getInstance().getStringValue(event);
    }

    public static void startPhotoStat() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540933951442481L).isSupported) {
            return;
        }
        startStat("112189");
    }

    public static void startSharePhoto() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540878116866612L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zed", "startShareMusicPhoto: ");
        }
        startStat("112196");
    }

    /**
     * An empty sap stops before anything is tracked. Otherwise 113489 becomes active, and through
     * startWholeFlow so does 113461, each with para, tab and sap details.
     */
    public static void startShareToThirdParty(String para, String tab, String sap) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(para, tab, sap, null, 540817987323446L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "startShareToThirdParty");
        }
        if (TextUtils.isEmpty(sap)) {
            return;
        }
        activeKeys.add("113489");
        startStat("113489");
        reportApm("113489", "para", para);
        reportApm("113489", "tab", tab);
        reportApm("113489", "sap", sap);
        // Starting a third-party share always starts the whole flow too, so a later third-party
        // failure can close both keys.
        startWholeFlow(para, tab, sap);
    }

    public static void startWholeFlow(String para, String tab, String sap) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(para, tab, sap, null, 540848052095029L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "startTheWholeFlow");
        }
        if (TextUtils.isEmpty(sap)) {
            return;
        }
        // activeKeys is a set, so starting again while active adds no duplicate but opens the
        // event once more.
        activeKeys.add("113461");
        startStat("113461");
        reportApm("113461", "para", para);
        reportApm("113461", "tab", tab);
        reportApm("113461", "sap", sap);
    }

    /**
     * Not guarded by activeKeys; it records state 1 and the event on every call.
     */
    public static void successSharePhoto() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540895296736304L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zed", "successShareMusicPhoto: " + SystemUtils.getServerTime());
        }
        reportApm("112196", "state", "1");
        reportStat("112196");
    }

    public static void successWholeFlow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540856642029623L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "successToGoOnTheWholeFlow");
        }
        if (!activeKeys.contains("113461")) {
            return;
        }
        reportApm("113461", "state", String.valueOf(1));
        reportStat("113461");
        activeKeys.remove("113461");

        // Posted only when this call closes an active whole flow, so a repeated success call posts
        // nothing.
        EventBus.getDefault().post(new ShareFlowSuccessEvent());
    }

    public static void successShareToThirdParty(int para) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(para, null, 540843757127732L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "successToShareToThirdParty");
        }
        if (!activeKeys.contains("113489")) {
            return;
        }
        // With a stored state, the report records state 0 with that state's event type, position
        // and feed source; otherwise state 1. In both cases para is first added as text, e.g. 3
        // becomes "3".
        ApmShareState ctx = removePendingState("113489");
        reportApm("113489", "para", String.valueOf(para));
        if (ctx != null) {
            reportApm("113489", "state", String.valueOf(0));
            reportApm("113489", "te", ctx.getEventType());
            reportApm("113489", "position", String.valueOf(ctx.getPosition()));
            reportApm("113489", "fs", String.valueOf(ctx.getFeedSource()));
            reportStat("113489");
        } else {
            reportApm("113489", "state", String.valueOf(1));
            reportStat("113489");
        }

        // Success here leaves 113461 untouched; it stays active until successWholeFlow or
        // failWholeFlow.
        activeKeys.remove("113489");
        pendingStates.remove("113489");
    }
}
