/*
 * Resolves avatar images for a playback or profile query and writes the result into the task
 * entity. execute picks one of three paths: an author chosen by the user, custom images chosen by
 * the user, or a lookup. The lookup either builds the signed-in user's own photos from local AIK
 * data or sends JSON parameters through requestAvatar to AvatarRequestHelper. Only the lookup path
 * records request timing on the album display info and hands the bundle to
 * AvatarSyncHelper.syncAvatars; the other two set path entities on the task directly. The public
 * getters reuse requestAvatar for lookups by author id, name or hash.
 */
package app.avatar3;

import app.stats.EasyTraceReporter;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.zalrovex.ZalroVexLibManager;
import app.errorreport.HeadImageErrorReporter;
import app.avatar.AvatarRequestManager;
import app.avatar.AvatarSyncHelper;
import app.avatar5.AvatarDisplayInfo;
import app.song.AvatarBundle;
import app.song.SongListData;
import app.db.singer.PhotoDao;
import avatar4.AvatarQueryEntity;
import avatar4.AvatarTaskEntity;
import avatar.util.AvatarPathHelper;
import avatar.util.AvatarFileUtil;

import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.apm.AvatarFullScreenApm;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.aik.AikDataManager;
import com.zaltatro.framework.aik.AikPreferences;
import com.zaltatro.framework.avatar.AvatarImageUtil;
import com.zaltatro.framework.avatar.ImageFileFilter;
import com.zaltatro.framework.avatar.advance.request.IAvatarRequest;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.avatar.protocol.AvatarDownloadApm;
import com.zaltatro.framework.database.AuthorAvatarDao;
import com.zaltatro.framework.valrenix.aising.bean.AikUserPhoto;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

import image.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AvatarRequestHandler implements IAvatarRequest {
    /**
     * One error reporter, built with the application context, is passed to every requestAvatar
     * call made by this handler.
     */
    private HeadImageErrorReporter client = new HeadImageErrorReporter(AppState.getContext());

    /**
     * Reports only when isMatchingName says the file name and the derived artist-title differ,
     * sending the same text to ERM, to the trace reporter and, in debug builds, to the log. Every
     * value joined with concat must be non-null, since String.concat throws on a null argument.
     */
    private void reportMatchIssue(String fileName, String matcherName, AvatarQueryEntity queryEntity) {
        if (!isMatchingName(fileName, matcherName)) {
            String issue = "fileName=".concat(fileName).concat(" matcherName=").concat(matcherName).concat(" hash=").concat(queryEntity.getHash()).concat(" mixid=").concat(String.valueOf(queryEntity.getDownloadId())).concat(" isLocalScanMusic=").concat(String.valueOf(queryEntity.forceRefresh)).concat(" musicSource=").concat(queryEntity.remark).concat(" originAuthorId=").concat(String.valueOf(queryEntity.getOriginAuthorId()));
            ERM.getInstance().report(11915061, issue);
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.ARTIST_MATCH_ISSUE).setSvar1(issue));
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("yybArtistMatcher", "analyzeArtMatchIssue: " + issue);
            }
        }
    }

    /**
     * Builds the signed-in user's avatar list from the AIK photo column instead of the network.
     * The single path entity uses the user id as its timestamp, and each photo's id is stored in
     * the down info's size field.
     */
    private AvatarBundle buildLocalAvatarResult() {
        long userId = CommonEnvManager.getUserId();
        String cachePath = AvatarPathHelper.buildKgidCacheKey(GlobalEnv.AVATAR_ROOT_DIR, userId);
        List<AikUserPhoto> photos = (List) AikDataManager.getInstance().getUserPhotoColumn().getValue();
        List<AvatarPathEntity> entities = new ArrayList<>();
        AvatarPathEntity avatarPathEntity = new AvatarPathEntity();
        avatarPathEntity.setTimestamp(userId);
        entities.add(avatarPathEntity);
        List<PhotoDao.PhotoInfo> photoInfos = new ArrayList<>();
        List<AvatarPathEntity.AvatarDownInfo> downInfos = new ArrayList<>();
        List<AikUserPhoto> preferredPhotos = new ArrayList<>();
        List<AikUserPhoto> fallbackPhotos = new ArrayList<>();
        // Photos of any other type are dropped. Example: types [5, 4, 5] keep only the type-4
        // photo; types [5, 5, 3] keep the two type-5 photos.
        for (AikUserPhoto photo : photos) {
            if (photo.getImgType() == 4) {
                preferredPhotos.add(photo);
            } else if (photo.getImgType() == 5) {
                fallbackPhotos.add(photo);
            }
        }
        // photos of type 4 are used when present, otherwise those of type 5
        boolean hasPreferred = !preferredPhotos.isEmpty();
        if (!hasPreferred) {
            preferredPhotos = fallbackPhotos;
        }
        for (AikUserPhoto photo : preferredPhotos) {
            AvatarPathEntity.AvatarDownInfo avatarDownInfo = new AvatarPathEntity.AvatarDownInfo(photo.getImgUrl(), photo.getFileHash(), photo.getImgUrl());
            avatarDownInfo.size = photo.getId();
            downInfos.add(avatarDownInfo);
            PhotoDao.PhotoInfo photoInfo = new PhotoDao.PhotoInfo(userId, photo.getId(), photo.getFileHash(), photo.getImgUrl(), BaseImageDownloader.buildPicPath(cachePath, photo.getImgUrl()));
            photoInfos.add(photoInfo);
        }
        // deleteUnusedAvatarFiles sees the full down-info list, before limitAvatarUrlsWithLog
        // computes the list that is stored on the entity.
        AvatarFileUtil.deleteUnusedAvatarFiles(downInfos, cachePath);
        List<AvatarPathEntity.AvatarDownInfo> limitedInfos = AvatarFileUtil.limitAvatarUrlsWithLog(downInfos, cachePath, AvatarImageUtil.getImageQualityType(false));
        // The 720 flag is true only when type-4 photos were found, so a fallback to type 5 reports
        // false.
        avatarPathEntity.set720Avatar(hasPreferred);
        avatarPathEntity.setUrlList(limitedInfos);
        // Photo records are saved for every chosen photo, not only for the limited list.
        PhotoDao.saveInBackground(photoInfos);
        return new AvatarBundle(1, null, entities, new ArrayList<>(), null);
    }

    /**
     * The local shortcut needs a signed-in user querying their own non-zero id with a FullScreen
     * or SoClip avatar type, and it also sets that user's AIK flag. Every other case goes to the
     * network with evleLioId set to the download id, which AvatarGetRequest reads back.
     */
    private AvatarBundle buildRemoteAvatarResult(AvatarQueryEntity queryEntity) throws Exception {
        if (CommonEnvManager.isLoggedIn() && CommonEnvManager.getUserId() == queryEntity.getUserId()) {
            if (queryEntity.getUserId() != 0 && (queryEntity.getAvatarType() == AvatarUtils.AvatarType.FullScreen || queryEntity.getAvatarType() == AvatarUtils.AvatarType.SoClip)) {
                AikPreferences.getInstance().putUserFlag(CommonEnvManager.getUserId(), true);
                return buildLocalAvatarResult();
            }
        }
        JSONObject params = new JSONObject();
        params.put("evleLioId", queryEntity.getDownloadId());
        // Auto queries with no source tag, or whose tag isZalroVex accepts, look up by artist name
        // only; all others send hash, album and file details.
        if (queryEntity.isAuto() && (TextUtils.isEmpty(queryEntity.getSourceTag()) || ZalroVexLibManager.getInstance().isZalroVex(queryEntity.getDownloadId(), queryEntity.getSourceTag()))) {
            params.put("author_name", queryEntity.getArtistName());
        } else {
            if (queryEntity.getAlbumId() > 0) {
                params.put("album_id", queryEntity.getAlbumId());
            }
            params.put("hash", TextUtils.isEmpty(queryEntity.getHash()) ? "" : queryEntity.getHash());
            String fileName = queryEntity.getFileName();
            // The file name is sent and checked for a match only for a positive download id on an
            // unfinished query.
            if (queryEntity.getDownloadId() > 0 && !queryEntity.isFinished()) {
                String artistTitle = AvatarPathHelper.getArtistTitle(fileName);
                params.put("filename", artistTitle);
                reportMatchIssue(fileName, artistTitle, queryEntity);
            }
            // A source tag starting with "yszzr_", or a finished query, marks the request as AIK
            // and adds the query's user id.
            if ((!TextUtils.isEmpty(queryEntity.getSourceTag()) && queryEntity.getSourceTag().startsWith("yszzr_")) || queryEntity.isFinished()) {
                params.put("is_aik", 1);
                params.put("aik_userid", queryEntity.getUserId());
            }
            if (queryEntity.getDownloadId() > 0) {
                params.put("album_audio_id", queryEntity.getDownloadId());
            }
        }
        SongListData songListData = new SongListData();
        songListData.json = params;
        // SongListData carries isAuto in hasNext and isNetPlay in fromCache.
        songListData.hasNext = queryEntity.isAuto();
        songListData.fromCache = queryEntity.isNetPlay();
        return requestAvatar(songListData);
    }

    /**
     * Builds one path entity from URLs the user picked, with the user id as its timestamp, and
     * records the choice with a count of the image files in the user's cache folder plus the
     * picked URLs. Example: 3 files and 2 URLs record 5.
     */
    private void handleCustomImages(AvatarTaskEntity taskEntity, AvatarQueryEntity queryEntity) {
        List<AvatarPathEntity> entities = new ArrayList(1);
        AvatarPathEntity avatarPathEntity = new AvatarPathEntity();
        List<String> selAvatarUrls = queryEntity.getSelAvatarUrls();
        List<String> downloadedUrls = queryEntity.getDownloadedUrls();
        List<AvatarPathEntity.AvatarDownInfo> downInfos = null;
        if (selAvatarUrls != null) {
            downInfos = new ArrayList<>(selAvatarUrls.size());
            Iterator<String> it = selAvatarUrls.iterator();
            int index = 0;
            while (it.hasNext()) {
                String url = it.next();
                String downloadedUrl = null;
                // Downloaded URLs pair with selected URLs by index; a shorter or null list leaves
                // the rest null. Example: selected [a, b, c] and downloaded [x] give (a,x),
                // (b,null), (c,null). A null selection leaves the URL list null.
                if (downloadedUrls != null && index < downloadedUrls.size()) {
                    downloadedUrl = (String) downloadedUrls.get(index);
                }
                downInfos.add(new AvatarPathEntity.AvatarDownInfo(url, downloadedUrl, null));
                index++;
            }
        }
        avatarPathEntity.setAuthorName(queryEntity.getArtistName());
        avatarPathEntity.setAuthorId(queryEntity.getSelAvatarId());
        avatarPathEntity.setUrlList(downInfos);
        avatarPathEntity.set720Avatar(queryEntity.isLoaded());
        avatarPathEntity.setTimestamp(queryEntity.getUserId());
        entities.add(avatarPathEntity);
        File[] files = FileUtil.listFiles(AvatarPathHelper.buildKgidCacheKey(GlobalEnv.AVATAR_ROOT_DIR, queryEntity.getUserId()), new ImageFileFilter());
        AuthorAvatarDao.markSetByUser(avatarPathEntity.getTimestamp(), avatarPathEntity.getAuthorName(), (files != null ? files.length : 0) + AvatarSyncHelper.sizeOf(avatarPathEntity.getUrlList()));
        taskEntity.setPathEntities(entities);
    }

    /**
     * Pairs URLs as handleCustomImages does, but keys the record by the selected author id: the
     * small avatar is the local file at that id's path when it exists, else the first small URL
     * from a network lookup. The count recorded is the path list size plus the URL list size, and
     * no timestamp is set.
     */
    private void handleAuthorImages(AvatarTaskEntity taskEntity, AvatarQueryEntity queryEntity) throws Exception {
        String imagePathById = AvatarPathHelper.getImagePathById(queryEntity.getSelAvatarId());
        List<AvatarPathEntity> entities = new ArrayList(1);
        AvatarPathEntity avatarPathEntity = new AvatarPathEntity();
        if (FileUtil.isFileExist(imagePathById)) {
            avatarPathEntity.setSmallAvatarPath(imagePathById);
        } else {
            List<AvatarPathEntity> authorAvatars = getAuthorAvatars(queryEntity.getSelAvatarId());
            if (authorAvatars != null && authorAvatars.size() > 0) {
                avatarPathEntity.setSmallAvatarUrl(authorAvatars.get(0).getSmallAvatarUrl());
            }
            // reportList receives the lookup result whether or not it is null or empty.
            ErrorReporter.reportList(authorAvatars);
        }
        List<String> selAvatarUrls = queryEntity.getSelAvatarUrls();
        List<String> downloadedUrls = queryEntity.getDownloadedUrls();
        List<AvatarPathEntity.AvatarDownInfo> downInfos = null;
        if (selAvatarUrls != null) {
            downInfos = new ArrayList<>(selAvatarUrls.size());
            Iterator<String> it = selAvatarUrls.iterator();
            int index = 0;
            while (it.hasNext()) {
                String url = it.next();
                String downloadedUrl = null;
                if (downloadedUrls != null && index < downloadedUrls.size()) {
                    downloadedUrl = (String) downloadedUrls.get(index);
                }
                downInfos.add(new AvatarPathEntity.AvatarDownInfo(url, downloadedUrl, null));
                index++;
            }
        }
        avatarPathEntity.setAuthorName(queryEntity.getArtistName());
        avatarPathEntity.setAuthorId(queryEntity.getSelAvatarId());
        avatarPathEntity.setUrlList(downInfos);
        avatarPathEntity.set720Avatar(queryEntity.isLoaded());
        entities.add(avatarPathEntity);
        AuthorAvatarDao.markSetByUser(avatarPathEntity.getAuthorId(), avatarPathEntity.getAuthorName(), AvatarSyncHelper.sizeOf(avatarPathEntity.getPathList()) + AvatarSyncHelper.sizeOf(avatarPathEntity.getUrlList()));
        taskEntity.setPathEntities(entities);
    }

    // "artist - title" names match when both parts are equal after trimming
    private boolean isMatchingName(String name, String otherName) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(otherName)) {
            return TextUtils.equals(name, otherName);
        }
        // Anything other than exactly two hyphen-separated parts falls back to exact comparison,
        // as do empty names. Example: "A - B" matches "A-B", while "A-B-C" only matches itself;
        // "A-" splits to one part because split drops trailing empty strings.
        String[] parts = name.split("-");
        String[] otherParts = otherName.split("-");
        if (parts == null || parts.length != 2 || otherParts == null || otherParts.length != 2) {
            return TextUtils.equals(name, otherName);
        }
        String trimmed = parts[0].trim() + "-" + parts[1].trim();
        String otherTrimmed = otherParts[0].trim() + "-" + otherParts[1].trim();
        return TextUtils.equals(trimmed, otherTrimmed);
    }

    @Override
    public void execute(AvatarRequestManager.RequestState requestState) throws Exception {
        AvatarTaskEntity taskEntity = requestState.getData();
        AvatarQueryEntity queryEntity = taskEntity.getQueryEntity();
        AvatarDisplayInfo album = queryEntity.getAlbum();
        // The selected author id is checked before the last-modified time, so a query with both
        // takes the author path.
        if (queryEntity.getSelAvatarId() > 0) {
            handleAuthorImages(taskEntity, queryEntity);
        } else if (queryEntity.getLastModified() > 0) {
            handleCustomImages(taskEntity, queryEntity);
        } else {
            if (album != null) {
                // The begin time and the three APM tags are reset before the request; an exception
                // from buildRemoteAvatarResult propagates before any error code or end time is
                // set.
                album.setBeginRequestTime(SystemClock.elapsedRealtime());
                AvatarDownloadApm.getInstance().resetLocal(album.getSmallTag());
                AvatarDownloadApm.getInstance().resetLocal(album.getAlbumTag());
                AvatarDownloadApm.getInstance().resetLocal(album.getFullTag());
            }
            AvatarBundle bundle = buildRemoteAvatarResult(queryEntity);
            if (album != null) {
                album.setSmallErrorCode(bundle.avatarType);
                // The task's own album, not the query's, decides this: when the task has none, the
                // first full-screen code is keyAvatarM instead of the bundle's avatar type.
                if (requestState.getData().getAlbum() == null) {
                    album.setFullFirstErrorCode(AvatarFullScreenApm.keyAvatarM);
                } else {
                    album.setFullFirstErrorCode(bundle.avatarType);
                }
                album.setFullErrorCode(bundle.avatarType);
                album.setEndRequestTime(SystemClock.elapsedRealtime());
            }
            AvatarSyncHelper.syncAvatars(requestState, bundle);
        }
    }

    @NonNull
    public AvatarBundle requestAvatar(SongListData songListData) throws Exception {
        // Every lookup in this handler goes through here with the shared error reporter.
        return AvatarRequestHelper.requestAvatarInfo(songListData, this.client, true);
    }

    @Nullable
    public List<AvatarPathEntity> getAuthorAvatars(int authorId) throws Exception {
        // Only an id of 0 is rejected and reported; a negative id is still sent as author_id.
        if (authorId == 0) {
            ErrorReporter.report("author == 0");
            return null;
        }
        JSONObject params = new JSONObject();
        params.put("author_id", authorId);
        SongListData songListData = new SongListData();
        songListData.json = params;
        songListData.fromCache = false;
        return requestAvatar(songListData).paths;
    }

    @Nullable
    public List<AvatarPathEntity> getAuthorAvatarsByName(@Nullable int authorId, @Nullable String authorName) throws Exception {
        if (authorId == 0) {
            ErrorReporter.report("author == 0");
            return null;
        }
        JSONObject params = new JSONObject();
        // A negative id omits author_id, so the lookup is by name alone; with a negative id and an
        // empty name the parameters are empty.
        if (authorId > 0) {
            params.put("author_id", authorId);
        }
        if (!TextUtils.isEmpty(authorName)) {
            params.put("author_name", authorName);
        }
        SongListData songListData = new SongListData();
        songListData.json = params;
        songListData.fromCache = false;
        return requestAvatar(songListData).paths;
    }

    public List<AvatarPathEntity> getAvatarsByHash(String hash, String fileName, long albumAudioId, int... errorCodes) throws Exception {
        JSONObject params = new JSONObject();
        params.put("hash", TextUtils.isEmpty(hash) ? "" : hash);
        params.put("filename", AvatarPathHelper.getArtistTitle(fileName));
        if (albumAudioId > 0) {
            params.put("album_audio_id", albumAudioId);
        }
        SongListData songListData = new SongListData();
        songListData.json = params;
        // errorCode is set only when exactly one code is passed; none or several leave it unset.
        if (errorCodes != null && errorCodes.length == 1) {
            songListData.errorCode = errorCodes[0];
        }
        AvatarBundle bundle = requestAvatar(songListData);
        // The result is persisted with the hash, file name and album audio id before the paths are
        // returned.
        AvatarSyncHelper.persistAuthorData(false, hash, fileName, bundle.paths, bundle.frames, albumAudioId);
        return bundle.paths;
    }
}
