package com.norratra.ad.apptask3;

import com.norratra.ad.apptask.AdActionListener;
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener;
import com.norratra.ad.landingpage.LandingPageRecordUtil;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.report3.AttaReportManager;
import com.norratra.ad.tmead.core.madmodel.TaskInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Turns a mini-game task's reward outcome into a jump action for the listener and a report.
 */
public final class MiniGameTaskRewardListener implements TMEAppTaskRewardListener {
    public final String posId;
    public final TaskInfo taskInfo;
    public final AdActionListener actionListener;

    public MiniGameTaskRewardListener(String str, TaskInfo taskInfo, AdActionListener adActionListener) {
        this.posId = str;
        this.taskInfo = taskInfo;
        this.actionListener = adActionListener;
    }

    /**
     * Ad events are ignored. Only the reward outcome is handled.
     */
    @Override
    public void onAdEvent(int i, Map<String, ? extends Object> map) {
    }

    @Override
    public void onAdReward(boolean z, long j, Integer num, String str) {
        try {
            CoreLog.i("MiniGameActiveTaskWebAdapter", "activeTaskClick" + this.posId + ", success:" + z + ", interval:" + j + ", errorMsg:" + str);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("posId", this.posId);
            jSONObject.put("type", 2);
            jSONObject.put("duration", j);
            jSONObject.put("landingPageType", 7);
            // The reward fields are added only on success. A failed task still sends the jump
            // action without them.
            if (z) {
                jSONObject.put("rewardType", 2);
                jSONObject.put("token", this.taskInfo.getVerifyStr());
                jSONObject.put("hasTaskReward", 1);
            }
            AdActionListener adActionListener = this.actionListener;
            // The listener may be null. The report below runs either way.
            if (adActionListener != null) {
                adActionListener.dispatch("TMEAdJumpAction", jSONObject);
            }
            String taskId = this.taskInfo.getTaskId();
            String valueOf = String.valueOf(LandingPageRecordUtil.amsLandingPageType);
            AttaReportManager.INSTANCE.reportWithDefaults("mini_gameTaskZone", null, "clickType", Long.valueOf(j), this.posId, valueOf, taskId, null, null, null, 1L, null, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
