/*
 * Merges the avatar list already known for a song with the avatars returned online, decides for
 * each author which images still need downloading, then persists the result. syncAvatars drives
 * the whole flow: it reconciles the request's path entities with the response paths, then picks
 * the album that matches the query. It then hands the merged list to persistAuthorData,
 * reportFirstAvatar and cleanupStaleAvatars, in that order. The request entity is the shared state
 * and is changed in place: its path entities, album and response owner are all rewritten here.
 * AuthorAvatarDao rows decide whether local images are fresh enough to skip a download.
 */
package app.avatar;

import android.text.TextUtils;

import app.album2.AlbumDownloadStore;

import app.author.AuthorIdCache;
import app.author.AuthorInfoHelper;

import avatar4.AvatarAlbum;
import avatar4.AvatarAlbumEntity;
import avatar4.AvatarCache;
import avatar4.AvatarTaskEntity;

import app.song.AvatarBundle;

import avatar.util.AuthorIdUpdater;
import avatar.util.AvatarFileUtil;
import avatar.util.AvatarPathHelper;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.database.AuthorAvatarDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalAlbumDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.avatar2.LocalAvatarTypeFinder;

import app.db.singer.SingerInfoDao;

public class AvatarSyncHelper {

    /**
     * Uses only the first album of the response: when the query's album id is not positive, that
     * album's id is written to KugouSongsDao for the cached file and hash. isFirst then stops any
     * later album from overwriting it. Nothing is written when the query id is positive or frames
     * is null.
     */
    private static void reportFirstAvatar(AvatarBundle response, AvatarTaskEntity originRequest, String hash, String cachePath) {
        List<AvatarAlbum> frames = response.frames;
        if (frames == null) return;
        boolean isFirst = true;
        for (AvatarAlbum album : frames) {
            if (isFirst && originRequest.getQueryEntity().getAlbumId() <= 0) {
                //专辑id无效时，更新成查询到的专辑id
                KugouSongsDao.updateAlbumId(cachePath, hash, album.getAlbumId(), originRequest.getQueryEntity().getDownloadId());
                isFirst = false;
            }
        }
    }


    public static void syncAvatars(AvatarRequestManager.RequestState state,
                                   AvatarBundle response) {
        AvatarTaskEntity originRequest = state.getData();
        List<AvatarPathEntity> localAvatars = originRequest.getPathEntities();
        originRequest.setResponse(response.owner);
        List<AvatarPathEntity> onlineAvatars = response.paths;
        if (DebugLog.getReportLogEnabled()) {
            ErrorReporter.reportAvatar(onlineAvatars);
            if (DebugLog.anyLogEnabled) DebugLog.logWarning("zlx_avatar", "exec online task: n" + Arrays.toString(onlineAvatars.toArray()));
        }
        // With a non-empty local list the online data is merged into it; otherwise the else branch
        // makes the online list itself the request's list.
        if (localAvatars != null && localAvatars.size() > 0) {
            // Authors present online but not locally are appended to the local list; if local
            // files already exist for such an author, their paths replace the download URLs.
            for (AvatarPathEntity  avatarPathEntity : onlineAvatars) {
                AvatarPathEntity localPathEntity = findAvatarById(avatarPathEntity.getAuthorId(), localAvatars);
                if (localPathEntity == null) {
                    List<String> paths = LocalAvatarTypeFinder.getAvatarPathsById(avatarPathEntity.getAuthorId());
                    if (paths != null && paths.size() > 0) {
                        avatarPathEntity.setPathList(paths);
                        avatarPathEntity.setUrlList(null);
                    }
                    localAvatars.add(avatarPathEntity);
                }
            }
            int size = localAvatars.size();
            // size is kept in a local variable and adjusted by hand because entries are removed
            // while the loop walks the list by index.
            for (int n = 0; n < size; n++) {
                final AvatarPathEntity cache = localAvatars.get(n);
                ErrorReporter.reportAvatar(cache);
                if (cache == null) continue;
                AvatarPathEntity net = findAvatarById(cache.getAuthorId(), onlineAvatars);
                // Local entries with no online counterpart are dropped, and n-- makes the next
                // pass read the same index again, which now holds the following element. Example:
                // in [A,B,C] with B missing online, B is removed at n=1, C is then checked at
                // index 1, and size becomes 2.
                if (net == null) {
                    localAvatars.remove(n);
                    n--;
                    size--;
                    continue;
                }
                // The name is copied first because the DAO lookup below matches on id and name
                // together.
                cache.setAuthorName(net.getAuthorName());
                AvatarCache authorAvatarRow = AuthorAvatarDao.findByIdAndName(cache.getAuthorId(), cache.getAuthorName());
                final int localAvatarNum = sizeOf(cache.getPathList());

                // The small avatar is reconsidered for the first entry only. A missing path or a
                // missing row forces a download. An expired row downloads only when the online URL
                // differs from the stored version. A row that has not expired leaves the fields
                // untouched.
                if (n == 0) {//处理主唱头像
                    if (TextUtils.isEmpty(cache.getSmallAvatarPath())) {//没有有效缓存，一定会下载
                        cache.setSmallAvatarUrl(net.getSmallAvatarUrl());
                    } else if (authorAvatarRow==null) {//直接下载头像
                        cache.setSmallAvatarUrl(net.getSmallAvatarUrl());
                        cache.setSmallAvatarPath(null);
                    } else if (authorAvatarRow.isUpdatedTimeExpired()) {
                        if(TextUtils.equals(net.getSmallAvatarUrl(), authorAvatarRow.getVersion())) {
                            //版本未变，只更新时间，不重新下载
                            AuthorAvatarDao.updateSmallAvatarTime(cache.getAuthorId(), cache.getAuthorName());
                            cache.setSmallAvatarUrl(null);
                        } else {
                            cache.setSmallAvatarUrl(net.getSmallAvatarUrl());
                            cache.setSmallAvatarPath(null);
                        }
                    }
                }

                // && binds tighter than ||, so large images are skipped in two cases: a ready row
                // that already has local files, or, regardless of the row, an avatar type of None,
                // Run or Music.
                if (authorAvatarRow != null && authorAvatarRow.isReady() && localAvatarNum > 0
                        || (originRequest.getAvatarType() == AvatarUtils.AvatarType.None
                        || originRequest.getAvatarType() == AvatarUtils.AvatarType.Run
                        || originRequest.getAvatarType() == AvatarUtils.AvatarType.Music)) {
                    cache.setUrlList(null);
                    continue;
                }
                // status is compared against localAvatarNum below; the default of 0 never reaches
                // that check, because the check also requires a row.
                int status = authorAvatarRow != null ? authorAvatarRow.getStatus() : 0;
                if(DebugLog.getReportLogEnabled()) {
                    DebugLog.log("svbeatavatar", ": svbeatavatar ,getAvatarType = " + originRequest.getAvatarType() + " ,isUserOpt = " + (originRequest.getQueryEntity() != null && originRequest.getQueryEntity().isAuto()) + " ,isSvBravaRel = " + (originRequest.getQueryEntity() != null && originRequest.getQueryEntity().isFromCache()) + " ,onlinePath,size = " + (net.getUrlList() == null ? 0 : net.getUrlList().size()) + " ,localAvatarNum = " + localAvatarNum);
                }

                boolean resourceDownload = false;
                String downloadId = "";
                if(originRequest.getQueryEntity() != null) {
                    downloadId = originRequest.getQueryEntity().getDownloadId() + "";
                }
                // A non-null mapping for this author's hash-based cache key under the avatar
                // directory sets resourceDownload, which disables the skip below.
                if(AvatarFileUtil.getMappedAvatarFiles(
                        AvatarPathHelper.buildCacheKeyByHash(
                                GlobalEnv.avatarDir,
                                cache.authorId
                        ), downloadId
                ) != null) {
                    resourceDownload = true;
                }
                //本地头像足够且未过期时不重新下载
                if (authorAvatarRow != null && (localAvatarNum > 0 && localAvatarNum >= status)
                        && !authorAvatarRow.isCheckedTimeExpired() //已经缓存的头像进行过期时间校验
                        && !resourceDownload) continue;
                // From here the author is refreshed from the online entry; the filtering of net
                // runs before its URL and compress lists are copied onto the local entry.
                cache.set720Avatar(net.is720Avatar());
                AvatarFileUtil.removeDownloadedEntries(net);//已经缓存的过滤掉
                cache.setUrlList(net.getUrlList());
                cache.setCompressList(net.getCompressList());

                if (net.getPathList() == null || net.getPathList().size() == 0) {//更新下载时间
                    AuthorAvatarDao.updateLastDownloadTime(net.authorId, net.authorName);
                }
                // The stored count is the URLs still to fetch plus the images already on disk; for
                // example, 3 URLs and 2 local files store 5.
                AuthorAvatarDao.setAvatarDownNum(cache.getAuthorId(), cache.getAuthorName(), sizeOf(cache.getUrlList()) + localAvatarNum);
            }
            originRequest.setPathEntities(localAvatars);
        } else {
            // Without a local list, each online entry is pointed at the author's singer image
            // directory. Its small-avatar URL is cleared only when that directory exists and the
            // row is ready.
            for (AvatarPathEntity entity: onlineAvatars) {
                AvatarCache cache = AuthorAvatarDao.findByIdAndName(entity.getAuthorId(), entity.getAuthorName());
                String avatarPath = AvatarPathHelper.getSingerImageDir(entity.getAuthorId());
                if(cache != null && FileUtil.exists(avatarPath) && cache.isReady()) entity.setSmallAvatarUrl(null);
                entity.setSmallAvatarPath(avatarPath);
                if (cache != null && cache.isReady()
                        || originRequest.getAvatarType() == AvatarUtils.AvatarType.None
                        || originRequest.getAvatarType() == AvatarUtils.AvatarType.Run
                        || originRequest.getAvatarType() == AvatarUtils.AvatarType.Music) {
                    entity.setUrlList(null);
                    continue;
                }
                // With a row and at least one local image, the author downloads only when there
                // are fewer images than the row's status or the type is FullScreen; otherwise the
                // URLs are cleared.
                int localAvatarCount = LocalAvatarTypeFinder.getAvatarPathsById(entity.getAuthorId()).size();
                if (cache != null && localAvatarCount != 0) {//本地有头像
                    // Both continues also skip setAvatarDownNum, so the count is stored only for
                    // authors that have no row or no local images, and in that case it is just the
                    // online URL count.
                    if (localAvatarCount < cache.getStatus()
                            || originRequest.getAvatarType() == AvatarUtils.AvatarType.FullScreen) {
                        continue;//进入沉浸式，就不管有没有头像了，直接下载。
                    }
                    entity.setUrlList(null);
                    continue;
                }
                AuthorAvatarDao.setAvatarDownNum(entity.getAuthorId(), entity.getAuthorName(), sizeOf(entity.getUrlList()));
            }
            originRequest.setPathEntities(onlineAvatars);
        }


        // With a positive query album id, only the matching album is used, and nothing is set when
        // none matches; otherwise the first album is taken.
        List<AvatarAlbum> albums = response.frames;
        if (albums != null && albums.size() > 0) {
            int albumId = state.getData().getQueryEntity().getAlbumId();
            if (albumId > 0) {
                for(AvatarAlbum album : albums) {
                    if (albumId == album.getAlbumId()) {
                        // The previous album is read before setAlbum overwrites it, so its
                        // pictures can be added to the stored count; for example, 4 online and 6
                        // local save 10.
                        AvatarAlbum localAlbum = state.getData().getAlbum();
                        originRequest.setAlbum(album);
                        int downNum = sizeOf(album.getPictures()) + (localAlbum != null ? sizeOf(localAlbum.getPictures()) : 0);
                        AlbumDownloadStore.saveDownloadInfo(album.getAlbumId(), downNum);
                        break;
                    }
                }
            } else {
                AvatarAlbum album = albums.get(0);
                originRequest.setAlbum(album);
                AlbumDownloadStore.saveDownloadInfo(album.getAlbumId(), sizeOf(album.getPictures()));
            }
        }



        final String hash = originRequest.getQueryEntity().getHash();
        String cachePath = originRequest.getQueryEntity().getFileName();
        long itemId = originRequest.getQueryEntity().getDownloadId();
        List<AvatarPathEntity> avatars = originRequest.getPathEntities();
        // Avatar types that PlayerCachePool.isValidAvatarType rejects are the ones sent down the
        // singer-info branch of persistAuthorData.
        boolean canBeSingerInfo = !PlayerCachePool.isValidAvatarType(originRequest.getAvatarType());
        persistAuthorData(canBeSingerInfo, hash, cachePath, avatars, response.frames, itemId);

        reportFirstAvatar(response, originRequest, hash, cachePath);
        // Receives the merged list stored on the request, so entries appended or pruned above are
        // reflected.
        cleanupStaleAvatars(avatars);
    }


    /**
     * Inserts every author and collects its id in list order, then links the ids to the track. One
     * branch uses AuthorIdUpdater.updateAuthorIds. The other uses AuthorIdCache or
     * AuthorIdUpdater.saveAuthorIds, chosen by PlayerUtils.isSwitchSingerInfoInDb. avatars must
     * not be null, because its size is read first.
     */
    public static void persistAuthorData(boolean canBeSingerInfo, String hash, String cachePath,
                                         List<AvatarPathEntity> avatars, List<AvatarAlbum> albums, long itemId) {
        List<Integer> authorIds = new ArrayList<Integer>(avatars.size());
        for (final AvatarPathEntity pathEntity : avatars) {
            authorIds.add(pathEntity.getAuthorId());
            AuthorInfoHelper.insertAuthor(pathEntity.getAuthorName(), pathEntity.getAuthorId(), pathEntity.getIpId());
        }
        if (canBeSingerInfo) {
            // An empty hash skips the update in this branch only; the other branch calls its
            // updaters without that check.
            if (!TextUtils.isEmpty(hash))
                AuthorIdUpdater.updateAuthorIds(hash, cachePath, authorIds, itemId);
        } else {
            if (DebugLog.anyLogEnabled) DebugLog.log("PlayerFragment_cwf", "OnlineDataProcessor  updateAuthorIdByHash  01");
            if (PlayerUtils.isSwitchSingerInfoInDb()) {
                AuthorIdCache.updateAuthorIdByHash(authorIds, hash, cachePath, itemId, -1);
            } else {
                AuthorIdUpdater.saveAuthorIds(cachePath, hash, authorIds, itemId);
            }
            if (DebugLog.anyLogEnabled) DebugLog.log("PlayerFragment_cwf", "OnlineDataProcessor  updateAuthorIdByHash  02");
        }
        if (albums != null) {
            for(AvatarAlbum album :  albums) {
                AvatarAlbumEntity albumEntity = new AvatarAlbumEntity();
                albumEntity.setAlbumId(album.getAlbumId());
                albumEntity.setAlbumUrl(album.getAlbumUrl());
                albumEntity.setAlbumName(album.getAlbumName());
                LocalAlbumDao.insertAlbumInfo(albumEntity);
            }
        }
        // Rows with album id 0 are deleted after the inserts, so an album that arrives with id 0
        // does not stay stored.
        LocalAlbumDao.deleteByAlbumId(0);
        SingerInfoDao.saveAvatars(avatars);
    }

    /**
     * A null list counts as empty, so callers can add the sizes of optional lists directly.
     */
    public static int sizeOf(final List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Linear scan that returns the first entry with the given author id, or null when the list is
     * null or nothing matches.
     */
    private static AvatarPathEntity findAvatarById(int authorId, List<AvatarPathEntity> localAvatars) {
        if(localAvatars == null) return null;
        Iterator<AvatarPathEntity> iterator = localAvatars.iterator();
        while (iterator.hasNext()) {
            AvatarPathEntity entity = iterator.next();
            if (entity.getAuthorId() == authorId) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Calls AuthorAvatarDao.markUpdatedTo720 only for entries flagged as 720 avatars; other
     * entries are left alone and nothing is removed.
     */
    private static void cleanupStaleAvatars(List<AvatarPathEntity> avatars) {
        for (final AvatarPathEntity pathEntity : avatars) {
            if (pathEntity.is720Avatar()) {
                AuthorAvatarDao.markUpdatedTo720(pathEntity.getAuthorId(), pathEntity.getAuthorName());
            }
        }
    }


}
