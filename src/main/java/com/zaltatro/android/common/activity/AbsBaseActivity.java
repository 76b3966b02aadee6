/*
 * Runs the app's song-download entry flow, routes activity results to fragments, and supplies
 * shared UI helpers for every subclass. A download request first passes a device check, an ad-free
 * check and a storage check. Songs whose download flag is 0 take one detour: the work handler
 * repairs their hashes, and uiHandler sends them back into the same method, with the count field
 * stopping a second detour. Songs that pass are kept in static fields and sent on the work thread
 * to PlaybackServiceUtil.playSongsWithInitiator, together with a Bundle of sizes and cached states
 * for each quality. The chosen quality comes back through onActivityResult and
 * onMusicQualitySelected, and then downloadValidate and download enqueue the tasks from those same
 * static fields, so pending download state is shared by all instances in the process.
 */
package com.zaltatro.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.ActivityIndexer;
import com.zaltatro.android.app.KeyIndexer;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.dialog.AbsBaseDialog;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.MusicClickSource;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.SongCountUtils;
import com.zaltatro.android.download.IDownloadManagerMainFragment;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.userCenter.ISelectUserCenterBgPicFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsPromptActivity;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.easytrace.DownloadedBehaviorUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.common.utils.DownloadControler;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.ui.ValreNixDelegateFactory;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.download.manager.FileManagerFacade;
import app.download.db.FileHolderDao;
import app.download6.FileHolderType;
import app.download3.DownloadTaskHelper;
import app.dialog4.DownloadDialogs;
import app.user.CommonEnvManager;
import app.router.CommonModuleFactory;
import app.storage2.SdcardUtils;
import app.storage2.CachePaths;
import app.broadcast.BroadcastUtils;
import apm.ApmClient;
import app.context2.AppState;

import skin.SkinManager;
import skin.SimpleSkinTask;
import skin.InflaterSkinTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.belrivik.QualitySwitchHelper;

import app.alarm.store.AdConfig;

import app.degrade.PlayConfigUtil;
import app.tallerel.TalleRelFactory;

/**
 * 所有activity的父类
 *
 */
public abstract class AbsBaseActivity extends AbsPromptActivity implements ActivityIndexer, KeyIndexer{

    /**
     * 下载回调对话框
     */
    public static final int REQUESTCODE_DOWNLOAD = 256;
    /**
     * Static, so the pending songs outlive this instance and are visible to every subclass
     * instance. Each new download call replaces them, and onActivityResult, onMusicQualitySelected
     * and downloadValidate read them back.
     */
    private static KGSong[] mDownloadSongs;// 下载的歌曲
    /**
     * Kept beside the songs so that a download replayed from onActivityResult still carries the
     * initiator of the request that started it.
     */
    private static Initiator mInitiator;// 文件发起者
    /**
     * Stored with the songs for the same replay in onActivityResult result code 20.
     */
    private static DownloadTraceModel mDownloadTraceModel;//下载溯源
    /**
     * Set by the batch path to the songs with flag 1 while other songs wait for hash repair.
     * uiHandler appends them back after the repair, and the next pass resets this to null.
     */
    private static List<KGMusic> mNoNeedFixSongs;// 存在歌曲Hash，不需要修复
    /**
     * Set in downloadValidate from the result index and read by the DOWNLOAD_MSG_DOWNLOAD case.
     * onActivityResult result code 20 clears it before a replay.
     */
    private static AudioQuality mSelectQuality;//下载的音质类型
    /**
     * Filled from the save_dir_key extra in onMusicQualitySelected and read back through
     * getSaveDir.
     */
    private static String mSaveDir;//下载文件的保存路径
    /**
     * Built lazily by getFactoryManager, updated on skin change, and released in onDestroy.
     */
    private SkinManager mFactoryManager;
    /**
     * Built lazily by getValreNixDelegate. isExistValreNixDelegate tests it without creating one,
     * and onDestroy drops it.
     */
    private ValreNixInterface mValreNixDelegate;
    /** 重试次数 */
    private int count = 0;

    /**
     * The what codes shared by the work handler and uiHandler. DOWNLOAD_MSG carries the quality
     * index in arg1 and the cover-download flag (1 or 0) in arg2.
     */
    private final int DOWNLOAD_MSG = 0;
    /**
     * Carries a KGSong array under the downloadMessage key. It is sent after the VIP dialog is
     * confirmed.
     */
    private final int DOWNLOAD_MSG_DOWNLOAD = 1;
    /**
     * Used in both directions: first to the work handler to repair hashes, then back to uiHandler
     * to resume the download with the repaired songs.
     */
    private final int FIX_DOWNLOAD_MUSIC = 2;

    /**
     * Built on first use by getWorkHandler and kept for the life of the instance.
     */
    private Handler workhandler;

    /** 歌曲修复完成后在主线程继续下载流程 */
	private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructs the
            // activity, which for Android activities is the main thread. It takes the repaired
            // songs, appends the batch songs that needed no repair, and re-enters the matching
            // download method. count is 1 at that point, so the repair step is skipped. Example:
            // songs flagged 1, 0, 1 arrive as the repaired second song followed by the first and
            // third, three in all, so they take the array path.
            if (msg.what == FIX_DOWNLOAD_MUSIC) {
                List<KGMusic> songs = msg.getData().getParcelableArrayList("songs");
                Initiator initiator = (Initiator) msg.getData().getParcelable("initiator");
                DownloadTraceModel downloadTraceModel = msg.getData().getParcelable("download_trace_model");
                // A missing list becomes an empty one so that the waiting no-repair songs can
                // still be appended to it.
                if (songs == null) {
                    songs = new ArrayList<KGMusic>();
                }

                // 不需要修复的添加到列表中
                if (getNoNeedFixSongs() != null) {
                    songs.addAll(getNoNeedFixSongs());
                }
                // The save directory is rebuilt from the default cache directory; it is not
                // carried in the message.
                String saveDir = SdcardUtils.getSdcardPath(CachePaths.defaultDir);

                // The list size picks the batch or the single path. An empty list downloads
                // nothing but still dismisses the progress dialog below.
                if (songs.size() > 1) {// 下载多首歌曲
                    KGMusic[] download_songs = new KGMusic[songs.size()];
                    for (int i = 0; i < download_songs.length; i++) {
                        download_songs[i] = songs.get(i);
                    }
                    downloadMusicWithSelector(initiator, download_songs, saveDir, downloadTraceModel);
                } else if (songs.size() == 1) {// 下载1首歌曲
                    downloadMusicWithSelector(initiator, songs.get(0), saveDir, downloadTraceModel);
                }
                dismissProgressDialog();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        try {
            // After stopping, if the app's task is still on top and the process is in the
            // foreground, the playback trace status is set to true. Any exception from these
            // checks is swallowed so that onStop can't throw.
            if (KGSystemUtil.getTopTaskInfo(true).isTop && AppState.isForeProcess()) {//程序未置于后台，且当前是前台进程
                PlaybackTask.setCurrentStatus(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 下载歌曲。会根据网络状况确定是否弹出音质选择面板
     *
     * @param initiator    文件发起者
     * @param kgMusic      歌曲
     * @param saveDir      保存文件的路径
     * @param downloadTraceModel 下载溯源模块
     */
    public void downloadMusicWithSelector(Initiator initiator, KGMusic kgMusic, String saveDir,
                                          DownloadTraceModel downloadTraceModel) {
        // Delegates with sType false. The next overload then adds a shown selection dialog, and
        // the one after it adds no download source.
        downloadMusicWithSelectorWithType(initiator, kgMusic, saveDir, false, downloadTraceModel);
    }

    /**
     * 下载歌曲。会根据网络状况确定是否弹出音质选择面板,独立于其他的manager进行下载
     *
     * @param downloadTraceModel 下载溯源模块
     * @param initiator          文件发起者
     * @param kgMusic            歌曲
     * @param saveDir            保存文件的路径
     * @param sType              是否是 setting manager
     */
    public void downloadMusicWithSelectorWithType(Initiator initiator, KGMusic kgMusic, String saveDir,
                                                  boolean sType, DownloadTraceModel downloadTraceModel) {
        // Shows the quality selection dialog by default.
        this.downloadMusicWithSelectorWithType(initiator, kgMusic, saveDir, sType, true, downloadTraceModel);
    }

    /**
     * 下载歌曲。会根据网络状况确定是否弹出音质选择面板, 独立于其他的manager进行下载
     *
     * @param downloadTraceModel 下载溯源模块
     * @param initiator          文件发起者
     * @param kgMusic            歌曲
     * @param saveDir            保存文件的路径
     * @param sType              是否是 setting manager
     * @param bShowSelectDlg     是否需要显示选择对话框，true为显示
     */
    public void downloadMusicWithSelectorWithType(Initiator initiator, KGMusic kgMusic, String saveDir,
                                                  boolean sType, boolean bShowSelectDlg, DownloadTraceModel downloadTraceModel) {
        // Integer.MIN_VALUE means no download source was given. The full method then stores 3 for
        // LocalMusic and leaves the key out for other songs.
        downloadMusicWithSelectorWithType(initiator, kgMusic, saveDir, sType, bShowSelectDlg, downloadTraceModel, Integer.MIN_VALUE);
    }

    /**
     * The record of the page this activity shows, which a playback or share it starts names as its
     * initiator: the page on top of the page stack when this activity hosts it, else the activity
     * itself (its class name as path, its PageInfoAnnotation id, that id as its stack).
     */
    public albedor.PageRecord getFaceKey() {
        // The top fragment is used only if it belongs to this activity. A fragment on top of
        // another activity's stack falls through to the activity's own record.
        com.zaltatro.common.base.AbsFrameworkFragment top = com.zaltatro.common.base.TopFragmentProvider.getCurrentFragment();
        if (top != null && top.getActivity() == this) {
            return albedor.PageRecord.create(top.getPagePath(), top.getPageId(), top.getPageStack());
        }
        int pageId = app.pageinfo.ActivityUtils.getPageInfo(getClass());
        // The stack is the page id followed by a slash. Example: a page id of 12 gives the stack
        // string "12/".
        return albedor.PageRecord.create(getClass().getSimpleName(), pageId, pageId + "/");
    }

    public ValreNixInterface getValreNixDelegate() {
        return getValreNixDelegate(-1);
    }

    /**
     * The delegate is created once per activity and bound to it only at creation. It comes first
     * from CommonModuleFactory and, if that returns null, reflectively from
     * ValreNixDelegateFactory.getANewImpl. The click source is overwritten on every call, so the
     * no-argument form resets it to -1.
     */
    public ValreNixInterface getValreNixDelegate(@MusicClickSource int source) {
        if (mValreNixDelegate == null) {
            // The factory result is assigned and tested in one step. Only a null result leads to
            // the reflective fallback below.
            if ((mValreNixDelegate = CommonModuleFactory.getInstance().newImpl(ValreNixInterface.class)) == null) {
                try {
                    // Reflection looks up the public no-argument constructor and getANewImpl by
                    // name, so renaming either one fails only at run time. Any failure is logged
                    // and passed to the crash handler, not rethrown.
                    Constructor con = ValreNixDelegateFactory.class.getConstructor(new Class[]{});
                    Method method = ValreNixDelegateFactory.class.getMethod("getANewImpl",
                            new Class[]{});
                    Object factoryInstance = con.newInstance(new Object[]{});
                    mValreNixDelegate = (ValreNixInterface) method.invoke(factoryInstance, new Object[]{});
                } catch (Exception e) {
                    DebugLog.logException("torahlog kugou", e);
                    KGUncaughtHandler.reflectCrashHandlerSaveAnException(e,"反射也失败");
                }
            }
            // Subclasses that are not an AbsFrameworkActivity get a delegate that is never bound
            // to an activity.
            if (this instanceof com.zaltatro.common.base.AbsFrameworkActivity) mValreNixDelegate.bindActivity((com.zaltatro.common.base.AbsFrameworkActivity) this);
        }
        mValreNixDelegate.setClickSource(source);
        return mValreNixDelegate;
    }

    /**
     * 下载歌曲。会根据网络状况确定是否弹出音质选择面板,独立于其他的manager进行下载
     *
     * @param downloadTraceModel 下载溯源模块
     * @param initiator          文件发起者
     * @param kgMusic            歌曲
     * @param saveDir            保存文件的路径
     * @param sType              是否是 setting manager
     * @param bShowSelectDlg     是否需要显示选择对话框，true为显示
     * @param downloadSource     下载来源,值参照{@link MusicClickSource}
     */
    public void downloadMusicWithSelectorWithType(Initiator initiator, KGMusic kgMusic, String saveDir,
                                                  boolean sType, boolean bShowSelectDlg, DownloadTraceModel downloadTraceModel, int downloadSource) {
        // Three gates run in this order, and each ends the call with its own prompt:
        // SystemUtils.isLegacySpecialDevice returning false shows the no-network toast, then the
        // ad-free check, then the mounted-storage check further down.
        if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
            showToast(R.string.no_network);
            return;
        }

        // Users who are not ad-free get the default dialog, and no download starts.
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getActivity());
            return;
        }

        // Without mounted external storage nothing is queued, and the else branch at the end shows
        // a toast.
        if (SystemUtils.isExternalStorageMounted2()) {//有sd卡才进行下载

            // A null song is ignored without any prompt.
            if (kgMusic != null) {

                ApmClient.obtain().getStringValue("42122");
                boolean bIsCdn = false;
                // A cloud download needs both the setting for the song's source and the song being
                // found in the cloud. LocalMusic songs are then excluded.
                boolean bCanCloudDownload = CaltaBexManager.getInstance().isSettingAllowed(kgMusic.getSongSource())
                        && CaltaBexManager.getInstance().isMusicInCloud(kgMusic, true, true);
                // 本地歌曲不支持音乐云的下载流程
                if (bCanCloudDownload && !(kgMusic instanceof LocalMusic)) {
                    bIsCdn = true;
                }
                // This is evaluated only when bIsCdn is true, so getCaltaBexInfo is read only for
                // cloud songs. A cloud id of 0 or less sets the is_download_all_thirdsong flag.
                boolean bIsGdHash = bIsCdn && kgMusic.getCaltaBexInfo().getCloudId() <= 0;
                // Songs that are not cloud songs have their cloud info cleared before they are
                // converted and passed on.
                if (!bIsCdn) {
                    kgMusic.setCaltaBexInfo(null);
                }

                // Flag 0 with count 0 sends the song for hash repair and returns. The repaired
                // song comes back through uiHandler while count is 1, so it takes the else branch,
                // which resets count to 0. A song still flagged 0 after repair therefore goes on
                // without a second repair.
                if (kgMusic.getIfCanDownload() == 0 && count == 0) {// 那么判断是否是能修复。
                    List<KGMusic> songs = new ArrayList<KGMusic>();// 需要修复的歌曲
                    songs.add(kgMusic);
                    Message message = getWorkHandler().obtainMessage();
                    Bundle bundle = new Bundle();
                    // The cast holds because songs was built as an ArrayList just above.
                    bundle.putParcelableArrayList("songs", (ArrayList<? extends Parcelable>) songs);
                    bundle.putParcelable("initiator", initiator);
                    bundle.putParcelable("download_trace_model", downloadTraceModel);
                    message.setData(bundle);
                    message.what = FIX_DOWNLOAD_MUSIC;
                    getWorkHandler().sendMessage(message);
                    count++;
                } else {
                    count = 0;
                    // downloadTraceModel is dereferenced from here on, so this path needs a
                    // non-null one. For the single-track category with type id 1, the album id and
                    // the hash are copied from the song.
                    if ("单曲".equals(downloadTraceModel.getCategory()) && downloadTraceModel.getTypeId() == 1) {
                        downloadTraceModel.setAlbumId(kgMusic.getMixId());
                        downloadTraceModel.setHash(kgMusic.getHashValue());
                    }

                    boolean isExistThirdSong = false;
                    KGFile file;
                    // A flag-2 song with a stored file id counts as present only if its database
                    // record exists and the file is on disk.
                    if (kgMusic.getIfCanDownload() == 2 && kgMusic.getFileId() > 0) {
                        file = KGFileDao.findById(kgMusic.getFileId());
                        isExistThirdSong = file != null && FileUtil.isFileExist(file.getFilePath());
                    }

                    // A flag-2 song that is not a cloud song, and has neither a file on disk nor a
                    // local copy, ends here with a toast.
                    if (kgMusic.getIfCanDownload() == 2 && !bIsCdn && !isExistThirdSong && !TalleRelFactory.hasLocalCopy(kgMusic)) { //第三方歌曲不下载
                        if (kgMusic.getIfCanDownload() == 2) {
                            //第三方歌源，无法下载
                            showToast("第三方歌源，无法下载");
                        } else {
                            String musicName = kgMusic.getDisplayName();
                            if (musicName == null) {
                                showToast(getString(R.string.download_yet));
                            } else {
                                showToast(getString(R.string.download_exist, musicName));
                            }
                        }
                        return;
                    }

                    // Reaching this point with flag 0 means the repair pass has already run. It is
                    // only logged, and the download goes on.
                    if (kgMusic.getIfCanDownload() == 0) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("BLUE", "get other music quality failed, " + kgMusic.getDisplayName());
                        }
                    }

                    // The single song becomes a one-element KGSong array. It is stored in the
                    // static fields along with the initiator and trace model, so the result
                    // handlers can read it back.
                    KGSong[] songs = new KGSong[1];
                    KGSong kgSong = KGSong.fromKGMusic(kgMusic);
                    songs[0] = kgSong;
                    mDownloadSongs = songs;
                    mInitiator = initiator;
                    mDownloadTraceModel = downloadTraceModel;

                    // data is the Bundle handed to the playback service. Its keys carry the title,
                    // the cloud flags, a formatted size for each quality and a cached state for
                    // each quality.
                    Bundle data = new Bundle();
                    if (kgSong.getTitleName() != null) {
                        data.putString("title_name_key", kgSong.getTitleName());
                    }
                    data.putBoolean("is_download_all_cloudmusic", bIsCdn);
                    data.putBoolean("is_download_all_thirdsong", bIsGdHash);
                    MusicTransParamEnenty musicTransParamEnenty = kgSong.getMusicTransParamEnenty();
                    // When PlayConfigUtil reports no degradation, transcoded cloud sizes take
                    // precedence for the high and highest entries.
                    boolean isVipCanDownloadHighOrSuperHigh = PlayConfigUtil.instance.isNotDegraded();

                    // A low size of 0 is still shown. The other sizes need a positive value or a
                    // hash.
                    if (kgSong.getLowSize() >= 0) {
                        data.putString("low_size_key", SystemUtils.formatFileSize(kgSong.getLowSize()));
                    }

                    //音乐云歌曲转码试听码率的文件大小直接显示，反之没有对应的文件大小。
                    if (isVipCanDownloadHighOrSuperHigh && musicTransParamEnenty != null
                            && !TextUtils.isEmpty(musicTransParamEnenty.getOgg128Hash())
                            && musicTransParamEnenty.getOgg128Filesize() > 0) { // 云音乐转码标准品质
                        // Example: with no degradation, an ogg128 hash and a size of 3000000, that
                        // size is shown. Otherwise kgSong's high size is used when it is above 0,
                        // and if neither applies the key is left out.
                        data.putString("high_size_key",
                                SystemUtils.formatFileSize(musicTransParamEnenty.getOgg128Filesize()));
                    } else if (kgSong.getHighSize() > 0) {
                        data.putString("high_size_key", SystemUtils.formatFileSize(kgSong.getHighSize()));
                    }

                    //转码的文件大小直接显示，反之没有对应的文件大小。
                    if (isVipCanDownloadHighOrSuperHigh && musicTransParamEnenty != null
                            && !TextUtils.isEmpty(musicTransParamEnenty.getOgg320Hash())
                            && musicTransParamEnenty.getOgg320Filesize() > 0) { // 云音乐转码原唱高品质
                        // The same rule applies with the ogg320 entry, but the fallback needs a
                        // highest hash rather than a positive size.
                        data.putString("highest_size_key",
                                SystemUtils.formatFileSize(musicTransParamEnenty.getOgg320Filesize()));
                    } else if (!TextUtils.isEmpty(kgSong.getHighestHash())) {
                        data.putString("highest_size_key", SystemUtils.formatFileSize(kgSong.getHighestSize()));
                    }
                    if (!TextUtils.isEmpty(kgSong.getSuperHash())) {
                        data.putString("super_size_key", SystemUtils.formatFileSize(kgSong.getSuperSize()));
                    }

                    // Each premium quality key needs both a hash on the song and its own feature
                    // switch. A missing key leaves that quality with no size shown.
                    if (!TextUtils.isEmpty(kgSong.getHifiHighHash()) && QualitySwitchHelper.isQualityFeatureOn()) {
                        data.putString("hifi_high_size_key", SystemUtils.formatFileSize(kgSong.getHifiHighSize())); // hifi高音质码率
                    }

                    if (!TextUtils.isEmpty(kgSong.getDolbyHash()) && PlayerUtils.isDolbyFeatureOn()) {
                        data.putString("dolby_size_key", SystemUtils.formatFileSize(kgSong.getDolbySize())); // 杜比高音质码率
                    }

                    if (!TextUtils.isEmpty(kgSong.getViperHash()) && PlayerUtils.isViperFeatureOn()) {
                        data.putString("viper_size_key", SystemUtils.formatFileSize(kgSong.getViperSize())); // 蝰蛇高音质码率
                    }

                    if (!TextUtils.isEmpty(kgSong.getViperMastertapeHash()) && PlayerUtils.isDolbyEnabledSetting()) {
                        data.putString("viper_mastertape_size_key", SystemUtils.formatFileSize(kgSong.getViperMastertapeSize())); // 蝰蛇母带音质码率
                    }

                    if (!TextUtils.isEmpty(kgSong.getViperClearHash()) && PlayerUtils.isConfigX3On()) {
                        data.putString("viper_clear_size_key", SystemUtils.formatFileSize(kgSong.getViperClearSize())); // 蝰蛇超凡音质码率
                    }

                    if (!TextUtils.isEmpty(kgSong.getViperHifiHash()) && PlayerUtils.isDolbyAvailable()) {
                        data.putString("viper_hifi_size_key", SystemUtils.formatFileSize(kgSong.getViperHifiSize())); // 蝰蛇hifi音质码率
                    }
                    // On Wi-Fi select_index_key is set to 1. On other networks the key is absent.
                    if ("wifi".equals(SystemUtils.getNetworkType(getActivity()))) {
                        data.putInt("select_index_key", 1);
                    }
                    data.putParcelable("download_trace_model", downloadTraceModel);

                    long songId = kgSong.getSongMixId();
                    String songHash = kgSong.getSongHash();
                    // For songs found in the cloud, the stored cloud file's mix id and hash
                    // replace the song's own values for the three info lookups below.
                    if (CaltaBexManager.getInstance().isMusicInCloud(kgMusic, false, true)) {
                        CaltaBexFile caltaBexFile = CaltaBexManager.getInstance().findCloudFile(kgMusic.getMixId(), kgMusic.getSid());
                        if (caltaBexFile != null) {
                            songId = caltaBexFile.getMixId();
                            songHash = caltaBexFile.getFileHash();
                        }
                    }
                    // There are three lookups, one per holder kind: listen, local and download.
                    // Each non-null array is indexed from slot 0 to slot 9 by quality below, so it
                    // needs at least ten entries.
                    KGFileDownloadInfo[] listenInfos = FileManagerFacade.getFileDownloadInfos(
                            songId, songHash, FileHolderFactory.listenHolder);
                    KGFileDownloadInfo[] localInfos = FileManagerFacade.getFileDownloadInfos(
                            songId, songHash, FileHolderFactory.localHolder);
                    KGFileDownloadInfo[] downloadInfos = FileManagerFacade.getFileDownloadInfos(
                            songId, songHash, FileHolderFactory.downloadHolder);

                    // MIN_VALUE means the caller gave no source. In that case LocalMusic gets the
                    // fixed value 3, and other songs get no key.
                    if (downloadSource != Integer.MIN_VALUE) {
                        data.putInt("download_action_source", downloadSource);
                    } else if (kgMusic instanceof LocalMusic) {// 本地歌曲的下载，判统计需要
                        data.putInt("download_action_source", 3);
                    }

                    //标准
                    KGFileDownloadInfo lowListenInfo = listenInfos != null ? listenInfos[0] : null;
                    KGFileDownloadInfo lowLocalInfo = localInfos != null ? localInfos[0] : null;
                    KGFileDownloadInfo lowDownloadInfo = downloadInfos != null ? downloadInfos[0] : null;

                    // The holder lookups use the song's own id and hash, not the cloud override
                    // above.
                    long songQuery = kgSong.getSongMixId();
                    String songHashQuery = kgSong.getSongHash();
                    // Low quality uses slot 0.
                    List<FileHolder> lowHolders = FileHolderDao.getHoldersByQuality(songQuery,songHashQuery, AudioQuality.QUALITY_LOW.getType());
                    boolean isLocalExist = false;
                    boolean isEncryptFile = false;
                    // Only the first holder with local status is checked. The loop breaks there
                    // even when that holder's file is missing, so later holders are not tried.
                    if (lowHolders != null) {
                        // 只检查第一个本地类型的holder
                        for (FileHolder fileHolder : lowHolders) {
                            if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                KGFile file1 = FileManagerFacade.getKGFile(fileHolder.getFileId());
                                if (file1 != null && FileUtil.isFileExist(file1.getFilePath())) {
                                    isLocalExist = true;
                                    isEncryptFile = FileUtil.isEncryptedFile(file1.getFilePath());
                                }
                                break;
                            }
                        }
                    }
                    // A local file gives cached type 2, plus a file type of 1 when the file is
                    // encrypted and 0 when it is not. Otherwise the type comes from
                    // getDownloadType. When that is 0 or less and the song has no positive mix id,
                    // a name scan that finds a local file of this quality also gives 2.
                    if (isLocalExist) {
                        data.putInt("low_quality_song_cached_type", 2);
                        if (isEncryptFile) {
                            data.putInt("low_quality_song_cached_file_type", 1);
                        } else {
                            data.putInt("low_quality_song_cached_file_type", 0);
                        }
                    } else {
                        // Example: a download info at state 1 gives 2. A listen info at state 1
                        // alone gives 1. No info gives -1, and a scan hit on a song with mix id 0
                        // turns that into 2.
                        int lowDownloadType = getDownloadType(lowListenInfo, lowDownloadInfo, lowLocalInfo);
                        if (lowDownloadType <= 0 && kgMusic.getMixId() <= 0 && ScanUtil.isLocalByMusicNameAndQuality(kgMusic.getDisplayName(), AudioQuality.QUALITY_LOW.getType())) {
                            lowDownloadType = 2;
                        }
                        data.putInt("low_quality_song_cached_type", lowDownloadType);
                    }

                    //高品
                    KGFileDownloadInfo standardListenInfo = listenInfos != null ? listenInfos[1] : null;
                    // Standard quality uses slot 1 and is stored under the high_quality keys.
                    KGFileDownloadInfo standardDownloadInfo = downloadInfos != null ? downloadInfos[1] : null;
                    KGFileDownloadInfo standardLocalInfo = localInfos != null ? localInfos[1] : null;

                    List<FileHolder> standardHolders = FileHolderDao.getHoldersByQuality(songQuery,songHashQuery, AudioQuality.QUALITY_STANDARD.getType());
                    boolean isStandardLocalExist = false;
                    boolean isStandardEncryptFile = false;
                    if (standardHolders != null) {
                        for (FileHolder fileHolder : standardHolders) {
                            if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                KGFile file1 = FileManagerFacade.getKGFile(fileHolder.getFileId());
                                if (file1 != null && FileUtil.isFileExist(file1.getFilePath())) {
                                    isStandardLocalExist = true;
                                    // Unlike the other qualities, an encrypted file that is also a
                                    // cache file is recorded here as not encrypted.
                                    isStandardEncryptFile = FileUtil.isEncryptedFile(file1.getFilePath()) && !FileUtil.isCacheFile(file1.getFilePath());
                                }
                                break;
                            }
                        }
                    }
                    if (isStandardLocalExist) {
                        data.putInt("high_quality_song_cached_type", 2);
                        if (isStandardEncryptFile) {
                            data.putInt("high_quality_song_cached_file_type", 1);
                        } else {
                            data.putInt("high_quality_song_cached_file_type", 0);
                        }
                    } else {
                        int standardDownloadType = getDownloadType(standardListenInfo, standardDownloadInfo, standardLocalInfo);
                        // The scan fallback here also needs OfflineManager to have no downloaded
                        // file recorded for the song's hash.
                        if (standardDownloadType <= 0 && !OfflineManager.hasDownloadedFile(kgMusic.getHashValue()) && kgMusic.getMixId() <= 0 && ScanUtil.isLocalByMusicNameAndQuality(kgMusic.getDisplayName(), AudioQuality.QUALITY_STANDARD.getType())) {
                            standardDownloadType = 2;
                        }
                        data.putInt("high_quality_song_cached_type", standardDownloadType);
                    }


                    // 超品
                    KGFileDownloadInfo highListenInfo = listenInfos != null ? listenInfos[2] : null;
                    // Highest quality uses slot 2 and the highest_quality keys.
                    KGFileDownloadInfo highDownloadInfo = downloadInfos != null ? downloadInfos[2] : null;
                    KGFileDownloadInfo highLocalInfo = localInfos != null ? localInfos[2] : null;

                    List<FileHolder> highestHolders = FileHolderDao.getHoldersByQuality(songQuery,songHashQuery, AudioQuality.QUALITY_HIGHEST.getType());
                    boolean isHighestLocalExist = false;
                    boolean isHighestEncryptFile = false;
                    if (highestHolders != null) {
                        for (FileHolder fileHolder : highestHolders) {
                            if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                KGFile file1 = FileManagerFacade.getKGFile(fileHolder.getFileId());
                                if (file1 != null && FileUtil.isFileExist(file1.getFilePath())) {
                                    isHighestLocalExist = true;
                                    isHighestEncryptFile = FileUtil.isEncryptedFile(file1.getFilePath());
                                }
                                break;
                            }
                        }
                    }
                    if (isHighestLocalExist) {
                        data.putInt("highest_quality_song_cached_type", 2);
                        if (isHighestEncryptFile) {
                            data.putInt("highest_quality_song_cached_file_type", 1);
                        } else {
                            data.putInt("highest_quality_song_cached_file_type", 0);
                        }
                    } else {
                        int highDownloadType = getDownloadType(highListenInfo, highDownloadInfo, highLocalInfo);
                        if (highDownloadType <= 0 && kgMusic.getMixId() <= 0 && ScanUtil.isLocalByMusicNameAndQuality(kgMusic.getDisplayName(), AudioQuality.QUALITY_HIGHEST.getType())) {
                            highDownloadType = 2;
                        }
                        data.putInt("highest_quality_song_cached_type", highDownloadType);
                    }

                    //无损
                    KGFileDownloadInfo superListenInfo = listenInfos != null ? listenInfos[3] : null;
                    // Super quality uses slot 3.
                    KGFileDownloadInfo superDownloadInfo = downloadInfos != null ? downloadInfos[3] : null;
                    KGFileDownloadInfo superLocalInfo = localInfos != null ? localInfos[3] : null;

                    List<FileHolder> superHolders = FileHolderDao.getHoldersByQuality(songQuery,songHashQuery, AudioQuality.QUALITY_SUPER.getType());
                    boolean isSuperLocalExist = false;
                    boolean isSuperEncryptFile = false;
                    if (superHolders != null) {
                        for (FileHolder fileHolder : superHolders) {
                            if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                KGFile file1 = FileManagerFacade.getKGFile(fileHolder.getFileId());
                                if (file1 != null && FileUtil.isFileExist(file1.getFilePath())) {
                                    isSuperLocalExist = true;
                                    isSuperEncryptFile = FileUtil.isEncryptedFile(file1.getFilePath());
                                }
                                break;
                            }
                        }
                    }
                    if (isSuperLocalExist) {
                        data.putInt("super_quality_song_cached_type", 2);
                        if (isSuperEncryptFile) {
                            data.putInt("super_quality_song_cached_file_type", 1);
                        } else {
                            data.putInt("super_quality_song_cached_file_type", 0);
                        }
                    } else {
                        int superDownloadType = getDownloadType(superListenInfo, superDownloadInfo, superLocalInfo);
                        if (superDownloadType <= 0 && kgMusic.getMixId() <= 0 && ScanUtil.isLocalByMusicNameAndQuality(kgMusic.getDisplayName(), AudioQuality.QUALITY_SUPER.getType())) {
                            superDownloadType = 2;
                        }
                        data.putInt("super_quality_song_cached_type", superDownloadType);
                    }

                    //hifi
                    KGFileDownloadInfo hifiListenInfo = listenInfos != null ? listenInfos[4] : null;
                    // Hifi high quality uses slot 4. Slots 5 to 9 go through setupDownloadData
                    // below.
                    KGFileDownloadInfo hifiDownloadInfo = downloadInfos != null ? downloadInfos[4] : null;
                    KGFileDownloadInfo hifiLocalInfo = localInfos != null ? localInfos[4] : null;

                    List<FileHolder> hifiHolders = FileHolderDao.getHoldersByQuality(songQuery,songHashQuery, AudioQuality.QUALITY_HIFI_HIGH.getType());
                    boolean isHifiLocalExist = false;
                    boolean isHifiEncryptFile = false;
                    if (hifiHolders != null) {
                        for (FileHolder fileHolder : hifiHolders) {
                            if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                KGFile file1 = FileManagerFacade.getKGFile(fileHolder.getFileId());
                                if (file1 != null && FileUtil.isFileExist(file1.getFilePath())) {
                                    isHifiLocalExist = true;
                                    isHifiEncryptFile = FileUtil.isEncryptedFile(file1.getFilePath());
                                }
                                break;
                            }
                        }
                    }
                    if (isHifiLocalExist) {
                        data.putInt("hifi_high_quality_song_cached_type", 2);
                        if (isHifiEncryptFile) {
                            data.putInt("hifi_high_quality_song_cached_file_type", 1);
                        } else {
                            data.putInt("hifi_high_quality_song_cached_file_type", 0);
                        }
                    } else {
                        int hifiDownloadType = getDownloadType(hifiListenInfo, hifiDownloadInfo, hifiLocalInfo);
                        if (hifiDownloadType <= 0 && kgMusic.getMixId() <= 0 && ScanUtil.isLocalByMusicNameAndQuality(kgMusic.getDisplayName(), AudioQuality.QUALITY_HIFI_HIGH.getType())) {
                            hifiDownloadType = 2;
                        }
                        data.putInt("hifi_high_quality_song_cached_type", hifiDownloadType);
                    }

                    //杜比
                    setupDownloadData(data, kgMusic, AudioQuality.QUALITY_DOLBY, songQuery, songHashQuery,
                            "dolby_quality_song_cached_type", "dolby_quality_song_cached_file_type", 5,
                            listenInfos, localInfos, downloadInfos);

                    //蝰蛇
                    setupDownloadData(data, kgMusic, AudioQuality.QUALITY_VIPER, songQuery, songHashQuery,
                            "viper_quality_song_cached_type", "viper_quality_song_cached_file_type", 6,
                            listenInfos, localInfos, downloadInfos);

                    //蝰蛇母带
                    setupDownloadData(data, kgMusic, AudioQuality.QUALITY_VIPER_MASTERTAPE, songQuery, songHashQuery,
                            "viper_mastertape_quality_song_cached_type", "viper_mastertape_quality_song_cached_file_type", 7,
                            listenInfos, localInfos, downloadInfos);

                    //蝰蛇超凡
                    setupDownloadData(data, kgMusic, AudioQuality.QUALITY_VIPER_CLEAR, songQuery, songHashQuery,
                            "viper_clear_quality_song_cached_type", "viper_clear_quality_song_cached_file_type", 8,
                            listenInfos, localInfos, downloadInfos);
                    //蝰蛇hifi
                    setupDownloadData(data, kgMusic, AudioQuality.QUALITY_VIPER_HIFI, songQuery, songHashQuery,
                            "viper_hifi_quality_song_cached_type", "viper_hifi_quality_song_cached_file_type", 9,
                            listenInfos, localInfos, downloadInfos);


                    // The song array is read from the static field that was set above.
                    data.putParcelableArray("download_songs", mDownloadSongs);
                    // download_type 0 marks the single-song Bundle; the batch path uses 1.
                    data.putInt("download_type", 0);
                    data.putBoolean("source_type", sType);
                    data.putBoolean("is_show_select_dlg", bShowSelectDlg);
                    Bundle finalData = data;

                    // When the trace model's source label is 其他, the select-mode text is recorded
                    // as the download source instead.
                    DownloadedBehaviorUtil.getInstance().setDownSource(
                            "其他".equals(downloadTraceModel.getSourceLabel()) ? downloadTraceModel.getSelectModeText() : downloadTraceModel.getSourceLabel());
                    // The service call runs on the work thread and reads the static song array
                    // only when it runs. A newer download request made before then replaces what
                    // gets sent.
                    getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            PlaybackServiceUtil.playSongsWithInitiator(initiator, getDownloadSongs(),
                                    finalData, false, getValreNixDelegate());
                        }
                    });
                }
            }
        } else {
            showToast("没有SD卡，暂时不能下载哦");
        }
    }

    /**
     * Does the same check for one quality as the inline blocks above, with the quality, its two
     * Bundle keys and its slot index passed in. It handles slots 5 to 9.
     */
    private void setupDownloadData(Bundle data, KGMusic kgMusic, AudioQuality quality, long songId, String hash,
                                   String cacheTypeKey, String fileTypeKey, int index,
                                   KGFileDownloadInfo[] listenInfos,
                                   KGFileDownloadInfo[] localInfos,
                                   KGFileDownloadInfo[] downloadInfos) {
        // index selects the quality slot in each info array, and a null array gives null info for
        // that kind.
        KGFileDownloadInfo listenInfo = listenInfos != null ? listenInfos[index] : null;
        KGFileDownloadInfo downloadInfo = downloadInfos != null ? downloadInfos[index] : null;
        KGFileDownloadInfo localInfo = localInfos != null ? localInfos[index] : null;

        List<FileHolder> holders = FileHolderDao.getHoldersByQuality(songId,hash, quality.getType());
        boolean isLocalExist = false;
        boolean isEncryptFile = false;
        if (holders != null) {
            // 只检查第一个本地类型的holder
            for (FileHolder fileHolder : holders) {
                if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                    KGFile file = FileManagerFacade.getKGFile(fileHolder.getFileId());
                    // Here an encrypted file has no cache-file exception, unlike the
                    // standard-quality block.
                    if (file != null && FileUtil.isFileExist(file.getFilePath())) {
                        isLocalExist = true;
                        isEncryptFile = FileUtil.isEncryptedFile(file.getFilePath());
                    }
                    break;
                }
            }
        }
        if (isLocalExist) {
            data.putInt(cacheTypeKey, 2);
            if (isEncryptFile) {
                data.putInt(fileTypeKey, 1);
            } else {
                data.putInt(fileTypeKey, 0);
            }
        } else {
            // Database state decides first, then the name scan, as in the inline blocks. Example:
            // no info and mix id 0 with a scan hit gives 2.
            int lowDownloadType = getDownloadType(listenInfo, downloadInfo, localInfo);
            if (lowDownloadType <= 0 && kgMusic.getMixId() <= 0 && ScanUtil.isLocalByMusicNameAndQuality(kgMusic.getDisplayName(), quality.getType())) {
                lowDownloadType = 2;
            }
            data.putInt(cacheTypeKey, lowDownloadType);
        }
        // Logs the result only when debug logging is on.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat("xj2", "setupDownloadData isLocalExist %s,isEncryptFile %s, cacheType %s", isLocalExist, isEncryptFile, cacheTypeKey);
        }
    }

    /**
     * 下载音乐
     *
     * @param songs        下载的歌曲
     * @param downloadPath 下载单首歌曲的保存地址
     * @param downloadTraceModel 下载溯源模块
     */
    protected void downloadMusicWithSelector(final Initiator initiator, final KGMusic[] songs,
                                             final String downloadPath, final DownloadTraceModel downloadTraceModel) {
        // The same three gates as the single-song method run here, in the same order.
        if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
            showToast(R.string.no_network);
            return;
        }

        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getActivity());
            return;
        }

        if (SystemUtils.isExternalStorageMounted2()) {// 有sd卡才进行下载
            List<KGMusic> canDownloadSongs = new ArrayList<KGMusic>();// 可以下载的歌曲
            List<KGMusic> canThirdDownloadSongs = new ArrayList<KGMusic>();// 第三方歌曲
            List<KGMusic> needFixMusics = new ArrayList<KGMusic>();// 需要修复的歌曲
            // Reset on every call. It keeps its list only while a repair is pending.
            mNoNeedFixSongs = new ArrayList<KGMusic>();// 不需要修复的歌曲

            // Null entries are skipped, and a null array leaves all three lists empty.
            for (int i = 0; songs != null && i < songs.length; i++) {
                KGMusic kgMusic = songs[i];
                if (kgMusic == null) continue;
                // Songs are sorted by download flag: 1 can be downloaded, 2 goes to its own list,
                // and any other value needs repair.
                if (kgMusic.getIfCanDownload() == 1) {// currentkgSong可以下载
                    canDownloadSongs.add(kgMusic);
                } else if (kgMusic.getIfCanDownload() == 2) {//第三方歌曲
                    canThirdDownloadSongs.add(kgMusic);
                } else {// current歌曲不可以下载
                    needFixMusics.add(kgMusic);
                }
            }
            // 如果有需要修复的歌曲，那么调用修复的接口。
            if (needFixMusics.size() > 0 && count == 0) {// 那么判断是否是能修复。
                mNoNeedFixSongs = canDownloadSongs;// 无需要修复的歌曲

                Message msg = getWorkHandler().obtainMessage();

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("songs", (ArrayList<? extends Parcelable>) needFixMusics);
                bundle.putParcelable("initiator", initiator);
                bundle.putParcelable("download_trace_model", downloadTraceModel);
                msg.setData(bundle);
                msg.what = FIX_DOWNLOAD_MUSIC;
                getWorkHandler().sendMessage(msg);
                count++;
            } else {
                // This is the second pass, or a batch with nothing to repair: count and the
                // waiting list are reset.
                count = 0;
                mNoNeedFixSongs = null;

                KGSong[] download_songs = new KGSong[canDownloadSongs.size()];
                // Only the flag-1 list is converted into the download array.
                List<KGSong> list = KGMusic.toKgSongArray(canDownloadSongs);
                download_songs = list.toArray(download_songs);

                // An empty result shows a toast and skips the service call.
                if (download_songs == null || download_songs.length <= 0) {
                    showToast("没有可下载的歌曲");
                } else {
                    // The batch is stored in the static fields for the result handlers, just as
                    // the single path does.
                    mDownloadSongs = download_songs;
                    mInitiator = initiator;
                    mDownloadTraceModel = downloadTraceModel;
                    Bundle data = new Bundle();
                    // On Wi-Fi the selection index is preset to 1 and no data-usage warning is
                    // needed.
                    if ("wifi".equals(SystemUtils.getNetworkType(getActivity().getApplicationContext()))) {// WIFI的情况不用提醒,弹出选择对话框
                        data.putInt("select_index_key", 1);
                    }

                    // The first three counts are worked out below as songs with a non-empty hash
                    // for that quality. The other counts come from SongCountUtils.
                    data.putInt("highest_music_num", countHighestMusicNum(mDownloadSongs));
                    data.putInt("super_music_num", countSuperMusicNum(mDownloadSongs));
                    data.putInt("hifi_high_music_num", countHifiHighMusicNum(mDownloadSongs));
                    data.putInt("dolby_music_num", SongCountUtils.countSongsWithTitleArray(mDownloadSongs));
                    data.putInt("viper_music_num", SongCountUtils.countSongsWithSizeArray(mDownloadSongs));
                    data.putInt("viper_mastertape_music_num", SongCountUtils.countSongsWithCoverArray(mDownloadSongs));
                    data.putInt("viper_clear_music_num", SongCountUtils.countSongsWithQualityLinkArray(mDownloadSongs));
                    // This count is stored with putLong, unlike the others, so a reader must fetch
                    // it as a long.
                    data.putLong("viper_hifi_music_num", SongCountUtils.countSongsWithHiFiArray(mDownloadSongs));

                    data.putParcelableArray("download_songs", download_songs);
                    // download_type 1 marks the batch Bundle.
                    data.putInt("download_type", 1);

                    DownloadedBehaviorUtil.getInstance().setDownSource(
                            "其他".equals(downloadTraceModel.getSourceLabel()) ? downloadTraceModel.getSelectModeText() : downloadTraceModel.getSourceLabel());
                    // As in the single path, the song array is read from the static field when the
                    // work thread runs.
                    getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            PlaybackServiceUtil.playSongsWithInitiator(initiator, getDownloadSongs(), data,
                                    false, getValreNixDelegate());
                        }
                    });
                }

            }
        } else {
            showToast("没有SD卡，暂时不能下载哦");
        }
    }


    /**
     * Counts the songs that have a non-empty highest hash. Example: three songs, two of which have
     * a highest hash, give 2.
     */
    private int countHighestMusicNum(KGSong[] songs) {
        int count = 0;
        for (KGSong song : songs) {
            if (!TextUtils.isEmpty(song.getHighestHash()))
                count++;
        }
        return count;
    }

    /**
     * Counts the songs that have a non-empty super hash.
     */
    private int countSuperMusicNum(KGSong[] songs) {
        int count = 0;
        for (KGSong song : songs) {
            if (!TextUtils.isEmpty(song.getSuperHash()))
                count++;
        }
        return count;
    }

    /**
     * Counts the songs that have a non-empty hifi high hash.
     */
    private int countHifiHighMusicNum(KGSong[] songs) {
        int count = 0;
        for (KGSong song : songs) {
            if (!TextUtils.isEmpty(song.getHifiHighHash()))
                count++;
        }
        return count;
    }



    /**
     * Enqueues the chosen quality for the songs. One song goes through prepareSongDownload and
     * more go through checkBatchDownloadable. Null or empty input returns at once.
     */
    private void download(KGSong[] songs, AudioQuality quality, String savePath, boolean isdownloadall) {
        if (songs == null || songs.length <= 0) {
            return;
        }
        long start = System.currentTimeMillis();
        // Lowers the calling thread to Android's lowest priority, 19, before the enqueue work. The
        // priority stays on that thread afterwards.
        android.os.Process.setThreadPriority(19);
        if (songs.length == 1) {// 单首歌曲的下载
            DownloadTaskHelper.prepareSongDownload(songs[0], quality, isdownloadall);
        } else {// 多首歌曲的下载
            DownloadTaskHelper.checkBatchDownloadable(songs, quality, isdownloadall);
        }
        // The elapsed time is only logged.
        long end = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("Download", "add download time:" + (end - start) + "/song size:" + songs.length);
        }
    }


    // -1 无可用记录， 2 下载记录状态为1， 1 试听记录状态为1
    public static int getDownloadType(KGFileDownloadInfo listenInfo, KGFileDownloadInfo downloadInfo, KGFileDownloadInfo localinfo) {
        // The local info only matters for the all-null test. When any info exists, a download
        // state of 1 wins over the listen state. Example: listen at 1 with download at 0 gives 1,
        // both at 1 gives 2, and a local info alone gives -1.
        if (listenInfo == null && downloadInfo == null && localinfo == null) {
            return -1;
        } else {
            if ((downloadInfo != null) && downloadInfo.getDownloadState() == 1) {
                return 2;
            }
            if ((listenInfo != null) && listenInfo.getDownloadState() == 1) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * 按resultCode把结果分发给对应的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatch is by resultCode, not requestCode, and super is called afterwards for every
        // code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // RESULT_OK with the download request code carries the quality choice. Any other
                // request code goes to the background-picture fragment.
                if (requestCode == REQUESTCODE_DOWNLOAD) {
                    onMusicQualitySelected(data);
                } else {
                    passSelectUserCenterBgPicFragment(requestCode, resultCode, data);
                }
                break;
            // Result code 20 goes first to a fragment waiting on login. If none takes it, the
            // pending download held in the static fields starts again from the beginning, and the
            // chosen quality is cleared.
            case 20:
                if (!passLoginResultToFragment(requestCode, resultCode, data)) {
                    String saveDir = SdcardUtils.getSdcardPath(CachePaths.defaultDir);

                    if (mDownloadSongs != null) {

                        KGMusic[] download_songs = new KGMusic[mDownloadSongs.length];
                        for (int i = 0; i < mDownloadSongs.length; i++) {
                            // Each stored KGSong is converted back to KGMusic so that it can
                            // re-enter the download methods.
                            download_songs[i] = mDownloadSongs[i].toKGMusic();
                        }
                        int len = download_songs.length;
                        // More than one song takes the batch path; otherwise the first song takes
                        // the single path.
                        if (len > 1) {
                            downloadMusicWithSelector(mInitiator, download_songs, saveDir, mDownloadTraceModel);
                        } else {
                            downloadMusicWithSelector(mInitiator, download_songs[0], saveDir, mDownloadTraceModel);
                        }
                        mSelectQuality = null;
                    }
                }
                break;
            // Result code 30 only goes to a waiting fragment, and there is no download replay.
            case 30:
                passLoginResultToFragment(requestCode, resultCode, data);
                break;
            // Result code 100 goes to the download-manager fragment.
            case 100:
                passVIPResultToDownloadFragment(requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将登陆结果交给Fragment处理
     */
    private boolean passLoginResultToFragment(int requestCode, int resultCode, Intent data) {
        // Walks the fragments from last to first. The first AbsBaseFragment with a pending flag
        // gets the result, and its flag is cleared so it can't receive it twice. Returns false
        // when no fragment is waiting.
        for (int i = getAllFragments().size() - 1; i >= 0; i--) {
            Fragment cur = getAllFragments().get(i);
            if (cur instanceof AbsBaseFragment) {
                AbsBaseFragment baseFragment = (AbsBaseFragment) cur;
                if (baseFragment.isExistUnstage()) {
                    cur.onActivityResult(requestCode, resultCode, data);
                    baseFragment.setExistUnstage(false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将结果交给选择个人中心背景图的Fragment处理
     */
    private boolean passSelectUserCenterBgPicFragment(int requestCode, int resultCode, Intent data) {
        // Gives the result to the last fragment that implements the picture-picker interface, and
        // returns false when there is none.
        for (int i = getAllFragments().size() - 1; i >= 0; i--) {
            Fragment cur = getAllFragments().get(i);
            if (cur instanceof ISelectUserCenterBgPicFragment) {
                ISelectUserCenterBgPicFragment iSelectUserCenterBgPicFragment = (ISelectUserCenterBgPicFragment) cur;
                if (iSelectUserCenterBgPicFragment != null) {
                    cur.onActivityResult(requestCode, resultCode, data);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将VIP结果交给Fragment处理
     */
    private boolean passVIPResultToDownloadFragment(int requestCode, int resultCode, Intent data) {
        // Gives the result to the last fragment that implements the download-manager interface,
        // and returns false when there is none.
        for (int i = getAllFragments().size() - 1; i >= 0; i--) {
            Fragment cur = getAllFragments().get(i);
            if (cur instanceof IDownloadManagerMainFragment) {
                IDownloadManagerMainFragment iDownloadFragment = (IDownloadManagerMainFragment) cur;
                if (iDownloadFragment != null) {
                    cur.onActivityResult(requestCode, resultCode, data);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当音质选择完成后用户可能选择已下载音乐，则直接退出当前设置界面
     *
     * @param data
     */
    protected void onMusicQualitySelected(Intent data) {
        // A result with no Intent does nothing.
        if (data == null) {
            return;
        }
        // 当音质选择完成后用户可能选择已下载音乐，则直接退出当前设置界面
        boolean hasDownloaded = data.getBooleanExtra("has_downloaded", false);
        // When the user picked a file that is already downloaded, a cache item is cleared and no
        // download starts.
        if (hasDownloaded) {// 已下载不需要继续
            AppState.clearCacheItem("文件已下载");
            return;
        }

        // This runs only when songs are pending. The save directory is stored, and a DOWNLOAD_MSG
        // goes to the work handler with the quality index in arg1 (default 1) and the cover flag
        // in arg2.
        if (mDownloadSongs != null && mDownloadSongs.length > 0) {
            mSaveDir = data.getStringExtra("save_dir_key");
            boolean isCoverDownload = data.getBooleanExtra("is_cover_download", false);
            int select_index = data.getIntExtra("quality_key", 1);// 默认标准品
            Message msg = new Message();
            msg.what = DOWNLOAD_MSG;
            msg.arg1 = select_index;
            msg.arg2 = isCoverDownload ? 1 : 0;
            // Any earlier selection still in the queue is dropped, so only the latest choice is
            // processed.
            getWorkHandler().removeMessages(DOWNLOAD_MSG);
            getWorkHandler().sendMessage(msg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the fee check, so isActivityResumed reports false from here until
        // onResume.
        activityResumed = false;
        // Fee handling runs only when a delegate already exists, so pausing or resuming never
        // creates one. The no-argument getter also sets the click source to -1.
        if (isExistValreNixDelegate())
            getValreNixDelegate().handleFeeError(this);
    }

    /** True between onResume and onPause. */
    private boolean activityResumed;

    /**
     * Returns the flag that onResume sets and onPause clears.
     */
    public boolean isActivityResumed() {
        return activityResumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        activityResumed = true;
        if (isExistValreNixDelegate())
            getValreNixDelegate().onFeeResult(this);
        Log.d("jdoe","common onResume: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys adjust the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    /**
     * The wrapper calls task when the delay ends, so a null task fails at that point rather than
     * when it is posted.
     */
    public void postDelayOnUI(final Runnable task, @IntRange(from = Integer.MIN_VALUE) long delayMillis) {
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            }, delayMillis);
        }
    }

    /**
     * 显示DialogFragment
     *
     * @param fragment
     * @param bundle
     */
    public void showFragmentDialog(Class<?> fragment, Bundle bundle) {
        // fragment must name an AbsBaseDialog subclass with a public no-argument constructor.
        // Access and instantiation failures are only printed, while other failures, such as a
        // wrong class type, propagate.
        AbsBaseDialog dialog;
        try {
            dialog = (AbsBaseDialog) fragment.newInstance();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "dialog");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /** Closes the activity with no exit transition (as DelegateActivity.finishWithoutAnimation). */
    public void finishWithoutAnimation() {
        // Passing zero for both animations turns off the exit transition. The call has to follow
        // finish to take effect.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Handles the three message codes on the looper passed in from getWorkLooper.
     */
    class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DOWNLOAD_MSG:// 下载歌曲
                    // Maps the quality index in arg1 and starts validation of the pending songs.
                    downloadValidate(msg.arg1, false);
                case DOWNLOAD_MSG_DOWNLOAD:
                    // Downloads the songs carried under downloadMessage, using the static quality
                    // and the static save directory.
                    KGSong[] songs = (KGSong[]) msg.getData().getParcelableArray("downloadMessage");
                    startDownload(AbsBaseActivity.this, songs,
                            getSelectQuality(), getSaveDir(), false);
                    break;
                // Repairs the hashes on this thread, then sends the same list object back to
                // uiHandler together with the initiator and the trace model.
                case FIX_DOWNLOAD_MUSIC:// 修复歌曲
                    List<KGMusic> fixSongs = msg.getData().getParcelableArrayList("songs");
                    Initiator initiator = (Initiator) msg.getData().getParcelable("initiator");
                    DownloadTraceModel downloadTraceModel = msg.getData().getParcelable("download_trace_model");
                    FixMusicManager.fixMusicsHash(fixSongs);
                    Message message = uiHandler.obtainMessage();
                    message.what = FIX_DOWNLOAD_MUSIC;
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("songs", (ArrayList<? extends Parcelable>) fixSongs);
                    b.putParcelable("initiator", initiator);
                    b.putParcelable("download_trace_model", downloadTraceModel);
                    message.setData(b);

                    uiHandler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * Built on first use on the looper from getWorkLooper, and reused afterwards.
     */
    private Handler getWorkHandler() {
        if (workhandler == null) {
            workhandler = new WorkHandler(getWorkLooper());
        }
        return workhandler;
    }

    /**
     * Maps the result index to a quality: LOW, STANDARD and HIGHEST match by type, and any other
     * index falls back to SUPER. With no pending songs it broadcasts the exit-edit-mode action and
     * does not validate.
     */
    public void downloadValidate(int index, final boolean isDownloadall) {
        if (index == AudioQuality.QUALITY_LOW.getType()) {
            mSelectQuality = AudioQuality.QUALITY_LOW;//选择下载音质
        } else if (index == AudioQuality.QUALITY_STANDARD.getType()) {
            mSelectQuality = AudioQuality.QUALITY_STANDARD;
        } else if (index == AudioQuality.QUALITY_HIGHEST.getType()) {
            mSelectQuality = AudioQuality.QUALITY_HIGHEST;
        } else {
            mSelectQuality = AudioQuality.QUALITY_SUPER;
        }
        if (mDownloadSongs == null) {
            Intent intent = new Intent("android.intent.action.ACION_EXIT_EDITMODE");
            BroadcastUtils.sendBroadcast(intent);
            return;
        }
        // Validation reports VIP-only songs, a pass or an error, and each outcome is handled in
        // its own callback below.
        DownloadControler.getInstance().validate(mDownloadSongs, mSelectQuality, new DownloadControler.IValidateCallback() {

            @Override
            public void onVipRequired(final KGSong[] song, final KGSong[] vipsong, AudioQuality quality) {
                // The dialog needs the UI thread. Its text depends on the card type from
                // CommonEnvManager: 0 gives one text, 3 or 4 give another, and any other type
                // keeps the first.
                runOnUiThread(new Runnable() {
                    public void run() {
                        String tips = "您选择的歌曲有" + vipsong.length + "首需要VIP用户才可以下载";
                        if (CommonEnvManager.getUnicomCardType() == 0) {
                            tips = "您选择的歌曲有" + vipsong.length + "首需要VIP用户才可以下载\n请在电脑打开vip.musicservice.example开通VIP服务";
                        } else if (CommonEnvManager.getUnicomCardType() == 3 || CommonEnvManager.getUnicomCardType() == 4) {
                            tips = "您选择的歌曲有" + vipsong.length + "首需要钻石VIP用户才可以下载\n请在电脑打开vip.musicservice.example升级为钻石VIP";
                        }
                        DownloadDialogs.showDownloadFreeDialog(getActivity(), tips,
                                new DownloadControler.IOKDownloadFreeCallback() {
                                    public void onOKClick() {
                                        Message msg = new Message();
                                        Bundle data = new Bundle();
                                        // On confirmation the song array from the callback, not
                                        // the VIP list, is queued for download at the current
                                        // static quality.
                                        data.putParcelableArray("downloadMessage", song);
                                        msg.setData(data);
                                        msg.what = DOWNLOAD_MSG_DOWNLOAD;
                                        AbsBaseActivity.getWorkHandlerFor(AbsBaseActivity.this).sendMessage(msg);
                                    }
                                });
                    }
                });

            }

            @Override
            public void onValidated(KGSong[] song, AudioQuality quality) {
                // Downloads directly on whatever thread runs this callback, passing the
                // isDownloadall flag through.
                startDownload(AbsBaseActivity.this, song, quality, getSaveDir(), isDownloadall);
            }

            @Override
            public void onValidateError(String tips) {
                // A validation error leads into the login flow.
                showDownloadErrorFor(AbsBaseActivity.this, tips);
            }
        });
    }

    private void showDownloadErrorMsg(final String tips) {
        // Posts to the UI thread, reports a download-login trace event and starts login for a
        // result.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                BackgroundServiceUtil.reportTask(new WidgetTraceTask(mContext,EasyTraceEvent.DOWNLOAD_LOGIN));
                KGSystemUtil.startLoginForResult(getActivity(), "下载");
            }
        });
    }

    @Override
    public AbsBaseActivity getActivity() {
        // Returns this instance typed as AbsBaseActivity.
        return this;
    }

    /**
     * 懒加载创建SkinManager
     *
     * @return
     */
    public SkinManager getFactoryManager() {
        // Registers the two skin tasks in slots 0 and 1, each with a cache limit of 20.
        if (mFactoryManager == null) {
            mFactoryManager = new SkinManager();
            mFactoryManager.register(new SimpleSkinTask(this), 0);
            mFactoryManager.register(new InflaterSkinTask(this), 1);
            mFactoryManager.setCacheLimit(0, 20);
            mFactoryManager.setCacheLimit(1, 20);
        }
        return mFactoryManager;
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: progress dialog, skin manager, fee state and delegate,
        // super.onDestroy, and last the inherited worker.
        if (mProgressDialog != null)
        {
            // The key listener is removed before dismiss so that the closing dialog no longer
            // holds it.
            mProgressDialog.setOnKeyListener(null);
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        if (mFactoryManager != null) {
            mFactoryManager.release();
        }
        // Fee state is cleared and the delegate dropped, so a later getValreNixDelegate call
        // would create and bind a new one.
        if (mValreNixDelegate != null) {
            mValreNixDelegate.clearFeeState();
            mValreNixDelegate = null;
        }

        super.onDestroy();

        // Quits the inherited mWorker after the superclass teardown, if it exists.
        if (mWorker != null) {
            mWorker.quit();
        }
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Skin updates reach the manager only if it has been created.
        if (mFactoryManager != null) {
            mFactoryManager.updateSkin();
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        InputMethodManager imm = null;

        try {
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
            // Failures are only printed.
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token. Without a focused view or the service, the
        // method returns silently.
        if (getCurrentFocus() == null || imm == null) {
            return;
        }
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    static KGSong[] getDownloadSongs() {
        // These package-level static accessors let the handlers and callbacks reach the static
        // fields and the private methods of a given instance.
        return mDownloadSongs;
    }

    static List getNoNeedFixSongs() {
        return mNoNeedFixSongs;
    }

    static String getSaveDir() {
        return mSaveDir;
    }

    static AudioQuality getSelectQuality() {
        return mSelectQuality;
    }

    static void startDownload(AbsBaseActivity abs, KGSong[] song, AudioQuality quality, String path, boolean isDownloadall) {
        // Forwards to the instance's private download method.
        abs.download(song, quality, path, isDownloadall);
    }

    static Handler getWorkHandlerFor(AbsBaseActivity abs) {
        // Returns the instance's lazily built work handler.
        return abs.getWorkHandler();
    }

    static void showDownloadErrorFor(AbsBaseActivity abs, String tips) {
        // Forwards the tips to the instance's private error handler.
        abs.showDownloadErrorMsg(tips);
    }

    public boolean isExistValreNixDelegate() {
        // Tests for an existing delegate without creating one.
        return mValreNixDelegate != null;
    }

    static Handler getUiHandler(AbsBaseActivity abs) {
        // Exposes the instance's main-thread handler.
        return abs.uiHandler;
    }
}
