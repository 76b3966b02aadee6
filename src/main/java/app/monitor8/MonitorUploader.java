/*
 * Receives the monitor upload library's callbacks through IKGUpload and routes each one. Leak
 * restarts and metrics become events for the foreground or support DataCollector, depending on
 * which process is running. Blocks become asset events from the fore process, ANR stack traces go
 * to the crash reporter, and IPC results and flags go to PerformanceClient. ANR sending is gated
 * by an upload decision that is made once per process and cached in a static field. Gray channel
 * builds use a five-day window per local id stored in SettingPrefs, and other builds roll a random
 * number against a configured percentage. Most methods first offer the call to SwordProxy when
 * switches4 is set, and return early if the proxy reports it supported the call.
 */
package app.monitor8;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.ipc.iservice.performance.PerformanceClient;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.monitorupload.IKGUpload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.monitor3.BlockEvent;
import app.monitor3.LeakEvent;
import app.monitor3.MetricEvent;
import app.realtime.ConfigManager2;
import device.info.DeviceInfo2;

import java.io.File;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MonitorUploader implements IKGUpload {
  /**
   * Per-instance cache for isConfigEnabled; null means the config has not been read yet, and after
   * the first read the value stays fixed for this object.
   */
  private Boolean mSamplingCache = null;
  /**
   * Process-wide upload decision, null until initUploadDecision computes it; isUploadAllowed reads
   * a value that is still null, as when the proxy took over initialization, as false.
   */
  private static Boolean sUploadAllowed;

  /**
   * Computes sUploadAllowed at most once per process; once it is non-null, later calls do nothing.
   */
  private static void initUploadDecision() {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy0Arg(null, 387006619299362L).isSupported) {
      return;
    }

    if (sUploadAllowed == null) {
      // The config value is a percentage. nextFloat lies in [0, 1), so times 100 it lies in [0,
      // 100): with a rate of 5 about one process in twenty passes, and the default 0 never passes.
      float sampleRate =
          ConfigManager2.getInstance().getFloat(KGConfigKeys.anrReleaseSample, 0.0F);
      boolean result = new SecureRandom().nextFloat() * 100 < sampleRate;
      // Gray channel builds ignore the random roll and use the per-id five-day window instead.
      sUploadAllowed = SystemUtils.isGrayChannel() ? isWithinSamplingWindow() : result;

      if (DebugLog.anyLogEnabled) {
        // The log expression calls isWithinSamplingWindow again; on a first run it reads back the
        // time just stored and also reports true.
        DebugLog.logDebugPair("KGMonitorUpload", result + ", " + SystemUtils.isGrayChannel() + ", "
            + isWithinSamplingWindow());
      }
    }
  }

  /**
   * 同一版本首次记录后的5天内返回 true
   */
  public static boolean isWithinSamplingWindow() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 387028094135847L);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
    }

    // The local id hex string is the SettingPrefs key for the first-seen time, so each distinct id
    // gets its own window; an empty id always yields false.
    String gitVersion = DeviceInfo2.getLocalIdHex();
    if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGMonitorUpload", "GitVersion:" + gitVersion);
    if(TextUtils.isEmpty(gitVersion))
      return false;
    
    long timeNow = System.currentTimeMillis();
    long timeLastRecord = SettingPrefs.getInstance().getLong(gitVersion, -1L);
    if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGMonitorUpload", "timeNow:" + timeNow + ", " +
            "timeLastRecord:" + timeLastRecord);
    // A negative value means nothing was stored (the default is -1), so the current time is
    // recorded and this first call counts as inside the window.
    if (timeLastRecord < 0) {
      SettingPrefs.getInstance().putLong(gitVersion, timeNow);
      return true;
    } else if (timeLastRecord > timeNow) {
      return false;
    }

    // The stored time is not after now at this point, because a future time returned false above,
    // so diff is never negative.
    long diff = (timeNow - timeLastRecord);
    // Integer division truncates to whole days: 431,999,999 ms gives 4 and stays inside the
    // window, while 432,000,000 ms gives 5 and ends it.
    long diffDays = diff / 1000 / 60 / 60 / 24;
    return diffDays < 5;
  }

  private boolean isConfigEnabled() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 387023799168550L);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
    }

    // Read once per instance: an anrSampleType of 0, which is also the default, makes ANR and
    // block handling require the foreground check.
    if (mSamplingCache == null) {
      mSamplingCache =
          ConfigManager2.getInstance().getInt(KGConfigKeys.anrSampleType, 0) == 0;
    }
    return mSamplingCache;
  }

  public static boolean isUploadAllowed() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 387015209233956L);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
    }

    // Ensures the decision exists before it is read, so callers need not call initUploadDecision
    // first.
    initUploadDecision();
    Boolean allowed = sUploadAllowed;
    return allowed != null && allowed;
  }

  @Override
  public void onStart(String restartReason) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy1Arg(restartReason, this, 386989439429670L).isSupported) {
      return;
    }
    LeakEvent event = new LeakEvent(restartReason);
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("zlx_monitor", "guessCount leak fore: " + AppState.isForeProcess() + " " + event);
    }
    // Leak events go to the foreground collector in the fore process and to the support collector
    // in the master process; in any other process they are dropped.
    if (AppState.isForeProcess()) {
      DataCollector.getForegroundCollector().submitNetworkEvent(event);
    } else if (AppState.isMasterProcess()) {
      DataCollector.getSupportCollector().submitNetworkEvent(event);
    }
  }

  @Override
  public void onResult(boolean isRestartMonitor, boolean isHttps, String path,
      String exceptionString) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(isRestartMonitor, isHttps, path,
        exceptionString, this, 387040979038242L).isSupported) {
      return;
    }
    // beforeIpcReport runs before the stats reach PerformanceClient, the same sequence that
    // onFinish uses.
    ErrorReporter.beforeIpcReport();
    PerformanceClient.reportStats(isRestartMonitor, isHttps, path, exceptionString);
  }

  @Override
  public void onProgress(String stackTrace) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy1Arg(stackTrace, this, 386998029364768L).isSupported) {
      return;
    }
    // Traces that mention the monitor library's own package are dropped, so its own frames are not
    // reported as ANRs; a null or empty trace skips this check.
    if (!TextUtils.isEmpty(stackTrace)) {
      if (stackTrace.contains("com.zaltatro.common.app.monitor")) {
        if (DebugLog.anyLogEnabled) {
          DebugLog.logErrorPair("zlx_monitor", "忽略卡顿：" + stackTrace);
        }
        return;
      }
    }

    // When the sample type config is 0, traces seen while the fore process is not in the
    // foreground are dropped.
    if (isConfigEnabled()) {
      if (!KGSystemUtil.isForegroundOnForeProcess()) {
        return;
      }
    }
    // isUploadAllowed calls initUploadDecision itself, so this call only makes the decision
    // earlier.
    initUploadDecision();

    if (isUploadAllowed()) {
      // Only traces that contain the fixed package substring are sent, and a null trace never is.
      if (stackTrace != null && stackTrace.contains("kugou")) {
          ErrorReporter.beforeAnrReport();
        boolean midFore = KGSystemUtil.isForegroundOnForeProcess(false);

        // The message holds a foreground or background label, from the false-argument variant of
        // the foreground check, followed by the full trace; stackLines keeps only the first lines.
        CompactStackTrace t =
            new CompactStackTrace((midFore ? "[前台]" : "[后台]") + "ANR堆栈： \n" + stackTrace);
        t.trimStackTrace(stackTrace);

        KGUncaughtHandler.sendCrashToBugTree(t,
            "ANR堆栈, 同一个堆栈卡住超过4S才会上报");
      }
    }
  }

  /**
   * Throwable used only to carry ANR text: suppression is disabled and the stack trace is not
   * writable, so no frames of the reporting thread are captured.
   */
  public static class CompactStackTrace extends Throwable {
    private String[] stackLines;

    @SuppressLint("NewApi")
    CompactStackTrace(String message) {
      super(message, null, false, false);
    }

    /**
     * Returns null until trimStackTrace has been called.
     */
    public String[] getStackLines() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 387380281459745L);
        if (proxyResult.isSupported) {
          return (String[]) proxyResult.result;
        }
      }

      return stackLines;
    }

    /** Keeps at most the first 8 lines of the trace. */
    public void trimStackTrace(String trace) {
      if (SwordSwitches.switches4 != null
          && SwordProxy.proxy1Arg(trace, this, 387375986492448L).isSupported) {
        return;
      }

      // A 20-line trace splits into 20 elements and 8 are kept; a 3-line trace keeps all 3, and an
      // empty string gives one empty element.
      String[] lines = trace.split("\n");
      String[] truncated = new String[Math.min(8, lines.length)];
      System.arraycopy(lines, 0, truncated, 0, truncated.length);
      stackLines = truncated;
    }
  }

  @Override
  public boolean reportMetrics(boolean isAutoMonitor, String currentActivity, String deviceFpsL, float batteryTempL, float cpuCoreLoad, float gpuLoad, int wee) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy7Arg(isAutoMonitor, currentActivity, deviceFpsL,
          batteryTempL, cpuCoreLoad, gpuLoad, wee, this, 386985144462373L);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
    }
    // PerformanceClient decides whether this sample counts; when it refuses, nothing is submitted
    // and false is returned. deviceFpsL is used only here and never reaches the MetricEvent.
    boolean isEnabled = PerformanceClient.recordEvent(isAutoMonitor, deviceFpsL, currentActivity);
    if (!isEnabled) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("zlx_monitor", "页面切换过状态，不发送数据");
      }
      return false;
    }
    MetricEvent metricEvent = new MetricEvent(currentActivity, batteryTempL, cpuCoreLoad, gpuLoad, wee);
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("zlx_monitor", "guessCount metrics fore: " + AppState.isForeProcess() + " "
          + metricEvent);
    }

    // Returns true only when a collector took the event, that is in the fore or the master
    // process.
    if (AppState.isForeProcess()) {
      DataCollector.getForegroundCollector().submitPlayEvent(metricEvent);
      return true;
    } else if (AppState.isMasterProcess()) {
      DataCollector.getSupportCollector().submitPlayEvent(metricEvent);
      return true;
    }
    return false;
  }

  @Override
  public void onFinish(boolean isEnabled, boolean sampled, String traffic) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy3Arg(isEnabled, sampled, traffic, this, 387036684070945L).isSupported) {
      return;
    }

    // Same sequence as onResult: beforeIpcReport first, then the flag report.
    ErrorReporter.beforeIpcReport();
    PerformanceClient.reportFlag(isEnabled, sampled, traffic);

  }

  @Override
  public void onFailure(int i, String s) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(i, s, this, 386993734396967L).isSupported) {
      return;
    }
    // Block messages from the monitor library's own package are ignored, as in onProgress.
    if (!TextUtils.isEmpty(s)) {
      if (s.contains("com.zaltatro.common.app.monitor")) {
        if (DebugLog.anyLogEnabled) {
          DebugLog.logErrorPair("zlx_monitor", "忽略卡顿：" + s);
        }
        return;
      }
    }

    // The label is [前台] only when this is the fore process and it is in the foreground; otherwise
    // it is [后台].
    boolean midFore = AppState.isForeProcess() && KGSystemUtil.isForegroundOnForeProcess();
    BlockEvent blockEvent = new BlockEvent(i, (midFore ? "[前台]" : "[后台]") + s);
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("zlx_monitor", "guessCount block fore: " + AppState.isForeProcess() + " "
              + blockEvent);
    }
    // Only the fore process submits blocks, and only when the sample type is not 0 or the app is
    // in the foreground; other processes just build and log the event.
    if (AppState.isForeProcess()) {
      if (!isConfigEnabled() || KGSystemUtil.isForegroundOnForeProcess()) {
        if (DebugLog.anyLogEnabled) {
          DebugLog.logDebugPair("zlx_monitor", "上报卡顿: " + blockEvent);
        }
        DataCollector.getForegroundCollector().submitAssetEvent(blockEvent);
      }
    }
    // Gray channel builds, or runs with debug logging on, also log the event locally, whether or
    // not it was submitted.
    if (SystemUtils.isGrayChannel() || DebugLog.anyLogEnabled) {
      PlayerLogger.logSimple("BlockEvent", blockEvent.toString());
    }
  }

  @Override
  public void onFilesReady(List<String> filelist) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(filelist, this, 387032389103648L).isSupported) {
      return;
    }
    // 报卡顿堆栈
    Log.d("zlx_block", "pushBlockToLocal： " + DebugLog.anyLogEnabled);
    // DebugLog logcat打印开启才保留
    if (DebugLog.anyLogEnabled
        && KGPermission.hasPermissions(AppState.getContext(),
        "android.permission.WRITE_EXTERNAL_STORAGE")) {
      // Each call writes a new file named by the current milliseconds, holding the list formatted
      // as [a, b]. If listFiles returns null, for example when the directory does not exist, the
      // file is written without pruning.
      File dir = new File(GlobalEnv.BLOCK_LOG_DIR);
      File blockLogFile = new File(dir, System.currentTimeMillis() + ".txt");
      File[] tempFiles = dir.listFiles();
      // With 10 or more files, the oldest by modification time is deleted first, so a directory
      // holding 10 files stays at 10 after the write; if the delete fails, nothing is written.
      if (tempFiles != null && tempFiles.length >= 10) { // 日志卡顿堆栈文件最多只保留10个
        Arrays.sort(tempFiles, new Comparator<File>() { // last modified 从小到大排序
          @Override
          public int compare(File f1, File f2) {
            if (SwordSwitches.switches4 != null) {
              SwordProxyResult proxyResult = SwordProxy.proxy2Arg(f1, f2, this, 387418936165922L);
              if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
              }
            }
            // Ascending order puts the oldest file at index 0, which is the one deleted.
            return Long.compare(f1.lastModified(), f2.lastModified());
          }
        });
        if (tempFiles[0].delete()) {
          FileUtil.writeFile(blockLogFile.getAbsolutePath(),
              Arrays.toString(filelist.toArray(new String[0])));
        }
      } else {
        FileUtil.writeFile(blockLogFile.getAbsolutePath(),
            Arrays.toString(filelist.toArray(new String[0])));
      }

    } else {
      Log.d("zlx_block", "no permission");
    }
  }
}
