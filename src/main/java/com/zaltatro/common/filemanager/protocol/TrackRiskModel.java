/*
 * Decides, per device, whether track risk handling is turned on and whether it can act now, and
 * reports a fixed APM event for it. A remote rate from ConfigManager2 is compared with a stable
 * 0–99 bucket derived from the device id. The outcome is cached in the shared singleton on first
 * use, while the foreground check is redone on every call. setTrackTag records a tag and, while
 * the app is not in the foreground, also persists it to SettingPrefs.
 */
package com.zaltatro.common.filemanager.protocol;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import apm.ApmClient;

public class TrackRiskModel {
    static TrackRiskModel instance;
    /**
     * -1 means not yet computed, 0 means off and 1 means on. Only isRiskEnabled writes it, once,
     * so later config changes do not alter it for this instance.
     */
    private int cachedOpenState = -1;
    String savedTrackTag = "";

    TrackRiskModel() {
    }

    public static TrackRiskModel getInstance() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 502253476934187L);
			if (result.isSupported) {
				return (TrackRiskModel) result.result;
			}
		}

		// Creation is double-checked under the class lock so that concurrent first calls share one
		// instance.
		if (instance == null) {
			synchronized (TrackRiskModel.class) {
				if (instance == null) {
					instance = new TrackRiskModel();
				}
			}
		}

		return instance;
	}

    public void reportTrackRiskEvent() {
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 502266361836078L).isSupported) {
			ApmClient.obtain().getStringValue("110014");
			// Records detail state=0 under event id 110014, then records the event itself.
			ApmClient.obtain().recordWithDetail("110014", "state", "0");
			ApmClient.obtain().recordEvent("110014");
		}
	}

    float randomBucket() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502283541705770L);
			if (result.isSupported) {
				return (float) result.result;
			}
		}

		String deviceId = CommonSettingPrefs.getInstance().getDeviceId();
		// The same device id always lands in the same bucket, so a device's result is stable
		// across runs. For example, a hash of -12345 gives abs 12345 and bucket 45.
		return (float) (Math.abs(deviceId.hashCode()) % 100);
	}

    public boolean canShowRisk() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502270656803375L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		boolean isForeRun = SystemUtils.isProcessRunning(AppState.getContext(), "com.norratra.venus");
		boolean isFore = !PlaybackTask.getStatEnabled();
		boolean isForeTop = KGSystemUtil.isAppOnForegroundDeFaultFalse();
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logDebugPair("TrackRiskModel", "isCanShowSSa isForeRun resule:" + isForeRun);
			DebugLog.logDebugPair("TrackRiskModel", "isCanShowSSa isFore resule:" + isFore);
			DebugLog.logDebugPair("TrackRiskModel", "isCanShowSSa isForeTop resule:" + isForeTop);
		}

		// Only isForeTop decides the result; the process and stat checks above feed the debug log
		// alone.
		return isForeTop;
	}

    public boolean isRiskEnabled() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502257771901484L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (this.cachedOpenState < 0) {
			this.cachedOpenState = this.isTrackRiskOpen() ? 1 : 0;
		}

		// The cached open state is not enough on its own: the app must also be in the foreground
		// at call time.
		return this.cachedOpenState > 0 && this.canShowRisk();
	}

    public void setTrackTag(String trackTag) {
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(trackTag, this, 502262066868781L).isSupported) {
			this.savedTrackTag = trackTag;
			// savedTrackTag is always updated, but the tag is persisted only while canShowRisk is
			// false, that is, when the app is not on top.
			if (!this.canShowRisk()) {
				SettingPrefs.getInstance().setTrackErrorMixId(trackTag);
			}

		}
	}

    boolean isTrackRiskOpen() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 502279246738473L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// The rate is a percentage threshold that defaults to 0. A rate of 0 or -1 turns it off,
		// and 100 or more turns it on for every device without computing a bucket.
		float rate = ConfigManager2.getInstance().getFloat(CommonConfigKeys.openTrackriskRate, 0);
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("TrackRiskModel", "setTrackRiskOpen " + rate);
		}

		if (rate != 0.0F && rate != -1.0F) {
			if (rate >= 100.0F) {
				return true;
			} else {
				float bucket = this.randomBucket();
				if (DebugLog.debugEnabled) {
					DebugLog.logDebugPair("TrackRiskModel", "setTrackRiskOpen " + rate + " result:" + (bucket < rate));
				}

				boolean open = false;
				DebugLog.logDebugPair("TrackRiskModel", " setTrackRiskOpen open success");
				// Example: a rate of 30 opens devices in buckets 0–29, so bucket 12 is on and
				// bucket 45 is off.
				if (bucket < rate) {
					open = true;
				}

				return open;
			}
		} else {
			return false;
		}
	}
}
