/*
 * Times connection attempts, open periods, retry waits and slices, and reports a summary of them.
 * The IPointCall methods stamp each event with the clock and post it as an instruction to a
 * HealthHandler. Its handleInstruction closes currentFragment, queues it through addFragment and
 * opens the next kind. flush appends the queued fragments, one toString per line, to health.log.
 * When the singleton is created, the handler renames the previous health.log to health.temp.
 * recoverTempFile then runs on TaskExecutor, replays each line through processFragment into one
 * StatsRecord and sends its map as a CsccEntity.
 */
package app.health;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.push.statistics.health.IPointCall;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.realtime.ConfigManager2;
import apm.ApmReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthStat implements IPointCall {

    /**
     * Created lazily by getInstance; building it posts instruction 8, so the previous log is moved
     * and reported once per instance.
     */
    private static volatile HealthStat INSTANCE = null;

    /**
     * Append-only log written by writeToFile; instruction 8 renames it to tempPath so a fresh log
     * starts.
     */
    private static final String logPath = GlobalEnv.storagePath + "/kugou/log/health.log";
    /**
     * Snapshot of the previous log, read and then deleted by recoverTempFile.
     */
    private static final String tempPath = GlobalEnv.storagePath + "/kugou/log/health.temp";
    private Context context;
    /**
     * Closed fragments not yet written; flush serializes them and swaps in a new list, and
     * addFragment forces a flush at 100 entries.
     */
    private List<TimeFragment> fragments = new ArrayList<TimeFragment>();
    /**
     * Used only while replaying health.temp, to tell whether a retry line continues the retry
     * before it.
     */
    private TimeFragment lastFragment;
    /**
     * Fragment still being timed; each closing instruction gives it an end time, passes it to
     * addFragment and clears or replaces it.
     */
    private TimeFragment currentFragment;
    private HealthHandler handler;

    private HealthStat(Context context) {
        this.context = context;
        handler = new HealthHandler("healthstat");
        // Instruction 8 moves any health.log left from earlier into health.temp and starts its
        // report.
        handler.sendEmptyInstruction(8);
    }

    static String getLogPath() {
        return logPath;
    }

    static String getTempPath() {
        return tempPath;
    }

    /**
     * Writes all queued fragments, plus a piece of the unfinished current one, to health.log in a
     * single append.
     */
    private void flush() {
        // When SwordSwitches.switches4 is set and the proxy reports the call supported, the body
        // is skipped; the same guard opens every method below.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406183648561699L)
                .isSupported) {
            return;
        }
        // Cancels the 10 second timer armed by addFragment, since this flush already writes what
        // it would.
        handler.removeInstructions(7);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fragments.size(); ++i) {
            sb.append(fragments.get(i).toString() + '\n');
        }
        if (fragments.size() > 0) {
            fragments = new ArrayList<TimeFragment>();
        }
        // An unfinished fragment is split: for Open and Retry fragments next() returns the time so
        // far and restarts the current one at now, so a long period reaches the log in pieces;
        // SliceFragment returns null and adds nothing.
        if (currentFragment != null && !currentFragment.isValid()) {
            TimeFragment next = currentFragment.next();
            if (next != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("HealthStat",
                            "save slice" + " fragment=" + next + ", start fragment=" + currentFragment);
                }
                sb.append(next.toString() + '\n');
            }
        }
        String content = sb.toString();
        // No file write when nothing was queued and nothing was split off.
        if (!TextUtils.isEmpty(content)) {
            writeToFile(content);
        }
    }

    /**
     * Creates the instance on the first call with that context; later calls return the same
     * instance and ignore their context.
     */
    public static HealthStat getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 406157878757413L);
            if (result.isSupported) {
                return (HealthStat) result.result;
            }
        }
        if (INSTANCE == null) {
            INSTANCE = new HealthStat(context);
        }
        return INSTANCE;
    }

    /**
     * Folds one replayed fragment into record; e.g. open 5000, retry 200, retry 300, then an
     * attempt with count 1 and value 40 give openDuration 5000, waitCount 1, waitTotalDuration
     * 500, successCount 1, successTotalDuration 40.
     */
    private void processFragment(TimeFragment timeFragment, StatsRecord record) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(timeFragment, record, this, 406175058627105L)
                .isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("HealthStat", "processData timeFragment=" + timeFragment);
        }
        // A null fragment breaks the chain, so a retry after it counts as a new wait.
        if (timeFragment == null) {
            lastFragment = null;
            return;
        }
        // fragment types: 0 open, 1 retry, 2 connect attempt, 3 slice
        switch (timeFragment.getType()) {
            case 0:
                record.openDuration += timeFragment.getValue();
                lastFragment = timeFragment;
                break;
            case 2:
                RepeatFragment repeatFragment = (RepeatFragment) timeFragment;
                // Count 1 is set on connect success and 2 on connect fail; any other count adds
                // nothing but still becomes lastFragment.
                if (repeatFragment.getCount() == 1) {
                    record.successCount += 1;
                    record.successTotalDuration += repeatFragment.getValue();
                } else if (repeatFragment.getCount() == 2) {
                    record.failCount += 1;
                    record.failTotalDuration += repeatFragment.getValue();
                }
                lastFragment = timeFragment;
                break;
            case 1:
                // Consecutive retry fragments, such as the pieces flush splits off one long retry,
                // count as a single wait while all their values add up.
                if (lastFragment == null || lastFragment.getType() != timeFragment.getType()) {
                    record.waitCount += 1;
                }
                record.waitTotalDuration += timeFragment.getValue();
                lastFragment = timeFragment;
                break;
            case 3:
                record.lastTotalDuration += timeFragment.getValue();
                lastFragment = timeFragment;
                break;

        }
    }

    /**
     * Runs on TaskExecutor after instruction 8 has renamed the log to tempPath.
     */
    private void recoverTempFile() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406166468692007L)
                .isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("HealthStat", "read health.temp start");
        }
        File tempFile = new File(tempPath);
        if (tempFile.exists() && tempFile.isFile()) {
            FileInputStream fis = null;
            BufferedReader buffer = null;
            try {
                // Outside the gray channel the report goes out only when isPickedUp accepts the
                // configured sampling percentage.
                float percent = ConfigManager2.getInstance().getFloat(CommonConfigKeys.listenSampleparamWshealth);
                if (!SystemUtils.isGrayChannel() && !SystemUtils.isPickedUp(percent)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("HealthStat", "not pick up");
                    }
                    // This return still runs the finally block, so an unsampled snapshot is
                    // deleted without being reported.
                    return;
                }
                fis = new FileInputStream(tempFile);
                buffer = new BufferedReader(new InputStreamReader(fis));
                String line = "";
                // Every line folds into this one record, so a single report covers the whole
                // previous log.
                StatsRecord record = new StatsRecord();
                while ((line = buffer.readLine()) != null) {
                    TimeFragment timeFragment = TimeFragment.parse(line);
                    processFragment(timeFragment, record);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("HealthStat", "csccEntity=" + record.toMap());
                }
                CsccEntity csccEntity = new CsccEntity(10007, null, record.toMap(), false, 0);
                StatisticsDispatcher.sendEntity(csccEntity, true);
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                try {
                    if (buffer != null) {
                        buffer.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
                // Deleted whether the report was sent, skipped or failed, so a later run does not
                // report it again when the delete succeeds.
                FileUtil.deleteFile(tempFile);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("HealthStat", "read health.temp end");
        }
    }

    /**
     * The first fragment after a flush makes the size 1 and arms a flush 10 seconds later; further
     * ones wait on that timer, and the 100th flushes at once, leaving the list empty so no timer
     * is armed.
     */
    private void addFragment(TimeFragment timeFragment) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(timeFragment, this, 406179353594402L)
                .isSupported) {
            return;
        }
        fragments.add(timeFragment);
        if (fragments.size() >= 100) {
            flush();
        }
        if (fragments.size() == 1) {
            handler.sendEmptyInstructionDelayed(7, 10000L);
        }
    }

    /**
     * Creates the file and its parent directories when missing, then appends; bytes use the
     * platform default charset, and errors are reported and swallowed.
     */
    private void writeToFile(String content) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(content, this, 406170763659808L)
                .isSupported) {
            return;
        }
        FileOutputStream fout = null;
        try {
            File file = new File(logPath);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            fout = new FileOutputStream(file, true);
            fout.write(content.getBytes());
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * These IPointCall methods only take the timestamp on the caller's side and post it; all
     * fragment changes happen in handleInstruction.
     */
    @Override
    public void dropCurrent() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406200828430887L)
                .isSupported) {
            return;
        }
        // Posts the elapsed time as a boxed Long, which case 5 unboxes as the end time.
        WorkInstruction.obtain(handler, 5,
                        SystemClock.elapsedRealtime())
                .send();
    }

    @Override
    public void connectFail() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406192238496293L)
                .isSupported) {
            return;
        }
        // The timestamp is posted but case 3 does not read it; the attempt stays open until a
        // later instruction closes it.
        WorkInstruction.obtain(handler, 3,
                        SystemClock.elapsedRealtime())
                .send();
    }

    @Override
    public void connectStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406187943528996L)
                .isSupported) {
            return;
        }
        // Elapsed time ends the old fragment and starts the new one; wall time is handed to reset
        // alongside it.
        WorkInstruction
                .obtain(handler, 2,
                        new TimePoint(SystemClock.elapsedRealtime(), System.currentTimeMillis()))
                .send();
    }

    @Override
    public void connectSuccess() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406196533463590L)
                .isSupported) {
            return;
        }
        WorkInstruction
                .obtain(handler, 4,
                        new TimePoint(SystemClock.elapsedRealtime(), System.currentTimeMillis()))
                .send();
    }

    @Override
    public void connectFailed(boolean enableRetry) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enableRetry, this, 406205123398688L)
                .isSupported) {
            return;
        }
        // arg1 carries enableRetry as 1 or 0, which case 6 reads back.
        WorkInstruction
                .obtain(handler, 6, enableRetry ? 1 : 0, 0,
                        new TimePoint(SystemClock.elapsedRealtime(), System.currentTimeMillis()))
                .send();
    }

    @Override
    public void startFragment() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406162173724710L)
                .isSupported) {
            return;
        }
        long elapsedTime = SystemClock.elapsedRealtime();
        WorkInstruction.obtain(handler, 1, new TimePoint(elapsedTime, System.currentTimeMillis()))
                .send();
        // Cancels a pending periodic flush; case 1 arms none, because case 9 only splits open and
        // retry fragments.
        handler.removeInstructions(9);
    }

    /**
     * 上报数据统计.
     *
     */
    public class StatsRecord {
        /**
         * Totals built by processFragment while replaying health.temp; each starts at zero.
         */
        public int successCount;
        public long successTotalDuration;
        public long openDuration;
        public int failCount;
        public long failTotalDuration;
        public int waitCount;
        public long waitTotalDuration;
        public long lastTotalDuration;

        /**
         * Only non-zero totals go in, under short keys, plus the ABI type under "package"; e.g.
         * successCount 2 and successTotalDuration 3000 alone give sc=2, std=3000 and package, and
         * an empty snapshot gives only package.
         */
        public HashMap<String, Object> toMap() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 406127813985830L);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }
            }
            HashMap<String, Object> record = new HashMap<String, Object>();
            if (successCount != 0) {
                record.put("sc", successCount);
            }
            if (successTotalDuration != 0) {
                record.put("std", successTotalDuration);
            }
            if (openDuration != 0) {
                record.put("od", openDuration);
            }
            if (failCount != 0) {
                record.put("fc", failCount);
            }
            if (failTotalDuration != 0) {
                record.put("ftd", failTotalDuration);
            }
            if (waitCount != 0) {
                record.put("wc", waitCount);
            }
            if (waitTotalDuration != 0) {
                record.put("wtd", waitTotalDuration);
            }
            if (lastTotalDuration != 0) {
                record.put("ltd", lastTotalDuration);
            }
            record.put("package", ApmReporter.getAbiType());
            return record;
        }
    }

    /**
     * Receives every instruction posted by the IPointCall methods, the constructor and the timers;
     * only here is currentFragment closed and replaced.
     */
    private class HealthHandler extends WorkScheduler {
        public HealthHandler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction workInstruction) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(workInstruction, this, 406132108953127L)
                    .isSupported) {
                return;
            }
            switch (workInstruction.what) {
                // start a new slice
                case 1: {
                    TimePoint timePoint = (TimePoint) workInstruction.obj;
                    // Closes any unfinished fragment at the slice start time before the flush, so
                    // it is written with the queue.
                    if (currentFragment != null && !currentFragment.isValid()) {
                        currentFragment.setValue(timePoint.elapsedTime);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("HealthStat",
                                    "stop timepoint(" + currentFragment.toString() + ")");
                        }
                        TimeFragment temp = currentFragment;
                        currentFragment = null;
                        addFragment(temp);
                    }
                    // Writes the queue now instead of waiting for the 10 second timer.
                    flush();
                    TimeFragment timeFragment = new SliceFragment();
                    timeFragment.reset(timePoint.elapsedTime, timePoint.wallTime);
                    currentFragment = timeFragment;

                    break;
                }
                // connect start
                case 2: {
                    TimePoint timePoint = (TimePoint) workInstruction.obj;
                    if (currentFragment != null && !currentFragment.isValid()) {
                        currentFragment.setValue(timePoint.elapsedTime);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("HealthStat",
                                    "connect start timepoint(" + currentFragment.toString() + ")");
                        }
                        TimeFragment temp = currentFragment;
                        currentFragment = null;
                        addFragment(temp);
                    }
                    // Its count is set later, 1 by case 4 or 2 by case 3; processFragment ignores
                    // any other count.
                    TimeFragment timeFragment = new RepeatFragment();
                    timeFragment.reset(timePoint.elapsedTime, timePoint.wallTime);
                    currentFragment = timeFragment;
                    break;
                }
                // connect fail
                case 3: {
                    // Only marks the attempt as failed; it stays current, and its end time comes
                    // from the next closing instruction, such as 6 or 5.
                    if (currentFragment != null && !currentFragment.isValid()) {
                        if (currentFragment instanceof RepeatFragment) {
                            ((RepeatFragment) currentFragment).setCount(2);
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("HealthStat",
                                    "connect fail timepoint(" + currentFragment.toString() + ")");
                        }
                    }
                    break;
                }
                // connect success
                case 4: {
                    TimePoint timePoint = (TimePoint) workInstruction.obj;
                    // The finished attempt is stored with count 1 and its end time, then an
                    // OpenFragment starts timing the open period.
                    if (currentFragment != null && !currentFragment.isValid()) {
                        currentFragment.setValue(timePoint.elapsedTime);
                        if (currentFragment instanceof RepeatFragment) {
                            ((RepeatFragment) currentFragment).setCount(1);
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("HealthStat",
                                    "connect suc timepoint(" + currentFragment.toString() + ")");
                        }
                        TimeFragment temp = currentFragment;
                        currentFragment = null;
                        addFragment(temp);
                    }
                    TimeFragment timeFragment = new OpenFragment();
                    timeFragment.reset(timePoint.elapsedTime, timePoint.wallTime);
                    currentFragment = timeFragment;
                    // Restarts the 10 minute timer, so case 9 flushes a long open period in
                    // pieces.
                    removeInstructions(9);
                    sendEmptyInstructionDelayed(9, 600000L);
                    break;
                }
                // move health.log to health.temp and report it
                case 8: {
                    File tempFile = new File(getLogPath());
                    File temp = new File(getTempPath());
                    // Nothing to move or report when no earlier log exists.
                    if (!tempFile.exists()) {
                        return;
                    }
                    // needDelete becomes true when an old health.temp cannot be removed or is
                    // neither a file nor a directory; the log is then deleted instead of renamed,
                    // and nothing is reported.
                    boolean needDelete = false;
                    if (temp.exists()) {
                        if (temp.isDirectory()) {
                            needDelete = !FileUtil.deleteDirectory(getTempPath());
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("HealthStat", "temp directory delete=" + !needDelete);
                            }
                        } else if (temp.isFile()) {
                            needDelete = !FileUtil.deleteFile(temp);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("HealthStat", "temp file delete=" + !needDelete);
                            }
                        } else {
                            needDelete = true;
                        }
                    }
                    if (needDelete) {
                        FileUtil.deleteFile(tempFile);
                    } else {
                        // On success the log starts empty and the snapshot is reported on
                        // TaskExecutor; on failure the log stays in place and new fragments append
                        // to it.
                        boolean result = tempFile.renameTo(temp);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("HealthStat", "renameto result=" + result);
                        }
                        if (result) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    recoverTempFile();
                                }
                            });

                        }
                    }
                    break;
                }
                // Fires 10 seconds after addFragment queued the first fragment since the last
                // flush.
                case 7: {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("HealthStat", "FLUSH FOR FRAGMENT");
                    }
                    flush();
                    break;
                }
                // periodic flush while a long fragment is open
                case 9: {
                    // Only open and retry fragments get split, so for other kinds the timer stays
                    // off until case 4 or case 6 arms it again.
                    if (currentFragment != null
                            && (currentFragment instanceof OpenFragment
                            || currentFragment instanceof RetryFragment)) {
                        flush();
                        removeInstructions(9);
                        sendEmptyInstructionDelayed(9, 600000L);
                    }
                    break;
                }
                // drop current fragment
                case 5: {
                    // Unboxes the Long from dropCurrent; no new fragment starts, so
                    // currentFragment stays null until a later start instruction.
                    long value = (Long) workInstruction.obj;
                    if (currentFragment != null && !currentFragment.isValid()) {
                        currentFragment.setValue(value);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("HealthStat",
                                    "drop timepoint(" + currentFragment.toString() + ")");
                        }
                        TimeFragment temp = currentFragment;
                        currentFragment = null;
                        addFragment(temp);
                    }
                    break;
                }
                // failed, optionally retrying
                case 6: {
                    TimePoint timePoint = (TimePoint) workInstruction.obj;
                    boolean enableRetry = workInstruction.arg1 == 1;
                    if (currentFragment != null && !currentFragment.isValid()) {
                        currentFragment.setValue(timePoint.elapsedTime);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("HealthStat", "failed timepoint(" + currentFragment.toString()
                                    + "), enableRetry=" + enableRetry);
                        }
                        TimeFragment temp = currentFragment;
                        currentFragment = null;
                        addFragment(temp);
                    }
                    // Without retry currentFragment stays null; with retry a RetryFragment times
                    // the wait and gets the 10 minute flush timer.
                    if (enableRetry) {
                        TimeFragment timeFragment = new RetryFragment();
                        timeFragment.reset(timePoint.elapsedTime, timePoint.wallTime);
                        currentFragment = timeFragment;
                        removeInstructions(9);
                        sendEmptyInstructionDelayed(9, 600000L);
                    }
                    break;
                }
            }
        }

    }
}
