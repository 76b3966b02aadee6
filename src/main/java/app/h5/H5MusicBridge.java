/*
 * Connects a web page's JSON messages to native music features. It turns a page's song-list JSON
 * into KGMusic objects, starts downloads for them, and reports the player's state back as a JSON
 * string. parseKGMusics is the shared parser behind both downloadMusicFromJson and parseMusicList;
 * it calls setListType before building songs, so listType always reflects the last parsed payload.
 * Most methods first check SwordSwitches.switches1, and when it is non-null and the SwordProxy
 * call reports isSupported they return the proxy result instead of running their own body. The
 * fragment and web callback from the constructor supply page keys, paths and the current url;
 * createInitiator needs a non-null fragment, while the other methods check for null.
 */
package app.h5;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.zenvizo.PlayQueueCache;

import com.zaltatro.android.app.flexowebview.FlexoWebUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.storage2.SdcardUtils;

import app.storage2.CachePaths;

import app.device.AppInfo2;

import app.braleren.ObleVelBarText;

import app.alarm.store.AdConfig;

import app.download.manager.FileManagerFacade;

import app.download6.DownloadState;

import app.download6.FileHolderType;

import app.trace2.DownloadTraceParams;

import app.user.CommonEnvManager;

import app.mediapath.MediaPaths;


import drabenor.DrabeNorDispatcher;

import track.FileNameInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class H5MusicBridge {
    /**
     * Exposed through getTag so the inner listener can log under the bridge's tag.
     */
    private static final String TAG = "b";
    /**
     * Written only by DownloadProgressListener: the finished file's path when that file exists on
     * disk, otherwise "".
     */
    private String downloadedPath;
    /**
     * -1 means no list kind; setListType sets it from sendKPISource to 24, 2 or 23, and
     * parseKGMusics reads it per song to pick album id, list name and musicLinkSource.
     */
    public int listType = -1;
    private OnValsaNixListener recordListener;
    protected IKugouBaseWebCallback webCallback;
    protected DelegateFragment fragment;

    /**
     * Inner, not static, so it can write the enclosing bridge's downloadedPath through
     * H5MusicBridge.this; an instance is registered in the direct-download branch of
     * downloadMusicFromJson.
     */
    public class DownloadProgressListener extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(long id, KGDownloadingInfo knDownloadingInfo) throws RemoteException {
            // If the proxy handles the call, progress is not logged at all.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(id, knDownloadingInfo, this, 73147589107726L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(H5MusicBridge.getTag(), "onProgressChanged:" + id + ",info:" + knDownloadingInfo.toString());
            }
        }

        @Override
        public void onStateChanged(long id, KGDownloadingInfo knDownloadingInfo, int error) throws RemoteException {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(id, knDownloadingInfo, Integer.valueOf(error), this, 73151884075023L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(H5MusicBridge.getTag(), "onStateChanged:" + id + ",info:" + knDownloadingInfo.toString() + ",error:" + error);
            }
            // Only the succeeded state changes bridge state; the downloading and failed states
            // just log, and any other state is ignored.
            if (knDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(H5MusicBridge.getTag(), "正在下载");
                }
            } else if (knDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (DebugLog.anyLogEnabled && DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(H5MusicBridge.getTag(), "下载成功");
                }
                String filePath = knDownloadingInfo.getFilePath();
                // The reported path is checked on disk, so a job that reports success but left no
                // file stores "" rather than a dangling path.
                if (FileUtil.isFileExist(filePath)) {
                    H5MusicBridge.setDownloadedPath(H5MusicBridge.this, filePath);
                } else {
                    H5MusicBridge.setDownloadedPath(H5MusicBridge.this, "");
                }
            } else if (knDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                if (DebugLog.anyLogEnabled && DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(H5MusicBridge.getTag(), "下载失败");
                }
            }
        }
    }

    static void setDownloadedPath(H5MusicBridge bridge, String path) {
        bridge.downloadedPath = path;
    }

    static String getTag() {
        return TAG;
    }

    public H5MusicBridge(DelegateFragment delegateFragment, IKugouBaseWebCallback iKugouBaseWebCallback) {
        this.webCallback = iKugouBaseWebCallback;
        this.fragment = delegateFragment;
    }

    /**
     * Builds the play initiator from the fragment's page key plus arg, and sets its detail to the
     * current page url with any query string removed.
     */
    public Initiator createInitiator(String arg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(arg, this, 73194833749001L);
            if (proxy1Arg.isSupported) {
                return (Initiator) proxy1Arg.result;
            }
        }
        Initiator initiator = Initiator.fromPageKey(this.fragment.getPageKey()).withArg(arg);
        IKugouBaseWebCallback iKugouBaseWebCallback = this.webCallback;
        if (iKugouBaseWebCallback != null) {
            String currentUrl = iKugouBaseWebCallback.getCurrentUrl();
            // For example "page.html?id=7" splits into ["page.html", "id=7"] and keeps
            // "page.html"; a url without "?" is used unchanged.
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("?")) {
                String[] split = currentUrl.split("\\?");
                if (split.length > 1) {
                    currentUrl = split[0];
                }
            }
            // Set only when a web callback exists; with no callback, detail is left as Initiator
            // produced it.
            initiator.detail = currentUrl;
        }
        return initiator;
    }

    /**
     * Parses a song list from the page JSON and starts a download in one of three ways: a coupon
     * event, the fragment's quality selector, or a direct low-quality job.
     */
    public void downloadMusicFromJson(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 73173358912012L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Parsed with useSourceId true, so a "sourceId" in the payload also sets the player style
        // as a side effect.
        List<KGMusic> parseKGMusics = parseKGMusics(json, true);
        boolean showSelector;
        boolean useCoupon;
        // The same JSON is parsed again for the two flags; if that fails, the defaults are to show
        // the selector and not use a coupon.
        try {
            JSONObject jSONObject = new JSONObject(json);
            boolean showSelectDlg = true;
            if (jSONObject.has("showSelectDlg")) {
                showSelectDlg = jSONObject.optBoolean("showSelectDlg", true);
            }
            useCoupon = jSONObject.has("useDownloadCoupon") ? jSONObject.optBoolean("useDownloadCoupon", false) : false;
            showSelector = showSelectDlg;
        } catch (Exception exception) {
            DebugLog.reportException(exception);
            showSelector = true;
            useCoupon = false;
        }
        // Null covers empty input, a missing or empty "info" array and any parse error, so none of
        // these start a download.
        if (parseKGMusics == null) {
            return;
        }
        // Every parsed song gets the same fixed charge value before any download path runs.
        for (KGMusic kGMusic : parseKGMusics) {
            kGMusic.setCharge(2730);
        }
        String sdcardPath = SdcardUtils.getSdcardPath(CachePaths.defaultDir);
        DownloadTraceModel downloadTraceModel = new DownloadTraceModel();
        // Select mode is Single for exactly one song and Mutil otherwise; the type id holds the
        // song count.
        downloadTraceModel.setSelectType(parseKGMusics.size() == 1 ? MusicActionTask.SelectMode.Single : MusicActionTask.SelectMode.Mutil);
        downloadTraceModel.setCategory("单曲");
        downloadTraceModel.setExtra3("下载弹窗");
        downloadTraceModel.setTypeId(parseKGMusics.size());
        // Without a fragment the id is -1, and only a positive id is recorded as position.
        int specialPageId = this.fragment != null ? FunnelStatisticsListenPartUtil.getSpecialPageId(this.fragment.getPagePath()) : -1;
        if (specialPageId > 0) {
            downloadTraceModel.setPosition(specialPageId);
        }
        if (parseKGMusics.size() > 0) {
            // The trace source is taken from the first song, which is the sourcePath or the item's
            // "fo" value set in parseKGMusics.
            downloadTraceModel.setSourceId(parseKGMusics.get(0).getSource());
        }
        // Without a fragment no branch runs, so nothing is downloaded even when songs were parsed.
        if (parseKGMusics.size() > 0 && this.fragment != null) {
            // The coupon flag takes precedence over showSelectDlg.
            if (useCoupon) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log-download", "isUseDownloadCoupon");
                }
                // The coupon event is posted only for a single song that has a download coupon id;
                // in any other case this branch does nothing and does not fall back to the
                // selector.
                if (parseKGMusics.size() == 1 && parseKGMusics.get(0) != null && !TextUtils.isEmpty(parseKGMusics.get(0).getDownloadCoupon())) {
                    EventBus.getDefault().post(new DownloadTraceParams(toMusicArray(parseKGMusics)[0], downloadTraceModel, (short) 1));
                }
            } else if (showSelector) {
                DelegateFragment delegateFragment = this.fragment;
                KGMusic[] musicArray = toMusicArray(parseKGMusics);
                boolean multiple = parseKGMusics.size() > 1;
                // The last argument tells the selector whether more than one song is being
                // downloaded.
                delegateFragment.downloadMusicWithSelector(musicArray, sdcardPath, downloadTraceModel, multiple);
            } else {
                // Only the first song is downloaded here, at QUALITY_LOW, however many songs were
                // parsed.
                KGFile kGFile = parseKGMusics.get(0).toKGFile(AudioQuality.QUALITY_LOW);
                FileHolder fileHolder = new FileHolder();
                FileHolderType fileHolderType = FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT;
                fileHolder.setPath(fileHolderType.getTypeName());
                fileHolder.setStatus(fileHolderType.getType());
                // The progress listener is registered for the holder's type before the job is
                // created with a holder of that same type.
                FileManagerFacade.startDownload(fileHolderType.getType(), new DownloadProgressListener(), true);
                KGDownloadJob createDownloadJob = FileManagerFacade.createDownloadJob(kGFile, fileHolder, true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("TAG", "job:" + createDownloadJob);
                }
            }
        }
    }

    /**
     * Copies the list into an array in the same order; a null or empty list gives a zero-length
     * array, never null.
     */
    public KGMusic[] toMusicArray(List<KGMusic> list) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(list, this, 73177653879309L);
            if (proxy1Arg.isSupported) {
                return (KGMusic[]) proxy1Arg.result;
            }
        }
        if (list == null || list.size() <= 0) {
            return new KGMusic[0];
        }
        KGMusic[] kGMusicArr = new KGMusic[list.size()];
        for (int i = 0; i < list.size(); i++) {
            kGMusicArr[i] = list.get(i);
        }
        return kGMusicArr;
    }

    /**
     * Builds the page path, adding ",index" when index is non-negative: with page path "A,B" and
     * index 3 the result is "A,B,3", and index -1 gives "A,B".
     */
    public String buildPagePath(int index) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(index, this, 73199128716298L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        DelegateFragment delegateFragment = this.fragment;
        if (delegateFragment == null) {
            // With no fragment a fixed path is returned and index is ignored.
            return "82";
        }
        String pagePath = delegateFragment.getPagePath();
        if (index < 0) {
            return pagePath;
        }
        return pagePath + "," + index;
    }

    /**
     * Checks are made in priority order, so a song that is playing reports "1" even in FM mode:
     * playing "1", FM mode "4", active ad config "3", manual mode "2", otherwise "5".
     */
    public String getPlaybackStatus() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 73203423683595L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        if (PlaybackServiceUtil.isPlayingNow()) {
            return buildStatusJson("1");
        }
        if (PlaybackServiceUtil.isFmMode()) {
            return buildStatusJson("4");
        }
        if (AdConfig.isActive()) {
            return buildStatusJson("3");
        }
        if (PlaybackServiceUtil.isManualMode()) {
            return buildStatusJson("2");
        }
        return buildStatusJson("5");
    }

    /**
     * Wraps the status code with the player's position, song key, play mode and related fields
     * into one JSON string for the page.
     */
    public String buildStatusJson(String status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(status, this, 73207718650892L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", status);
            jSONObject.put("totalDuration", PlaybackServiceUtil.getPlayPosition2());
            jSONObject.put("curPlayTime", PlaybackServiceUtil.getPlayPosition());
            jSONObject.put("albumId", PlaybackServiceUtil.getCurrentSongKey());
            // The queue position is sent as radioID only in repeat-one mode; every other mode
            // sends 0.
            if (PlaybackServiceUtil.isRepeatOne()) {
                jSONObject.put("radioID", PlaybackServiceUtil.getQueuePosition());
            } else {
                jSONObject.put("radioID", 0);
            }
            AppInfo2.appendInfo(jSONObject);
            // start_ms and end_ms are added only when the player is busy, the fee setting is on
            // and a hash offset exists.
            if (PlaybackServiceUtil.isPlayerBusy() && MusicPkgFeeUtilsV3.isSettingOn()) {
                HashOffset hashOffset = PlaybackServiceUtil.getHashOffset();
                if (hashOffset != null) {
                    jSONObject.put("start_ms", hashOffset.getStartMs());
                    jSONObject.put("end_ms", hashOffset.getEndMs());
                }
            }
            jSONObject.put("tag", PlayQueueCache.getInstance().getValidResult());
            ObleVelBarText.putAuditionFields(PlaybackServiceUtil.getPlayingWrapper(), jSONObject);
            int playMode = PlaybackServiceUtil.getPlayMode();
            // Maps the player's mode id to the page's name; any mode other than the three listed
            // gives an empty string.
            String playModeName = playMode == PlayMode.REPEAT_ALL.getId() ? "repeatList" : playMode == PlayMode.REPEAT_SINGLE.getId() ? "repeatSingle" : playMode == PlayMode.RANDOM.getId() ? "randPlay" : "";
            KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper(true);
            // aikSongId is included only for a current song with a positive id.
            if (currentWrapper != null && currentWrapper.getMusic() != null && currentWrapper.getMusic().getAikH5SongId() > 0) {
                jSONObject.put("aikSongId", currentWrapper.getMusic().getAikH5SongId());
            }
            jSONObject.put("playMode", playModeName);
            jSONObject.put("currentTime", PlaybackServiceUtil.getPosition(false));
            jSONObject.put("globalCollectionId", PlaybackServiceUtil.getCurrentPlayInfo());
            return jSONObject.toString();
        } catch (JSONException exception) {
            // Any JSONException discards the partly built object and returns an empty string
            // rather than null.
            DebugLog.reportException(exception);
            return "";
        }
    }

    /**
     * Parses with useSourceId false, so the payload's sourceId is ignored and the fixed player
     * style is set.
     */
    public List<KGMusic> parseMusicList(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(json, this, 73156179042824L);
            if (proxy1Arg.isSupported) {
                return (List) proxy1Arg.result;
            }
        }
        return parseKGMusics(json, false);
    }

    /**
     * Turns the payload's "info" array into KGMusic objects that all share the list-level fields
     * (source path, special id, collection id, list name); returns null for empty input, an empty
     * array or any parse error.
     */
    public List<KGMusic> parseKGMusics(String json, boolean useSourceId) {
        String sourcePath;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(json, Boolean.valueOf(useSourceId), this, 73160474010121L);
            if (proxy2Arg.isSupported) {
                return (List) proxy2Arg.result;
            }
        }
        // Default list kind, kept when the page url's last segment contains this literal.
        String listKind = "排行榜";
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The fragment's source path is the base; a list kind taken from the page url is appended
        // to it below.
        DelegateFragment delegateFragment = this.fragment;
        if (delegateFragment != null) {
            sourcePath = delegateFragment.getSourcePath();
        } else {
            sourcePath = "";
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            JSONArray jSONArray = new JSONArray(jSONObject.getString("info"));
            ArrayList<KGMusic> arrayList = new ArrayList<>();
            int length = jSONArray.length();
            String pageUrl = jSONObject.optString("isFromH5PageUrl");
            String kpiSource = jSONObject.optString("sendKPISource");
            int optInt = jSONObject.optInt("sourceId", -1);
            // Player style comes from sourceId only when useSourceId is true and the key is
            // present; otherwise the fixed style 2006 is set. This happens before the songs are
            // parsed, so it stands even if null is returned later.
            if (useSourceId && optInt != -1) {
                CommonEnvManager.setPlayerStyle(optInt);
            } else {
                CommonEnvManager.setPlayerStyle(2006);
            }
            // Must run before the loop, because each song reads listType.
            setListType(kpiSource);
            if (TextUtils.isEmpty(pageUrl)) {
                listKind = "";
            } else {
                // Scans from the end for the last non-empty segment: "a/b/" gives "b", and "x//y"
                // gives "y".
                String[] split = pageUrl.split("/");
                // last non-empty path segment of the page url
                String lastSegment = "";
                if (split != null) {
                    if (split.length > 0) {
                        for (int index = split.length - 1; index >= 0; index--) {
                            if (!TextUtils.isEmpty(split[index])) {
                                lastSegment = split[index];
                                break;
                            }
                        }
                    }
                }
                // The first two literals map to their own kind, a segment containing the rank
                // literal keeps the default, and any other segment becomes the list kind itself.
                if (lastSegment.contains("歌单")) {
                    listKind = "歌单";
                } else if (lastSegment.contains("专辑")) {
                    listKind = "专辑";
                } else if (!lastSegment.contains("排行榜")) {
                    listKind = lastSegment;
                }
                // The source path is extended only when a page url was given; otherwise it stays
                // as the fragment's path.
                sourcePath = MediaPaths.newBuilder().append(sourcePath).append(listKind).build();
            }
            int optInt2 = jSONObject.optInt("specialId");
            String optString3 = jSONObject.optString("global_collection_id");
            String listName;
            // A list name is sent only for the first two list kinds; for all others the songs get
            // a null name.
            if ("歌单".equals(listKind) || "专辑".equals(listKind)) {
                listName = jSONObject.optString("listName");
            } else {
                listName = null;
            }
            // An empty "info" array leads to the null return below, not to an empty list.
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    KGMusic kGMusic = new KGMusic();
                    kGMusic.setSourceType(getSourceTypeCode(kpiSource));
                    // A missing "filename" is parsed from "", so display and full names come from
                    // an empty title.
                    FileNameInfo parseTitle = SongTitleParser.parseTitle(jSONObject2.has("filename") ? StringUtils2.normalizeFileName(jSONObject2.getString("filename")) : "");
                    kGMusic.setDisplayName(parseTitle.getDisplayName());
                    kGMusic.setFullName(parseTitle.getFullName());
                    if (jSONObject2.has("filesize")) {
                        kGMusic.setSize(jSONObject2.getLong("filesize"));
                    }
                    if (jSONObject2.has("hash")) {
                        kGMusic.setHashValue(jSONObject2.getString("hash"));
                    }
                    kGMusic.setHashType(300);
                    if (jSONObject2.has("bitrate")) {
                        kGMusic.setBitrate(jSONObject2.getInt("bitrate"));
                    }
                    if (jSONObject2.has("duration")) {
                        // The payload gives duration in seconds and KGMusic stores milliseconds,
                        // so 215 becomes 215000.
                        kGMusic.setDuration(jSONObject2.getLong("duration") * 1000);
                    }
                    if (jSONObject2.has("mvhash")) {
                        kGMusic.setMvHashValue(jSONObject2.getString("mvhash"));
                    }
                    kGMusic.setM4aSize(jSONObject2.optInt("m4afilesize"));
                    if (jSONObject2.has("320hash")) {
                        kGMusic.setHash320(jSONObject2.getString("320hash"));
                    }
                    if (jSONObject2.has("320filesize")) {
                        kGMusic.setSize320(jSONObject2.getInt("320filesize"));
                    }
                    if (jSONObject2.has("sqhash")) {
                        kGMusic.setSqHash(jSONObject2.getString("sqhash"));
                    }
                    kGMusic.setSqSize(jSONObject2.optInt("sqfilesize"));
                    kGMusic.setHashHigh(jSONObject2.optString("hash_high"));
                    kGMusic.setSizeHigh(jSONObject2.optLong("filesize_high"));
                    kGMusic.setPrivilegeHigh(jSONObject2.optLong("privilege_high"));
                    kGMusic.setFeeType(jSONObject2.optInt("feetype"));
                    kGMusic.setFeeAlbumId(jSONObject2.optString("album_id"));
                    // album_source is read from the top-level object, so every song in the list
                    // gets the same value.
                    kGMusic.setAlbumSource(jSONObject.optInt("album_source"));
                    kGMusic.setDownloadCoupon(jSONObject2.optString("download_coupon_id"));
                    kGMusic.setAudition(jSONObject2.optInt("audition"));
                    if (jSONObject2.has("mixId")) {
                        kGMusic.setMixId(jSONObject2.optLong("mixId"));
                    }
                    // Album lists (24) take the album id from the top-level "listId".
                    if (this.listType == 24) {
                        kGMusic.setAlbumID(jSONObject.optInt("listId"));
                    }
                    kGMusic.setSongSource(16);
                    kGMusic.setSource(sourcePath);
                    kGMusic.setSpecialId(optInt2);
                    kGMusic.setGlobalCollectionId(optString3);
                    // Special lists (2) get link source 1013 and album lists (24) get 1017, both
                    // with the list name; other list types change neither.
                    int currentListType = this.listType;
                    if (currentListType != 2) {
                        if (currentListType == 24) {
                            kGMusic.setmSpecialOrAlbumName(listName);
                            kGMusic.musicLinkSource = 1017;
                        }
                    } else {
                        kGMusic.setmSpecialOrAlbumName(listName);
                        kGMusic.musicLinkSource = 1013;
                    }
                    // Without sendKPISource, a top-level "type" of 1 also marks the songs as 1013
                    // with the list name.
                    if (TextUtils.isEmpty(kpiSource)) {
                        if (1 == jSONObject.optInt("type")) {
                            kGMusic.setmSpecialOrAlbumName(listName);
                            kGMusic.musicLinkSource = 1013;
                        }
                    }
                    // A failure while setting the charge is only logged, so the song is still
                    // added to the list.
                    try {
                        kGMusic.setMusicCharge(jSONObject2.optInt("privilege"), jSONObject2.optInt("320privilege"), jSONObject2.optInt("sqprivilege"));
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("inflateKGSong", "privilege:" + kGMusic.getCharge());
                        }
                    } catch (Exception exception) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("inflateKGSong", Log.getStackTraceString(exception));
                        }
                    }
                    MusicPkgFeeUtilsV3.applyTransParam(jSONObject2, kGMusic);
                    // A per-item "fo" overrides the shared source path set above for that song
                    // only.
                    if (jSONObject2.has("fo")) {
                        kGMusic.setSource(jSONObject2.optString("fo"));
                    }
                    FlexoWebUtils.parseObleVelInfo(jSONObject2, kGMusic);
                    DrabeNorDispatcher.transformMusic(kGMusic, jSONObject2);
                    arrayList.add(kGMusic);
                }
                return arrayList;
            }
            return null;
        } catch (Exception exception) {
            DebugLog.reportException(exception);
            return null;
        }
    }

    /**
     * Acts only while a listener is held: it drops the listener, clears the playback queue and
     * unregisters the record listener.
     */
    public void clearRecordListener() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 73212013618189L).isSupported) {
            return;
        }
        if (this.recordListener != null) {
            this.recordListener = null;
            PlaybackServiceUtil.clearQueue();
            PlaybackServiceUtil.setRecordListener(null);
        }
    }

    /**
     * Maps sendKPISource to listType: single gives -1, album 24, special 2, rankList 23. An
     * unknown non-empty value leaves listType as it was.
     */
    public void setListType(String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 73164768977418L).isSupported) {
            return;
        }
        // An empty source resets listType to -1; the checks below then match nothing.
        if (TextUtils.isEmpty(source)) {
            this.listType = -1;
        }
        if ("single".equals(source)) {
            this.listType = -1;
        } else if ("album".equals(source)) {
            this.listType = 24;
        } else if ("special".equals(source)) {
            this.listType = 2;
        } else if ("rankList".equals(source)) {
            this.listType = 23;
        }
    }

    /**
     * Maps the same source names to a source type string: album "4", special "1", rankList "5",
     * and single, empty or any other value "3".
     */
    public String getSourceTypeCode(String source) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(source, this, 73169063944715L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        if (TextUtils.isEmpty(source)) {
            return "3";
        }
        if ("single".equals(source)) {
            return "3";
        }
        if ("album".equals(source)) {
            return "4";
        }
        if ("special".equals(source)) {
            return "1";
        }
        if ("rankList".equals(source)) {
            return "5";
        }
        return "3";
    }
}
