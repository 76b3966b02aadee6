/*
 * Runs the local music scan screen from start to the user's final choice of folders. On create it
 * registers a listener on the shared ScanUtil. If no scan is running, it resets the counters,
 * loads the ignored folders and posts a start message to a background looper. While ScanUtil
 * reports the scan as active, a main-side handler polls it every 100 ms and repaints percent, path
 * and song count. The scan_over broadcast finishes the animation and sends a folder refresh
 * through the work handler, which hands back MSG_SCAN_OVER to rebuild the deleted-song buckets,
 * the folder list and the special-file row before the result panel slides in. The add button runs
 * a work-thread pass that writes user-added flags and saves unchecked folders as scan exclusions.
 */
package com.zaltatro.android.scan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.android.common.utils.ActivityResultHelper;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.android.mymusic.localmusic.LocalMusicMatchManager;
import com.zaltatro.android.scan.adapter.ScanFolderListAdapter;
import com.zaltatro.android.scan.widget.ScanningView;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.AccessibilityUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.FolderWatcherManager;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

import de.greenrobot.event.EventBus;

import app.logging.Logger2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.playback2.MusicAppDetector;

import app.download.db.FileHolderDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.download6.FileHolderType;

import saf.SafScanHelper;

import app.ui.dialog2.ConfirmExitDialog;

import app.broadcast.BroadcastUtils;

import app.context2.AppState;
import app.mediapath.MediaPaths;

import apm.ApmClient;

import app.download3.LocalMusicStats;

import app.realtime.ConfigManager2;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

import resids.ColorRes2;

import subscription.SubscriptionTracker;

/**
 * The screen's state is split across three handlers: the UI handler (progress, result panel), the
 * start handler and the work handler, which both run on getWorkLooper(). Fields such as
 * musicsByFolder, cancelPaths and specialFiles are touched from more than one of them.
 */
public class ScanFragment extends DelegateActivity implements View.OnClickListener,
        TitleDelegate.OnBackClickCallback, ScanFolderListAdapter.MenuClickListener {

    /**
     * 扫描模式,全盘或文件夹
     */
    public static final String KEY_SCAN_TYPE = "key_scan_type";
    /**
     * Read in onCreate and passed straight to MusicAppDetector.reportInstalledMusicApps; the scan
     * itself does not use it.
     */
    public static final String KEY_SCAN_SOURCE_PATH = "key_scan_source_path";

    private ListView selectList;
    private static final String TAG = "ScanFragment";
    /**
     * Filled by loadScanPaths from ScanUtil.loadIgnoredFolder; the same keys are appended to
     * scanPathList.
     */
    private Map<String, String> scanPathMap = new HashMap<String, String>(4);// 扫描路径
    /**
     * Only the keys of the ignored-folder map, handed to scanUtil.setRivalPaths before the scan
     * starts.
     */
    private ArrayList<String> scanPathList = new ArrayList<>();
    private TextView scanNumProgressText;

    private LinearLayout topLayout;
    private Button scanControlButton;
    private TextView percentText;
    private TextView pathLeftText;
    private TextView pathIdText;
    private TextView numText;
    private TextView filteredSongText;
    private TextView specialSongText;
    private View specialSongContainer;
    private ProgressBar progressBar;
    private View resultLayout;

    private ConfirmExitDialog exitDialog;

    private ScanningView scanningView;

    /**
     * 0 starts a full scan through startScanAllAudios and 1 scans the folders in scanPaths. It
     * also picks the progress formula, whether blacklisted folders are dropped from the results,
     * and the APM state value.
     */
    private int scanType;

    private SubscriptionTracker subscriptionHolder;

    /**
     * Created only when onCreate finds no active scan; it runs the single delayed MSG_SCAN on the
     * work looper.
     */
    private ScanStartHandler startHandler;
    /**
     * Receives the listener callbacks, the broadcasts' refresh requests and its own 100 ms polling
     * reposts.
     */
    private ScanProgressHandler uiHandler;
    /**
     * Runs database work off the main thread: refreshing folder data and the final add step.
     */
    private ScanWorkHandler workHandler = null;
    private ScanUtil scanUtil;
    /**
     * Updated in place by the special-file broadcast, or reloaded from
     * ScanServiceClient.getSpecialFiles at MSG_SCAN_OVER when no such broadcast has arrived.
     */
    private ArrayList<SpecialFileInfo> specialFiles = new ArrayList<SpecialFileInfo>();
    /**
     * Set by the first update_scaned_special_file_num broadcast. From then on MSG_SCAN_OVER keeps
     * the local specialFiles list, and refreshScanResult stops reloading cancelPaths from the
     * saved exclude paths.
     */
    private boolean specialFileUpdated = false;
    /**
     * Logically deleted songs whose folder lies outside every scan path; created lazily by
     * loadMusicsByFolder.
     */
    private ArrayList<LocalMusic> filteredMusics;
    /**
     * From the "from_type" extra; 1 selects the *_FROM_TYPE1 trace events and any other value the
     * plain ones.
     */
    private int fromType = 0;

    private String sourcePath = "";
    /**
     * Read from the "miniAppStack" extra with -1 as default and copied into the bundle built
     * during the add step.
     */
    private int miniAppStack;
    /**
     * Two-party latch between the 1 s delayed runnable and the end of the add work; whichever runs
     * second calls super.finish. If the work ends at 300 ms it sets the flag and the runnable
     * finishes at 1000 ms; if the work takes 2 s, the runnable sets the flag and the work finishes
     * the screen.
     */
    private boolean finishAfterAdd = false;
    private SafScanHelper safScanHelper;

    /**
     * Taken from the "startTime" extra or, when that is 0, from elapsedRealtime in onCreate;
     * refreshScanResult reports the difference as loadtime.
     */
    public static long startTime; // 统计扫描耗时

    // 过滤文件列表
    List<String> filterFiles = new ArrayList<String>();
    /**
     * Songs from filterFiles (and restored songs that are in filterFiles) keyed by parent path; it
     * is given to the adapter and read by collectCancelSongs.
     */
    Map<String, ArrayList<LocalMusic>> musicsByFolder = new HashMap<String, ArrayList<LocalMusic>>();
    /**
     * Logically deleted songs inside the scan paths, keyed by parent path. removeDeletedMusic
     * drops a key once its list empties, so size() > 0 means at least one deleted song remains.
     */
    private HashMap<String, ArrayList<LocalMusic>> deletedMusicsByFolder =
            new HashMap<String, ArrayList<LocalMusic>>();

    private ScanFolderListAdapter folderAdapter;
    private TextView resultAddButton;
    /**
     * From the "scan_paths" extra; MSG_SCAN replaces null with an empty list, and an empty list
     * means no path restriction in the result filtering.
     */
    private ArrayList<String> scanPaths;
    private TextView selectNumberText;

    /**
     * Start and completion both post MSG_UPDATE_SCAN_INFO, so the poll loop begins when the scan
     * starts and runs one last pass when it ends.
     */
    private ScanUtil.ScanStateListener scanStateListener = new ScanUtil.ScanStateListener() {
        @Override
        public void onScanStarted() {
            uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_UPDATE_SCAN_INFO);
        }

        @Override
        public void onScanProgress(int msg, int progress, int percent) {
        }

        @Override
        public void onScanCompleted(int filterCount) {
            uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_UPDATE_SCAN_INFO);
        }

        @Override
        public void onSongsFound() {
            uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_ANIM_START_NOTIFY_TITLE);
        }

    };

    /**
     * Every tap flips one folder's check state and then refreshCounters recomputes the counters
     * and cancelPaths.
     */
    private AdapterView.OnItemClickListener folderItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            folderAdapter.toggleChecked(view);
            refreshCounters();
        }
    };

    /**
     * resultType 1 means the songs were restored and must reappear in the folder list; 2 means
     * they only leave the deleted buckets and the deleted-song row is recounted.
     */
    public void onEventMainThread(LocalLogicDeleteActivity.RestoreResultEvent event) {
        if (event == null) {
            return;
        }

        switch (event.resultType) {
            case 1:
                refreshAfterRestore(event.musics);
                break;
            case 2:
                removeMusicsFromDeleted(event.musics);
                refreshCounters();
                break;
            default:
                break;
        }
    }

    /**
     * Answers a request from the deleted-songs screen with a fresh flattened copy of every deleted
     * bucket.
     */
    public void onEventMainThread(LocalLogicDeleteActivity.LoadStateEvent event) {
        if (event == null) {
            return;
        }

        if (event.checked) {
            // 回应已删除歌曲的请求
            LocalLogicDeleteActivity.LoadedMusicEvent result =
                    new LocalLogicDeleteActivity.LoadedMusicEvent(getAllDeletedMusics());
            EventBus.getDefault().post(result);
        }
    }

    /**
     * Builds a new list on each call by concatenating the buckets in HashMap key order, so callers
     * may change it without touching deletedMusicsByFolder.
     */
    private ArrayList<LocalMusic> getAllDeletedMusics() {
        ArrayList<LocalMusic> result = new ArrayList<>();
        for (String k : deletedMusicsByFolder.keySet()) {
            ArrayList<LocalMusic> musics = deletedMusicsByFolder.get(k);
            result.addAll(musics);
        }
        return result;
    }

    /**
     * Handles three local broadcasts, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();

            // One batch of special files was added: the given positions leave specialFiles and the
            // count is credited to the scan totals.
            if (action.equals("com.zaltatro.android.action.update_scaned_special_file_num")) {
                specialFileUpdated = true;

                int num = intent.getIntExtra("special_file_num", 0);
                @SuppressWarnings("unchecked")
                ArrayList<Integer> indexList = (ArrayList<Integer>) intent
                        .getSerializableExtra("special_file_list");
                if (indexList != null && indexList.size() > 0) {
                    // The positions come in the order they were ticked; sorted and removed from the
                    // last entry backwards, a removal does not shift the indexes still waiting.
                    // An index past the end of specialFiles is skipped.
                    Collections.sort(indexList);
                    for (int i = indexList.size() - 1; i >= 0; i--) {
                        if (specialFiles.size() > i) {
                            int index = indexList.get(i);
                            if (index < specialFiles.size())
                                specialFiles.remove(index);
                        }
                    }
                }

                // The added count goes into both the inserted count (used by the onDestroy toast)
                // and the success count (shown on screen). For example, 3 files raise both by 3.
                scanUtil.setInsertedCount(scanUtil.getInsertedCount() + num);
                scanUtil.setSuccessCount(scanUtil.getSuccessCount() + num);
                // Removing before sending collapses a burst of broadcasts into one pending
                // refresh.
                uiHandler.removeMessages(ScanProgressHandler.MSG_SCAN_FRESH);

                uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_SCAN_FRESH);
                // The work handler refreshes folder data and then posts MSG_SCAN_OVER, so each
                // such broadcast rebuilds the whole result list.
                workHandler.removeMessages(ScanWorkHandler.MSG_WORK_REFRESH_FOLDER_DATA);
                workHandler.sendEmptyMessage(ScanWorkHandler.MSG_WORK_REFRESH_FOLDER_DATA);
            } else if (action.equals("com.zaltatro.android.action.scaned_special_file_over")) {
                // All special files were handled; the list is emptied and the refresh hides the
                // special row.
                uiHandler.removeMessages(ScanProgressHandler.MSG_SCAN_FRESH);
                specialFiles.clear();
                uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_SCAN_FRESH);
            } else if (action.equals("com.zaltatro.android.scan_over")) {
                // 等扫描动画播完再处理扫描结束
                int time = scanningView.getAnimDelayTime();
                // A negative animation time is clamped to 0, so the end handling runs at once
                // instead of waiting.
                uiHandler.sendEmptyMessageDelayed(ScanProgressHandler.MSG_ANIM_DELAY_HANDLE, time > 0 ? time : 0);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(getLogTag(), String.format("animTime %d", time));
                }
            }
        }
    };

    /**
     * From the "use_filter" extra, false by default, and passed to both scan entry points.
     */
    private boolean useFilter = false;

    /**
     * Built by collectCancelSongs on the work thread and then passed to LocalMusicDao.setUserAdded
     * with true.
     */
    private ArrayList<LocalMusic> cancelSongs = new ArrayList<LocalMusic>();
    private ArrayList<LocalMusic> pendingMusics = new ArrayList<LocalMusic>();
    /**
     * Paths of unchecked folders plus the blacklisted names from addPaths; saved as scan exclude
     * paths and handed to FolderWatcherManager.
     */
    private ArrayList<String> cancelPaths = new ArrayList<String>();
    /**
     * Names of blacklisted folders dropped from a full-scan result; addSongsToLocalMusic2 appends
     * them to cancelPaths.
     */
    private ArrayList<String> addPaths = new ArrayList<String>();

    @Override
    public void menuButtonClicked() {
    }

    /**
     * 扫描头部画面进度条更新用 Handler
     */
    @SuppressWarnings("unchecked")
    private static class ScanProgressHandler extends SafeHandler {
        public static final int MSG_SCAN_OVER = 3;
        public static final int MSG_SCAN_FRESH = 4;
        public static final int MSG_ANIM_START_NOTIFY_TITLE = 5;
        public static final int MSG_ANIM_DELAY_HANDLE = 7;
        public static final int MSG_ANIM_SHOW_SCAN_RESULT = 8;
        public static final int MSG_SCAN_INIT_PROGRESS = 9;

        /** 更新扫描信息 */
        public static final int MSG_UPDATE_SCAN_INFO = 2;

        /**
         * Counts poll passes that returned a path; on even ticks the oldest queued path is shown,
         * so the song name changes on every second 100 ms pass.
         */
        private int scanTick = 0;
        private boolean animationShown = false; // 扫描结果动画从下方进入屏幕，只做一次
        private boolean specialAnimStarted = false;//扫描到特殊文件动画是否执行

        /**
         * A queue of song paths waiting to be shown under the progress bar, capped at 30 while the
         * scan is active.
         */
        private List<String> scannedPaths = new ArrayList<>(); //已经扫描过的歌曲路径集合

        /**
         * Opens the special-file result screen with the current list and from_type; the special
         * row's click listener forwards to it.
         */
        private ClickableSpan specialSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ScanFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    Intent intent = new KGIntent(widget.getContext(),
                            ScanSpecialResultFragment.class);
                    intent.putExtra("special_filelist", fragment.specialFiles);
                    intent.putExtra("from_type", fragment.fromType);
                    fragment.startActivity(intent);
                    if (fragment.fromType == 1) {
                        BackgroundServiceUtil
                                .reportTask(new WidgetTraceTask(fragment.getActivity(),
                                        EasyTraceEvent.SPECIAL_FILES_CLICK_FROM_TYPE1));
                    } else {
                        BackgroundServiceUtil
                                .reportTask(new WidgetTraceTask(fragment.getActivity(),
                                        EasyTraceEvent.SPECIAL_FILES_CLICK));
                    }

                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("scan",
                            "跳转到特殊文件扫描过滤界面");
                }
            }
        };

        private final WeakReference<ScanFragment> fragmentRef;

        public ScanProgressHandler(ScanFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Checked first on every message, so nothing below touches views of a dead or
            // finishing screen.
            final ScanFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_SCAN_OVER:
                    LMFileLog.logVerbose("Scan", "handleMessage() MSG_SCAN_OVER called with: msg = [" + msg + "]");
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("scan",
                                "MSG_SCAN_OVER");
                    }
                    // The poll queue is reset so stale names are not shown after the result
                    // appears.
                    scannedPaths.clear();
                    scanTick = 0;
                    // The deleted buckets must be built first: the restore reads them,
                    // refreshScanResult hands them to the adapter and refreshCounters counts them.
                    loadMusicsByFolder(fragment);

                    // With the config default (true), deleted songs inside the scan paths are
                    // restored automatically instead of being offered in the deleted-song row.
                    if (ScanFragment.isNotShowDeleteMusic()) {
                        fragment.restoreDeletedMusicsAsync();
                    }
                    refreshScanResult(fragment);

                    fragment.refreshCounters();

                    // Without any special-file broadcast, the service's list is the only source,
                    // so the local list is replaced by it; a null array leaves the list empty.
                    if (!fragment.specialFileUpdated) {
                        fragment.specialFiles.clear();
                        SpecialFileInfo[] array = ScanServiceClient
                                .getSpecialFiles();
                        if (array != null) {
                            ArrayList<SpecialFileInfo> list = new ArrayList<SpecialFileInfo>(
                                    Arrays.asList(array));
                            fragment.specialFiles.addAll(list);
                        }
                    }
                    refreshSpecialSongs(fragment);
                    // Removing first keeps one pending show; animationShown makes later repeats
                    // return early anyway.
                    removeMessages(MSG_ANIM_SHOW_SCAN_RESULT);
                    sendEmptyMessageDelayed(MSG_ANIM_SHOW_SCAN_RESULT, 500);
                    break;
                case MSG_ANIM_SHOW_SCAN_RESULT:
                    LMFileLog.logVerbose("Scan", "handleMessage() MSG_ANIM_SHOW_SCAN_RESULT called with: msg = [" + msg + "]");
                    if (animationShown) return; // 做个标记，避免重复动画
                    animationShown = true;

                    // Starts offset by the panel's own height and slides up to its laid-out
                    // position in 300 ms.
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            fragment.resultLayout.getHeight(), 0);
                    anim.setDuration(300);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Clearing at the end leaves the panel at its final position with no
                            // animation attached.
                            fragment.resultLayout.clearAnimation();
                        }
                    });
                    fragment.resultLayout.setVisibility(View.VISIBLE);
                    fragment.resultLayout.startAnimation(anim);

                    // The back button and its drawable lose any color filter once the result panel
                    // is shown.
                    fragment.getTitleDelegate().getBackButton().clearColorFilter();
                    if (fragment.getTitleDelegate().getBackButton().getDrawable() != null)
                        fragment.getTitleDelegate().getBackButton().getDrawable().clearColorFilter();
                    // Asks the scan type screen, if listening, to close itself now that the result
                    // is shown.
                    BroadcastUtils.sendBroadcast(new KGIntent("ScanTypeFragment.finsh"));

                    if (fragment.fromType == 1) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(
                                fragment.getActivity(), EasyTraceEvent.SCAN_RESULT_SHOW_FROM_TYPE1));
                    } else {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(
                                fragment.getActivity(), EasyTraceEvent.SCAN_RESULT_SHOW));
                    }

                    break;
                case MSG_SCAN_FRESH:
                    LMFileLog.logVerbose("Scan", "handleMessage() MSG_SCAN_FRESH called with: msg = [" + msg + "]");
                    refreshSpecialSongs(fragment);
                    break;
                // End of scan after the animation delay: stops polling, forces the display to 100
                // % and starts the folder refresh that leads to MSG_SCAN_OVER.
                case MSG_ANIM_DELAY_HANDLE:
                    LMFileLog.logVerbose("Scan", "handleMessage() MSG_ANIM_DELAY_HANDLE called with: msg = [" + msg + "]");
                    fragment.scanningView.finishScan();
                    fragment.workHandler.sendEmptyMessage(ScanWorkHandler.MSG_WORK_REFRESH_FOLDER_DATA);
                    scannedPaths.clear();
                    scanTick = 0;
                    // Removing pending polls stops the 100 ms loop even if a repost is still
                    // queued.
                    removeMessages(MSG_UPDATE_SCAN_INFO);
                    fragment.percentText.setText("扫描中 100%");
                    fragment.progressBar.setProgress(100);
                    break;
                case MSG_UPDATE_SCAN_INFO:
                    LMFileLog.logVerbose("Scan", "handleMessage() MSG_SCAN_OVER called with: msg = [" + msg + "]");
                    // Pulls the next scanned song path from ScanUtil; an empty result skips all
                    // display changes for this pass but the loop still reposts below.
                    String str = fragment.scanUtil.nextScannedPath();
                    if (ScanUtil.perfLogEnabled) {
                        DebugLog.logDebug("本地扫描优化: handleMessage MSG_UPDATE_SCAN_INFO, scanPath = " + str
                                + ", isScanning = " + fragment.scanUtil.isScanActive() + ",percent = " + fragment.scanUtil.getScanProgress(fragment.scanType) + ",已扫描歌曲数 = " + ListUtil.sizeOf(scannedPaths) + ",扫描到歌曲数 = " + fragment.scanUtil.getSuccessCount());
                    }

                    if (!TextUtils.isEmpty(str)) {
                        int percent = fragment.scanUtil.getScanProgress(fragment.scanType);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(getLogTag(), String.format("getScanPersent %d", percent));
                        }
                        // A path equal to the last queued one is skipped. While scanning, only 30
                        // paths may wait; once the scan is no longer active the cap is lifted so
                        // the final names can be queued.
                        if (scannedPaths.size() <= 0) {
                            scannedPaths.add(str);
                        } else if (!TextUtils.equals(scannedPaths.get(scannedPaths.size() - 1), str)) {
                            if (scannedPaths.size() < 30 || !fragment.scanUtil.isScanActive()) {
                                scannedPaths.add(str);
                            }
                        }
                        // Shows the current folder when known; otherwise the first requested scan
                        // path, or a fixed placeholder when there is none.
                        String curPath = fragment.scanUtil.getCurrentPath();

                        if (!TextUtils.isEmpty(curPath)) {
                            fragment.pathIdText.setText(curPath);
                            fragment.pathLeftText.setText("正在扫描：");
                        } else {
                            if (fragment.scanPaths != null && fragment.scanPaths.size() > 0) {
                                fragment.pathIdText
                                        .setText("" + fragment.scanPaths.get(0));
                            } else {
                                fragment.pathIdText.setText("../sdcard/..");
                            }
                            fragment.pathLeftText.setText("正在扫描：");
                        }
                        fragment.percentText.setText("扫描中 " + percent + "%");
                        fragment.progressBar.setProgress(percent);
                        // Passes the real percent so buildScanCountText can slow the number's
                        // climb near the end.
                        fragment.numText.setText(buildScanCountText(fragment, false, fragment.numText, percent));

                        // Near the end (inactive and above 90 %) the newest queued name is taken
                        // from the tail and shown at once, so the last song scanned is what stays
                        // on screen.
                        if (!fragment.scanUtil.isScanActive() && percent > 90) {
                            if (!TextUtils.isEmpty(str)) {
                                fragment.pathIdText.setText(str);
                            }
                            if (scannedPaths.size() > 0) {
                                String name = scannedPaths.remove(scannedPaths.size() - 1);
                                if (!TextUtils.isEmpty(name)) {
                                    fragment.pathIdText.setText(name);
                                }
                                fragment.scanNumProgressText.setText(fragment.getString(
                                        com.zaltatro.common.R.string.scan_song_name_format, name));
                            }
                        } else {
                            // During the scan the oldest name is shown on even ticks only; with
                            // ticks 0,1,2,3 names change on 0 and 2.
                            if (scanTick % 2 == 0 && scannedPaths.size() > 0) {
                                fragment.scanNumProgressText.setText(fragment.getString(
                                        com.zaltatro.common.R.string.scan_song_name_format, scannedPaths.remove(0)));
                            }
                        }
                        scanTick++;
                    }

                    // Reposts itself every 100 ms while the scan is active; once it is not, the
                    // loop ends after logging the end time.
                    if (fragment.scanUtil.isScanActive()) {
                        sendMessageDelayed(obtainMessage(MSG_UPDATE_SCAN_INFO), 100);
                    } else {
                        DebugLog.logDebugPair(getLogTag(), "End: " + new SimpleDateFormat("HH:mm:ss.SSSS")
                                .format(new Date(System.currentTimeMillis())));
                    }
                    break;
                case MSG_SCAN_INIT_PROGRESS:
                    LMFileLog.logVerbose("Scan", "handleMessage() MSG_SCAN_INIT_PROGRESS called with: msg = [" + msg + "]");
                    // Only resets the bar; with no break it falls into default, which just breaks.
                    fragment.progressBar.setProgress(0);
                default:
                    break;
            }
        }

        /**
         * Rebuilds filteredMusics and deletedMusicsByFolder from the database's logically deleted
         * songs. A song counts as inside when its parent path contains a scan path
         * (String.contains, so any position matches) or its file path equals one. Outside songs go
         * to filteredMusics; with no scan paths every song with a file and both paths goes into a
         * bucket. Songs without a file or with an empty path are skipped.
         */
        private void loadMusicsByFolder(final ScanFragment fragment) {
            if (fragment.filteredMusics != null) {
                fragment.filteredMusics.clear();
            }
            if (fragment.deletedMusicsByFolder != null) {
                fragment.deletedMusicsByFolder.clear();
            }
            ArrayList<LocalMusic> deletedMusics = LocalMusicDao
                    .getLogicDeletedMusics();

            if (deletedMusics != null && deletedMusics.size() > 0) {
                for (LocalMusic m : deletedMusics) {
                    if (m.getKgFile() != null) {
                        String path = m.getKgFile()
                                .getParentPath();
                        String folderPath = m.getKgFile().getFilePath();

                        if (!TextUtils.isEmpty(path)
                                && !TextUtils.isEmpty(folderPath)) {
                            if (fragment.scanPaths != null
                                    && fragment.scanPaths.size() > 0) {
                                boolean filterPath = false;
                                for (String s : fragment.scanPaths) {
                                    if (path.contains(s)
                                            || folderPath.equals(s)) {
                                        filterPath = true;
                                        break;
                                    }
                                }

                                // 不在扫描路径内的歌曲归入过滤列表
                                if (!filterPath) {
                                    if (fragment.filteredMusics == null) {
                                        fragment.filteredMusics = new ArrayList<LocalMusic>();
                                    }
                                    fragment.filteredMusics.add(m);
                                    continue;
                                }
                            }

                            // 把某个文件夹的文件分成一类
                            ArrayList<LocalMusic> list = fragment.deletedMusicsByFolder
                                    .get(path);
                            if (list == null) {
                                list = new ArrayList<LocalMusic>();
                                fragment.deletedMusicsByFolder.put(path, list);
                            }
                            list.add(m);
                        }
                    }
                }
            }
        }

        /**
         * Shows the special-file count and click handler when the list is non-empty, otherwise
         * hides the row. The slide-in of 1000 ms and its trace report happen once per handler,
         * guarded by specialAnimStarted.
         */
        private void refreshSpecialSongs(final ScanFragment fragment) {
            int size = fragment.specialFiles.size();
            if (size > 0) {
                fragment.specialSongText.setText(fragment.getString(
                        com.zaltatro.common.R.string.scan_result_special_song, size));

                fragment.specialSongContainer
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                specialSpan.onClick(v);
                            }

                        });
                fragment.specialSongContainer.setVisibility(View.VISIBLE);
                if (!specialAnimStarted) {
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            fragment.specialSongContainer.getHeight(), 0);
                    anim.setDuration(1000);
                    fragment.specialSongContainer.startAnimation(anim);
                    specialAnimStarted = true;
                    if (fragment.fromType == 1) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(
                                fragment.getActivity(), EasyTraceEvent.SPECIAL_FILES_SHOW_FROM_TYPE1));
                    } else {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(
                                fragment.getActivity(), EasyTraceEvent.SPECIAL_FILES_SHOW));
                    }

                }
            } else {
                fragment.specialSongContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the result panel: totals, the filtered-song line, the folder list and the APM
         * record. It also stops the poll loop.
         */
        private void refreshScanResult(final ScanFragment fragment) {
            fragment.numText.setText(fragment.getString(com.zaltatro.common.R.string.had_scaned_songs_num,
                    fragment.scanUtil.getSuccessCount()));

            if (fragment.scanUtil.getFilterCountValue() > 0) {
                fragment.filteredSongText.setVisibility(View.VISIBLE);
                fragment.filteredSongText.setText(fragment.getString(
                        R.string.scan_result_filtered_song,
                        fragment.scanUtil.getFilterCountValue()));
            } else {
                fragment.filteredSongText.setVisibility(View.GONE);
            }

            // The saved exclude paths become the starting unchecked set, unless a special-file
            // broadcast already arrived.
            if (!fragment.specialFileUpdated) {
                fragment.cancelPaths.clear();
                fragment.cancelPaths.addAll(MusicFileQualityUtils.getScanExcludePaths(fragment.mContext));
            }

            // Must run before the folder loop, which looks up musicsByFolder for file-type scan
            // paths.
            fragment.loadFilterMusics();// 先加载过滤文件列表
            List<SongClassification> allList = new ArrayList<>();
            List<SongClassification> filterList = new ArrayList<>();
            List<SongClassification> deleteList = new ArrayList<>();
            List<SongClassification> temList = new ArrayList<>(
                    MyLocalMusicManager.folderList.getList());

            // A known folder is kept when some scan path is a directory whose absolute path
            // prefixes the folder's, or when a scan path is a file and musicsByFolder has songs
            // under this folder's name. For example, scan path /sdcard/Music keeps folder
            // /sdcard/Music/Pop. The break and the contains check add each folder once; an
            // exception only skips that pair.
            if (fragment.scanPaths != null && fragment.scanPaths.size() > 0) {
                for (SongClassification classification : temList) {
                    for (String path : fragment.scanPaths) {
                        if (classification == null || path == null
                                || classification.getName() == null) {
                            continue;
                        }
                        try {
                            File file = new PathFile(path);
                            File file2 = new PathFile(classification.getName());
                            ArrayList<LocalMusic> musics = fragment.musicsByFolder
                                    .get(classification.getName());
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(getLogTag(), String.format("path1: [%s]", file.getAbsolutePath()));
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(getLogTag(), String.format("path2: [%s]", file2.getAbsolutePath()));
                            }

                            if ((file.isDirectory()
                                    && file2.getAbsolutePath().startsWith(file.getAbsolutePath())
                                    || !file.isDirectory()
                                    && musics != null && musics.size() > 0) &&
                                    !allList.contains(classification)
                            ) {
                                allList.add(classification);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // No path restriction, so every known folder is a candidate.
                allList.addAll(temList);
            }

            // The two ignored-folder paths are always removed. In a full scan (type 0),
            // blacklisted folders are removed too and also listed in filterList, which
            // updateFolderList turns into addPaths.
            for (SongClassification classification : allList) {
                String fileName = classification.getName();
                if (fileName != null && (fileName.equals(GlobalEnv.IGNORED_FOLDER_PATH)
                        || fileName.equals(GlobalEnv.OTHER_IGNORED_FOLDER_PATH))) {
                    deleteList.add(classification);
                } else if (fragment.scanType == 0 && FilterUtil.isInBlackList(fileName)) {
                    deleteList.add(classification);
                    filterList.add(classification);
                }
            }
            allList.removeAll(deleteList);

            filterBlacklistFolders(fragment, allList);

            // 更新列表，黑名单目录默认不勾选
            fragment.updateFolderList(allList, filterList);

            // The select-all bar and the list appear only when at least one folder remains; the
            // exit dialog is dismissed then as well.
            if (allList.size() > 0) {
                View layout = fragment.resultLayout.findViewById(R.ViewIdResources.scan_select_all_layout);
                layout.setVisibility(View.VISIBLE);

                fragment.selectList.setVisibility(View.VISIBLE);
                fragment.exitDialog.dismiss();
            }
            fragment.uiHandler.removeMessages(MSG_UPDATE_SCAN_INFO);
            // isFinished true shows the exact success count, skipping the smoothing.
            fragment.numText.setText(buildScanCountText(fragment, true, fragment.numText, 100));
            ApmMgrDelegate delegate = ApmMgrDelegate.getInstance();
            delegate.setStartTime(ApmDataEnum.LOCAL_SCAN, startTime);
            Bundle bundle = new Bundle();
            // state_1 is "3" for a full scan and "4" otherwise, and loadtime is elapsed
            // milliseconds since startTime.
            if (fragment.scanType == 0) {
                bundle.putString("state_1", "3");
            } else {
                bundle.putString("state_1", "4");
            }
            long endTime = SystemClock.elapsedRealtime();
            bundle.putString("loadtime", "" + (endTime - startTime));
            bundle.putString("sap", "2");
            bundle.putString("sf", "" + fragment.scanUtil.getSuccessCount());
            delegate.recordBundle(ApmDataEnum.LOCAL_SCAN, bundle);
            delegate.recordEnd(ApmDataEnum.LOCAL_SCAN, -2L);
        }

        /**
         * Drops folders matched by the saved scan filter paths; an empty filter set returns early.
         */
        private void filterBlacklistFolders(final ScanFragment fragment, List<SongClassification> allList) {
            // 通过黑名单过滤本地歌曲文件夹
            HashSet<String> filterPaths = MusicFileQualityUtils.getScanFilterPaths(fragment.mContext);
            if (filterPaths.isEmpty()) return;

            Iterator<SongClassification> iterator = allList.iterator();

            while (iterator.hasNext()) {
                SongClassification song = iterator.next();
                String sp = song.getName();
                File file = new PathFile(sp);
                Iterator<String> filterPathsIterator = filterPaths.iterator();

                //遍历所有过滤目录
                outer:
                while (filterPathsIterator.hasNext()) {
                    String fp = filterPathsIterator.next();
                    if (TextUtils.isEmpty(fp)) continue;

                    // A directory is removed when its name equals a filter path or its direct
                    // parent does. With filter /sdcard/a, /sdcard/a/b is removed but /sdcard/a/b/c
                    // is not, since only one parent level is checked.
                    if (file.isDirectory()) {
                        //判断当前文件目录是否就是过滤目录
                        if (fp.equals(sp)) {
                            iterator.remove();
                            // Leaving the inner loop right after the removal keeps iterator.remove
                            // to one call per folder, which the iterator requires.
                            break outer;
                        } else {
                            //判断当前目录的父目录是否是过滤目录
                            String pathP = FileUtil.getParentPath(sp);

                            if (TextUtils.isEmpty(pathP)) continue;

                            if (pathP.equals(fp)) {
                                iterator.remove();
                                break outer;
                            }
                        }
                    } else {
                        //判断文件父目录是否在过滤目录中
                        String pathP = FileUtil.getParentPath(sp);

                        if (TextUtils.isEmpty(pathP)) continue;

                        if (pathP.equals(fp)) {
                            iterator.remove();
                            break outer;
                        }
                    }
                }
            }
        }

        /**
         * 构造“扫描到首歌曲”Span
         *
         * @param fragment
         * @param isFinished
         * @param view
         * @param percent 用来更平滑更新数字变化用
         * @return SpannableString
         */
        public static SpannableString buildScanCountText(ScanFragment fragment, boolean isFinished
                , View view, int percent) {
            // The view's tag stores the last count drawn, so each call moves from the previous
            // value. Before the first call, or with a non-Integer tag, the previous value counts
            // as 0.
            Object tag = view.getTag();
            int lastCount = 0;
            if (tag != null && tag instanceof Integer) {
                lastCount = (Integer) tag;
            }
            int curCount = fragment.scanUtil.getSuccessCount();

            // While scanning, an increase is eased. Below 90 %, last 10 and real 30 give (40 + 30)
            // / 5 = 14; at 90 % or more it rises by exactly 1 per call. A drop or a finished scan
            // shows the real value.
            if (!isFinished && curCount > lastCount) {
                if (percent < 90)
                    curCount = ((lastCount * 4 + curCount) / 5);
                else
                    curCount = lastCount + 1;
            }
            view.setTag(curCount);

            String text = fragment.getString(isFinished ? com.zaltatro.common.R.string.had_scaned_songs_num_with_finished
                    : com.zaltatro.common.R.string.had_scaned_songs_num, curCount);

            SpannableString span = new SpannableString(text);
            // The span range covers the digits between the two marker words, +3 skipping the three
            // characters of the first marker; both format strings are expected to contain both
            // markers.
            int startIndex = text.indexOf("扫描到");
            int endIndex = text.indexOf("首歌曲");
            int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            ForegroundColorSpan z = new ForegroundColorSpan(color);
            span.setSpan(z, startIndex + 3, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(1.8f), startIndex + 3, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
    }

    /**
     * Shows the blocking dialog and folds the blacklisted folder names into cancelPaths, so they
     * are saved as excluded, before the work thread runs the add step.
     */
    private void addSongsToLocalMusic2() {
        LMFileLog.logVerbose("Scan", "addSongsToLocalMusic() called MSG_WORK_ADD_SONGS");
        showProgressDialog();
        if (!addPaths.isEmpty()) {
            cancelPaths.addAll(addPaths);
        }
        workHandler.sendEmptyMessage(ScanWorkHandler.MSG_WORK_ADD_SONGS);
    }

    /**
     * Regroups filterFiles by parent path from the database. A path with no non-deleted song, no
     * file or no parent path is skipped with a debug log; an empty filterFiles leaves the map
     * empty.
     */
    void loadFilterMusics() {
        musicsByFolder.clear();
        if (filterFiles.size() > 0) {
            for (String s : filterFiles) {
                LocalMusic m = LocalMusicDao.getNotDeletedMusicByPath(s);
                if (m == null || m.getKgFile() == null
                        || m.getKgFile()
                        .getParentPath() == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, String.format("file [%s] not found", s));
                    }
                    continue;
                } else {
                    String log = String.format("file [%s] found, parentPath is [%s]", s, m.getKgFile().getParentPath());
                    DebugLog.logDebugPair(TAG, log);
                }

                // 把某个文件夹的文件分成一类
                ArrayList<LocalMusic> list = musicsByFolder.get(m.getKgFile()
                        .getParentPath());
                if (list == null) {
                    list = new ArrayList<LocalMusic>();
                    musicsByFolder.put(m.getKgFile()
                            .getParentPath(), list);
                }
                list.add(m);
            }
        }
    }

    /**
     * Recomputes every counter from the adapter and deleted buckets. It ends with
     * collectCancelPaths, so cancelPaths follows the check states after each change that passes
     * through here.
     */
    protected void refreshCounters() {
        // The deleted-song row shows only when buckets exist and the config turns automatic
        // restore off (isNotShowDeleteMusic false).
        if (deletedMusicsByFolder.size() > 0 && !isNotShowDeleteMusic()) {
            deleteSongLayout.setVisibility(View.VISIBLE);
            deleteSongLayout.setOnClickListener(this);
            int count = getAllDeletedMusics().size();
            deleteSongText.setText(count + "首已被你删除的歌曲");
        } else {
            deleteSongLayout.setVisibility(View.GONE);
        }

        int cnt = getScanFolderCount();
        scanningNumText.setText(getString(com.zaltatro.common.R.string.had_scaned_songs_num, cnt));

        // 统计移动到音频下载的歌曲数量
        int bookDelCount = LocalMusicDao.getBookDeletedMusicCount();
        ViewUtils.setVisibleOrGone(bookDelNumText, bookDelCount > 0);
        bookDelNumText.setText(bookDelCount + "首歌已迁移到音频-下载页面");

        int selectFolderCount = folderAdapter.getCheckedCount();

        selectNumberText.setText(getString(com.zaltatro.common.R.string.scan_result_has_selected_folder,
                selectFolderCount));

        int selectSongCount = folderAdapter.getCheckedSongCount();

        resultAddButton.setText(getString(com.zaltatro.common.R.string.scan_result_add_to_local_num,
                selectSongCount));

        int total_folders_count = folderAdapter.getCheckedStates().size();

        // Select-all is ticked only when every folder is checked and there is at least one; 3 of 3
        // ticks it, 0 of 0 does not.
        if(selectFolderCount == total_folders_count && total_folders_count>0){
            selectIcon.setChecked(true);
        } else {
            selectIcon.setChecked(false);
        }
        AccessibilityUtils.setCheckedDescription(selectLayout, selectIcon.isChecked(), "全选");

        collectCancelPaths();
    }

    /**
     * Returns 0 before the adapter exists, otherwise the adapter's total song count.
     */
    private int getScanFolderCount() {
        return folderAdapter == null ? 0 : folderAdapter.getTotalSongCount();
    }

    /**
     * The adapter starts over the global folder list; refreshScanResult later replaces its items
     * with the filtered result.
     */
    private void initFolderList() {
        folderAdapter = new ScanFolderListAdapter(selectList, mContext,
                MyLocalMusicManager.folderList.getList(), 0, this);
        selectList.setAdapter(folderAdapter);
        selectList.setOnItemClickListener(folderItemClickListener);
    }

    /**
     * Keys of the ignored-folder map go to both scanPathMap and scanPathList; the list then goes
     * to setRivalPaths. Called once from onCreate before the start message.
     */
    private void loadScanPaths() {
        Map<String, String> map = ScanUtil.loadIgnoredFolder();
        for (String key : map.keySet()) {
            String value = map.get(key);
            scanPathMap.put(key, value);
            scanPathList.add(key);
        }

        scanUtil.setRivalPaths(scanPathList);
    }

    /**
     * Each song is removed by id from its parent-path bucket; a song with no file would throw
     * here.
     */
    private void removeMusicsFromDeleted(ArrayList<LocalMusic> musics) {
        for (LocalMusic music : musics) {
            removeDeletedMusic(music.getKgFile()
                    .getParentPath(), music.getId());
        }
    }

    /**
     * Restores every deleted song on an IO thread. After a successful restore it re-matches the
     * songs in batches of 50 on a worker thread without waiting, so 120 songs run as 50, 50 and
     * 20. The result comes back on the main thread. The subscription is tracked so onDestroy can
     * cancel a pending delivery.
     */
    private void restoreDeletedMusicsAsync() {
        LMFileLog.logVerbose("MusicLocal", "onReBackLocalMusicDatas() called");

        // 用来特殊处理逻辑删除数据恢复的操作
        if (subscriptionHolder == null) {
            subscriptionHolder = SubscriptionTracker.create();
        }
        // The snapshot is taken on the calling thread before the work moves to IO; an empty
        // snapshot starts nothing.
        final ArrayList<LocalMusic> musics = getAllDeletedMusics();

        if (musics == null || musics.size() == 0) {
            return;
        }

        subscriptionHolder.add(Observable.just(musics)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ArrayList<LocalMusic>, ArrayList<LocalMusic>>() {

                    @Override
                    public ArrayList<LocalMusic> call(ArrayList<LocalMusic> musics) {
                        ArrayList<Long> selectedIds = new ArrayList<>();
                        int affectRow = LocalMusicDao.restoreLogicDeletedMusics(musics);
                        FileHolderType type = FileHolderType.FILE_HOLDER_TYPE_LOCAL;
                        FileHolderDao.bulkInsertHolders(selectedIds, type.getHolderName(), type.getType());

                        if (affectRow > 0) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("jdoe_local", "逻辑删除恢复后，强制更新 Start");
                            }
                            final List<List<LocalMusic>> lists = CollectionUtils.partition(musics, 50);
                            LMFileLog.logMessage("MusicLocal", "updateByForce(): lists.size(): " + (DeviceInfoUtils.isListNotEmpty(lists) ? lists.size() : "null") + ", startUpdate");
                            ThreadUtils2.runOnWorkerThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (List<LocalMusic> list : lists) {
                                        LocalMusicMatchManager.getInstance().matchMusicListPublic(list, false);
                                    }
                                }
                            });
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("jdoe_local", "逻辑删除恢复后，强制更新 END");
                            }
                        }
                        // null tells the main-thread callback that no row was restored, so the
                        // folder list is left unchanged.
                        return affectRow <= 0 ? null : musics;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<LocalMusic>>() {

                    @Override
                    public void call(ArrayList<LocalMusic> musics) {
                        if (musics == null) {
                            LMFileLog.logMessage("MusicLocal", "歌曲还原失败!");
                        } else {
                            LMFileLog.logMessage("MusicLocal", musics.size() + "首歌曲已还原到扫描结果");
                            refreshAfterRestore(musics);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("LOCAL_MUSIC_TAG", e.getMessage());
                        }
                        LMFileLog.logMessage("MusicLocal", "歌曲还原异常： " + e.getMessage());
                    }
                }));

    }

    /**
     * Adds the restored songs to the folder list, recounts and then redraws the adapter.
     */
    private void refreshAfterRestore(ArrayList<LocalMusic> musics) {
        // 添加到folderAdapter里
        addMusicsToFolders(musics);
        refreshCounters();
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * For each restored song with a file: adds it to musicsByFolder when its file path is in
     * filterFiles, and bumps the track count of the adapter folder whose show name equals its
     * parent path. When no folder matches, it creates a folder entity, adds it checked, and
     * finally drops the song from the deleted buckets.
     */
    private void addMusicsToFolders(ArrayList<LocalMusic> musics) {
        ArrayList<SongClassification> allFolders = folderAdapter
                .getItems();

        boolean hasFilterFile = filterFiles != null && filterFiles.size() > 0;

        for (LocalMusic m : musics) {
            if (m.getKgFile() == null) {
                continue;
            }
            String path = m.getKgFile().getParentPath();
            if (hasFilterFile) {
                String folderPath = m.getKgFile().getFilePath();
                if (filterFiles.contains(folderPath)) {
                    ArrayList<LocalMusic> list = musicsByFolder.get(path);
                    if (list == null) {
                        list = new ArrayList<LocalMusic>();
                        musicsByFolder.put(path, list);
                    }
                    list.add(m);
                }
            }

            SongClassification tmp = null;
            for (SongClassification c : allFolders) {
                if (c.getShowName().equals(path)) {
                    tmp = c;
                    break;
                }
            }

            if (tmp != null) {
                tmp.setNumOfTracks(tmp.getNumOfTracks() + 1);
            } else {
                tmp = LocalMusicDao.toFolderEntity(m);
                folderAdapter.add(tmp);
                Map<String, Boolean> checkedStates = folderAdapter
                        .getCheckedStates();

                // A folder created by a restore starts checked, so its songs are included by
                // default.
                checkedStates.put(path, true);
            }

            removeDeletedMusic(path, m.getId());
        }
    }

    /**
     * Rebuilds cancelPaths from scratch as the keys whose check state is false.
     */
    private void collectCancelPaths() {
        Map<String, Boolean> map = folderAdapter.getCheckedStates();
        cancelPaths.clear();
        for (String key : map.keySet()) {
            if (!map.get(key)) {
                cancelPaths.add(key);
            }
        }
    }

    /**
     * Runs on the work thread over a copy of the check states, so main-thread toggles during the
     * loop do not change the set being walked. Returns early with nothing added when no folder is
     * checked.
     */
    private synchronized void collectCancelSongs() {
        Map<String, Boolean> map = new HashMap<>(folderAdapter.getCheckedStates());
        ArrayList<String> copyPathList = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                copyPathList.add(entry.getKey());
            }
        }
        LMFileLog.logVerbose("Scan", "refreshCancelSongs() called copyPathList:" + copyPathList + ",mMusics.size()=" + musicsByFolder.size());

        if (ListUtil.isEmpty(copyPathList)) {
            return;
        }

        // With no in-memory groups, every checked folder is read from the database; otherwise
        // in-memory songs are used first, and a folder missing or empty there is read from the
        // database.
        if (musicsByFolder.size() <= 0) {
            for (String p : copyPathList) {
                ArrayList<LocalMusic> tmpList = LocalMusicDao
                        .getMusicsByFolder(p, 1);
                cancelSongs.addAll(tmpList);
            }
        } else {
            for (String p : copyPathList) {
                ArrayList<LocalMusic> tmpList = musicsByFolder.get(p);
                if (tmpList != null && tmpList.size() > 0) {
                    cancelSongs.addAll(tmpList);
                } else {
                    tmpList = LocalMusicDao
                            .getMusicsByFolder(p, 1);
                    cancelSongs.addAll(tmpList);
                }
            }
        }

        // Songs already in the local music list are added as well, so they keep the user-added
        // flag after the reset.
        List<LocalMusic> tmpList = (MyLocalMusicManager.localMusicList.getList());
        if (ListUtil.isNotEmpty(tmpList)) {
            LMFileLog.logVerbose("Scan", "refreshCancelSongs() called 列表中有,加进来 " + tmpList.size());
            cancelSongs.addAll(tmpList);
        }

        LMFileLog.logVerbose("Scan", "refreshCancelSongs() called 移除后: "
                + "addResultSongs: " + cancelSongs.size() + ",localMusics = "
                + tmpList.size());
    }

    /**
     * Removes the first song with the given id from that folder's bucket and drops the bucket once
     * empty; an unknown folder or id changes nothing.
     */
    private void removeDeletedMusic(String folderPath, long id) {
        ArrayList<LocalMusic> list = deletedMusicsByFolder
                .get(folderPath);

        if (list != null) {
            LocalMusic tmp = null;
            for (LocalMusic t : list) {
                if (t.getId() == id) {
                    tmp = t;
                    break;
                }
            }

            if (tmp != null) {
                list.remove(tmp);
                if (list.size() == 0) {
                    deletedMusicsByFolder.remove(folderPath);
                }
            }
        }
    }

    /**
     * All checked unchecks all; any other state checks all, so 2 of 3 becomes 3 of 3.
     */
    private void toggleSelectAll() {
        if (folderAdapter.getCheckedCount() == folderAdapter.getCheckedStates()
                .size()) {
            folderAdapter.uncheckAll();
        } else {
            folderAdapter.checkAll();
        }
        refreshCounters();
    }

    /**
     * Blacklisted names become addPaths, then the adapter gets the new items, the deleted and
     * filtered song maps, and the saved cancelPaths as unchecked folders.
     */
    private void updateFolderList(List<SongClassification> records, List<SongClassification> filterList) {
        addPaths.clear();
        for (SongClassification info : filterList) {
            addPaths.add(info.getName());
            if (DebugLog.isReportLogEnabled()) {
                DebugLog.logWarning(TAG, "扫描结果，自动将黑名单目录当做取消勾选：" + info.getName());
            }
        }

        folderAdapter.setItems(records);
        folderAdapter.setFolderSongsCache(deletedMusicsByFolder);
        folderAdapter.uncheckPaths(cancelPaths);
        folderAdapter.setFolderSongsMap(musicsByFolder);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the views and click handlers; the stop button goes through stopScan(true), so even an
     * automatic scan is stopped.
     */
    private void initViews() {
        scanControlButton = (Button) findViewById(R.ViewIdResources.btn_scan_ctrl);
        scanControlButton.setText(com.zaltatro.common.R.string.stop_scan);
        scanControlButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fromType == 1) {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(),
                            EasyTraceEvent.STOP_SCAN_CLICK_FROM_TYPE1));
                } else {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(),
                            EasyTraceEvent.STOP_SCAN_CLICK));
                }
                stopScan(true);
            }

        });

        percentText = (TextView) findViewById(R.ViewIdResources.scan_percent);
        pathLeftText = (TextView) findViewById(R.ViewIdResources.scan_path_left_text);
        pathIdText = (TextView) findViewById(R.ViewIdResources.scan_path_id);
        numText = (TextView) findViewById(R.ViewIdResources.scan_num);
        filteredSongText = (TextView) findViewById(R.ViewIdResources.scanning_filted_song);
        specialSongText = (TextView) findViewById(R.ViewIdResources.scanning_special_song);
        specialSongContainer = findViewById(R.ViewIdResources.scanning_special_song_container);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        resultLayout = findViewById(R.ViewIdResources.scan_reuslt_layout);
        selectList = (ListView) findViewById(R.ViewIdResources.scan_select_list);
        selectNumberText = (TextView) findViewById(R.ViewIdResources.scan_select_number_text);
        scanningView = (ScanningView) findViewById(R.ViewIdResources.scanning_view);
        resultAddButton = (Button) findViewById(R.ViewIdResources.result_add_button);
        deleteSongText = (KGTransTextView) findViewById(R.ViewIdResources.scanning_delete_song);
        deleteSongLayout = findViewById(R.ViewIdResources.scanning_delete_song_layout);
        topLayout = (LinearLayout) findViewById(R.ViewIdResources.scan_top_layout);


        resultAddButton.setOnClickListener(this);

        scanningNumText = (TextView) findViewById(R.ViewIdResources.scanning_num_songs);
        bookDelNumText = (TextView) findViewById(R.ViewIdResources.book_del_num_songs);
        // The result panel has its own title bar: its buttons and shadow are hidden, the
        // background is transparent and back shows a close icon.
        resultLayout.findViewById(R.ViewIdResources.common_title_bar_btns).setVisibility(
                View.GONE);
        resultLayout.findViewById(R.ViewIdResources.common_title_bar).setBackgroundResource(
                R.drawable.transparent);
        resultLayout.findViewById(R.ViewIdResources.common_title_bar).setTag(null);
        ((ImageView)resultLayout.findViewById(R.ViewIdResources.common_title_bar_btn_back)).setImageResource(com.zaltatro.common.R.drawable.ic_common_title_bar_close);
        resultLayout.findViewById(R.ViewIdResources.common_titile_shadow).setVisibility(
                View.GONE);
        // Gives the top layout its fixed height plus status bar room so the header is not drawn
        // under it.
        int height = getResources().getDimensionPixelSize(
                com.zaltatro.common.R.dimen.scan_top_layout_height);
        SystemUtils.adjustStatusBarLayout(topLayout, getActivity(),
                height, 0, 0, 0, 0);
        SystemUtils.adjustStatusBarPadding(topLayout, getActivity(), false);

        applySkinBackground();

        // The panel's back icon takes the same path as the main title's back button.
        resultLayout.findViewById(R.ViewIdResources.common_title_bar_btn_back)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackClick(v);
                    }
                });

        scanNumProgressText = (TextView) findViewById(R.ViewIdResources.scan_num_progress);
        selectLayout = findViewById(R.ViewIdResources.select_layout);
        selectIcon = (CheckBox) findViewById(R.ViewIdResources.select_icon);

        selectLayout.setOnClickListener(this);
        selectIcon.setOnClickListener(this);
        AccessibilityUtils.setCheckedDescription(selectLayout, selectIcon.isChecked(), "全选");
    }

    private View selectLayout;
    private CheckBox selectIcon;
    private TextView bookDelNumText;
    private TextView scanningNumText;
    private KGTransTextView deleteSongText;
    private View deleteSongLayout;

    /**
     * Before the scan view finishes, a manual scan is stopped and an automatic one keeps running;
     * after it finishes, the service scan is cancelled. super.finish is used because this class's
     * finish calls here.
     */
    private void stopAndFinish() {
        if (!scanningView.isScanFinished()) {
            if (!scanUtil.isAutoScan()) {
                scanUtil.stopScan();
            }
            super.finish();
        } else {
            ScanServiceClient.cancelScan();
            super.finish();
        }
    }

    /**
     * Same as stopAndFinish except that an automatic scan is also stopped when isNeedDeleteFolders
     * is true.
     */
    private void stopScan(boolean isNeedDeleteFolders) {
        if (!scanningView.isScanFinished()) {
            // 自动扫描只在明确要求时停止
            if (!scanUtil.isAutoScan()) {
                scanUtil.stopScan();
            } else {
                if (isNeedDeleteFolders) {
                    scanUtil.stopScan();
                }
            }
            super.finish();
        } else {
            ScanServiceClient.cancelScan();
            super.finish();
        }
    }

    /**
     * A solid-color skin uses skin colors, night mode uses a fixed color resource with no
     * drawable, and other skins pick the widget or title color.
     */
    private void applySkinBackground() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jdoe_local_scan", "背景适配换肤");
        }
        if (NightModeUtils.isSolidColorSkin()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jdoe_local_scan", "纯色皮肤");
            }
            topLayout.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            specialSongContainer.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TAB));
        } else if (NightModeUtils.isNightMode()) {
            topLayout.setBackgroundColor(getResources().getColor(ColorRes2.colorRes08));
            topLayout.setBackgroundDrawable(null);
            specialSongContainer.setBackgroundColor(getResources().getColor(ColorRes2.colorRes08));
        } else {
            topLayout.setBackgroundColor(SkinManager.getInstance().getColor((NightModeUtils.useWidgetColorTitle() ? SkinColorKey.COMMON_WIDGET
                    : SkinColorKey.TITLE)));
            specialSongContainer.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TAB));
        }

    }


    @Override
    protected int getWorkLooperThreadPriority() {
        // The start and work handlers both run on this looper, so the scan start and database work
        // stay at background priority.
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    private void enableDelegates() {
        enableTitleDelegate(null);
        initDelegates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().overridePendingTransition(R.anim.kg_scan_open_enter,
                com.zaltatro.common.R.anim.comm_activity_open_exit);
        setContentView(R.layout.scanning_activity);
        // Handlers are created before the listener is registered and the receiver added, since
        // both post to them at once.
        uiHandler = new ScanProgressHandler(this);
        workHandler = new ScanWorkHandler(getWorkLooper());

        enableDelegates();

        // Read here for early use; MSG_SCAN reads it again before starting.
        scanType = getIntent().getIntExtra(KEY_SCAN_TYPE, 0);

        miniAppStack = getIntent().getIntExtra("miniAppStack", -1);

        getTitleDelegate().setTitleText(com.zaltatro.common.R.string.title_scan);
        getTitleDelegate().setSearchVisible(false);

        getTitleDelegate().setBackClickCallback(this);
        getTitleDelegate().getBackButton().setImageResource(com.zaltatro.common.R.drawable.ic_common_title_bar_close);
        getTitleDelegate().setPrimaryColorEnabled(true);
        initViews();

        scanUtil = ScanUtil.getInstance(getApplicationContext());
        scanUtil.addScanStateListener(scanStateListener);
        // An already running scan is not restarted: counters are kept and only the poll loop is
        // started to follow it.
        if (!scanUtil.isScanActive()) {
            scanUtil.resetScanCounters();
            loadScanPaths(); // 加载扫描目录

            uiHandler.removeMessages(ScanProgressHandler.MSG_SCAN_INIT_PROGRESS);
            uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_SCAN_INIT_PROGRESS);
            startHandler = new ScanStartHandler(getWorkLooper());
            // The scan starts 300 ms later on the work looper, after the init progress reset has
            // been queued.
            startHandler.sendEmptyMessageDelayed(ScanStartHandler.MSG_SCAN, 300);
        } else {
            uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_UPDATE_SCAN_INFO);
        }
        initFolderList();
        exitDialog = new ConfirmExitDialog(getActivity(), dialogClickListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.update_scaned_special_file_num");
        intentFilter.addAction("com.zaltatro.android.action.scaned_special_file_over");
        intentFilter.addAction("com.zaltatro.android.scan_over");
        // Registered after the handlers and views exist, since the receiver uses scanUtil, both
        // handlers and scanningView.
        BroadcastUtils.registerLocalReceiver(scanReceiver, intentFilter);

        BackgroundServiceUtil.reportTask(new WidgetTraceTask(this,
                EasyTraceEvent.SCAN_PAGE_SHOW));

        getTitleDelegate().setSearchVisible(false);
        fromType = getIntent().getIntExtra("from_type", 0);
        sourcePath = getIntent().getStringExtra(KEY_SCAN_SOURCE_PATH);
        MusicAppDetector.reportInstalledMusicApps(sourcePath);

        //初始化开始时间
        startTime = getIntent().getLongExtra("startTime", 0);
        // Without a caller-supplied start time, timing begins here.
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        // Needed for the two onEventMainThread handlers from the deleted-songs screen.
        EventBus.getDefault().register(this);

        // 是否需要展示外部Saf导入
        if (ActivityResultHelper.isSafImportEnabled(1)) {
            safScanHelper = new SafScanHelper(this, 1);
            View importView = findViewById(R.ViewIdResources.kg_saf_scan_local_folders_viewstub);
            safScanHelper.attach(importView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.handleActivityResult(this, requestCode, resultCode, data, safScanHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!scanUtil.isAutoScan()) {
            scanUtil.stopScan();
        }

        if (subscriptionHolder != null) {
            subscriptionHolder.unsubscribeAll();
            subscriptionHolder = null;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kroe_empty", "isAutoScan : " + scanUtil.isAutoScan() + "  isScaning : "
                    + scanUtil.isScanActive());
        }
        if (startHandler != null) {
            startHandler.removeCallbacksAndMessages(null);
        }
        uiHandler.removeCallbacksAndMessages(null);
        // An unregister failure is reported instead of thrown, so the rest of the cleanup still
        // runs.
        try {
            BroadcastUtils.unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        if (scanUtil.getInsertedCount() > 0) {
            showToast("已新增" + scanUtil.getInsertedCount() + "首音乐至本地音乐");
        }
        scanUtil.removeScanStateListener(scanStateListener);
        EventBus.getDefault().unregister(this);
        if (safScanHelper != null) {
            safScanHelper.release();
        }
        safScanHelper = null;
    }

    private static String getLogTag() {
        return TAG;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!scanningView.isScanFinished()) {
            scanningView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanningView.initAnimation();
                    scanningView.startAnimation();
                    numText.setText(ScanProgressHandler.buildScanCountText(ScanFragment.this,
                            false, numText, 0));
                    scanNumProgressText.setVisibility(View.GONE);
                }
            },300);
        }
    }

    @Override
    public void finish() {
        stopAndFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it has no effect on this screen.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Inner handler on the work looper that reads the launch extras and starts the requested scan
     * once.
     */
    private class ScanStartHandler extends SafeHandler {

        public static final int MSG_SCAN = 1;

        public ScanStartHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN:
                    useFilter = getIntent().getBooleanExtra("use_filter", false);
                    scanType = getIntent().getIntExtra(KEY_SCAN_TYPE, 0);
                    scanPaths = getIntent().getStringArrayListExtra("scan_paths");
                    if (ScanUtil.perfLogEnabled) {
                        Logger2.info("本地扫描优化", "本地扫描优化: handleMessage MSG_SCAN,isUseFilter = " + useFilter + ",KEY_SCAN_TYPE = " + scanType + ",scan_paths = " + scanPaths);
                    }
                    // Scan paths that are files are collected into filterFiles for grouping later;
                    // directories are not. A path that fails is skipped.
                    if (scanPaths != null && scanPaths.size() > 0) {
                        for (String path : scanPaths) {
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    File file = new PathFile(path);
                                    if (file.isFile() && !filterFiles.contains(path)) {
                                        filterFiles.add(path);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    if (scanPaths == null) {
                        scanPaths = new ArrayList<String>();
                    }

                    // Polling starts before the scan call so the first progress is shown as soon
                    // as it exists.
                    uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_UPDATE_SCAN_INFO);
                    // Type 0 scans all audio and type 1 scans scanPaths as a single group; any
                    // other type starts no scan.
                    if (scanType == 0) {
                        scanUtil.startScanAllAudios(useFilter, true, false, false);
                    } else if (scanType == 1) {
                        List<Pair<List<String>, Boolean>> scanFolders = new ArrayList<>(1);
                        scanFolders.add(new Pair<List<String>, Boolean>(scanPaths, true));
                        scanUtil.scanFolders(true, useFilter, scanFolders, true, false, false, false, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        stopAndFinish();
    }

    private AbstractKGComfirmDialog.OnButtonClickListener dialogClickListener =
            new AbstractKGComfirmDialog.OnButtonClickListener() {
        @Override
        public void onCancelResult(Bundle result) {
        }

        // Confirming stops the scan whether automatic or not and finishes directly.
        @Override
        public void onConfirmResult(Bundle result) {
            scanUtil.stopScan();
            ScanFragment.super.finish();
        }
    };

    @Override
    public void onBackClick(View backButton) {
        // The trace event is chosen after finishing; a report is sent only once the scan view is
        // finished and fromType is 0 or 1.
        stopAndFinish();
        if (fromType == 1 && scanningView.isScanFinished()) {
            BackgroundServiceUtil
                    .reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.CLOSE_RESULT_CLICK_FROM_TYPE1));
        } else {
            if (fromType == 0 && scanningView.isScanFinished()) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(),
                        EasyTraceEvent.CLOSE_RESULT_CLICK));
            }
        }
    }

    /**
     * Inner handler on the work looper; each message ends by posting to the UI handler or by
     * finishing the screen.
     */
    private class ScanWorkHandler extends SafeHandler {

        // 通知文件夹列表刷新
        private static final int MSG_WORK_REFRESH_FOLDER_DATA = 1;
        private static final int MSG_WORK_ADD_SONGS = 2;

        public ScanWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WORK_REFRESH_FOLDER_DATA:
                    LMFileLog.logVerbose("Scan", "WorkHandler handleMessage() MSG_WORK_REFRESH_FOLDER_DATA called with: msg = [" + msg + "]");
                    // The folder data is refreshed first so MSG_SCAN_OVER rebuilds from fresh
                    // MyLocalMusicManager.folderList.
                    MyLocalMusicManager.refreshLocalFolderData(true);
                    uiHandler.sendEmptyMessage(ScanProgressHandler.MSG_SCAN_OVER);
                    break;
                // The final add: clears special songs, collects songs of checked folders, resets
                // and rewrites user-added flags, and saves the unchecked folders as exclusions. It
                // also refreshes folder watchers and statistics before finishing.
                case MSG_WORK_ADD_SONGS:
                    LMFileLog.logVerbose("Scan", "WorkHandler MSG_WORK_ADD_SONGS handleMessage() called with: msg = [" + msg + "]");

                    Bundle bundle = new Bundle();
                    bundle.putString("title_key",
                            AppState.getContext().getString(R.string.local_music));
                    bundle.putString("song_source",
                            MediaPaths.localMusicPath);
                    bundle.putString("from_type", "scan");
                    bundle.putInt("miniAppStack", miniAppStack);

                    ApmClient.obtain().getStringValue("41001");

                    // The 1 s runnable is one half of the finishAfterAdd latch, so the progress
                    // dialog stays up for at least a second.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (finishAfterAdd) {
                                ScanFragment.super.finish();
                            } else {
                                finishAfterAdd = true;
                            }
                        }
                    }, 1000);

                    LocalMusicDao.deleteSpecialLocalMusics();

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("alexdoe", "upateIsUserAdd begin!");
                    }
                    collectCancelSongs();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("alexdoe", "LocalMusicDao.resetIsUserAdd();");
                    }
                    // The reset must come before setUserAdded; in the other order it would clear
                    // the flags just written.
                    LocalMusicDao.resetUserAddAndDeleteFlags();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("alexdoe", "LocalMusicDao.updateIsUserAdd(cancelSongs, false);");
                    }
                    LocalMusicDao.setUserAdded(cancelSongs, true);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("alexdoe", "upateIsUserAdd end!");
                    }
                    // Tells the audio list to reload after the flags change.
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_audio_list"));
                    MusicFileQualityUtils.saveScanExcludePaths(cancelPaths);
                    FolderWatcherManager.getInstance().refresh(cancelPaths);
                    LocalMusicStats.saveStats();
                    if (finishAfterAdd) {
                        ScanFragment.super.finish();
                    } else {
                        finishAfterAdd = true;
                    }
                    break;
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getFitlerFilesList() {
        return filterFiles;
    }

    public static boolean isNotShowDeleteMusic() {
        // Defaults to true when the key is absent, which turns on automatic restore of deleted
        // songs.
        return ConfigManager2.getInstance().getBoolean(
                KGConfigKeys.local_scan_music_delete, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIdResources.result_add_button) {
            addSongsToLocalMusic2();
            if (fromType == 1) {
                BackgroundServiceUtil
                        .reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.ADD_RESULT_CLICK_FROM_TYPE1));
            } else {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(),
                        EasyTraceEvent.ADD_RESULT_CLICK));
            }
        } else if (id == R.ViewIdResources.select_layout || id == R.ViewIdResources.select_icon) {
            toggleSelectAll();
        } else if (id == R.ViewIdResources.scanning_delete_song_layout) {
            startActivity(new KGIntent(mContext, LocalLogicDeleteActivity.class));
            BackgroundServiceUtil.reportTask(new FunctionTraceTask(mContext, FunctionPart1.LOGIC_DELETED_SONGS_CLICK));
        }
    }

    @Override
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new KGProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(getString(com.zaltatro.common.R.string.scan_result_progress_hint));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
}
