package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import androidx.annotation.NonNull;

import app.context2.AppState;
import app.mediapath.MediaPaths;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import localmusic.LocalMusicUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteException;

/**
 * 本地歌曲
 */
public class LocalMusicDao {
    private static String cachedSelection;
    private static HashSet<String> cachedPathSet;

    public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();
    // 空白列表
    private static final ArrayList<LocalMusic> emptyList = new ArrayList<>(0);
    public static ArrayList<LocalMusic> localMusicCache = new ArrayList<>();
    private static boolean isLoading = false;

    /**
     * 判断json数组中是否有对象的用户id字段等于指定的id
     */
    private static boolean isUserIdInJsonArray(String json, long userId) throws Exception {
        // An empty json or a userId of 0 or less gives false without parsing. Malformed json
        // throws from the JSONArray constructor to the caller.
        if (!TextUtils.isEmpty(json) && userId > 0L) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    // 依次尝试各个可能存放用户id的字段
                    long id = parseLongValue(object.opt("k_uid"));
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("singerId"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("userid"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("userId"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("uid"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("id"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("kgid"));
                    }
                    if (id > 0L && id == userId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @NonNull
    public static String getMggHashColumn() {
        if (!KGFileDao.isMggHashSupported()) {
            return "";
        }
        // The trailing comma lets callers splice this into a column list ahead of another column.
        // When unsupported, the column is left out entirely.
        return "file.mgg_hash,";
    }

    public static boolean isKugouPath(String path) {
        // cachedPathSet and cachedSelection must be set before this is called, and an empty set
        // gives false. Each entry is used as a prefix ending just before the folder name, because
        // "kgmusic", "kugou" and "kugoumusic/" are appended to it directly.
        Iterator<String> iterator = cachedPathSet.iterator();
        while (iterator.hasNext()) {
            String pathLast = iterator.next();
            if (path.startsWith(pathLast.concat("kgmusic"))) {
                return true;
            } else if (path.startsWith(pathLast.concat("kugou"))) {
                return true;
            } else if (path.startsWith(cachedSelection)) {
                int relativePathStartIndex = cachedSelection.length();
                // Matches only a whole directory. With cachedSelection "/sdcard/kugou", both
                // "/sdcard/kugou/a.mp3" and "/sdcard/kugou" pass, but "/sdcard/kugoufm/a.mp3"
                // fails. This branch returns its answer at once, so once the path starts with
                // cachedSelection no later entry of cachedPathSet is tried.
                return (path.length() <= relativePathStartIndex)
                        || "/".equals(path.substring(relativePathStartIndex, relativePathStartIndex + 1));
            } else if (path.startsWith(pathLast + "kugoumusic/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取用户添加的歌曲
     */
    public static List<LocalMusic> getUserAddedMusic() {
        ArrayList<LocalMusic> localMusics = null;
        try {
            // Besides being user-added and not deleted, a row must have column_correct_name_status
            // 2 to be returned.
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "WHERE localmusic.is_user_add= 1 AND localmusic.is_delete = 0 "
                    + "AND " + " (" + " localmusic.column_correct_name_status" + " = " + 2 + " ) ";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicUris.RAW_QUERY_WITH_FILE_URI, null, sql, null, null);
            } catch (Exception ignored) {
            }
            QueryResult2 queryResult2 = loadMusicsFromCursor(cursor);
            localMusics = queryResult2.musics;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
        if (localMusics == null || localMusics.size() == 0) {
            // Returns the shared static emptyList, so callers must not add to it. Otherwise every
            // later empty result would contain their items.
            return emptyList;
        } else {
            return localMusics;
        }

    }


    /**
     * 根据fileId查询是否存在该音乐 不管是用户添加还是扫描添加
     */
    public static boolean isFileInLocalMusic(long fileId) {
        // -1 means no file and is answered without a query. Any query error also gives false.
        if (fileId == -1) {
            return false;
        }
        String selection = "fileid =?";
        String[] selectionArgs = new String[]{String.valueOf(fileId)};
        Cursor cursor = null;
        try {
            boolean result = false;
            cursor = AppState.getContext().getContentResolver().query(
                    LocalMusicUris.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 获取排序后的用户添加音乐
     */
    public static ArrayList<KGTalleRel> getSortedUserMusic(int sortType) {
        String sql = "SELECT " + getBaseColumnsWithEdit()
                + " FROM localmusic "
                + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                + "WHERE localmusic.is_user_add= 1 " + "ORDER BY " + "file.file_pinying_name";
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.RAW_QUERY_WITH_FILE_URI, null, sql, null, null);
        } catch (SQLiteException e) {
            DebugLog.reportException(e);
        }
        // A failed or null query returns null here, while the other list readers in this class
        // hand back a list.
        if (null == cursor) {
            return null;
        }
        ArrayList<KGTalleRel> list = cursorToWrappers(cursor);
        // This sets a process-wide system property that stays set afterwards. In the JDK it makes
        // object sorts use the legacy merge sort instead of TimSort, which can throw when a
        // comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // sortType 1 sorts with compareKGFiles and any other value sorts by rank. Either way the
        // pinyin order from the SQL is replaced.
        if (sortType == 1) {
            Collections.sort(list, new Comparator<KGTalleRel>() {
                @Override
                public int compare(KGTalleRel object1, KGTalleRel object2) {
                    return compareKGFiles(object1.getKgFile(), object2.getKgFile());
                }
            });
        } else {
            Collections.sort(list, new Comparator<KGTalleRel>() {
                @Override
                public int compare(KGTalleRel object1, KGTalleRel object2) {
                    return compareKGFilesByRank(object1.getKgFile(), object2.getKgFile());
                }
            });
        }
        return list;
    }

    public static boolean isSameInitial(String name, String name2) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        char a = name.charAt(0);
        // Only a first character from a to z counts, and the compare is case-sensitive. ("abc",
        // "axe") is true, while ("Abc", "Abc") and ("abc", "Abc") are false.
        if (a >= 'a' && a <= 'z') {
            if (TextUtils.isEmpty(name2)) {
                return false;
            }
            char a2 = name2.charAt(0);
            return (a == a2);
        }
        return false;
    }

    public static KGMusic getMusicByFileId(long fileId) {
        String sql = "SELECT " + getFullColumnsWithEdit()
                + " FROM localmusic "
                + "left join kugou_songs on localmusic.songid = " + "kugou_songs._id" + " "
                + "WHERE localmusic.fileid = ?";
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(CardLayoutResult.RAW_QUERY_URI, null,
                    sql, new String[]{fileId + ""}, null);
        } catch (Exception e) {
        }
        // A failed query leaves c null and it is still passed on. Only the first row found is
        // returned.
        List<KGMusic> list = KugouSongsDao.parseMusicList(c);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    private static void updateFileInfoWithLog(String logKey, List kgFiles) {
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(logKey + "_本地歌曲查询fast modifyKGFileInfo任务 耗时");
        }
        batchUpdateFileInfo(kgFiles);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(logKey + "_本地歌曲查询fast modifyKGFileInfo任务 耗时");
        }
    }

    private static ArrayList<KGTalleRel> cursorToWrappers(Cursor cursor) {

        ArrayList<KGTalleRel> wrapperList = new ArrayList<>();
        if (cursor == null) {
            return wrapperList;
        }
        try {
            // One Initiator is shared by every wrapper built from this cursor.
            Initiator k = Initiator.fromId(32768L).withArg("83");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                KGFile file = new KGFile();
                file.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                file.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
                // mgg_hash and crypt_type are read in their own try, so a missing column only
                // leaves those fields unset instead of ending the loop.
                try {
                    if (KGFileDao.isMggHashSupported()) {
                        file.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
                    }
                    if (KGFileDao.isCryptTypeSupported()) {
                        file.setCryptType(cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
                file.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
                file.setExtName(cursor.getString(cursor.getColumnIndexOrThrow("extname")));
                file.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
                file.setParentPath(cursor.getString(cursor.getColumnIndexOrThrow("parentpath")));
                file.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
                file.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
                file.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
                file.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
                file.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                file.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("file_duration")));
                file.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                file.setSongName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));
                file.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
                file.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
                file.setFilePinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
                file.setFilePinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
                file.setFileDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
                file.setFileDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));
                file.setSongPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
                file.setSongPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
                file.setSongDigitName(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name")));
                file.setSongDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name_simple")));
                file.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                // This replaces the value read from the "source" column above, so every wrapper
                // carries the same source path.
                file.setSource(MediaPaths.rootPath + "/单曲");
                file.setAddedTime(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
                file.setSourceType(1001);
                file.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("file_mix_id")));
                file.setFileType(1001);
                KGTalleRel wrapper = TalleRelFactory.createWrapper(file, k);
                wrapperList.add(wrapper);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LocalMusicUtil.logError("cursor2", e.getMessage());
            DebugLog.reportException(e);
        } finally {
            cursor.close();
        }
        return wrapperList;
    }

    /**
     * 将LocalMusic转化成文件夹实体
     */
    public static SongClassification toFolderEntity(LocalMusic localMusic) {
        // Name and show name keep the full parent path, and only the folder name is shortened.
        // Each entity counts one track and has id -1.
        String FolderName = localMusic.getKgFile().getParenPath();
        SongClassification folderEntity = new SongClassification();
        folderEntity.setNumOfTracks(1);
        folderEntity.setName(FolderName);
        folderEntity.setId(-1L);
        folderEntity.setShowName(FolderName);
        String showFolderName;
        if (isKugouPath(FolderName)) {
            showFolderName = "Vemus未音";
        } else {
            String[] pathArrays = FolderName.split("/");
            showFolderName = FolderName;
            // Uses the last non-empty segment, so "/sdcard/Music/" shows "Music". A path with no
            // non-empty segment, such as "/", keeps the full path.
            for (int i = pathArrays.length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(pathArrays[i])) {
                    showFolderName = pathArrays[i];
                    break;
                }
            }
        }
        folderEntity.setFolderName(showFolderName);
        return folderEntity;
    }

    /**
     * 获取 "最常播放"歌曲列表
     */
    public static ArrayList<KGTalleRel> getMostPlayedMusic() {

        try {
            // There is no is_user_add or is_delete filter. Songs with no playcount row get NULL,
            // which SQLite sorts last under DESC, so unplayed songs follow played ones, newest
            // added first.
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "LEFT JOIN playcount ON playcount.fileid = file.fileid "
                    + "ORDER BY playcount.playcount DESC, " + "localmusic.addedtime" + " DESC";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicUris.RAW_QUERY_WITH_FILE_URI, null, sql, null, null);
            } catch (Exception e) {
            }
            return cursorToWrappers(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    private static ArrayList<SongClassification> mergeMusicLists(ArrayList<SongClassification> list, ArrayList<SongClassification> list2) {
        ArrayList<SongClassification> result = new ArrayList<SongClassification>();
        List<Long> idList = new ArrayList<Long>();
        for (SongClassification song : list) {
            idList.add(song.getId());
        }
        // Duplicates are removed from list2 in place, so the caller's list2 changes. The result is
        // all of list followed by the rest of list2, and repeats within list2 itself are kept.
        Iterator<SongClassification> iterator = list2.iterator();
        while (iterator.hasNext()) {
            SongClassification song = iterator.next();
            if (idList.contains(song.getId())) {
                iterator.remove();
            }
        }
        result.addAll(list);
        result.addAll(list2);
        return result;
    }

    /**
     * 获取按权重排序的用户添加歌曲列表
     */
    public static ArrayList<KGTalleRel> getUserMusicByWeight() {

        try {
            // Lowest weight comes first, and equal weights show the newest addition first.
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "WHERE localmusic.is_user_add = 1 "
                    + "ORDER BY " + "localmusic.weight" + " ASC, "
                    + "localmusic.addedtime" + " DESC";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicUris.RAW_QUERY_WITH_FILE_URI, null, sql, null, null);
            } catch (Exception e) {
            }
            return cursorToWrappers(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }


    private static void batchUpdateAlbumInfo(List<SongClassification> albumInfoList) {
        long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (int i = 0; i < albumInfoList.size(); i++) {
            SongClassification albumInfo = albumInfoList.get(i);
            if (albumInfo == null) continue;

            ContentValues values = new ContentValues();
            values.put("album_pinying", albumInfo.getYear());
            values.put("album_pinying_simple", albumInfo.getTag());
            values.put("album_digit", albumInfo.getSubtitle());
            values.put("album_digit_simple", albumInfo.getPublisher());

            long albumId = albumInfo.getAlbumId();

            // albumId is a long, so joining it into the selection needs no quoting. Null entries
            // are skipped and all updates are applied as one batch.
            ContentProviderOperation operation = ContentProviderOperation
                    .newUpdate(LocalAlbumContract.CONTENT_URI)
                    .withValues(values)
                    .withSelection("albumid=" + albumId, null)
                    .build();
            operations.add(operation);
        }

        DBBatchUtil.applyBatch(AppState.getContext(),
                operations);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("david", System.currentTimeMillis() - startTime
                    + "---time2");
        }
    }

    /**
     * 获取最新添加的歌曲列表
     */
    public static ArrayList<KGTalleRel> getUserMusicByAddedTime() {
        try {
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "WHERE localmusic.is_user_add= 1 "
                    + "ORDER BY " + "localmusic.addedtime" + " DESC";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicUris.RAW_QUERY_WITH_FILE_URI, null, sql, null, null);
            } catch (Exception e) {
            }
            return cursorToWrappers(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    private static void batchUpdateFileInfo(List<KGFile> kgFiles) {
        long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < kgFiles.size(); i++) {
            KGFile kgFile = kgFiles.get(i);
            if (kgFile == null) continue;


            ContentValues values = new ContentValues();
            values.put("singer", kgFile.getSinger());
            values.put("songname", kgFile.getSongName());
            values.put("musicname", kgFile.getMusicName());
            values.put("file_pinying_name", kgFile.getFilePinyinName());
            values.put("file_pinying_name_simple", kgFile.getFilePinyinNameSimple());
            values.put("file_digit_name", kgFile.getFileDigitName());
            values.put("file_digit_name_simple", kgFile.getFileDigitNameSimple());
            values.put("singer_pinying_name", kgFile.getSingerPinyinName());
            values.put("singer_pinying_name_simple", kgFile.getSingerPinyinNameSimple());
            values.put("singer_digit_name", kgFile.getSingerDigitName());
            values.put("singer_digit_name_simple", kgFile.getSingerDigitNameSimple());
            values.put("song_pinying_name", kgFile.getSongPinyinName());
            values.put("song_pinying_name_simple", kgFile.getSongPinyinNameSimple());
            values.put("song_digit_name", kgFile.getSongDigitName());
            values.put("song_digit_name_simple", kgFile.getSongDigitNameSimple());
            KGFileDao.putMggHash(values, kgFile.getMggHash());
            long fileId = kgFile.getFileId();

            // fileid is a long joined the same way. There is one update per non-null file, and the
            // list is applied as one batch even when empty.
            ContentProviderOperation operation = ContentProviderOperation
                    .newUpdate(FileContract.CONTENT_URI)
                    .withValues(values)
                    .withSelection("fileid" + "=" + fileId, null)
                    .build();
            operations.add(operation);
        }

        DBBatchUtil.applyBatch(AppState.getContext(),
                operations);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("david", System.currentTimeMillis() - startTime
                    + "---time");
        }
    }


    /**
     * 获取未删除且音乐类型为2的歌曲Id
     */
    public static Set<Long> getSongIdsByMusicType() {
        Set<Long> songIdsList = new HashSet<Long>();

        // Only rows not marked deleted and with musictype 2 are read. The set drops repeated song
        // ids, and on a query error the ids read so far are returned.
        String selection = "is_delete" + "=" + 0 + " AND " + "musictype" + "=" + 0x2;

        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.CONTENT_URI, null, selection, null, "");
            if (cursor == null) {
                return songIdsList;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Long songId = cursor.getLong(cursor.getColumnIndexOrThrow("songid"));
                songIdsList.add(songId);


                cursor.moveToNext();
            }

        } catch (Exception e) {
        } finally {
            IoCloseUtils.closeQuietly(cursor);
        }
        return songIdsList;
    }

    /**
     * 将对象转换为 long 类型，如果出错、对象为空或值不大于0，返回 0L
     *
     * @param value 要转换的对象
     * @return 转换后的 long 值，或者 0L
     */
    private static long parseLongValue(Object value) {
        if (value == null) {
            return 0L;
        }

        long result;
        try {
            if (value instanceof Number) {
                result = ((Number) value).longValue();
            } else {
                // 将其他类型的对象转换为字符串
                String valueStr = String.valueOf(value).trim();
                result = TextUtils.isEmpty(valueStr) ? 0L : Long.parseLong(valueStr);
            }
        } catch (Exception e) {
            // 捕获异常并返回默认值 0L
            result = 0L;
        }
        // Zero and negative values collapse to 0, which the caller treats as "no id". Numbers are
        // truncated (Double 7.9 gives 7), but the string "7.9" fails Long.parseLong and gives 0.
        return result > 0L ? result : 0L;
    }

    /**
     * 根据song，file id来获取LocalMusic
     */
    public static LocalMusic getMusicBySongAndFile(long songId, long fileId) {

        try {
            String sql = "SELECT " + getFullColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "WHERE localmusic.songid=? AND localmusic.fileid=?";

            String[] selectionArgs = {String.valueOf(songId), String.valueOf(fileId)};
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(LocalMusicUris.RAW_QUERY_URI, null, sql, selectionArgs, null);
            } catch (Exception ignored) {
            }
            List<LocalMusic> res = cursorToMusicList(cursor, true);
            // Both ids must match, and only the first row is used.
            if (res != null && res.size() > 0) {
                return res.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled())
                DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * 正在更新时获取带文件信息的本地歌曲，否则返回空列表
     */
    public static ArrayList<LocalMusic> getLocalMusicWithFileIfUpdating() {
        if (!updateEntity.isUpdating()) {
            // A new list is built each time, so callers may modify it.
            return new ArrayList<LocalMusic>();
        }
        return getLocalMusicWithFile(-1, 1);
    }


}
