/*
 * Drives a vendor Scheduling SDK to raise scene and thread scheduling hints for allow-listed
 * fragments, and otherwise passes calls to the next interceptor. canSchedule creates the SDK
 * object and registers a callback once, then sends boost hints only when the registration return
 * code and the callback's auth code are both zero. apply later posts the matching reset hints.
 * loadConfig fills fragmentIds, which isFragmentAllowed treats as an allow list, the opposite of
 * the base class. release unregisters only after a successful registration.
 */
package app.hardware;

import android.os.Build;
import android.os.Process;

import androidx.annotation.IntRange;

import com.hihonor.mcs.system.scheduling.Scheduling;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;
import exposure.TranslateExposureGate;
import exposure.VendorSchedulerReporter;

/**
 * @Description: 荣耀硬件调度
 */

public class HonorHardwareInterceptor extends BaseHardwareInterceptor {
    /**
     * Fixed at construction. It is true only when the exposure gate is on, the config flag is set
     * (default false) and the device runs API 33 (TIRAMISU) or later. Later config changes are not
     * picked up.
     */
    private final boolean schedulingAllowed;
    private final String tag = "HonorHardwareInterceptor";
    private boolean deviceSupported;

    public HonorHardwareInterceptor() {
        super();
        this.deviceSupported = SystemUtils.isHonorDevice();
        schedulingAllowed = TranslateExposureGate.isEnabled() && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.HONOR_USE_SCHEDULINGKIT, false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    private Scheduling scheduling;
    /**
     * Integer.MIN_VALUE means not yet known. regState holds registerApp's return and authState the
     * code given to notifyRegisterResult; both must be 0 before any hint is sent.
     */
    private int regState = Integer.MIN_VALUE;
    private int authState = Integer.MIN_VALUE;
    private Scheduling.SchedulingCallback callback;

    @Override
    public void apply() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "结束调度");
        }
        // When unsupported, the call goes to the next link. When supported but not registered and
        // authorized, nothing happens and the chain is not consulted.
        if (isSupported()) {
            if (regState == 0 && authState == 0 && scheduling != null) {
                // The reset runs two seconds later, and Process.myTid() is read then, inside the
                // posted task.
                ThreadUtils2.postDelayed(() -> {
                    int result1 = scheduling.setSceneHint(20, 2);
                    int result2 = scheduling.setThreadSchedHint(Process.myTid(), 2, 0);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(tag, "结束调度 场景调度:" + result1 + ", 线程调度:" + result2);
                    }
                }, 2000L);
            }
        } else {
            if (nextInterceptor != null) {
                nextInterceptor.apply();
            }
        }
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        String jsonArr = ConfigManager2.getInstance().getString(KGConfigKeysBase.WHITELIST_HONOR_SCHEDULINGKIT);
        boolean isBlank = StringUtils2.isBlank(jsonArr);
        try {
            // A blank config value falls back to the built-in comma-separated id list. loadConfig
            // runs on every isActive, and ids are only ever added, so an id dropped from config
            // stays in the set for this instance.
            jsonArr = isBlank ? "139217251,383664766,972986598,239518362" : jsonArr;
            if (StringUtils2.isNotBlank(jsonArr)) {
                String[] jsonArray = jsonArr.split(",");
                if (jsonArray != null && jsonArray.length > 0) {
                    for (String each : jsonArray) {
                        // Each token goes through Integer.parseInt, so spaces or a non-numeric
                        // token throw; the exception is caught below and the remaining tokens are
                        // not loaded.
                        int i = Integer.parseInt(each);
                        if (StringUtils2.isNotBlank(each) && !fragmentIds.contains(i)) {
                            fragmentIds.add(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTrace(tag, e);
        }
    }

    @Override
    public boolean isFragmentAllowed(@IntRange(from = Integer.MIN_VALUE) int curFragment) {
        // An empty set allows nothing here, unlike the base class.
        return !CollectionUtils.isEmpty(fragmentIds) && fragmentIds.contains(curFragment);
    }

    @Override
    public boolean canSchedule(@IntRange(from = Integer.MIN_VALUE) int fragment) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "开始初始化工具:" + fragment);
        }
        // If either check fails, the call goes to the next link, so ids outside the allow list are
        // left to the other interceptors.
        if (isSupported() && isFragmentAllowed(fragment)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "是否可以调度:" + schedulingAllowed);
            }
            if (!schedulingAllowed) {
                VendorSchedulerReporter.getInstance().reportScheduleResult(VendorSchedulerReporter.HardwareVendor.HONOR, false, false);
                return false;
            }
            // The SDK object and callback are created once. After that this block is skipped even
            // if registration failed, so a failed registerApp is not retried for this instance.
            if (scheduling == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "new Scheduling()");
                }
                scheduling = new Scheduling();
                // The callback only records the auth code and logs it. authState stays
                // Integer.MIN_VALUE until notifyRegisterResult runs, so a canSchedule call before
                // then returns false.
                callback = new Scheduling.SchedulingCallback() {
                    @Override
                    public void notifyRegisterResult(int retCode) {
                        authState = retCode;
                        if (DebugLog.anyLogEnabled) {
                            String Cause = "未知错误码(" + retCode + ")";
                            switch (retCode) {
                                case 0:
                                    Cause = "成功";
                                    break;
                                case -1:
                                    Cause = "版本校验失败";
                                    break;
                                case -2:
                                    Cause = "鉴权失败";
                                    break;
                            }
                            DebugLog.logDebugPair(tag, "notifyRegisterResult:" + retCode + ", 注册工具：" + Cause);
                        }
                    }

                    @Override
                    public void notifySceneResult(int errCode) {
                        if (DebugLog.anyLogEnabled) {
                            String Cause = "未知错误码(" + errCode + ")";
                            switch (errCode) {
                                case 0:
                                    Cause = "场景调度生效";
                                    break;
                                case -1:
                                    Cause = "场景调度失败";
                                    break;
                                case -2:
                                    Cause = "流控超标";
                                    break;
                            }
                            DebugLog.logDebugPair(tag, "notifySceneResult:" + errCode + ", 场景调度：" + Cause);
                        }
                    }

                    @Override
                    public void notifyThreadResult(int errCode) {
                        if (DebugLog.anyLogEnabled) {
                            String Cause = "未知错误码(" + errCode + ")";
                            switch (errCode) {
                                case 0:
                                    Cause = "线程调度生效";
                                    break;
                                case -1:
                                    Cause = "线程调度失败";
                                    break;
                                case -2:
                                    Cause = "流控超标";
                                    break;
                            }
                            DebugLog.logDebugPair(tag, "notifyThreadResult:" + errCode + ", 线程调度：" + Cause);
                        }
                    }
                };
                regState = scheduling.registerApp(callback);
            }

            if (regState == 0 && authState == 0) {
                int result1 = scheduling.setSceneHint(20, 1);
                int result2 = scheduling.setThreadSchedHint(Process.myTid(), 2, 5);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "场景调度:" + result1 + ", 线程调度:" + result2);
                }
                // Success needs both SDK calls to return 0, and that combined result is both
                // reported and returned.
                boolean bool = result1 == 0 && result2 == 0;
                VendorSchedulerReporter.getInstance().reportScheduleResult(VendorSchedulerReporter.HardwareVendor.HONOR, schedulingAllowed, bool);
                return bool;
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "Reg Failed -> regState:" + regState + ", authState:" + authState);
                }
                // Registered but unauthorized returns false without trying the next link.
                return false;
            }
        } else {
            if (nextInterceptor != null) {
                return nextInterceptor.canSchedule(fragment);
            }
        }
        return false;
    }


    @Override
    public void release() {
        super.release();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "unregister:" + regState + ", " + authState + ", " + scheduling);
        }
        // Gated on the same state as the hints, so an instance that never registered makes no SDK
        // call.
        if (regState == 0 && authState == 0 && scheduling != null) {
            scheduling.unregisterApp();
        }
    }

    public boolean isSupported() {
        return schedulingAllowed && deviceSupported;
    }
}
