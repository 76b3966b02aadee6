/*
 * Keeps one process-wide instance that, when sand 2002 is enabled, tracks the default call, SMS,
 * alarm and notification ringtone URIs along with a cached list of PackRingtone entries. start()
 * runs a background task that takes a first reading of the URIs and the list, then registers an
 * observer on system settings. Each later settings change, if ringtone sync is on and no update is
 * running, schedules RingtoneDbChangeTask. That task compares fresh URIs with the saved ones,
 * broadcasts a change intent per changed kind and passes the new URIs and the list to
 * RingtoneBridge.queryPackRingtones. onCommand lets callers fetch the list or trigger a reload;
 * with the sand disabled, start() throws.
 */
package com.zaltatro.ringtone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.ringtone.RingtoneBridge;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.module.ringtone.model.PackRingtone;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.LooperUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RingtoneBravoNor {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile RingtoneBravoNor instance;

    /**
     * The implementation is chosen once, on the first call, from whether sand 2002 is enabled; a
     * later change to that flag does not replace the instance.
     */
    public static RingtoneBravoNor getInstance() {
        if (instance == null) {
            synchronized (RingtoneBravoNor.class) {
                if (instance == null) {
                    instance = SandsDispatcher.isSandEnabled(2002) ? new RingtoneSandImpl() : new RingtoneSandUnsupported();
                }
            }
        }
        return instance;
    }

    /**
     * Only the sand implementation implements ISand, so when the sand is disabled this cast throws
     * ClassCastException.
     */
    public ISand toSand() {
        return (ISand) getInstance();
    }

    public abstract void start();

    /**
     * Chosen when the sand is disabled; calling start() on it throws, so callers must check the
     * sand before starting.
     */
    private static class RingtoneSandUnsupported extends RingtoneBravoNor {
        @Override
        public void start() {
            throw new RuntimeException("Wrong invoke.");
        }
    }

    private static class RingtoneSandImpl extends RingtoneBravoNor implements ISand {
        /**
         * Null until the first query, and it stays null if the bridge returns null; it is shared
         * by the command path and the background tasks.
         */
        private ArrayList<PackRingtone> packRingtones;
        /**
         * These four URIs are the baseline each settings change is compared against;
         * RingtoneDbChangeTask replaces them after each comparison.
         */
        private Uri savedRingtoneUri;
        private Uri savedSmsUri;
        private Uri savedAlarmUri;
        private Uri savedNotificationUri;
        /**
         * RingtoneDbChangeTask takes this with tryLock, so a task that overlaps a running one is
         * dropped rather than queued.
         */
        private ReentrantLock lock = new ReentrantLock();
        private ContentObserver settingsObserver;
        // Set while a change task is running so further changes are skipped
        private volatile boolean updating = false;
        private Context context = AppState.getContext();

        /**
         * An ArrayList from the bridge is returned as is, any other list is copied and null stays
         * null; an ArrayList is needed because onCommand stores it with putParcelableArrayList.
         */
        private ArrayList<PackRingtone> queryRingtones() {
            List<PackRingtone> packRingtones = RingtoneBridge.getPackRingtones(context);
            return packRingtones instanceof ArrayList ? (ArrayList<PackRingtone>) packRingtones : packRingtones != null ? new ArrayList<>(packRingtones) : null;
        }

        /**
         * Nothing is scheduled while a change task has set updating, so a burst of settings
         * notifications leads to at most the task already running.
         */
        private void onDbChanged() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("", "ringtoneDBChange");
            }
            if (!this.updating && CommonSettingPrefs.getInstance().isRingtoneSyncEnabled()) {
                TaskExecutor.getInstance().execute(new RingtoneDbChangeTask());
            }
        }

        /**
         * The null check on settingsObserver makes repeated start() calls harmless, since the
         * observer is created and registered only once; its callbacks run on the minor looper
         * through SafeHandler.
         */
        private void registerObserver() {
            if (this.settingsObserver != null) {
                return;
            }
            this.settingsObserver = new ContentObserver(new SafeHandler(LooperUtils.getMinorLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    if (CommonSettingPrefs.getInstance().isRingtoneSyncEnabled()) {
                        RingtoneSandImpl.this.onDbChanged();
                    }
                }
            };
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The baseline is read before the observer is registered, so the first change
                    // is compared against values from before observing began; any failure here is
                    // swallowed and registration still goes ahead.
                    try {
                        if (CommonSettingPrefs.getInstance().isRingtoneSyncEnabled()) {
                            RingtoneSandImpl.this.packRingtones = RingtoneSandImpl.this.queryRingtones();
                            RingtoneSandImpl.this.savedRingtoneUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 1);
                            RingtoneSandImpl.this.savedSmsUri = RingtoneBridge.getRingtoneUri();
                            RingtoneSandImpl.this.savedAlarmUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 4);
                            RingtoneSandImpl.this.savedNotificationUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 2);

                            RingtoneBridge.queryPackRingtones(RingtoneSandImpl.this.context, RingtoneSandImpl.this.savedRingtoneUri, RingtoneSandImpl.this.savedSmsUri, RingtoneSandImpl.this.savedAlarmUri, RingtoneSandImpl.this.savedNotificationUri, RingtoneSandImpl.this.packRingtones);
                        }
                    } catch (Throwable th) {
                    }
                    ContentResolver contentResolver = RingtoneSandImpl.this.context.getContentResolver();
                    if (contentResolver != null) {
                        // Passing true for notifyForDescendants makes a change to any key under
                        // system settings trigger onChange, not only the ringtone keys.
                        contentResolver.registerContentObserver(Uri.parse("content://settings/system"), true, RingtoneSandImpl.this.settingsObserver);
                    }
                }
            });
        }

        @Override
        public void start() {
            registerObserver();
        }

        @Override
        public void onCommand(int command, Bundle bundle) {
            if (command == 1) {
                bundle.putParcelableArrayList("out0", getRingtones());
            } else if (command == 2) {
                reloadAsync();
            }
        }

        /**
         * Loads the list lazily on first use; a failed query is only printed, so the result may be
         * null.
         */
        public ArrayList<PackRingtone> getRingtones() {
            try {
                if (this.packRingtones == null) {
                    this.packRingtones = queryRingtones();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this.packRingtones;
        }

        /**
         * Unlike the first reading in registerObserver, this reload does not check the ringtone
         * sync setting; any error is swallowed.
         */
        public void reloadAsync() {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        RingtoneSandImpl.this.packRingtones = RingtoneSandImpl.this.queryRingtones();
                        RingtoneSandImpl.this.savedRingtoneUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 1);
                        RingtoneSandImpl.this.savedSmsUri = RingtoneBridge.getRingtoneUri();
                        RingtoneSandImpl.this.savedAlarmUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 4);
                        RingtoneSandImpl.this.savedNotificationUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 2);

                        RingtoneBridge.queryPackRingtones(RingtoneSandImpl.this.context, RingtoneSandImpl.this.savedRingtoneUri, RingtoneSandImpl.this.savedSmsUri, RingtoneSandImpl.this.savedAlarmUri, RingtoneSandImpl.this.savedNotificationUri, RingtoneSandImpl.this.packRingtones);
                    } catch (Throwable th) {
                    }
                }
            });
        }

        class RingtoneDbChangeTask implements Runnable {
            @Override
            public void run() {
                Uri alarmUri;
                Intent intent;
                // If another change task holds the lock, this run returns at once and neither
                // touches updating nor sends broadcasts.
                if (RingtoneSandImpl.this.lock.tryLock()) {
                    try {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("", "ringtoneDBChange--executorService.submit");
                        }
                        RingtoneSandImpl.this.updating = true;
                        boolean changed = false;

                        // Types 1, 4 and 2 are read as the call ringtone, alarm and notification
                        // URIs; the SMS URI comes from the bridge instead.
                        Uri ringtoneUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 1);
                        Uri smsUri = RingtoneBridge.getRingtoneUri();
                        alarmUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 4);
                        Uri notificationUri = SystemUtils.getDefaultRingtoneUri(RingtoneSandImpl.this.context, 2);

                        // Call, SMS and alarm changes each send their own broadcast action, while
                        // a notification change only marks changed. For example, if only the call
                        // URI moves from A to B, one calldatachanged broadcast is sent and the
                        // list is refreshed with B.
                        if (!RingtoneBridge.isSameRingtone(RingtoneSandImpl.this.savedRingtoneUri, ringtoneUri)) {
                            RingtoneSandImpl.this.savedRingtoneUri = ringtoneUri;
                            intent = new KGIntent();
                            intent.setAction("com.zaltatro.android.calldatachanged");
                            BroadcastUtils.sendBroadcast(intent);
                            changed = true;
                        }

                        if (!RingtoneBridge.isSameRingtone(RingtoneSandImpl.this.savedSmsUri, smsUri)) {
                            RingtoneSandImpl.this.savedSmsUri = smsUri;
                            intent = new KGIntent();
                            intent.setAction("com.zaltatro.android.smsdatachanged");
                            BroadcastUtils.sendBroadcast(intent);
                            changed = true;
                        }

                        if (!RingtoneBridge.isSameRingtone(RingtoneSandImpl.this.savedAlarmUri, alarmUri)) {
                            RingtoneSandImpl.this.savedAlarmUri = alarmUri;
                            intent = new KGIntent();
                            intent.setAction("com.zaltatro.android.alarmdatachanged");
                            BroadcastUtils.sendBroadcast(intent);
                            changed = true;
                        }

                        if (!RingtoneBridge.isSameRingtone(RingtoneSandImpl.this.savedNotificationUri, notificationUri)) {
                            RingtoneSandImpl.this.savedNotificationUri = notificationUri;
                            changed = true;
                        }

                        // The list is refreshed only when at least one URI differs, and it uses
                        // the freshly read URIs rather than the saved fields.
                        if (changed) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("TAG22", "");
                            }
                            try {
                                if (RingtoneSandImpl.this.packRingtones == null) {
                                    RingtoneSandImpl.this.packRingtones = RingtoneSandImpl.this.queryRingtones();
                                }

                                RingtoneBridge.queryPackRingtones(RingtoneSandImpl.this.context, ringtoneUri, smsUri, alarmUri, notificationUri, RingtoneSandImpl.this.packRingtones);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Stores the current reading as the baseline for the next comparison; the
                        // notification URI was already stored in its branch above.
                        RingtoneSandImpl.this.savedRingtoneUri = ringtoneUri;
                        RingtoneSandImpl.this.savedSmsUri = smsUri;
                        RingtoneSandImpl.this.savedAlarmUri = alarmUri;
                        RingtoneSandImpl.this.updating = false;
                    } finally {
                        RingtoneSandImpl.this.lock.unlock();
                    }
                }
            }
        }
    }
}
