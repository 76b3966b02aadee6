/*
 * Drives a floating backup bar that invites the user to back up local songs to the cloud, on
 * either the local music page (pageType 1) or the download manager page (pageType 2). Lifecycle
 * calls and EventBus events lead into updateBackUpState, which checks the cloud config mode, the
 * upload state and a seven-day cooldown, then dispatches to a page-specific refresh. Each refresh
 * counts eligible songs on an io thread, stores the count in backUpNum, and shows or hides
 * floatBar on the main thread while telling barVisibleListener. init must run first, because it
 * looks up floatBar and registers for EventBus and a local login broadcast. sendStatistics reports
 * bar display statistics only while the host is resumed and the bar is visible.
 */
package com.zaltatro.android.common.delegate.caltabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zaltatro.android.app.player.IPlayerFragment;
import com.zaltatro.android.common.delegate.BaseDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import app.datacollect.CloudUploadManager;

import caltabex.CloudUploadStats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.event4.LocalBackUpActionEvent;
import app.event4.CaltaBexSyncEvent;
import app.broadcast.BroadcastUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CaltaBexBackUpDelegate extends BaseDelegate {
    private View floatBar;
    private LoginReceiver loginReceiver;
    private BackUpBarVisibleListener barVisibleListener;
    /**
     * While true, updateBackUpState skips the refresh and posts a hide event, and the page 1 scan
     * keeps the bar hidden even when songs are eligible.
     */
    private boolean backUpInProgress;
    private CaltaBexBackUpListener backUpListener;
    /**
     * Number of eligible songs from the latest scan; both refresh paths write it, and
     * loadLocalMusicAndUpdateBar reuses the previous value to show the bar early when called from
     * the home player.
     */
    private int backUpNum;
    private List<LocalMusic> allMusicList;
    /**
     * Gates sendStatistics: it is set in onResume and cleared in onFragmentPause.
     */
    private boolean resumed;
    /**
     * init sets this to true, so the first onStop after init skips statistics; onStop then clears
     * it for later stops.
     */
    private boolean paused;
    /**
     * Written in onFragmentPause and read in onResume to avoid counting a bar display twice when
     * returning from the player page.
     */
    private boolean playerFragmentShowing;
    /**
     * A value of 1 selects the local music path and 2 the download manager path; any other value
     * makes getLastBackUpTime return 0 and dispatchBackUp do nothing.
     */
    private int pageType;
    private ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * A setVisibility(View.VISIBLE) call is made only while this is false, and
     * notifyBarVisibleChanged posts its event only while it is true.
     */
    private boolean barShowing = false;

    public interface BackUpBarVisibleListener {
        void onBarVisibleChanged(boolean visible);
    }

    public interface CaltaBexBackUpListener {
        void onBackUp();
    }

    public CaltaBexBackUpDelegate(DelegateFragment fragment, int pageType) {
        super(fragment);
        this.pageType = pageType;
    }

    /**
     * Order matters: floatBar must exist before any refresh touches it, and setting paused here
     * makes the first onStop skip statistics.
     */
    public void init() {
        initFloatBar();
        registerLoginReceiver();
        this.paused = true;
    }

    /**
     * Clearing resumed makes later sendStatistics calls report nothing until the next onResume.
     */
    public void onFragmentPause() {
        resumed = false;
        AbsFrameworkFragment fragment = this.fragment.getCurrentFragment();
        //当前页面在播放器页的时候，不需要重复统计
        if (fragment != null && (fragment instanceof IPlayerFragment)) {
            playerFragmentShowing = true;
        } else {
            playerFragmentShowing = false;
        }
    }

    /**
     * Re-evaluates the bar without statistics, then reports the display statistic itself; because
     * the refresh is asynchronous, sendStatistics sees the bar's visibility from before the new
     * scan finishes.
     */
    public void onResume() {
        resumed = true;
        refreshBarVisible(false);
        if (!playerFragmentShowing) {
            playerFragmentShowing = false;
            sendStatistics();
        }
    }

    /**
     * Only the local music page re-evaluates the bar on stop; statistics are sent on every stop
     * except the first one after init, and are still subject to the resumed check in
     * sendStatistics.
     */
    public void onStop() {
        if (this.pageType == 1) {
            refreshBarVisible(false);
        }
        if (!this.paused) {
            sendStatistics();
        }
        paused = false;
    }

    /**
     * Returning 0 makes the elapsed time equal to the current time, so the seven-day check in
     * updateBackUpState never blocks for such a page.
     */
    private long getLastBackUpTime() {
        switch (this.pageType) {
            case 1:
                return SettingPrefs.getInstance().getCaltaBexUploadClickTime();
            case 2:
                return SettingPrefs.getInstance().getCaltaBexUploadClickTimeInDownloadManager();
        }
        return 0;
    }

    public void refreshBarVisible(boolean sendStats) {
        updateBackUpState(sendStats, false);
    }

    /**
     * The bar is hidden at once when the config mode is 1 or 2, the upload state is 0, or a backup
     * is running; otherwise it stays hidden for seven days after the page's last backup click.
     * Example: a click three days ago gives 259,200,000 ms elapsed, which is below 604,800,000, so
     * a hide event is posted instead of a refresh.
     */
    public void updateBackUpState(boolean sendStats, boolean fromHomePlayer) {
        if (CaltaBexManager.getConfigMode() != 2 && CaltaBexManager.getConfigMode() != 1
                && CaltaBexManager.getInstance().getUploadState() != 0 && !this.backUpInProgress) {
            // 7 * 24 * 3600 * 1000 is 604,800,000, which still fits in an int, so the int product
            // does not overflow before it is compared with the long difference.
            if ((System.currentTimeMillis() - getLastBackUpTime()) < 7 * 24 * 3600 * 1000) {
                //7天内不显示
                postBackUpEvent(false, false);
            } else {
                dispatchBackUp(sendStats, fromHomePlayer);
            }
        } else {
            postBackUpEvent(false, false);
        }
    }

    private void dispatchBackUp(boolean sendStats, boolean fromHomePlayer) {
        switch (this.pageType) {
            case 1:
                //刷新本地音乐页备份入口
                loadLocalMusicAndUpdateBar(sendStats, fromHomePlayer);
                break;
            case 2:
                //刷新下载管理页备份入口
                refreshBackUpList(sendStats);
                break;
        }
    }


    private void loadLocalMusicAndUpdateBar(final boolean sendStats, boolean fromHomePlayer) {
        // When called from the home player with a count left over from an earlier scan, the bar is
        // shown at once from that stale count; the fresh scan below then corrects it.
        if (fromHomePlayer && backUpNum > 0) {
            if (floatBar.getVisibility() != View.VISIBLE) {
                updateBarVisible(true);
                if (!barShowing) {
                    floatBar.setVisibility(View.VISIBLE);
                }
                if (sendStats) {
                    sendStatistics();
                }
            }
        }
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<LocalMusic>>() {
                    @Override
                    public List<LocalMusic> call(String s) {
                        // The manager's list is copied on the io thread, so the main-thread
                        // callback only reads its own list.
                        List<LocalMusic> filterResult = new ArrayList<>(CaltaBexManager.getInstance().getLocalCloudMusic());
                        return filterResult;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LocalMusic>>() {
                    @Override
                    public void call(List<LocalMusic> localMusicList) {
                        backUpNum = localMusicList.size();
                        // The display statistic is sent only on a change from hidden to visible,
                        // so repeated refreshes of an already visible bar do not report again.
                        if (backUpNum > 0 && !backUpInProgress) {
                            if (floatBar.getVisibility() != View.VISIBLE) {
                                if (!barShowing) {
                                    floatBar.setVisibility(View.VISIBLE);
                                }

                                updateBarVisible(true);
                                if (sendStats) {
                                    sendStatistics();
                                }
                            }
                        } else {
                            updateBarVisible(false);
                            if (floatBar != null) {
                                floatBar.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }


    /**
     * Counts songs from allMusicList that could still be backed up; a null or empty list gives a
     * count of 0. subscribeOn moves the map step onto the io thread, and the result is handled on
     * the main thread.
     */
    private void refreshBackUpList(final boolean sendStats) {
        Observable.just(sendStats)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // 查找可以备份的歌曲
                        if (allMusicList != null && !allMusicList.isEmpty()) {
                            List<LocalMusic> filterResult = new ArrayList<LocalMusic>(allMusicList);
                            if (DebugLog.isDebug)
                                DebugLog.logInfoWithStack(tag, "handleUpdatePageDownloadManagerPage mAllMusicList: " + allMusicList.size());
                            Iterator<LocalMusic> iterator = filterResult.listIterator();
                            Map<Long, LocalMusic> localMusicMap = new HashMap<>();
                            // Local library songs keyed by sid, so the last filter can drop items
                            // no longer in the library with one map lookup each; duplicate sids
                            // simply overwrite each other.
                            List<LocalMusic> tempLocalMusicList = new ArrayList<>(MyLocalMusicManager.localMusicList.getSongs());
                            if (DebugLog.isDebug)
                                DebugLog.logInfoWithStack(tag, "handleUpdatePageDownloadManagerPage tempLocalMusicList: " + tempLocalMusicList.size());
                            for (LocalMusic localMusic : tempLocalMusicList) {
                                if (localMusic == null) {
                                    continue;
                                }
                                localMusicMap.put(localMusic.getSid(), localMusic);
                            }
                            while (iterator.hasNext()) {
                                LocalMusic item = iterator.next();
                                // Null entries are skipped rather than removed, so they stay in
                                // filterResult and are counted in backUpNum.
                                if (item == null) {
                                    continue;
                                }
                                // 文件不存在，移除
                                if (!FileUtil.isFileExist(item.getFilePath())) {
                                    iterator.remove();
                                    continue;
                                }
                                // 图片文件不能备份，移除
                                if (FilterUtil.isImageFile(item.getFilePath()) && item.isPlayable()) {
                                    iterator.remove();
                                    continue;
                                }
                                // The removed flag stops one item from being removed twice, which
                                // would make the iterator throw IllegalStateException.
                                boolean removed = false;
                                if (CaltaBexManager.getInstance().isLocalInCloud(item)) {
                                    iterator.remove();
                                    removed = true;
                                }

                                if (!removed && CaltaBexManager.getInstance().isLocalUploaded(item)) {
                                    iterator.remove();
                                    removed = true;
                                }

                                if (!removed && !localMusicMap.containsKey(item.getSid())) {
                                    iterator.remove();
                                }
                            }
                            backUpNum = filterResult.size();
                        } else {
                            backUpNum = 0;
                        }
                        return sendStats;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean sendStats) {
                        // A bar that was shown before, as recorded in the prefs flag, stays up
                        // with any count of at least 1, while a bar never shown needs at least 3
                        // songs. Example: flag false and 2 songs gives 2 < 3, so the bar is
                        // hidden; flag true and 1 song shows it.
                        int countToShowNotice = SettingPrefs.getInstance().isCaltaBexBackupBarVisible() ? 0 : 3;
                        if (DebugLog.isDebug)
                            DebugLog.logInfoWithStack(tag, "handleUpdatePageDownloadManagerPage backUpNum: " + backUpNum);
                        //之前未显示过备份栏时，至少3首才开始显示
                        if (backUpNum >= countToShowNotice) {
                            // Reached only when the threshold is 0, so clearing the saved flag
                            // means the next appearance again needs 3 songs.
                            if (backUpNum == 0) {
                                updateBarVisible(false);
                                if (floatBar != null) {
                                    SettingPrefs.getInstance().setCaltaBexBackupBarVisible(false);
                                    floatBar.setVisibility(View.GONE);
                                }
                            } else if (floatBar.getVisibility() != View.VISIBLE) {
                                if (sendStats) {
                                    // Page 2 reports its display statistic here rather than
                                    // through sendStatistics, so this report is not gated by
                                    // resumed.
                                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(FunctionPart1.DOWNLOAD_BACKUP_BAR_SHOW));
                                }
                                if (!barShowing) {
                                    floatBar.setVisibility(View.VISIBLE);
                                }
                                updateBarVisible(true);

                                SettingPrefs.getInstance().setCaltaBexBackupBarVisible(true);
                            }
                        } else {
                            updateBarVisible(false);
                            if (floatBar != null) {
                                SettingPrefs.getInstance().setCaltaBexBackupBarVisible(false);
                                floatBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed scan is only reported, and the bar keeps its previous state.
                        DebugLog.reportException(throwable);
                    }
                });
    }

    private void registerLoginReceiver() {
        // Registering with EventBus routes CaltaBexSyncEvent and CloudUploadStats to the
        // onEventMainThread methods below.
        EventBus.getDefault().register(this);

        loginReceiver = new LoginReceiver(new WeakReference(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        BroadcastUtils.registerLocalReceiver(loginReceiver, filter);
    }

    private void initFloatBar() {
        floatBar = findViewById2(com.zaltatro.common.R.id.kg_local_caltabex_upload_float_bar);
        // Starts hidden; within this class, only the refresh paths make it visible.
        floatBar.setVisibility(View.GONE);
    }

    private void updateBarVisible(boolean showNotice) {
        notifyBarVisibleChanged(showNotice, false);
    }

    /**
     * The listener hears every change, while the EventBus event is posted only when barShowing is
     * true; noAnim sets both noDelay and noAnim on the event.
     */
    private void notifyBarVisibleChanged(boolean showNotice, boolean noAnim) {
        if (barVisibleListener != null) {
            barVisibleListener.onBarVisibleChanged(showNotice);
        }
        if (barShowing) {
            postBackUpEvent(showNotice, noAnim);
        }
    }

    private void postBackUpEvent(boolean showNotice, boolean noAnim) {
        // Every hide path in updateBackUpState sends actionType 1 with showNotice false and
        // animation enabled.
        EventBus.getDefault().post(new LocalBackUpActionEvent()
                .setActionType(1)
                .setPageType(pageType)
                .setNoDelay(noAnim)
                .setNoAnim(noAnim)
                .setShowNotice(showNotice));
    }

    private void sendStatistics() {
        // Reports nothing unless the bar is visible and the host is resumed; page 1 uses the local
        // bar statistic and every other page type uses the download one.
        if (floatBar != null && floatBar.getVisibility() == View.VISIBLE && resumed) {
            if (this.pageType == 1) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(FunctionPart1.LOCAL_BACKUP_BAR_SHOW));
            } else {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(FunctionPart1.DOWNLOAD_BACKUP_BAR_SHOW));
            }
        }
    }


    public void onEventMainThread(CaltaBexSyncEvent event) {
        throw null;
    }

    // 上传状态结束后再刷新备份栏
    public void onEventMainThread(CloudUploadStats event) {
        // Ignoring states that are not finished keeps upload progress updates from starting a
        // rescan, and the refresh that does run is allowed to send statistics.
        if (CloudUploadManager.getInstance().isFinishedState(event)) {
            refreshBarVisible(true);
        }
    }

    /**
     * Receives local login-success broadcasts; onReceive returns early once the weak reference to
     * the delegate has been cleared.
     */
    class LoginReceiver extends BroadcastReceiver {
        private WeakReference<CaltaBexBackUpDelegate> weakDelegate;

        public LoginReceiver(WeakReference<CaltaBexBackUpDelegate> weakDelegate) {
            this.weakDelegate = weakDelegate;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CaltaBexBackUpDelegate delegate = this.weakDelegate.get();
            if (delegate == null) {
                return;
            }

            if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                String source = intent.getStringExtra("source");
                //登录成功且来源为上传本地歌曲时，通知备份监听
                if ("broadcast_receive_goto_music_cloud_zallario_local".equals(source)) {
                    // Nothing happens when no backup listener has been set.
                    if (backUpListener != null) {
                        backUpListener.onBackUp();
                    }
                }
            }
        }
    }
}
