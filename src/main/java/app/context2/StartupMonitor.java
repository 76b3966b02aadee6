/*
 * Times process startup stages. getInstance hands out one shared monitor: a FileStartupMonitor in
 * the master process and the base class elsewhere. The base methods do nothing beyond the proxy
 * guard. The file monitor appends one line per event, "id value", to a file under the app's files
 * directory. recordStartupTimes sets the file name and time offset, so it must be the first call.
 * recordNotifyShown writes the last event and closes the file. Event ids run from 0 (device id)
 * and 1 to 2 (given times) through 3 (attach), 4 (bind start), 5 (onCreate), 6 (service create)
 * and 7 (bind result) to 8 (connect mode).
 */
package app.context2;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import device.info.DeviceInfo2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

// 记录进程启动各阶段的时间，仅主进程写入文件
public class StartupMonitor {
    /**
     * Private, so only this class and its nested subclass create instances; callers use
     * getInstance.
     */
    private StartupMonitor() {
    }

    private static class FileStartupMonitor extends StartupMonitor {
        private static final String logDirPath;

        static {
            String sb;
            File filesDir = AppState.getContext().getFilesDir();
            sb = String.valueOf(filesDir);

            StringBuilder sb2 = new StringBuilder(sb);
            sb2.append(File.separator);
            sb2.append("support_process_init");
            sb2.append(File.separator);
            logDirPath = sb2.toString();
        }

        /**
         * volatile; null until the first write opens the file, and null again after closeWriter.
         */
        private volatile BufferedWriter writer;
        private String logFileName;
        /**
         * attachStamp names the log file, bindStamp and serviceStamp serve as bases for the debug
         * durations, and offset shifts logged times; all four stay 0 until set.
         */
        private long attachStamp;
        private long bindStamp;
        private long baseStamp;
        private long serviceStamp;
        private long offset;

        /**
         * Writes elapsedTime plus offset. For example, with dispatch 5000 and oncreate 1200,
         * offset is 3800, so event 1 is written as 5000 and a later time of 1500 as 5300. The
         * times end up on the base of the dispatch timestamp.
         */
        private void logEvent(int eid, long elapsedTime) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook2Arg = SwordProxy.proxy2Arg(eid, elapsedTime, this, 386967964593185L);
                if (hook2Arg.isSupported) {
                    return;
                }
            }

            String suffix = String.valueOf(offset + elapsedTime);
            writeEvent(eid, suffix);
        }

        /**
         * Writes the value as given, without the offset; events 0, 7 and 8 come straight here.
         */
        private void writeEvent(int eid, String elapsedTime) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook2Arg = SwordProxy.proxy2Arg(eid, elapsedTime, this, 386972259560482L);
                if (hook2Arg.isSupported) {
                    return;
                }
            }

            writeLine(eid + " " + elapsedTime);
        }

        /**
         * Nulling the field makes the next writeLine reopen the file.
         */
        private void closeWriter() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 386963669625888L);
                if (hook0Arg.isSupported) {
                    return;
                }
            }

            if (writer != null) {
                IoCloseUtils.closeStream(writer);
                writer = null;
            }
        }

        /**
         * The name is fixed on the first open, from logDirPath plus attachStamp; if a write comes
         * before recordStartupTimes, the name ends in 0. The file is opened in append mode, so a
         * reopen after closeWriter continues the same file.
         */
        private void openLogFile() throws Exception {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 386980849495076L);
                if (hook0Arg.isSupported) {
                    return;
                }
            }

            if (logFileName == null) {
                StringBuilder sb = new StringBuilder(logDirPath);
                sb.append(attachStamp);
                logFileName = sb.toString();
            }
            File mLogFile = new File(logFileName);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ProcessInitMonitor", "init: " + mLogFile);
            }

            if (!mLogFile.exists()) {
                mLogFile.getParentFile().mkdirs();
                mLogFile.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(mLogFile, true);
            writer = new BufferedWriter(fileWriter);
        }

        /**
         * Opens the file lazily and flushes after each line so that written lines reach the file
         * even if the process dies. Every Throwable is caught, so logging failures never escape
         * into startup.
         */
        private void writeLine(String line) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(line, this, 386976554527779L);
                if (hook1Arg.isSupported) {
                    return;
                }
            }

            try {
                if (writer == null) {
                    openLogFile();
                }
                // Still null when openLogFile returned early through its proxy guard.
                if (writer == null) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("ProcessInitMonitor", "mBufferedWriter == null");
                    }
                    return;
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("ProcessInitMonitor", "logFile: " + line);
                }
                writer.write(line + "\n");
                writer.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 记录attachBaseContext完成的时间
         */
        @Override
        public void recordAttachBaseContext() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 386937899821602L);
                if (hook0Arg.isSupported) {
                    return;
                }
            }

            // Event 3. The debug log shows the time since baseStamp, the third value given to
            // recordStartupTimes.
            long now = SystemClock.elapsedRealtime();
            logEvent(3, now);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ProcessInitMonitor", "afterAttachBaseContext-" + (now - baseStamp));
            }
        }

        /**
         * 记录onCreate的时间
         */
        @Override
        public void recordOnCreate() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 386946489756196L);
                if (hook0Arg.isSupported) {
                    return;
                }
            }

            // Event 5. The bind cost is measured from bindStamp; if recordBindStart never ran,
            // bindStamp is 0 and the cost equals the raw time.
            long now = SystemClock.elapsedRealtime();
            logEvent(5, now);
            PlayerLogger.logSimple("RConnector", "bind cost:" + (now - bindStamp));

            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ProcessInitMonitor", "afterOnCreate:" + (now - bindStamp));
            }
        }

        private FileStartupMonitor() {
        }

        @Override
        public void recordStartupTimes(long dispatchTimeStamp, long oncreate, long oncreateDispatchTimeStamp) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook3Arg = SwordProxy.proxy3Arg(dispatchTimeStamp, oncreate, oncreateDispatchTimeStamp, this, 386933604854305L);
                if (hook3Arg.isSupported) {
                    return;
                }
            }

            // Must come before any other record call, since writes before it use offset 0 and fix
            // the file name with an attachStamp of 0.
            attachStamp = dispatchTimeStamp;
            serviceStamp = oncreate;
            baseStamp = oncreateDispatchTimeStamp;
            offset = dispatchTimeStamp - oncreate;

            // Event 0 is the device id in hex, written first so it heads the file.
            writeEvent(0, DeviceInfo2.getLocalIdHex());
            logEvent(1, oncreate);
            logEvent(2, oncreateDispatchTimeStamp);
        }

        @Override
        public void recordBindStart(long bindTime) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(bindTime, this, 386942194788899L);
                if (hook1Arg.isSupported) {
                    return;
                }
            }

            // Kept as the base for the bind cost logged in recordOnCreate.
            bindStamp = bindTime;
            logEvent(4, bindTime);
        }

        @Override
        public void recordBindResult(boolean result) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(result, this, 386955079690790L);
                if (hook1Arg.isSupported) {
                    return;
                }
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ProcessInitMonitor", "onBindResult:" + result);
            }

            // On success writes the current elapsedRealtime without the offset; on failure writes
            // -1.
            writeEvent(7, String.valueOf(result ? SystemClock.elapsedRealtime() : -1));
        }

        @Override
        public void recordServiceCreate() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 386950784723493L);
                if (hook0Arg.isSupported) {
                    return;
                }
            }

            long now = SystemClock.elapsedRealtime();
            // Event 6; the debug duration is measured from serviceStamp, the oncreate time passed
            // to recordStartupTimes.
            logEvent(6, now);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ProcessInitMonitor", "onSupportServiceCreate:" + (now - serviceStamp));
            }
        }

        @Override
        public void recordNotifyShown() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 386959374658087L);
                if (hook0Arg.isSupported) {
                    return;
                }
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ProcessInitMonitor", "showNotify");
            }

            // The connect mode, prefixed with "-" when PlaybackServiceUtil is not in manual mode.
            String mode = String.valueOf(PlaybackServiceUtil.isManualMode() ? RemoteConnector.getConnectMode() : "-" + RemoteConnector.getConnectMode());
            writeEvent(8, mode);
            // Event 8 is the last in the sequence, so the writer is closed here; any later event
            // reopens and appends to the same file.
            closeWriter();
        }
    }

    /**
     * The holder's field is initialized when getMonitor is first called. JVM class initialization
     * makes this creation happen once even across threads, and it needs AppState.init to have set
     * processDesc.
     */
    private static class InstanceHolder {
        private static StartupMonitor instance = AppState.isMasterProcess() ?
                new FileStartupMonitor() : new StartupMonitor();

        static StartupMonitor getMonitor() {
            return instance;
        }
    }

    public static StartupMonitor getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387689519109665L);
            if (hook0Arg.isSupported) {
                return (StartupMonitor) hook0Arg.result;
            }
        }

        return InstanceHolder.getMonitor();
    }

    /**
     * In the base class this and the record methods below only run the proxy guard, so processes
     * without the file monitor record nothing.
     */
    public void recordAttachBaseContext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 387698109044259L);
            if (hook0Arg.isSupported) {
                return;
            }
        }
    }

    public void recordOnCreate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 387706698978853L);
            if (hook0Arg.isSupported) {
                return;
            }
        }
    }


    public void recordStartupTimes(long dispatchTimeStamp, long oncreate, long oncreateDispatchTimeStamp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook3Arg = SwordProxy.proxy3Arg(dispatchTimeStamp, oncreate, oncreateDispatchTimeStamp, this, 387693814076962L);
            if (hook3Arg.isSupported) {
                return;
            }
        }
    }

    public void recordBindStart(long startBindTimeStamp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(startBindTimeStamp, this, 387702404011556L);
            if (hook1Arg.isSupported) {
                return;
            }
        }
    }

    public void recordBindResult(boolean success) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(success, this, 387715288913447L);
            if (hook1Arg.isSupported) {
                return;
            }
        }
    }

    public void recordServiceCreate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 387710993946150L);
            if (hook0Arg.isSupported) {
                return;
            }
        }
    }

    public void recordNotifyShown() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(this, 387719583881248L);
            if (hook0Arg.isSupported) {
                return;
            }
        }
    }
}
