/*
 * Turns avatar and album-cover requests into background tasks. Each public request method builds
 * an AvatarQueryEntity, several of them from the currently playing track, and passes it to
 * dispatchRequest. dispatchRequest drops some not-in-library queries and repeats, cancels the
 * previous pipeline and runs a single RxJava chain on the IO scheduler. That chain completes the
 * query from local databases, runs processAvatarData (local load, cache check, network request,
 * file steps) and hands the task entity to the AvatarTaskDispatcher. currentParams holds the last
 * accepted query and is what repeats are compared against; clearCurrentParams resets it.
 */
package app.avatar;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.album3.AlbumCoverCache;
import app.avatar5.AvatarDisplayInfo;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.zalrovex.ZalroVexLibManager;
import avatar.AvatarLoaders;
import avatar.util.AvatarFileUtil;
import avatar.util.MusicIdNameExtractor;
import avatar4.AvatarAlbum;
import avatar4.AvatarAlbumEntity;
import avatar4.AvatarQueryEntity;
import avatar4.AvatarTaskEntity;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.apm.AvatarFullScreenApm;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.avatar.protocol.AvatarDownloadApm;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalAlbumDao;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.AvatarRecoderHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 统一管理头像下载请求
 *
 */
public final class AvatarRequestManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    private static volatile AvatarRequestManager instance;

    /**
     * Receives every task entity that reaches the subscriber of the request pipeline.
     */
    private final AvatarTaskDispatcher taskHandler;
    /**
     * The most recent request pipeline; dispatchRequest unsubscribes it before starting another,
     * so a superseded request's result is not delivered to the dispatcher.
     */
    private Subscription pendingSubscription;
    /**
     * Last query accepted by dispatchRequest; a new query equal to it is denied. It is null after
     * clearCurrentParams, which lets any query through.
     */
    private AvatarQueryEntity currentParams;

    private AvatarRequestManager() {
        this.taskHandler = new AvatarTaskDispatcher();
    }

    /**
     * Copies hash, names, ids, the album pair, source tag and user id of the current playback
     * relation into a new query. With no relation, the query keeps its defaults and displayInfo is
     * not attached.
     */
    @NonNull
    private AvatarQueryEntity buildParams(boolean clearPrevious, final AvatarDisplayInfo displayInfo) {
        AvatarQueryEntity fingerEntity = new AvatarQueryEntity();
        KGTalleRel talleRel = PlaybackServiceUtil.getCurrentTalleRel();
        if (talleRel != null) {
            fingerEntity.setDownloadId(PlaybackServiceUtil.getCurrentMixId());
            fingerEntity.setHash(StringUtils2.toUpperCase(talleRel.getHashValue()));
            fingerEntity.setTrackName(KGPlayerManager.getSongDisplayName(AppState.getContext(), talleRel));
            fingerEntity.setArtistName(KGPlayerManager.resolveArtistName(AppState.getContext(), talleRel));
            fingerEntity.setFileName(StringUtils2.toUpperCase(talleRel.getDisplayName()));
            Pair<Integer, String> albumPair = MusicIdNameExtractor.extractIdAndName(talleRel);
            fingerEntity.setAlbumId(albumPair.first);
            fingerEntity.setAlbumName(albumPair.second);
            fingerEntity.setSourceTag(talleRel.getExtraId());
            fingerEntity.setUserId(AikMusicHelper.getAikUserIdWithLocal(talleRel.getMusic()));
            fingerEntity.setFinished(talleRel.isAIKInLib());
            fingerEntity.setAuto(false);
            fingerEntity.setToast(false);

            if (null != displayInfo) {
                displayInfo.setAuto(true);
                fingerEntity.setAlbum(displayInfo);
            }
        }

        // 重置之前的缓存
        if (clearPrevious && currentParams != null) {
            // Only a non-empty hash equal to the new query's hash clears currentParams, so passing
            // true lets the same song be requested again without being denied; a different hash
            // leaves currentParams as it is.
            if (!TextUtils.isEmpty(currentParams.getHash()) && TextUtils.equals(currentParams.getHash(), fingerEntity.getHash())) {
                clearCurrentParams();
            }
        }
        return fingerEntity;
    }

    /**
     * 请求头像下载任务
     *
     * @param isNotice 是否需要通知
     */
    private void requestAvatar(boolean isNotice, final boolean isLocal, final AvatarQueryEntity fingerEntity) {
        // The avatar type is read from settings on every call; only requestAlbumAvatar in album
        // mode bypasses this with the Album type.
        final AvatarUtils.AvatarType avatarType = SettingPrefs.getInstance().getAvatarType();
        dispatchRequest(isNotice, isLocal, fingerEntity, avatarType);
    }

    /**
     * Returns true when the query is dropped and false once the background pipeline is started; no
     * caller in this class uses the result.
     */
    private boolean dispatchRequest(final boolean isNotice, final boolean isLocal, final AvatarQueryEntity fingerEntity, final AvatarUtils.AvatarType avatarType) {
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("FullAvatarDownload", "dev 下载全屏写真 " + fingerEntity.getFileName() + " isCacheTask " + isLocal);

        // A query counts as not existing when it has no positive download id, has a source tag,
        // and the library manager does not report that id and tag as saved.
        boolean notExists = fingerEntity.getDownloadId() <= 0 && !TextUtils.isEmpty(fingerEntity.getSourceTag())
                && !ZalroVexLibManager.getInstance().isSongSaved(fingerEntity.getDownloadId(), fingerEntity.getSourceTag());
        if (notExists || fingerEntity.isFinished()) {
            // 非曲库歌曲不下载封面
            KGTalleRel talleRel = PlaybackServiceUtil.getCurrentTalleRel();
            // A non-library track (a current relation with a non-empty non-library tag) triggers
            // the update broadcast; only the FullScreen and SoClip types carry on to download.
            if (talleRel != null && !TextUtils.isEmpty(talleRel.getNonLibTag())) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("avatar_nonlib", "非曲库歌曲，不下载封面");
                }
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.NON_LIB_MUSIC_UPDATE_AVATAR"));
                if (avatarType != AvatarUtils.AvatarType.FullScreen && avatarType != AvatarUtils.AvatarType.SoClip) {
                    return true;
                }
            }
            // 未入库歌曲，不下载封面
            else if (!fingerEntity.isFinished()){
                return true;
            }
        }

        fingerEntity.setAvatarType(avatarType);
        // A query equal to currentParams is denied; currentParams is still replaced by the new
        // instance, and the pending pipeline is left running.
        if (fingerEntity.equals(currentParams)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("avatar_request", "deny request: \n"
                        + fingerEntity.toString() + "\n prev: "
                        + (currentParams == null ? "null" : currentParams.toString()));
            }
            currentParams = fingerEntity;
            return true;
        }

        // Cancels the previous pipeline so that its result is no longer delivered.
        if (pendingSubscription != null && !pendingSubscription.isUnsubscribed()) {
            pendingSubscription.unsubscribe();
        }

        currentParams = fingerEntity;
        final AvatarTaskEntity avatarTaskEntity = new AvatarTaskEntity();
        avatarTaskEntity.setNeedNotify(isNotice);
        avatarTaskEntity.setQueryEntity(fingerEntity);
        // isLocal is stored as the task's completed flag; every caller in this class passes false.
        avatarTaskEntity.setCompleted(isLocal);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("avatar_request", avatarTaskEntity.toString());
        }
        AvatarDisplayInfo avatarDisplayInfo = fingerEntity.getAlbum();
        // APM timing starts only for display info that recorded a begin time. The APM key is set
        // only for avatar types the player cache pool accepts, while the full, small and album
        // tags start in either case.
        if (null != avatarDisplayInfo && avatarDisplayInfo.getApmBeginTime() > 0) {
            if (PlayerCachePool.isValidAvatarType(avatarTaskEntity.getAvatarType())) {
                avatarDisplayInfo.setApmKey(AvatarRecoderHelper.getAvatarScore(avatarDisplayInfo.getApmBeginTime(), 0));
            }
            AvatarDownloadApm.getInstance().startApm(avatarDisplayInfo.getFullTag());
            AvatarDownloadApm.getInstance().startApm(avatarDisplayInfo.getSmallTag());
            AvatarDownloadApm.getInstance().startApm(avatarDisplayInfo.getAlbumTag());
        }
        // observeOn(Schedulers.io()) moves both the map step and the subscriber onto an IO thread,
        // so the database work, processAvatarData and taskHandler.dispatch do not run on the
        // calling thread.
        pendingSubscription = Observable.just(avatarTaskEntity)
                .observeOn(Schedulers.io())
                .map(
                new Func1<AvatarTaskEntity, AvatarTaskEntity>() {
                    @Override
                    public AvatarTaskEntity call(final AvatarTaskEntity taskEntity) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("avatar_request", "handleRequest: " + taskEntity.toString());
                        }
                        AlbumCoverCache.loadCurrentCover();
                        try {
                            KGTalleRel talleRel = PlaybackServiceUtil.getCurrentTalleRel();
                            // Reads the current playback relation again on the IO thread instead
                            // of using the one that buildParams saw.
                            taskEntity.getQueryEntity().remark = talleRel == null ? "未知" : talleRel.getRemark();
                            if (talleRel != null && talleRel.getMusic() instanceof LocalMusic) {
                                // forceRefresh is set only when the track is a local music file,
                                // and it is true only when the file format value is 1; other music
                                // types leave it unchanged.
                                taskEntity.getQueryEntity().forceRefresh = 1 == ((LocalMusic) talleRel.getMusic()).getFileFormat();
                            }
                            // 是否是网络播放
                            taskEntity.getQueryEntity().setNetPlay(PlaybackServiceUtil.isRemoteAvailable());
                            // Makes sure the songs table has a row for the track. The lookup uses
                            // mix id and hash when the mix id is positive, and otherwise the
                            // query's source tag when it has one; a missing row is inserted from
                            // the relation's music.
                            if (talleRel != null) {
                                if (talleRel.getMixId() > 0) {
                                    if (KugouSongsDao.findByMixIdAndHash(talleRel.getMixId(), talleRel.getHashValue()) == null) {
                                        KugouSongsDao.insertMusic(talleRel.getMusic());
                                    }
                                } else if (!TextUtils.isEmpty(fingerEntity.getSourceTag())
                                        && KugouSongsDao.findByExtraId(fingerEntity.getSourceTag()) == null) {
                                    KugouSongsDao.insertMusic(talleRel.getMusic());
                                }
                            }
                            AvatarQueryEntity query = taskEntity.getQueryEntity();
                            // A finished query that still has no user id gets one from the
                            // relation's music just before processing.
                            if (null != talleRel && null != query && query.isFinished() && query.getUserId() == 0) {
                                query.setUserId(AikMusicHelper.getAikUserId(talleRel.getMusic()));
                            }

                            return processAvatarData(taskEntity);
                        } catch (Exception e) {
                            // 出错时返回未处理的任务
                        }
                        // Reached only after an exception in the steps above, which is swallowed;
                        // the partly filled task still goes to the subscriber and on to the
                        // dispatcher.
                        return taskEntity;
                    }
                }
        ).subscribe(
                new Action1<AvatarTaskEntity>() {
                    @Override
                    public void call(AvatarTaskEntity taskEntity) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("avatar_request", "filtered data: " + taskEntity);
                        }
                        AvatarAlbum album = taskEntity.getAlbum();
                        if (album != null) {
                            // When the album result has pictures or authors, an extra path entity
                            // built from it is put first in the task's path list. Each author URL
                            // becomes a download info with only the URL set, and the URL list
                            // stays null when there are no authors.
                            if (!isEmptyCollection(album.getPictures())
                                    || !isEmptyCollection(album.getAuthors())) {
                                List<String> authors = album.getAuthors();
                                List<AvatarPathEntity.AvatarDownInfo> urlEntities = null;
                                if (authors != null) {
                                    urlEntities = new ArrayList<>(authors.size());
                                    for (String url : authors) {
                                        urlEntities.add(new AvatarPathEntity.AvatarDownInfo(url, null, null));
                                    }
                                }

                                List<AvatarPathEntity> pathEntities = taskEntity.getPathEntities();
                                AvatarPathEntity pathEntity = new AvatarPathEntity();
                                pathEntity.setAuthorId(album.getAlbumId());
                                pathEntity.setUrlList(urlEntities);
                                pathEntity.setPathList(album.getPictures());
                                pathEntity.setAlbumId(album.getAlbumId());
                                // Called before the insert at index 0, so it copies the
                                // small-avatar URL, path and size of the entry that was first
                                // until now.
                                copyFirstPath(taskEntity, pathEntity);
                                pathEntities.add(0, pathEntity);
                            }
                        }

                        // Visibility follows the toast flag of the query captured by this
                        // pipeline; requestAvatarWithSize takes that flag from isOriginAvatar.
                        taskEntity.setVisible(fingerEntity.isToast());

                        taskHandler.dispatch(taskEntity);
                    }

                    private void copyFirstPath(AvatarTaskEntity taskEntity, final AvatarPathEntity entity) {
                        List<AvatarPathEntity> pathEntities = taskEntity.getPathEntities();
                        if (pathEntities != null && pathEntities.size() > 0) {
                            AvatarPathEntity avatarPathEntity = pathEntities.get(0);
                            if (avatarPathEntity != null) {
                                entity.setSmallAvatarUrl(avatarPathEntity.getSmallAvatarUrl());
                                entity.setSmallAvatarPath(avatarPathEntity.getSmallAvatarPath());
                                entity.setAvatarSize(avatarPathEntity.getAvatarSize());
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logError(throwable.getMessage());
                        }
                    }
                }
        );
        // False means the request was accepted; the outcome arrives later through the dispatcher.
        return false;
    }

    /**
     * 尝试使用歌曲信息填充专辑信息
     */
    private void fillAlbumInfo(final AvatarTaskEntity taskEntity) {
        // Works in two steps on the query itself. Without a positive album id, an album is looked
        // up by file name, hash and download id, and it is adopted only if its id is positive.
        // Then, with a positive id, a missing name is filled from the album table and the id is
        // written back to the songs table.
        AvatarQueryEntity queryEntity = taskEntity.getQueryEntity();
        // 尝试使用hash查询歌曲的albumid
        if (queryEntity.getAlbumId() <= 0 && (!TextUtils.isEmpty(queryEntity.getHash())
                || !TextUtils.isEmpty(queryEntity.getFileName()))) {
            AvatarAlbumEntity avatarAlbumEntity = LocalAlbumDao.getAlbumInfoByKey(queryEntity.getFileName(), queryEntity.getHash(), queryEntity.getDownloadId());
            if (avatarAlbumEntity != null && avatarAlbumEntity.getAlbumId() > 0) {
                queryEntity.setAlbumId(avatarAlbumEntity.getAlbumId());
                queryEntity.setAlbumName(avatarAlbumEntity.getAlbumName());
            }
        }
        // 使用albumId查询名称
        if (queryEntity.getAlbumId() > 0) {
            if (TextUtils.isEmpty(queryEntity.getAlbumName())) {
                AvatarAlbumEntity avatarAlbumEntity = LocalAlbumDao.getAlbumInfoById(queryEntity.getAlbumId());
                if (avatarAlbumEntity != null && !TextUtils.isEmpty(avatarAlbumEntity.getAlbumName())) {
                    queryEntity.setAlbumName(avatarAlbumEntity.getAlbumName());
                }
            }
            // Runs for every positive album id, including one already set by buildParams, not only
            // for ids found above.
            KugouSongsDao.updateAlbumId(queryEntity.getFileName(), queryEntity.getHash(), queryEntity.getAlbumId(), queryEntity.getDownloadId());
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("avatar_request", "fill albumId: " + queryEntity.getAlbumId());
        }
    }

    /**
     * 双重校验单例
     */
    public static AvatarRequestManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (AvatarRequestManager.class) {
                if (instance == null) {
                    instance = new AvatarRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * auto is passed on as buildParams' clearPrevious, so true forces a new request for the
     * current song. In album avatar playback mode, the Album type is used instead of the type from
     * settings.
     */
    public void requestAlbumAvatar(boolean auto, final AvatarDisplayInfo displayInfo) {
        AvatarQueryEntity fingerEntity = buildParams(auto, displayInfo);
        if (PlaybackServiceUtil.isAlbumAvatarMode()) {
            dispatchRequest(true, false, fingerEntity, AvatarUtils.AvatarType.Album);
        } else {
            requestAvatar(true, false, fingerEntity);
        }
    }

    /**
     * 清除网络头像，用默认头像
     */
    public void requestDefaultAvatar() {
        // Clearing first keeps this clear-task query from being denied as equal to a previous one.
        clearCurrentParams();
        AvatarQueryEntity fingerEntity = new AvatarQueryEntity();
        fingerEntity.setClearTask(true);
        requestAvatar(true, false, fingerEntity);
    }

    public void requestCurrentAvatar(boolean isCacheTask, final AvatarDisplayInfo displayInfo) {
        // isCacheTask only decides whether buildParams clears currentParams; the task is always
        // created with completed set to false.
        AvatarQueryEntity fingerEntity = buildParams(isCacheTask, displayInfo);
        requestAvatar(true, false, fingerEntity);
    }

    /**
     * 根据指定hash，用于自定义头像的直接查询
     */
    public void requestCustomAvatar(String fileHash, String fileName, String extraId, long mixId, AvatarDisplayInfo displayInfo) {
        // displayInfo must not be null, since it is flagged and attached without a check. Album id
        // and name, download id and the finished flag come from the current playback relation, not
        // from the given hash, and mixId is stored as the user id.
        AvatarQueryEntity fingerEntity = new AvatarQueryEntity();
        fingerEntity.setHash(fileHash);
        fingerEntity.setFileName(fileName);
        fingerEntity.setHashDone(true);
        KGTalleRel talleRel = PlaybackServiceUtil.getCurrentTalleRel();
        Pair<Integer, String> albumPair = MusicIdNameExtractor.extractIdAndName(talleRel);
        fingerEntity.setAlbumId(albumPair.first);
        fingerEntity.setAlbumName(albumPair.second);
        fingerEntity.setSourceTag(extraId);
        fingerEntity.setUserId(mixId);
        if (null != talleRel) {
            fingerEntity.setDownloadId(talleRel.getMixId());
            fingerEntity.setFinished(talleRel.isAIKInLib());
        }
        displayInfo.setAuto(true);
        fingerEntity.setAlbum(displayInfo);
        requestAvatar(true, false, fingerEntity);
    }

    /**
     * 主动下载歌曲头像
     *
     * @param authorName   歌手名字
     * @param songNane     歌曲名字
     * @param hash         歌曲hash
     * @param selAvatarId  当前选中的头像id
     * @param originAvatarId 原始对应头像ID
     * @param userId       所属用户id
     * @param selAvatarUrl 当前选中头像的地址
     */
    public void requestSongAvatar(String authorName, String songNane, String hash, @IntRange(from = 0) int selAvatarId,
            @IntRange(from = 0) int originAvatarId, @IntRange(from = 0) long userId, String filePath, List<String> selAvatarUrl, List<String> downloadedUrls,
            AvatarDisplayInfo displayInfo, boolean keepRunning) {
        // An empty author name falls back to a request for the current track without clearing
        // currentParams.
        if (TextUtils.isEmpty(authorName)) {
            requestCurrentAvatar(false, displayInfo);
            return;
        }
        AvatarQueryEntity fingerEntity = new AvatarQueryEntity();
        fingerEntity.setTrackName(songNane);
        fingerEntity.setArtistName(authorName);
        fingerEntity.setSelAvatarId(selAvatarId);
        fingerEntity.setOriginAuthorId(originAvatarId);
        fingerEntity.setHash(hash);
        fingerEntity.setFilePath(filePath);
        fingerEntity.setSelAvatarUrls(selAvatarUrl);
        fingerEntity.setDownloadedUrls(downloadedUrls);
        fingerEntity.setLoaded(keepRunning);
        fingerEntity.setAuto(true);
        fingerEntity.setToast(false);
        fingerEntity.setUserId(userId);
        fingerEntity.setLastModified(userId);
        // For example, author A and song B give "A - B", and an empty song name gives just "A".
        String filename = (TextUtils.isEmpty(authorName) ? "" : authorName)
                + (TextUtils.isEmpty(songNane) ? "" : String.format(" - %s", songNane));
        fingerEntity.setFileName(filename);
        if (null != displayInfo) {
            displayInfo.setAuto(false);
            displayInfo.setAuthorId(selAvatarId);
            fingerEntity.setAlbum(displayInfo);
        }
        // Notification is asked for only when the given hash equals the hash that is currently
        // playing.
        requestAvatar(TextUtils.equals(hash, PlaybackServiceUtil.getCurrentHash()), false, fingerEntity);
    }

    public void requestAvatarWithSize(String name, String trackName, String hash, int authId, int originAuthorId, boolean isOriginAvatar) {
        // Without a name, this becomes a current-track request with no display info.
        if (TextUtils.isEmpty(name)) {
            requestCurrentAvatar(false, null);
            return;
        }
        // 普通头像请求
        AvatarQueryEntity fingerEntity = new AvatarQueryEntity();
        fingerEntity.setHash(hash);
        fingerEntity.setTrackName(trackName);
        fingerEntity.setArtistName(name);
        fingerEntity.setAuto(true);
        fingerEntity.setSelAvatarId(authId);
        fingerEntity.setOriginAuthorId(originAuthorId);
        fingerEntity.setToast(isOriginAvatar);
        requestAvatar(true, false, fingerEntity);
    }

    public void clearCurrentParams() {
        currentParams = null;
    }

    /**
     * 实际请求异步执行
     */
    private AvatarTaskEntity processAvatarData(final AvatarTaskEntity taskEntity) throws Exception {
        // Runs on the IO thread inside the pipeline's map step, and any exception it throws is
        // swallowed there.
        fillAlbumInfo(taskEntity);
        final RequestState state = new RequestState(taskEntity);
        AvatarDisplayInfo info = taskEntity.getQueryEntity().getAlbum();

        AvatarLoaders.loadLocalAvatar(state);
        // The cache check runs after the local load, and finished is set to its negation. For
        // example, a check that returns true leaves the state unfinished, so a network request
        // follows even for a non-auto query.
        state.setFinished(!AvatarCacheChecker.checkCacheHit(state));

        // Auto queries always go to the network when it is up, and other queries go only when the
        // cache check left the state unfinished. When offline, the display info gets the same
        // error code for the small, full-first and full avatars.
        if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            if (taskEntity.getQueryEntity().isAuto() || !state.isFinished()) {
                AvatarLoaders.requestAvatar(state);
            }
        } else {
            if (info != null) {
                info.setSmallErrorCode(AvatarFullScreenApm.keyAvatarS);
                info.setFullFirstErrorCode(AvatarFullScreenApm.keyAvatarS);
                info.setFullErrorCode(AvatarFullScreenApm.keyAvatarS);
            }
        }

        // For non-auto queries of the None, Run or Music type, every path entity loses its URL
        // list after the network step.
        if (!taskEntity.getQueryEntity().isAuto() && (taskEntity.getAvatarType() == AvatarUtils.AvatarType.None
                || taskEntity.getAvatarType() == AvatarUtils.AvatarType.Run
                || taskEntity.getAvatarType() == AvatarUtils.AvatarType.Music)) {
            List<AvatarPathEntity> pathEntities = taskEntity.getPathEntities();
            if (pathEntities != null) {
                for (AvatarPathEntity entity : pathEntities) {
                    entity.setUrlList(null);
                }
            }
        }

        // These file steps run on every processed task, online or offline, in this fixed order on
        // the same entity.
        AvatarFileUtil.clearCachedAvatarEntry(taskEntity);
        AvatarFileUtil.removeExistingFiles(taskEntity);
        AvatarFileUtil.selectPreDownloadAvatars(taskEntity);
        AvatarFileUtil.selectFullAvatarDownload(taskEntity);
        AvatarFileUtil.filterAvatarByPrefs(taskEntity);

        return taskEntity;
    }

    /**
     * Treats null the same as an empty collection.
     */
    private static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Per-request flags shared by AvatarLoaders and AvatarCacheChecker; both start false. cached
     * is set by the cache check, and processAvatarData sets finished to its negation.
     */
    public final class RequestState {

        private final AvatarTaskEntity data;

        private boolean finished = false;
        private boolean cached = false;

        public RequestState(AvatarTaskEntity data) {
            this.data = data;
        }

        public AvatarTaskEntity getData() {
            return data;
        }

        public boolean isCached() {
            return cached;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setCached(boolean pCached) {
            this.cached = pCached;
        }

        public void setFinished(boolean pCheckFinished) {
            this.finished = pCheckFinished;
        }
    }
}
