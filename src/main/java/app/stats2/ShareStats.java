/*
 * Tracks one share flow for a given ApmDataEnum and records channel, tab, state and outcome values
 * through the ApmMgrDelegate singleton. Callers fill the public share fields and call setChannel
 * before ending, because endWithSuccess uses the channel number derived there to decide whether to
 * report the share. A failure maps a reason string to a numeric code and records it. A success
 * posts a ShareEvent or reports the share, depending on which event this instance tracks, then
 * sets the success flag and adds to the share count. registerWxListener routes WeChat result codes
 * into these two endings.
 */
package app.stats2;

import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.share.protocol.ShareAddCountProtocol;
import com.norratra.venus.wxapi.WXEntryActivity;

import app.share.apm.ShareApmReporter;
import sharereport.ReportManager;
import de.greenrobot.event.EventBus;

/**
 * 汇报
 */
public class ShareStats {
    private final ApmMgrDelegate apm;
    private final ApmDataEnum dataEnum;
    public int shareType;
    public long shareId;
    public String channel;
    public String shareUrl;
    public String shareText;
    public long elapsed;
    public int resultCode;
    private int shareChannel = 0;

    public ShareStats(ApmDataEnum dataEnum) {
        this.dataEnum = dataEnum;
        apm = ApmMgrDelegate.getInstance();
    }

    private void clearTiming() {
        apm.recordTime(dataEnum, -2L);
    }

    /**
     * Null maps to 13 without a failure stat. Each known reason reports a failure stat with its
     * code, so "nosong" gives 11. An unknown reason reports "0" and returns 0.
     */
    public static int mapErrorCode(String from) {
        if (null == from) {
            return 13;
        }
        switch (from) {
            case "userdrop":
                ShareApmReporter.failStat("", 8, String.valueOf(14));
                return 14;
            case "songcan_not":
                ShareApmReporter.failStat("", 8, String.valueOf(12));
                return 12;
            case "nosong":
                ShareApmReporter.failStat("", 8, String.valueOf(11));
                return 11;
            case "app_notinstall":
                ShareApmReporter.failStat("", 8, String.valueOf(18));
                return 18;
            case "other":
                ShareApmReporter.failStat("", 8, String.valueOf(13));
                return 13;
            default:
                ShareApmReporter.failStat("", 8, "0");
                return 0;
        }
    }

    private void postShareEvent() {
        // Only an instance built for shareEvent with a positive elapsed time posts a ShareEvent to
        // the default EventBus.
        if (dataEnum.getId() == ApmDataEnum.shareEvent.getId()) {
            if (elapsed > 0) {
                EventBus.getDefault().post(new ShareEvent(elapsed, resultCode, shareChannel));
            }
        }
    }

    private void reportShareStats() {
        if (dataEnum.getId() == ApmDataEnum.shareReport.getId()) {
            // Requires a channel matched by setChannel (shareChannel above 0) and a non-empty
            // channel string. A shareType of 1 is also saved as a preference before the report is
            // sent.
            if (shareChannel > 0 && ! TextUtils.isEmpty(channel)) {
                CommonSettingPrefs.getInstance().setShareTypeOne(1 == shareType);
                ReportManager.getInstance().reportShare(shareType, channel, 1, shareChannel, shareId, shareUrl);
            }
        }
    }

    public void startTiming() {
        apm.recordDuration(dataEnum, -2L);
    }

    public void endWithFailure(String from) {
        // A failure records a duration, then the mapped code, then a false flag, and finally
        // clears the timing.
        startTiming();
        int failedCode = mapErrorCode(from);
        apm.recordValue(dataEnum, "", String.valueOf(failedCode));
        apm.setFlag(dataEnum, false);
        clearTiming();
    }

    public void endWithSuccess() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("david", "endWithSucceed: shareSuccess");
        }
        postShareEvent();
        reportShareStats();
        apm.setFlag(dataEnum, true);
        clearTiming();
        ShareApmReporter.successWholeFlow();
        ShareAddCountProtocol.addShareCount(shareId);
    }


    public void setChannel(String away) {
        if (null == away) {
            return;
        }
        // Each known channel records its own code and sets shareChannel; for example, "qq" records
        // 6 and sets 4. An unknown channel records 0 and leaves shareChannel as it was, so
        // reporting is skipped unless an earlier call matched.
        switch (away) {
            case "wxtimeline":
                apm.recordValue(dataEnum, "", String.valueOf(5));
                shareChannel = 1;
                break;
            case "weixin":
                apm.recordValue(dataEnum, "", String.valueOf(4));
                shareChannel = 2;
                break;
            case "qq":
                apm.recordValue(dataEnum, "", String.valueOf(6));
                shareChannel = 4;
                break;
            case "qzone":
                apm.recordValue(dataEnum, "", String.valueOf(7));
                shareChannel = 5;
                break;
            case "weibo":
                apm.recordValue(dataEnum, "", String.valueOf(8));
                shareChannel = 3;
                break;
            case "rendalor":
                apm.recordValue(dataEnum, "", String.valueOf(10));
                shareChannel = 6;
                break;
            default:
                apm.recordValue(dataEnum, "", String.valueOf(0));
                break;
        }
    }

    public void setTab(int tab) {
        // A tab of 0 is recorded as 23; any other value is recorded unchanged.
        int tabCode = 23;
        if (tab != 0) {
            tabCode = tab;
        }
        apm.recordValue(dataEnum, "tab", String.valueOf(tabCode));
    }

    public void setState(boolean success) {
        apm.recordValue(dataEnum, "", String.valueOf(success ? 10 : 9));
        apm.recordValue(dataEnum, "state_2", String.valueOf(success ? 1 : 2));
        ShareApmReporter.reportWholeFlowState(success);
    }

    public void cancelShareTiming() {
        apm.setStartTime(dataEnum, -2L);
    }

    public void registerWxListener() {
        WXEntryActivity.setWxShareResultListener(new WXEntryActivity.WXShareResultListener() {
            @Override
            public void shareResult(int result) {
                // WeChat share result codes
                switch (result) {
                    // -4 ends as the "other" failure (13), -2 as "userdrop" (14), 0 as success,
                    // and any other code as a failure.
                    case -4:
                        endWithFailure("other");
                        break;
                    case -2:
                        endWithFailure("userdrop");
                        break;

                    case 0:
                        endWithSuccess();
                        break;
                    default:
                        endWithFailure("");
                        break;
                }
            }
        });
    }


}
