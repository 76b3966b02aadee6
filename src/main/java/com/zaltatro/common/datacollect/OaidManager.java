/*
 * Fetches the device OAID from a vendor client in the foreground process, retrying briefly when
 * the answer is empty, and keeps an MD5 hash of it in SettingPrefs. requestOaid starts the lookup.
 * Its callback compares the new hash with the stored one, then reports and saves a change and
 * notifies the optional IOaidResultCallback. It then reports the raw value, stores it and
 * broadcasts it through DataCollectorHelper. retryCount is shared across calls, so retries are
 * bounded for the life of the singleton.
 */
package com.zaltatro.common.datacollect;

import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import app.ixvanex.datacollect.DataCollectorHelper;
import oaidvendor.OaidVendorClient;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.ixtatix.oaid2.IVendorCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

public class OaidManager {
    static OaidManager instance;
    /**
     * Retries made so far. It is only ever incremented, so once two retries are used, later empty
     * answers go straight on to the storing steps.
     */
    private volatile int retryCount = 0;
    private IOaidResultCallback callback;

    public static OaidManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 435737317429804L);
            if (swordProxyResult.isSupported) {
                return (OaidManager) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a trace event with the previously stored raw OAID, the new raw OAID and the two
     * hashes passed in. It must run before the stored raw value is overwritten by the callback's
     * next step.
     */
    private void reportOaidEvent(String newOaid, String oaidMd5, String oladOaidMd5) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(newOaid, oaidMd5, oladOaidMd5, this, 435745907364398L).isSupported) {
            String oaid=SettingPrefs.getInstance().getTencentOriginOaid();
            FunctionTraceTask traceTask = new FunctionTraceTask(new EasyTraceEvent(12579,
                    "oaid", "\u7edf\u8ba1", "\u65e0\u57cb\u70b9"));
            traceTask.setSvar1("oaid").setAbsSvar3(oaid)
                    .setSvar4(newOaid);
            traceTask.setAbsSvar5(oaidMd5).setAbsSvar6(oladOaidMd5);
            EasyTraceReporter.reportDefault(traceTask);
        }
    }

    /**
     * Does nothing outside the foreground process. Exceptions thrown while setting up or starting
     * the vendor request are printed and swallowed; the answer itself arrives later through the
     * callback.
     */
    public void requestOaid() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 435741612397101L).isSupported) {
            try {
                if (!AppState.isForeProcess()) {
                    return;
                }
                OaidVendorClient vendor = new OaidVendorClient();
                IVendorCallback vendorCallback = new IVendorCallback() {
                    public void onResult(boolean isSupport, String s, String oaid) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(isSupport, s, oaid, this, 429836032277038L).isSupported) {
                            return;
                        }
                        QimeiModel.logBeacon("onResult() called with: isSupport = [" + isSupport + "], s = [" + s + "], oaid = [" + oaid + "]");
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("siganid-oaid", "onResult() called with: isSupport = [" + isSupport + "], s = [" + s + "], oaid = [" + oaid + "]");
                        }
                        // While fewer than two retries have been made and the OAID is null or one
                        // of the listed sentinel strings, schedules another requestOaid 500 ms
                        // later and skips the rest. A third empty answer falls through.
                        if (OaidManager.this.retryCount < 2 && (oaid == null || oaid.equals("") || oaid.equals("null") || oaid.equals("00000000-0000-0000-0000-000000000000"))) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("siganid-oaid", "retry:" + OaidManager.this.retryCount);
                            }
                            OaidManager.this.retryCount = OaidManager.this.retryCount + 1;
                            ThreadUtils2.scheduleOnScheduler(new Runnable() {
                                public void run() {
                                    Log.i("siganid-oaid", "onResult:  start retry ");
                                    OaidManager.this.requestOaid();
                                }
                            }, 500, TimeUnit.MILLISECONDS);
                            return;
                        }
                        String oldOaId = OaidManager.this.getStoredOaid("bi");
                        String bqOaid = Md5Hasher.md5(oaid);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("siganid-oaid", "oaid md5:" + bqOaid + ", oladOaidMd5:" + oldOaId);
                        }
                        // The change branch runs in two cases: when no hash is stored yet,
                        // whatever the OAID is, or when the new hash differs from the stored one
                        // and the OAID is not a sentinel value. An unchanged valid OAID skips the
                        // trace, the save and the callback.
                        if (StringUtils2.isEmpty(oldOaId) || !TextUtils.equals(bqOaid, oldOaId) && oaid != null && !oaid.equals("") && !oaid.equals("null") && !oaid.equals("00000000-0000-0000-0000-000000000000")) {
                            FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.OAID_CHANGE);
                            traceTask.setSvar1(bqOaid);
                            traceTask.setSvar2(oldOaId);
                            EasyTraceReporter.reportDefault(traceTask);
                            OaidManager.this.saveOaidMd5(bqOaid);
                            Log.d("siganid-oaid", "oaidResultCallback: oaidMd5 " + bqOaid + " oaidResultCallback " + OaidManager.this.callback);
                            // The callback receives only the hash, never the raw OAID.
                            if (OaidManager.this.callback != null) {
                                OaidManager.this.callback.onOaidResult(bqOaid);
                            }
                        }
                        // These last steps run on every answer that is not retried, including
                        // sentinel values once retries are used up.
                        OaidManager.this.reportOaidEvent(oaid, oldOaId, bqOaid);
                        SettingPrefs.getInstance().setTencentOriginOaid(oaid);
                        DataCollectorHelper.broadcastDataInfo(null, null, null, oaid);
                    }
                };
                Log.d("siganid-oaid", "getVendorInfo");
                vendor.getVendorInfo(AppState.getContext(), vendorCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored hash, read from the SettingPrefs entry whose setter saveOaidMd5 calls.
     * The from argument only tags the log line.
     */
    public String getStoredOaid(String from) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(from, this, 435754497299496L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String oaid = SettingPrefs.getInstance().getTencentOaid();
        DebugLog.logDebugPair("siganid-oaid", from + " get oaid:" + oaid);
        return oaid;
    }

    public void saveOaidMd5(String oaidMd5) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(oaidMd5, this, 435750202331695L).isSupported) {
            SettingPrefs.getInstance().setTencentOaid(oaidMd5);
        }
    }
}
