/*
 * Wraps an MMKV store as a SharedPreferences-style preference object and editor, with a backup and
 * restore step for its file on open. initialize() loads the native library, starts MMKV, registers
 * logHandler and opens the shared stateStore. The constructor then runs restoreBackup, which
 * either copies a missing or invalid file back from the mmkv_bak folder or schedules a background
 * backup. Only after that does openKv map the store into kv. Reads and writes go straight to kv,
 * falling back to the default value or doing nothing when kv is null. Each method first asks
 * SwordProxy whether it handles the call and, if so, skips its body, returning the proxy's result
 * where the method has one.
 */
package app.storage4;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.relinker.ReLinker;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.solvavo.NativeLibNames;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MmkvPreferences implements storage.KeyValuePreferences {
    private static final MMKVHandler logHandler = new MMKVHandler() {
        @Override
        public void mmkvLog(MMKVLogLevel level, String file, int line, String func, String msg) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy5Arg(level, file, line, func, msg, this, 462567978527787L).isSupported) {
                if (DebugLog.debugEnabled) {
                    String info = "<" + file + ":" + line + "::" + func + "> " + msg;
                    switch (level) {
                        case LevelNone:
                        case LevelInfo:
                            DebugLog.logInfoWithStack("KG_MMKV", info);
                            return;
                        case LevelDebug:
                            DebugLog.logDebugPair("KG_MMKV", info);
                            return;
                        case LevelWarning:
                            DebugLog.logWarning("KG_MMKV", info);
                            return;
                        case LevelError:
                            DebugLog.logErrorPair("KG_MMKV", info);
                            return;
                        default:
                            return;
                    }
                }
            }
        }

        // Called when a store fails its checksum check. On the gray channel a crash report naming
        // mmapID is sent. Without a proxy result, OnErrorDiscard is returned, so MMKV drops the
        // damaged data instead of trying to recover it.
        @Override
        public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
            SwordProxyResult result;
            if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy1Arg(mmapID, this, 462555093625896L)).isSupported) {
                return (MMKVRecoverStrategic) result.result;
            }
            if (SystemUtils.isGrayChannel()) {
                KGUncaughtHandler.sendCrashToBugTree(new IllegalStateException("MMKV crc校验出错 mmapID: " + mmapID));
            }
            return MMKVRecoverStrategic.OnErrorDiscard;
        }

        // Same policy as the checksum case, for a store whose file length does not check out.
        @Override
        public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
            SwordProxyResult result;
            if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy1Arg(mmapID, this, 462559388593193L)).isSupported) {
                return (MMKVRecoverStrategic) result.result;
            }
            if (SystemUtils.isGrayChannel()) {
                KGUncaughtHandler.sendCrashToBugTree(new IllegalStateException("MMKV 文件长度校验出错 mmapID: " + mmapID));
            }
            return MMKVRecoverStrategic.OnErrorDiscard;
        }

        // Returning true makes MMKV pass its log output to mmkvLog above instead of writing it
        // itself.
        @Override
        public boolean wantLogRedirecting() {
            SwordProxyResult result;
            if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 462563683560490L)).isSupported) {
                return (Boolean) result.result;
            }
            return true;
        }
    };
    // Stores the time of the last backup for each MMKV id
    private static MMKV stateStore;
    /**
     * Null when openKv failed; every accessor checks it and falls back to a default or does
     * nothing.
     */
    private MMKV kv;
    /**
     * MMKV id, also used as the file name under both the mmkv and mmkv_bak folders.
     */
    private final String name;

    /**
     * Restoring must come before openKv so that a file copied back from the backup folder is
     * already in place when MMKV maps it.
     */
    public MmkvPreferences(String name, int mode) {
        SystemClock.elapsedRealtime();
        this.name = name;
        restoreBackup(name);
        openKv(name, mode);
    }

    private void restoreBackup(String name) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(name, this, 462421949637673L).isSupported) {
            File filesDir = AppState.getContext().getFilesDir();
            File mainDir = new File(filesDir, "mmkv");
            File mainKVFile = new File(mainDir, name);

            File backupDir = new File(filesDir, "mmkv_bak");
            File backupKVFile = new File(backupDir, name);
            // The recovery path runs when the main file is absent or MMKV reports it invalid.
            if (!mainKVFile.exists() || !MMKV.isFileValid(name)) {
                // For these two ids, a problem goes only to the play trace reporter, and only when
                // the main file exists but is invalid; no crash report is sent for them.
                if (TextUtils.equals("MusicQueue", name) || TextUtils.equals("player_common_multi_process", name)) {
                    if (mainKVFile.exists()) {
                        PlayTraceReporter.INSTANCE.reportQueueException(false, "MMKV", "mainKVFile:" + mainKVFile.exists() + "," + name + ",backupKVFile" + backupKVFile.exists());
                    }
                } else if (!backupKVFile.exists() || new SecureRandom().nextFloat() < 0.001d) {
                    // Always report when there is no backup, otherwise only a small sample
                    if (mainKVFile.exists() && !TextUtils.equals("RingMultiProcess_Preferences", name) && !TextUtils.equals("playtime_multi_process", name)) {
                        // Only an existing but invalid file is reported here, and two further ids
                        // are excluded; a missing main file on its own goes unreported.
                        KGUncaughtHandler.sendCrashToBugTree(new IllegalStateException("MMKV文件读取出错: " + name + " 备份文件状态：" + backupKVFile.exists()));
                    }
                }
                // The restore runs for every id, including the two trace-only ones, whenever a
                // backup file exists. Without one, nothing is copied and openKv works with
                // whatever is on disk.
                if (backupKVFile.exists()) {
                    MMKV.restoreOneMMKVFromDirectory(name, backupDir.getAbsolutePath(), mainDir.getAbsolutePath());
                    return;
                }
                return;
            }
            // The main file is valid at this point. If the last backup is stale, a copy is
            // scheduled on the background executor. Otherwise the timestamp is set to now, which
            // also pushes the next backup at least a minute away.
            if (needsBackup(name)) {
                BackgroundExecutor.getInstance().execute(() -> this.backupLater(name, backupDir, mainDir));
            } else if (stateStore != null) {
                stateStore.putLong(name, System.currentTimeMillis());
            }
        }
    }

    /**
     * Must run before any instance is built. It loads the native library through ReLinker, starts
     * MMKV with the app context and registers logHandler. If an UnsatisfiedLinkError is raised
     * while starting MMKV, it is printed and stateStore stays null, which turns off backups and
     * timestamps.
     */
    public static void initialize() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(null, 462452014409256L).isSupported) {
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_MMKV);
            try {
                Log.d("dev_mmkv", "mmkvRootDir:" + MMKV.initialize(AppState.getContext()));
                MMKV.registerHandler(logHandler);
                // Mode 2 is MMKV's multi-process mode, so backup times are shared between
                // processes.
                stateStore = MMKV.mmkvWithID("mmkv_state", 2);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Throwable from MMKV is logged and leaves kv null, so the instance keeps working with
     * defaults instead of failing construction.
     */
    private void openKv(String name, @IntRange(from = 0) int mode) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(name, mode, this, 462417654670376L).isSupported) {
            try {
                this.kv = MMKV.mmkvWithID(name, mode);
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }
    }

    /**
     * Runs on the background executor and waits 20 seconds first. It then checks needsBackup
     * again, so a backup recorded by another open during the wait is not repeated, and copies the
     * file from mainDir into backupDir before stamping the time.
     */
    private void backupLater(String name, File backupDir, File mainDir) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(name, backupDir, mainDir, this, 462550798658095L).isSupported) {
            SystemClock.sleep(20000L);
            if (needsBackup(name)) {
                MMKV.backupOneToDirectory(name, backupDir.getAbsolutePath(), mainDir.getAbsolutePath());
                stateStore.putLong(name, System.currentTimeMillis());
            }
        }
    }

    // True when the last backup is more than a minute old or lies in the future
    private boolean needsBackup(String name) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy1Arg(name, this, 462447719441455L)).isSupported) {
            return (Boolean) result.result;
        }
        // Without stateStore nothing can be recorded, so no backup is ever requested.
        if (stateStore == null) {
            return false;
        }
        // With no stored entry the default is the current time, so the interval comes out as zero
        // or a few milliseconds below it. Example: with 100000 stored and now at 170000, the
        // interval is 70000, over 60000, so a backup is due; with now at 130000 it is 30000 and
        // none is due.
        long interval = System.currentTimeMillis() - stateStore.getLong(name, System.currentTimeMillis());
        return interval < 0 || interval > 60000;
    }

    /**
     * Both branches return without work: every put has already reached kv, so there is nothing to
     * flush.
     */
    @Override
    public void apply() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 462546503690798L).isSupported) {
            return;
        }
    }

    /**
     * Copies the entries of preferences into kv and returns MMKV's count of imported entries, or 0
     * when kv is null.
     */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy1Arg(preferences, this, 462456309376553L)).isSupported) {
            return (Integer) result.result;
        }
        if (this.kv != null) {
            return this.kv.importFromSharedPreferences(preferences);
        }
        return 0;
    }

    /**
     * Returns this whether or not kv exists, so editor chains keep working.
     */
    @Override
    public SharedPreferences.Editor clear() {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 462537913756204L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        if (this.kv != null) {
            this.kv.clear();
            return this;
        }
        return this;
    }

    /**
     * Reports success without doing anything, since puts are written to kv directly.
     */
    @Override
    public boolean commit() {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 462542208723501L)).isSupported) {
            return (Boolean) result.result;
        }
        return true;
    }

    @Override
    public boolean contains(String key) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy1Arg(key, this, 462490669115433L)).isSupported) {
            return (Boolean) result.result;
        }
        if (this.kv == null) {
            return false;
        }
        return this.kv.contains(key);
    }

    /**
     * The object is its own editor; puts and removes act on kv at once, with no pending batch.
     */
    @Override
    public SharedPreferences.Editor edit() {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 462494964082730L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        return this;
    }

    /**
     * Listing every entry is not provided: the call is reported through ErrorReporter and an empty
     * map, not connected to kv, is returned.
     */
    @Override
    public Map<String, ?> getAll() {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 462460604343850L)).isSupported) {
            return (Map) result.result;
        }
        ErrorReporter.report("not support now");
        return new HashMap();
    }

    /**
     * All reads share one pattern: a null kv or any Throwable thrown by MMKV yields defValue, so
     * callers never see a read failure.
     */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, defValue, this, 462486374148136L)).isSupported) {
            return (Boolean) result.result;
        }
        SystemClock.elapsedRealtime();
        try {
            if (this.kv != null) {
                return this.kv.getBoolean(key, defValue);
            }
        } catch (Throwable e) {
        }
        return defValue;
    }

    @Override
    public float getFloat(String key, @FloatRange(from = 1.401298464324817E-45d) float defValue) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, defValue, this, 462482079180335L)).isSupported) {
            return (Float) result.result;
        }
        SystemClock.elapsedRealtime();
        try {
            if (this.kv != null) {
                return this.kv.getFloat(key, defValue);
            }
        } catch (Throwable e) {
        }
        return defValue;
    }

    @Override
    public int getInt(String key, @IntRange(from = -2147483648L) int defValue) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, defValue, this, 462473489245741L)).isSupported) {
            return (Integer) result.result;
        }
        SystemClock.elapsedRealtime();
        try {
            if (this.kv != null) {
                return this.kv.getInt(key, defValue);
            }
        } catch (Throwable e) {
        }
        return defValue;
    }

    @Override
    public long getLong(String key, @IntRange(from = Long.MIN_VALUE) long defValue) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, defValue, this, 462477784213038L)).isSupported) {
            return (Long) result.result;
        }
        SystemClock.elapsedRealtime();
        try {
            if (this.kv != null) {
                return this.kv.getLong(key, defValue);
            }
        } catch (Throwable e) {
        }
        return defValue;
    }

    @Override
    @Nullable
    public String getString(String key, @Nullable String defValue) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, defValue, this, 462464899311147L)).isSupported) {
            return (String) result.result;
        }
        SystemClock.elapsedRealtime();
        try {
            if (this.kv != null) {
                return this.kv.getString(key, defValue);
            }
        } catch (Throwable e) {
        }
        return defValue;
    }

    @Override
    @Nullable
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, defValues, this, 462469194278444L)).isSupported) {
            return (Set) result.result;
        }
        SystemClock.elapsedRealtime();
        try {
            if (this.kv != null) {
                return this.kv.getStringSet(key, defValues);
            }
        } catch (Throwable e) {
        }
        return defValues;
    }

    /**
     * All writes share one pattern: the value goes straight to kv and this is returned for
     * chaining. With kv null, the write is dropped without any report.
     */
    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, value, this, 462529323821610L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        SystemClock.elapsedRealtime();
        if (this.kv != null) {
            this.kv.putBoolean(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, @FloatRange(from = 1.401298464324817E-45d) float value) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, value, this, 462525028854313L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        SystemClock.elapsedRealtime();
        if (this.kv != null) {
            this.kv.putFloat(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, @IntRange(from = -2147483648L) int value) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, value, this, 462516438919215L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        SystemClock.elapsedRealtime();
        if (this.kv != null) {
            this.kv.putInt(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, @IntRange(from = Long.MIN_VALUE) long value) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, value, this, 462520733887016L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        SystemClock.elapsedRealtime();
        if (this.kv != null) {
            this.kv.putLong(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, @Nullable String value) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, value, this, 462507848984621L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        SystemClock.elapsedRealtime();
        if (this.kv != null) {
            this.kv.putString(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy2Arg(key, values, this, 462512143951918L)).isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        SystemClock.elapsedRealtime();
        if (this.kv != null) {
            this.kv.putStringSet(key, values);
        }
        return this;
    }

    /**
     * With kv null, the listener is not registered and will never be called.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 462499259050027L).isSupported) {
            if (this.kv != null) {
                this.kv.registerOnSharedPreferenceChangeListener(listener);
                return;
            }
            return;
        }
    }

    /**
     * The proxy check is inverted compared with the other methods, but the effect is the same: the
     * body runs unless the proxy handles the call.
     */
    @Override
    public SharedPreferences.Editor remove(String key) {
        SwordProxyResult result;
        if (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy1Arg(key, this, 462533618788907L)).isSupported) {
            if (this.kv != null) {
                this.kv.remove(key);
            }
            return this;
        }
        return (SharedPreferences.Editor) result.result;
    }

    /**
     * Mirrors registration; with kv null there is nothing to detach.
     */
    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 462503554017324L).isSupported) {
            if (this.kv != null) {
                this.kv.unregisterOnSharedPreferenceChangeListener(listener);
                return;
            }
            return;
        }
    }
}
