/*
 * Watches app-local broadcasts and a CloudSyncEvent to decide when to back local songs up to the
 * cloud, and runs privilege checks for upload tasks. The singleton's constructor registers the
 * receiver and the EventBus subscription, so both become active on the first getInstance call. A
 * local audio change or a CloudSyncEvent goes through runBackupTask. That method checks the
 * device, network, config mode and a setting, gathers eligible songs on an I/O thread, then posts
 * a count event and hands the list to CloudUploadManager on the main thread. A finished download
 * takes a separate single-song path, and logout resets SyncState in the background.
 */
package app.datacollect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CheckPrivilegeEvent;
import com.zaltatro.android.caltabex.procotol.CaltaBexCheckPrivilegeProtocol;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.scan.FilterUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.caltabex.ReportContext;
import app.caltabex.SyncState;
import app.user.CommonEnvManager;
import localmusic.LocalMusicUtil;
import caltabex.SingleCountHolder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CloudBackupManager {

    /**
     * Dispatches on the action string; the three actions handled here are exactly those added to
     * the filter in registerLocalReceiver, so a new case here needs a matching addAction there.
     */
    private final BroadcastReceiver localChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zaltatro.android.action.local_audio_change".equals(action)) {
               // A missing change_tab extra reads as 0, so an intent without it still starts a
               // backup; any nonzero tab value is ignored.
               if (intent.getIntExtra("change_tab", 0) == 0) {
                CloudBackupManager.this.startBackup();
            }
            } else if ("com.zaltatro.android.action.download_complete".equals(action)) {
                // Missing extras arrive as -1 and null and are passed on unchanged.
                long mixId = intent.getLongExtra("key_download_mix_id", -1);
                String hash = intent.getStringExtra("key_download_hash_value");
                CloudBackupManager.this.backupDownloadedMusic(mixId, hash);
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
               CloudBackupManager.this.triggerCloudSync();
            }
        }
    };
    /**
     * Holds the latest checkPrivilege request so that a new call can unsubscribe the previous one
     * before starting its own.
     */
    private Subscription pendingSubscription;

    /**
     * Decides on an I/O thread whether a just-downloaded song should be auto-uploaded, then
     * uploads it on the main thread as a one-item list.
     */
    private void backupDownloadedMusic(final long mixId, final String hash) {
        Observable.just("")
            .map(new Func1<String, LocalMusic>() {
                @Override
                public LocalMusic call(String input) {
                    // A song already found in cloud music is always allowed; otherwise it is
                    // allowed only when CaltaBexManager reports the mixId and hash as ignored.
                    boolean allowed = CaltaBexUtils.findCloudMusic(mixId) == null ? CaltaBexManager.getInstance().isIgnored(mixId, hash) : true;
                    // Returning null is how the map step says skip; the subscriber treats a null
                    // song as nothing to upload.
                    return !allowed ? null : LocalMusicDao.getUserAddMusicByMixIdOrHash(mixId, hash);
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            .subscribe(new Action1<LocalMusic>() {
                @Override
                public void call(LocalMusic music) {
                    // Video files, unplayable entries and songs already in the cloud are filtered
                    // here, on the main thread, after the lookup.
                    if (music != null && !FilterUtil.isVideoFile(music.getFilePath()) && music.isPlayable() && !CaltaBexManager.getInstance().isInCloud(music)) {
                        List<LocalMusic> list = new ArrayList<LocalMusic>();
                                list.add(music);
                                CloudUploadManager.getInstance().uploadLocalMusicAuto(list);
                    }

                    // Runs whether or not an upload happened, so the ignored mark for this mixId
                    // and hash is cleared after every successful lookup; on an error the handler
                    // below does nothing and the mark stays.
                    CaltaBexManager.getInstance().removeIgnored(mixId, hash);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
    }


    /**
     * Config modes 1 and 2 block backup outright; any other mode falls back to the cloud upload
     * sampling check.
     */
    private boolean canBackupNow() {
        int configMode = CaltaBexManager.getConfigMode();
        return configMode != 2 && configMode != 1 ? CaltaBexUtils.isCloudUploadSampled() : false;

    }

    /**
     * Resets SyncState off the main thread; no observeOn or error handler follows, so nothing is
     * reported back.
     */
    private void triggerCloudSync() {
        Observable.just("")
                .subscribeOn(Schedulers.io())

            .subscribe(new Action1<String>() {
                @Override
                public void call(String input) {
                    SyncState.reset();
                }
            });
    }

    /**
     * Private so that instances come only from SingletonHolder; init registers the receiver and
     * EventBus here.
     */
    private CloudBackupManager() {
        init();
    }

    public static CloudBackupManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void registerLocalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.action.local_audio_change");
        filter.addAction("com.zaltatro.android.action.download_complete");
        filter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerLocalReceiver(localChangeReceiver, filter);
    }

    /**
     * The count is the value passed to runBackupTask: 1 for startBackup, 2 for a CloudSyncEvent,
     * or the tab given to startBackupFromTab.
     */
    private void postEvent(int count) {
        SingleCountHolder holder = new SingleCountHolder();
        holder.count = count;
        EventBus.getDefault().post(holder);
    }

    /**
     * Builds the auto-backup list from a snapshot of local songs. It keeps only songs in allowed
     * folders that are playable, are not already in the cloud or uploaded, pass canBackupLocal and
     * are not blocked by isCannotUpload. It stops once the budget read from getCloudLastSync is
     * used up, and returns an empty list when that budget starts at zero or below.
     */
    private List<LocalMusic> collectBackupMusic() {
        List<LocalMusic> result = new ArrayList<LocalMusic>();
        // Copies are taken so that the loops iterate over fixed lists.
        List<SongClassification> folders = new ArrayList<SongClassification>(MyLocalMusicManager.folderFilteredList.getSongs());
        Set<Long> addedSids = new HashSet<Long>();
        Set<String> allowedNames = new HashSet<String>();
        // Folders whose songs may be backed up
        for (SongClassification folder : folders) {
            String name = folder.getName();
            if (CaltaBexManager.getInstance().isSettingAllowedFor(name)) {
                allowedNames.add(name);
            }
        }

        List<LocalMusic> musics = new ArrayList<LocalMusic>(MyLocalMusicManager.localMusicList.getSongs());
        long remainingQuota = CaltaBexManager.getInstance().getCloudLastSync();
        int changed = 0;

        for (LocalMusic music : musics) {
            if (music == null) {
                continue;
            }

            // The budget is checked before a song is charged, so the last song taken may overshoot
            // it. Example: with 10 MB left, an 8 MB song leaves 2 MB, a following 5 MB song is
            // still taken and leaves -3 MB, and the loop stops at the next song.
            if (remainingQuota <= 0L) {
                break;
            }

            String folderName = LocalMusicUtil.getFileName(music);
            long sid = LocalMusicUtil.getEffectiveSid(music);
            // True when the song is either in the cloud or already uploaded locally; such songs
            // are skipped.
            boolean isFolderAdded = !CaltaBexManager.getInstance().isInCloud(music) && !CaltaBexManager.getInstance().isUploadedLocal(music, true) ? false : true;
            // addedSids keeps two songs with the same effective sid from both being queued in one
            // run.
            if (allowedNames.contains(folderName) && !isFolderAdded && canBackupLocal(music) && !addedSids.contains(sid) && music.isPlayable()) {
                long mixId = LocalMusicUtil.getEffectiveMixId(music);
                String hash = LocalMusicUtil.getFileHash(music);
                if (!CaltaBexManager.getInstance().isCannotUpload(mixId, hash)) {
                    // Charge the file size against the remaining quota
                    String path = music.getKgFile().getFilePath();
                    File file;
                    long length;
                    // A missing path or file is charged as zero bytes, so it never reduces the
                    // budget.
                    if (!TextUtils.isEmpty(path) && (file = new File(path)).exists()) {
                        length = file.length();
                    } else {
                        length = 0L;
                    }
                    remainingQuota -= length;
                    // Each picked song is recorded through addCannotUploadLocal before it is
                    // returned.
                    CaltaBexManager.getInstance().addCannotUploadLocal(mixId, hash);
                    result.add(music);
                    addedSids.add(sid);
                    changed = 1;
                }
            }
        }

        // Saves the user's local cache only if at least one song was picked in this run.
        if (changed != 0){
            CaltaBexManager.getInstance().saveLocalCacheForUser();
        }

        return result;
    }

    /**
     * True only when the song is uploadable and not already marked as locally uploaded; the
     * decision is logged with a stack when any debug log is enabled.
     */
    public boolean canBackupLocal(LocalMusic music) {
        boolean unBackup = CaltaBexManager.getInstance().isUploadable(music);
        boolean uploading = CaltaBexManager.getInstance().isLocalUploaded(music);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("CaltaBexBackupManager", "canBackupLocal name: " + music.getTrackName() + " isUnBackup: " + unBackup + " isUploading: " + uploading);
        }

        return unBackup && !uploading;
    }

    public void refreshBackup() {
        startBackup();
    }

    public void startBackupFromTab(int tab) {
        runBackupTask(tab);
    }

    public void startBackup() {
        runBackupTask(1);
    }

    /**
     * Needs backup allowed, the mode check passed and isSettingStringEnabled. Collection runs on I/O, and the
     * event and upload happen only for a non-empty list. Errors are dropped.
     */
    public void runBackupTask(final int count) {
        // Each nested check bails out silently, so callers get no signal when a backup is skipped.
        if (isBackupAllowed()) {
            if (canBackupNow()) {
                if (CaltaBexManager.getInstance().isSettingStringEnabled()) {
                    Observable.just("")
                            .subscribeOn(Schedulers.io())
                    .map(new Func1<String, List<LocalMusic>>() {
                        @Override
                        public List<LocalMusic> call(String input) {
                            return CloudBackupManager.this.collectBackupMusic();
                        }
                    }).observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Action1<List<LocalMusic>>() {
                        public void call(List<LocalMusic> list) {
                            // An empty or null result posts no count event and starts no upload.
                            if (list != null && !list.isEmpty()) {
                                CloudBackupManager.this.postEvent(count);
                                CloudUploadManager.getInstance().uploadLocalMusicAuto(list);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Requires both isLegacySpecialDevice and checkNetMode to be true; if either is false the
     * result is false.
     */
    public boolean isBackupAllowed() {
        if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
            return false;
        } else {
            return !CommonEnvManager.checkNetMode() ? false : true;
        }
    }


    /**
     * Runs the privilege protocol on an I/O thread and reports on the main thread, but only while
     * the fragment behind the weak reference still exists and isAlive. A status of 1 posts a
     * CheckPrivilegeEvent carrying the original tasks and report context; any other status or a
     * null result shows a failure toast.
     */
    public void checkPrivilege(final WeakReference<DelegateFragment> f, @CheckPrivilegeEvent.CHECK_FROM final int checkFrom, final List<KGMusicForUI> tasks, final ReportContext reportContext) {
        // Cancels the previous request so that only the newest call can post an event or show a
        // toast.
        SubscriptionUtils.unsubscribeArray(pendingSubscription);
        pendingSubscription = Observable.just(tasks).subscribeOn(Schedulers.io())
                .map(new Func1<List<KGMusicForUI>, CaltaBexCheckPrivilegeProtocol.PrivilegeResult2>() {
                    @Override
                    public CaltaBexCheckPrivilegeProtocol.PrivilegeResult2 call(List<KGMusicForUI> tasks) {
                        return (new CaltaBexCheckPrivilegeProtocol()).checkPrivilege2(tasks);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CaltaBexCheckPrivilegeProtocol.PrivilegeResult2>() {
            @Override
            public void call(CaltaBexCheckPrivilegeProtocol.PrivilegeResult2 result) {
                  if (f != null && f.get() != null && ((DelegateFragment)f.get()).isAlive()) {
                ((DelegateFragment)f.get()).dismissProgressDialog();
                if (result != null && result.status == 1) {
                    EventBus.getDefault().post(new CheckPrivilegeEvent(checkFrom, tasks, result, reportContext));
                } else {
                    ToastUtil.showToast(AppState.getContext(), "接口请求失败，请稍后重试");
                }
            }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the progress dialog is dismissed, but no toast is shown.
                if (f != null && f.get() != null && ((DelegateFragment)f.get()).isAlive()) {
                ((DelegateFragment)f.get()).dismissProgressDialog();
            }
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted CloudSyncEvent, because init
     * registers this instance; it starts a backup with count 2.
     */
    public void onEventMainThread(CloudSyncEvent event) {
        startBackupFromTab(2);
    }

    /**
     * Registers the receiver for the three actions and subscribes this instance to EventBus; the
     * constructor calls it.
     */
    public void init() {
        registerLocalReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * The holder class is initialised on the first getInstance call, which is when the single
     * instance is created.
     */
    private static class SingletonHolder {
        public static CloudBackupManager INSTANCE = new CloudBackupManager();
    }

}
