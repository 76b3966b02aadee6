/*
 * Helpers for an on-disk singer avatar cache. They trim the download urls an avatar task carries,
 * drop urls whose image files already exist, and keep per-author folders under
 * GlobalEnv.avatarDir, each found through AvatarPathHelper.buildCacheKeyByHash. Inside a folder,
 * an ACache store at "###mapping" holds a JSON object under "mix_song_id_to_mapping" that maps an
 * id string to a "###"-prefixed subfolder. saveMappingEntry writes that JSON; getMappedFileName,
 * getMappedAvatarFiles and hasDownloadedAvatar read it. Cached image files are matched by the hex
 * SHA-1 of their url, and most task methods rewrite the entity's url lists in place.
 */
package avatar.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.context2.AppState;
import app.avatar5.AvatarDisplayInfo;
import app.db.singer.PhotoDao;

import album.AvatarFullScreenImageUrl;
import album.AvatarImageUrlComparator;

import avatar4.AvatarAlbum;
import avatar4.AvatarCache;
import avatar4.AvatarTaskEntity;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.avatar.ImageFileFilter;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.avatar.protocol.AvatarDownloadApm;
import com.zaltatro.framework.database.AuthorAvatarDao;

import stream.StreamWriteMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarFileUtil {
    // Reverses the order of the contiguous run of custom singer photos in the array
    public static void reverseCustomSingerPhotos(File[] files) {
        // A null or empty array is left as it is.
        if (files == null || files.length == 0)
            return;
        // Finds the index of the first path containing "customsingerphoto", or -1 if none does.
        int singerMinIndex = -1;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getAbsolutePath().contains("customsingerphoto")) {
                singerMinIndex = i;
                break;
            }
        }
        // Counts every matching path, wherever it sits in the array.
        int singerCount = 0;
        for (int j = 0; j < files.length; j++) {
            if (files[j].getAbsolutePath().contains("customsingerphoto"))
                singerCount++;
        }
        // The span is computed as if all matches follow the first one. A first match at index 2
        // with three matches gives the span 2..4.
        int singerMaxIndex = (singerMinIndex + singerCount) - 1;
        // One match needs no reversal. The bounds check keeps the span inside the array.
        if (singerCount > 1 && singerMinIndex >= 0 && singerMaxIndex < files.length) {
            List<File> reverseSingerList = new ArrayList<File>();
            // Copies the span backwards, then writes it back from the front, so a, b, c at 2..4
            // become c, b, a.
            for (int k = singerMaxIndex; k >= singerMinIndex; k--)
                reverseSingerList.add(files[k]);
            for (int l = singerMinIndex; l <= singerMaxIndex; l++) {
                if (reverseSingerList.size() > 0) {
                    files[l] = reverseSingerList.get(0);
                    reverseSingerList.remove(0);
                }
            }
        }
    }

    /**
     * Turns digest bytes into lower-case hex, two characters per byte. A 20-byte SHA-1 digest
     * gives 40 characters.
     */
    private static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF stops negative bytes from sign-extending. For example, (byte)0xF0
            // becomes "f0", not "fffffff0".
            String hexString = Integer.toHexString(b & 0xFF);
            // Single-digit values are padded, so 0x0A is written as "0a" and each byte takes
            // exactly two characters.
            if (hexString.length() == 1)
                builder.append('0');
            builder.append(hexString);
        }
        return builder.toString();
    }

    /**
     * Used by filterAvatarByPrefs when auto-download is off. It clears every source of download
     * work on the task. Callers must pass an entity whose query entity is non-null.
     */
    private static void resetAvatarEntries(AvatarTaskEntity entity) {
        AvatarDisplayInfo displayInfo = entity.getQueryEntity().getAlbum();
        if (displayInfo != null) {
            // Sets error code 22 on both the full and the first-full fields. It then marks the
            // full and album tags as forbidden in the download APM.
            displayInfo.setFullErrorCode(22);
            displayInfo.setFullFirstErrorCode(22);
            AvatarDownloadApm.getInstance().markForbidden(displayInfo.getFullTag());
            AvatarDownloadApm.getInstance().markForbidden(displayInfo.getAlbumTag());
        }
        AvatarAlbum albumObj = entity.getAlbum();
        // With the author list and every path entity's url list set to null, the task has no urls
        // left to fetch.
        if (albumObj != null)
            albumObj.setAuthors((List)null);
        List<AvatarPathEntity> pathList = entity.getPathEntities();
        if (pathList != null) {
            for (AvatarPathEntity pathEntity : pathList) {
                if (pathEntity != null)
                    pathEntity.setUrlList((List)null);
            }
        }
    }

    // Creates the "###" folder with one marker file per url, named by the SHA-1 of the url
    public static void deleteAvatarDirectory(String mkey, int authorId, String authorName, List<AvatarPathEntity.AvatarDownInfo> avatarDownInfoList) {
        AvatarCache avatarCache;
        // Nothing is created when the author's cache record exists and reports ready.
        if ((avatarCache = AuthorAvatarDao.findByIdAndName(authorId, authorName)) != null && avatarCache.isReady())
            return;
        // The subfolder name is "###" + mkey, the same value saveMappingEntry stores in the
        // mapping JSON for this author. getMappedAvatarFiles later lists this folder.
        String folderPath = AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.avatarDir, authorId) + File.separator + "###" + mkey;
        FileUtil.createDirectory(folderPath);
        for (int i = 0; i < avatarDownInfoList.size(); i++) {
            // Creates two empty files per entry, named by the SHA-1 of the url and of the
            // compressUrl. matchesAnyFileName tests whether a cached file's name starts with one
            // of these names.
            FileUtil.createFile(folderPath + File.separator + sha1(((AvatarPathEntity.AvatarDownInfo)avatarDownInfoList.get(i)).url));
            FileUtil.createFile(folderPath + File.separator + sha1(((AvatarPathEntity.AvatarDownInfo)avatarDownInfoList.get(i)).compressUrl));
        }
    }

    /**
     * Deletes files in path that are not expected for downInfos and returns how many it deleted.
     * It returns 0 for an empty path, null input, a non-directory or an empty listing.
     */
    public static int deleteUnusedAvatarFiles(List<AvatarPathEntity.AvatarDownInfo> downInfos, String path) {
        if (TextUtils.isEmpty(path) || downInfos == null)
            return 0;
        List<String> urlList = new ArrayList<String>();
        for (AvatarPathEntity.AvatarDownInfo downInfo : downInfos)
            urlList.add(downInfo.url);
        File directory = new File(path);
        if (!directory.isDirectory())
            return 0;
        String[] files = directory.list();
        if (files == null || files.length == 0)
            return 0;
        Set<String> fileNameSet = new HashSet<String>();
        // Expected file names come from AvatarUrlUtil.getJpgName for each url. An empty downInfos
        // list gives an empty set, so every non-custom file in the folder is deleted.
        for (String str : urlList)
            fileNameSet.add(AvatarUrlUtil.getJpgName(str));
        List<String> deletePathList = new ArrayList<String>();
        for (String fileName : files) {
            // Files whose names start with "customsingerphoto" are never deleted here.
            if (!fileName.startsWith("customsingerphoto") && !fileNameSet.contains(fileName)) {
                File file = new File(directory, fileName);
                deletePathList.add(file.getPath());
                // The path is recorded whatever delete() returns, so the count and the database
                // cleanup cover every selected file.
                file.delete();
            }
        }
        // Removes the PhotoDao rows for the deleted paths in one call.
        PhotoDao.deleteByPaths(deletePathList);
        return deletePathList.size();
    }

    public static void clearCachedAvatarEntry(AvatarTaskEntity entity) {
        if (entity == null)
            return;
        // Finished queries are left untouched, and so are queries with userId 0.
        if (entity.getQueryEntity() != null && entity.getQueryEntity().isFinished())
            return;
        if (entity.getQueryEntity() != null && entity.getQueryEntity().getUserId() != 0L) {
            AvatarCache avatarCache = AuthorAvatarDao.findByIdAndName(
                    entity.getQueryEntity().getUserId(), entity.getQueryEntity().getArtistName());
            // When the author's cache is ready, only the first path entity's url list is cleared.
            // Any other path entities keep their urls.
            if (avatarCache != null && avatarCache.isReady() && entity.getPathEntities() != null &&
                    entity.getPathEntities().get(0) != null)
                entity.getPathEntities().get(0).setUrlList(null);
        }
    }

    /**
     * Keeps at most the first five author entries. Eight authors become five, and three stay
     * three. subList returns a view backed by the original list.
     */
    private static void trimHttpUrls(AvatarTaskEntity entity, boolean limitToFive) {
        AvatarAlbum album = entity.getAlbum();
        if (album != null) {
            List<String> authorList = album.getAuthors();
            if (authorList != null && authorList.size() > 0) {
                authorList = authorList.subList(0, Math.min(authorList.size(), 5));
                album.setAuthors(authorList);
            }
        }
    }

    /**
     * Returns true when targetFile's name starts with any listed name. A null target, or a null or
     * empty list, also returns true, so an author with no mapping counts every file. For example,
     * files ["ab12"] with target "ab12cd.jpg" gives true.
     */
    public static boolean matchesAnyFileName(File[] files, File targetFile) {
        if (targetFile == null)
            return true;
        if (files == null || files.length == 0)
            return true;
        for (File file : files) {
            if (targetFile.getName().startsWith(file.getName()))
                return true;
        }
        return false;
    }

    public static void selectFullAvatarDownload(AvatarTaskEntity entity) {
        // Runs only for tasks that are not completed and whose query has recorded no errors.
        if (entity.isCompleted())
            return;
        if (entity.getQueryEntity().getErrorCount() > 0)
            return;
        List<AvatarPathEntity> pathList = entity.getPathEntities();
        if (pathList != null) {
            AvatarPathEntity.AvatarDownInfo targetDownInfo = null;
            boolean isDownloaded = false;
            // Walks only 720 path entities. It stops at the first one whose author already has a
            // downloaded avatar for this download id.
            for (AvatarPathEntity pathEntity : pathList) {
                if (!pathEntity.is720Avatar())
                    continue;
                if (isDownloaded)
                    break;
                long mixId = (entity.getQueryEntity() != null) ? entity.getQueryEntity().getDownloadId() : 0L;
                isDownloaded = hasDownloadedAvatar(pathEntity.getAlbumId(), mixId);
                if (!isDownloaded) {
                    // Only the first non-downloaded entity supplies a target: its first entry with
                    // a non-empty url. This assumes getUrlList is non-null for 720 entities.
                    if (targetDownInfo == null)
                        for (AvatarPathEntity.AvatarDownInfo downInfo : pathEntity.getUrlList()) {
                            if (downInfo != null && !TextUtils.isEmpty(downInfo.url)) {
                                targetDownInfo = downInfo;
                                break;
                            }
                        }
                    continue;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("FullAvatarDownload", "\u5168\u5c4f\u5199\u771f\u4e0b\u8f7d\u4efb\u52a1\uff0c\u672c\u5730\u5df2\u7ecf\u6709\u4e0b\u8f7d\u8fc7\u7684\u5199\u771f\uff0c\u5176\u4f59\u5199\u771f\u5168\u90e8\u8d70 P2P \u4e0b\u8f7d");
                break;
            }
            // Changes happen only when no walked author had a local avatar. Example: entity A is
            // not downloaded, so the target is taken from A; entity B is downloaded, so the target
            // is left as it was.
            if (!isDownloaded && targetDownInfo != null) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("FullAvatarDownload", "\u5168\u5c4f\u5199\u771f\u4e0b\u8f7d\u4efb\u52a1\u53ea\u6709\u4e0b\u7b2c\u4e00\u4e2a\u6b4c\u624b\u7684\u4e00\u5f20\u5199\u771f\u76f4\u63a5\u8d70 HTTP \u4e0b\u8f7d");
                // Clears the target's hash and switches its url to compressUrl when one exists.
                targetDownInfo.hash = null;
                if (targetDownInfo.compressUrl != null)
                    targetDownInfo.url = targetDownInfo.compressUrl;
            }
        }
    }

    /**
     * Removes entries whose image already exists under the singer path for this album id, checking
     * the original url first and then compressUrl.
     */
    public static void removeDownloadedEntries(AvatarPathEntity entity) {
        List<AvatarPathEntity.AvatarDownInfo> urlList = entity.getUrlList();
        int albumId = entity.getAlbumId();
        if (urlList != null) {
            Iterator<AvatarPathEntity.AvatarDownInfo> iterator = urlList.iterator();
            while (iterator.hasNext()) {
                AvatarPathEntity.AvatarDownInfo downInfo = iterator.next();
                if (null == downInfo)
                    continue;
                String jpgPath = AvatarUrlUtil.getSingerJpgPath(albumId, downInfo.url);
                if (FileUtil.exists(jpgPath)) {
                    // Removal goes through the iterator, which avoids
                    // ConcurrentModificationException from the list iterator.
                    iterator.remove();
                    continue;
                }
                if (downInfo.compressUrl != null) {
                    String compressedPath = AvatarUrlUtil.getSingerJpgPath(albumId, downInfo.compressUrl);
                    if (FileUtil.exists(compressedPath))
                        iterator.remove();
                }
            }
        }
    }

    /**
     * Marks already-stored images by setting their slots to null instead of removing them, so list
     * sizes and indexes stay the same. Later readers must skip nulls. The same entity is returned.
     */
    public static AvatarTaskEntity removeExistingFiles(AvatarTaskEntity entity) {
        List<AvatarPathEntity> pathList = entity.getPathEntities();
        if (pathList != null) {
            for (AvatarPathEntity pathEntity : pathList) {
                List<AvatarPathEntity.AvatarDownInfo> urlList = pathEntity.getUrlList();
                int albumId = pathEntity.getAlbumId();
                long timestamp = pathEntity.getTimestamp();
                if (urlList == null)
                    continue;
                for (int i = 0, size = urlList.size(); i < size; i++) {
                    AvatarPathEntity.AvatarDownInfo downInfo = urlList.get(i);
                    if (null == downInfo)
                        continue;
                    // The singer path is checked only for a positive album id, and the kgid path
                    // only for a positive timestamp. Either hit clears the slot.
                    if (albumId > 0) {
                        String jpgPath = AvatarUrlUtil.getSingerJpgPath(albumId, downInfo.url);
                        if (FileUtil.exists(jpgPath))
                            urlList.set(i, null);
                    }
                    if (timestamp > 0L) {
                        String jpgPath = AvatarUrlUtil.getKgidImagePath(timestamp, downInfo.url);
                        if (FileUtil.exists(jpgPath))
                            urlList.set(i, null);
                    }
                    if (downInfo.compressUrl != null) {
                        if (albumId > 0) {
                            String jpgPath = AvatarUrlUtil.getSingerJpgPath(albumId, downInfo.compressUrl);
                            if (FileUtil.exists(jpgPath)) {
                                urlList.set(i, null);
                                // A hit on the compressed url leaves this entity's url loop with
                                // break. Later entries of the same entity keep their values.
                                break;
                            }
                        }
                        if (timestamp > 0L) {
                            String jpgPath = AvatarUrlUtil.getKgidImagePath(timestamp, downInfo.compressUrl);
                            if (FileUtil.exists(jpgPath)) {
                                urlList.set(i, null);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Assumes the task has an album. Author slots whose artist image already exists are set to
        // null, also without shrinking the list.
        AvatarAlbum album = entity.getAlbum();
        List<String> authorList = album.getAuthors();
        if (authorList != null)
            for (int i = 0, size = authorList.size(); i < size; i++) {
                String authorJpgPath = AvatarUrlUtil.getArtistImagePath(album.getAlbumId(), authorList.get(i));
                if (FileUtil.exists(authorJpgPath))
                    authorList.set(i, null);
            }
        return entity;
    }

    /**
     * The pre-download counterpart of selectFullAvatarDownload, applied only to completed tasks.
     * At most one 720 entity keeps one url.
     */
    public static void selectPreDownloadAvatars(AvatarTaskEntity entity) {
        if (!entity.isCompleted())
            return;
        List<AvatarPathEntity> pathList = entity.getPathEntities();
        if (pathList != null) {
            AvatarPathEntity targetEntity = null;
            boolean isDownloaded = false;
            for (AvatarPathEntity pathEntity : pathList) {
                if (!pathEntity.is720Avatar())
                    continue;
                long mixId = (entity.getQueryEntity() != null) ? entity.getQueryEntity().getDownloadId() : 0L;
                // Entities that already have a mapped subfolder for this download id are skipped
                // and keep their urls.
                String mappedFileName = getMappedFileName(pathEntity.getAlbumId(), String.valueOf(mixId));
                if (!TextUtils.isEmpty(mappedFileName))
                    continue;
                // isDownloaded is sticky: once any author has a local avatar, later entities are
                // not checked again.
                if (!isDownloaded)
                    isDownloaded = hasDownloadedAvatar(pathEntity.getAlbumId(), mixId);
                // The first non-downloaded entity with a usable url is cut to that single url and
                // becomes the target. If it has no usable url, its list is left alone.
                if (!isDownloaded && targetEntity == null) {
                    for (AvatarPathEntity.AvatarDownInfo downInfo : pathEntity.getUrlList()) {
                        if (downInfo != null && !TextUtils.isEmpty(downInfo.url)) {
                            List<AvatarPathEntity.AvatarDownInfo> temp = new ArrayList<AvatarPathEntity.AvatarDownInfo>(1);
                            temp.add(downInfo);
                            pathEntity.setUrlList(temp);
                            targetEntity = pathEntity;
                            break;
                        }
                    }
                    continue;
                }
                // Every other non-skipped 720 entity loses its url list. Example: A not downloaded
                // keeps one url, B not downloaded is cleared, and C downloaded is cleared.
                pathEntity.setUrlList(null);
            }
            // If any author turned out to have a local avatar, the target is cleared too, so
            // nothing is pre-downloaded.
            if (isDownloaded && targetEntity != null)
                targetEntity.setUrlList(null);
            if (isDownloaded) {
                // Which debug log runs depends only on isDownloaded, and only when logging is
                // enabled.
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("FullAvatarDownload", "\u5168\u5c4f\u5199\u771f\u9884\u4e0b\u8f7d\u4efb\u52a1\uff0c\u672c\u5730\u5df2\u7ecf\u6709\u4e0b\u8f7d\u8fc7\u7684\u5199\u771f\uff0c\u4e0d\u518d\u8fdb\u884c\u9884\u4e0b\u8f7d");
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FullAvatarDownload", "\u5168\u5c4f\u5199\u771f/\u5c0f\u5934\u50cf\u9884\u4e0b\u8f7d\u4efb\u52a1\u53ea\u4e0b\u7b2c\u4e00\u4e2a\u6b4c\u624b\u7684\u4e00\u5f20\u5199\u771f");
            }
        }
    }

    /**
     * Finished queries come back unchanged. With the auto-download preference off, the entity is
     * emptied by resetAvatarEntries. Otherwise, url lists are reduced per entity and the author
     * list is capped. The same instance is returned.
     */
    public static AvatarTaskEntity filterAvatarByPrefs(AvatarTaskEntity entity) {
        if (entity.getQueryEntity().isFinished())
            return entity;
        if (!DefaultPrefs.getInstance().isAutoDownloadAvatarOn()) {
            resetAvatarEntries(entity);
        } else {
            // isWifi is read through the application context and passed on to both helpers.
            boolean isWifi = NetworkUtils.isWifiConnected(AppState.getContext());
            keepFirstUrlPerEntity(entity, isWifi);
            trimHttpUrls(entity, isWifi);
        }
        return entity;
    }

    // With five or more path entities, each one keeps only its first usable url
    private static void keepFirstUrlPerEntity(AvatarTaskEntity entity, boolean thirdPartyAbandon) {
        List<AvatarPathEntity> pathList = entity.getPathEntities();
        if (pathList != null) {
            // The reduction applies only to lists of five or more entities. Four entities are left
            // as they are; with five, each entity keeps only its first non-null entry with a
            // non-empty url.
            boolean allAbandon = (pathList.size() >= 5);
            for (int i = 0, size = pathList.size(); i < size; i++) {
                AvatarPathEntity pathEntity = pathList.get(i);
                List<AvatarPathEntity.AvatarDownInfo> downInfoList = pathEntity.getUrlList();
                pathEntity.getPathList();
                // Entities without a url list are skipped.
                if (downInfoList == null)
                    continue;
                for (AvatarPathEntity.AvatarDownInfo downInfo : downInfoList) {
                    if (downInfo != null && !TextUtils.isEmpty(downInfo.url) && allAbandon) {
                        List<AvatarPathEntity.AvatarDownInfo> temp =
                                new ArrayList<AvatarPathEntity.AvatarDownInfo>(1);
                        temp.add(downInfo);
                        pathEntity.setUrlList(temp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sorts urls with AvatarImageUrlComparator, keeps the first maxCount, and drops those whose
     * image is already in path. Example: five urls, maxCount 3, one of the top three on disk,
     * returns two.
     */
    public static List<AvatarPathEntity.AvatarDownInfo> sortAndLimitAvatarUrls(
            List<AvatarPathEntity.AvatarDownInfo> down, String path, int maxCount) {
        List<AvatarPathEntity.AvatarDownInfo> filteredList =
                new ArrayList<AvatarPathEntity.AvatarDownInfo>();
        try {
            List<AvatarPathEntity.AvatarDownInfo> newDown =
                    new ArrayList<AvatarPathEntity.AvatarDownInfo>();
            List<AvatarFullScreenImageUrl> urls = toSortableEntries(down);
            Collections.sort(urls, new AvatarImageUrlComparator());
            // Each kept entry is rebuilt from the image url and cover url, with null as the third
            // argument. Other fields of the source entries are not carried over.
            for (int i = 0, size = Math.min(urls.size(), maxCount); i < size; i++)
                newDown.add(new AvatarPathEntity.AvatarDownInfo(
                        ((AvatarFullScreenImageUrl)urls.get(i)).getImageUrl(),
                        ((AvatarFullScreenImageUrl)urls.get(i)).getCoverUrl(), null));
            int count = 0;
            for (int j = 0; j < newDown.size(); j++) {
                // An image counts as present when path holds a file starting with SHA-1(url) and
                // ending in ".jpg".
                if (!hasFileWithPrefixAndSuffix(
                        sha1(((AvatarPathEntity.AvatarDownInfo)newDown.get(j)).url), ".jpg", path) &&
                        count < maxCount) {
                    filteredList.add(newDown.get(j));
                    count++;
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return filteredList;
    }

    /**
     * Like sortAndLimitAvatarUrls but keeps the input order and the original entry objects, skips
     * null entries, and logs each one it adds.
     */
    public static List<AvatarPathEntity.AvatarDownInfo> limitAvatarUrlsWithLog(
            List<AvatarPathEntity.AvatarDownInfo> down, String path, int maxCount) {
        List<AvatarPathEntity.AvatarDownInfo> downList =
                new ArrayList<AvatarPathEntity.AvatarDownInfo>();
        try {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("hch-720avatar",
                        "\u89e3\u7801720\u5168\u5c4f\u5934\u50cf\u540e\u7684\u5730\u5740\u5217\u8868\u957f\u5ea6\uff1a" + down.size());
            List<AvatarPathEntity.AvatarDownInfo> newDown =
                    new ArrayList<AvatarPathEntity.AvatarDownInfo>();
            // Takes the first maxCount entries before the on-disk check, so one already stored url
            // reduces the result rather than letting a later url take its place.
            for (int i = 0, size = Math.min(down.size(), maxCount); i < size; i++)
                newDown.add(down.get(i));
            int count = 0;
            for (int j = 0; j < newDown.size(); j++) {
                if (newDown.get(j) != null &&
                        !hasFileWithPrefixAndSuffix(sha1(((AvatarPathEntity.AvatarDownInfo)newDown.get(j)).url),
                                ".jpg", path) && count < maxCount) {
                    downList.add(newDown.get(j));
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("hch-720avatar", "add download 720 avatar file = " + newDown.get(j));
                    count++;
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return downList;
    }

    public static File[] getMappedAvatarFiles(String path, String evleLioId) {
        // Returns null when evleLioId does not parse to a positive number, when there is no
        // mapping JSON, or when the song has no entry. Otherwise it returns the files in the
        // mapped folder under path.
        long id = NumberParser.parseLongOrZero(evleLioId);
        if (id > 0L) {
            File file = new File(path + File.separator + "###mapping");
            // The mapping JSON is read through ACache from the "###mapping" location directly
            // under path.
            JSONObject jsonObject = ACache.get(file).getAsJSONObject("mix_song_id_to_mapping");
            if (jsonObject != null) {
                String fileName = jsonObject.optString(evleLioId);
                return TextUtils.isEmpty(fileName) ?
                        null : FileUtil.listFiles(path + File.separator + fileName);
            }
        }
        return null;
    }

    /**
     * Wraps each non-null entry with its url, its hash and a base name for the comparator.
     */
    private static List<AvatarFullScreenImageUrl> toSortableEntries(
            List<AvatarPathEntity.AvatarDownInfo> originList) {
        List<AvatarFullScreenImageUrl> list = new ArrayList<AvatarFullScreenImageUrl>();
        for (AvatarPathEntity.AvatarDownInfo downInfo : originList) {
            if (downInfo == null)
                continue;
            list.add(new AvatarFullScreenImageUrl(downInfo.url, downInfo.hash, extractBaseName(downInfo.url)));
        }
        return list;
    }

    public static String getMappedFileName(int authorId, String evleLioId) {
        // Unlike getMappedAvatarFiles, the folder is derived here from GlobalEnv.avatarDir and the
        // given id.
        File file = new File(AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.avatarDir, authorId) + File.separator + "###mapping");
        JSONObject jSONObject = ACache.get(file).getAsJSONObject("mix_song_id_to_mapping");
        if (jSONObject != null)
            return jSONObject.optString(evleLioId);
        return "";
    }

    private static String extractBaseName(String filename) {
        if (!TextUtils.isEmpty(filename) && filename.endsWith("jpg"))
            return filename.substring(filename.lastIndexOf('/') + 1, filename.lastIndexOf('.'));
        return "0";
    }

    public static String getHashedAvatarPath(int authorId, String cacheKey) {
        // Returns a 40-character hex digest of the folder path plus cacheKey, not a file path.
        return sha1(AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.avatarDir, authorId) + File.separator + cacheKey);
    }

    /**
     * True when the author's folder holds at least one image that matches the mapped marker files
     * for this id. With no mapping, any image counts.
     */
    private static boolean hasDownloadedAvatar(int albumId, long evleLioId) {
        // listAvatarFiles may delete older long-named files before the check.
        File[] fileArr = listAvatarFiles(AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.avatarDir, albumId));
        String str = AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.avatarDir, albumId);
        String evleLioIdStr = String.valueOf(evleLioId);
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("FullAvatarDownload", "hasDownloadedAvatarByAuthorId:evleLioId=" + evleLioIdStr);
        File[] mappedFiles = getMappedAvatarFiles(str, evleLioIdStr);
        List<File> matchedFiles = new ArrayList<File>();
        for (File file : fileArr) {
            // Example: the mapped folder holds marker "ab12" and the author folder holds
            // "ab12xyz.jpg", so it matches and the result is true.
            if (matchesAnyFileName(mappedFiles, file))
                matchedFiles.add(file);
        }
        return (matchedFiles.size() > 0);
    }

    /**
     * Scans directoryPath once. It returns false for a null prefix or a folder that cannot be
     * listed.
     */
    public static boolean hasFileWithPrefixAndSuffix(String prefix, String suffix, String directoryPath) {
        if (prefix == null)
            return false;
        File[] listFiles = FileUtil.listFiles(directoryPath);
        if (listFiles != null)
            for (File file : listFiles) {
                String fileName = file.getName();
                if (fileName.startsWith(prefix) && fileName.endsWith(suffix))
                    return true;
            }
        return false;
    }

    /**
     * Returns the 40-character lowercase hex SHA-1 of the string's default-charset bytes.
     */
    public static String sha1(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(data.getBytes());
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If SHA-1 is unavailable, it falls back to the decimal String.hashCode, which gives
            // names in a different format.
            return String.valueOf(data.hashCode());
        }
    }

    // When both 44-character names and longer names with '_' exist, the longer (old 480) ones are deleted
    public static File[] listAvatarFiles(String path) {
        File[] allFiles = FileUtil.listFiles(path, new ImageFileFilter());
        if (allFiles == null)
            return allFiles;
        // Counts non-custom names longer than 44 characters that contain '_', and names of exactly
        // 44 characters. A name of length 44 containing '_' counts only as the latter.
        int count = 0;
        int _480PAvatarCount = 0;
        for (File file : allFiles) {
            String fileName = file.getName();
            if (fileName != null && !fileName.contains("customsingerphoto"))
                if (fileName.length() > 44 && fileName.contains("_")) {
                    _480PAvatarCount++;
                } else if (fileName.length() == 44) {
                    count++;
                }
        }
        // Deletion happens only when both kinds are present, so a folder holding only long names
        // keeps them.
        if (count > 0 && _480PAvatarCount > 0) {
            for (File file : allFiles) {
                String name = file.getName();
                if (name != null && !name.contains("customsingerphoto") &&
                        name.length() > 44 && name.contains("_")) {
                    FileUtil.deleteFile(file);
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("hch-avatar-update", "delete the old 480 avatar: " + name);
                }
            }
            // The folder is listed again so the returned array no longer includes the deleted
            // files.
            allFiles = FileUtil.listFiles(path, new ImageFileFilter());
        }
        return allFiles;
    }

    /**
     * Records mk → "###" + mkey in the author's mapping JSON, creating the JSON if none exists.
     * Nothing is written when the author's cache is ready.
     */
    public static void saveMappingEntry(String mk, String mkey, int authorId, String authorName) {
        AvatarCache avatarCache;
        if ((avatarCache = AuthorAvatarDao.findByIdAndName(authorId, authorName)) != null &&
                avatarCache.isReady())
            return;
        File file1 = new File(AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.avatarDir, authorId) + File.separator + "###mapping");
        JSONObject jSONObject = ACache.get(file1).getAsJSONObject("mix_song_id_to_mapping");
        try {
            if (jSONObject == null)
                jSONObject = new JSONObject();
            // An existing non-empty entry is never overwritten, so the first mapping stored for a
            // key stays.
            if (TextUtils.isEmpty(jSONObject.optString(mk))) {
                jSONObject.put(mk, "###" + mkey);
                // The whole JSON object is written back as a string under the same key.
                ACache.get(file1).put("mix_song_id_to_mapping", jSONObject
                        .toString());
            }
        } catch (JSONException jSONException) {
            // A JSON failure is only printed, and the mapping is left as it was before the call.
            jSONException.printStackTrace();
        }
    }

    /**
     * Copies stream into an existing file, replacing its contents. It returns (true, bytes
     * written), or (false, bytes written so far) on failure. If the file does not exist, it
     * returns (false, 0) without reading. The input stream is not closed here.
     */
    public static Pair<Boolean, Long> writeStreamToFile(String filePath, InputStream stream,
            AbsHttpClient.IContentBytes contentBytes, FileUtil.onDataByteReceiver byteReceiver) {
        FileOutputStream fileOutputStream = null;
        long totalBytes = 0L;
        try {
            File file = new PathFile(filePath);
            if (file.exists()) {
                fileOutputStream = new FileOutputStream(file, false);
                // Copies in 4096-byte chunks, flushing each one. Every chunk size is reported to
                // StreamWriteMode and, if present, to contentBytes.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = stream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                    fileOutputStream.flush();
                    StreamWriteMode.onWrite(bytesRead);
                    if (contentBytes != null)
                        contentBytes.addBytes(bytesRead);
                    totalBytes += bytesRead;
                }
                fileOutputStream.close();
                return new Pair<Boolean, Long>(Boolean.valueOf(true), Long.valueOf(totalBytes));
            }
        } catch (Exception exception) {
            if (DebugLog.getReportLogEnabled())
                DebugLog.logError(Log.getStackTraceString(exception));
        } finally {
            // Closes the output stream on every path, including after the explicit close on
            // success.
            FileUtil.closeQuietly(fileOutputStream);
        }
        return new Pair<Boolean, Long>(Boolean.valueOf(false), Long.valueOf(totalBytes));
    }
}
