package com.zaltatro.common.filemanager;

import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.dao.KGFileDao.FileFilterOne;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;

import com.zaltatro.common.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download.db.DownloadInfoDao;
import app.download.db.FileHolderDao;
import app.download6.FileHolderType;

/**
 * The stored side of the file manager: files (KGFileDao), their download records (DownloadInfoDao)
 * and their holders (FileHolderDao), read and written by file id.
 */
public class FileManager2 {

    public static KGFile getFileById(long fileId) {
        return KGFileDao.findById(fileId);
    }

    public static KGFile getFile(long fileId) {
        return KGFileDao.findById(fileId);
    }

    public static KGFile getFileByFileId(long fileId) {
        return KGFileDao.findById(fileId);
    }

    public static KGFile getKGFile(long fileId) {
        return KGFileDao.findById(fileId);
    }

    public static KGFile findFileById(long fileId) {
        return KGFileDao.findById(fileId);
    }

    public static KGFile queryFileById(long fileId) {
        return KGFileDao.findById(fileId);
    }

    public static KGFile findFileMatch(String hash, long mixId, int qualityType, FileFilterOne filter) {
        return KGFileDao.findByHashMixIdQuality(hash, mixId, qualityType, filter);
    }

    public static List<KGFile> getFilesByHolder(String holderName, int holderType) {
        return KGFileDao.listByHolder(holderType, holderName);
    }

    public static void updateFile(KGFile file) {
        KGFileDao.updateFile(file);
    }

    public static boolean updateFilePath(long fileId, String path) {
        return KGFileDao.updateFilePathById(fileId, path);
    }

    /** Stores the file with its first holder; the new file id, or <= 0 when it failed. */
    public static long saveFile(KGFile file, FileHolder holder) {
        return KGFileDao.insertFileWithHolder(file, holder);
    }

    public static KGFileDownloadInfo getDownloadInfo(long fileId) {
        return DownloadInfoDao.queryById(fileId);
    }

    public static KGFileDownloadInfo getDownloadInfo(long mixId, String hash, int qualityType) {
        return DownloadInfoDao.queryByMixIdHash(mixId, hash, qualityType);
    }

    public static KGFileDownloadInfo queryDownloadInfo(long mixId, String hash, int qualityType) {
        return DownloadInfoDao.queryByMixIdHash(mixId, hash, qualityType);
    }

    public static List<KGFileDownloadInfo> getDownloadInfos(List<Long> fileIds) {
        return DownloadInfoDao.queryByIds(fileIds);
    }

    public static List<KGFileDownloadInfo> queryDownloadInfos(List<Long> fileIds) {
        return DownloadInfoDao.queryByIds(fileIds);
    }

    public static List<KGFileDownloadInfo> getDownloadInfosByType(int holderType) {
        return DownloadInfoDao.queryByHolderType(holderType);
    }

    public static List<KGFileDownloadInfo> getDownloadInfosByHolder(FileHolder holder) {
        return DownloadInfoDao.queryByHolder(holder);
    }

    public static long insertDownloadInfo(long fileId, long downloadSize, String downloadUrl, String tempPath,
                                          String fileHash, long fileSize, String musicHash, String fileKey) {
        return DownloadInfoDao.insertRecord(fileId, downloadSize, downloadUrl, tempPath, fileHash, fileSize, musicHash, fileKey);
    }

    public static int insertDownloadInfos(KGFileDownloadInfo[] infos) {
        return DownloadInfoDao.bulkInsert5(infos);
    }

    public static int setTempPath(long fileId, String tempPath) {
        return DownloadInfoDao.updateTempPath(fileId, tempPath);
    }

    /** Deletes the file, its download record and its holders. */
    public static boolean deleteFileInfo(long fileId) {
        FileHolderDao.deleteByFileId(fileId);
        DownloadInfoDao.deleteById(fileId);
        return KGFileDao.deleteById2(fileId) > 0;
    }

    /** Deletes the files, their download records and their holders. */
    public static void deleteFiles(long[] fileIds) {
        if (fileIds == null || fileIds.length == 0) {
            return;
        }
        FileHolderDao.deleteByFileIds(fileIds);
        DownloadInfoDao.deleteByIds(fileIds);
        KGFileDao.deleteByIds2(fileIds);
    }

    /**
     * After FileManager.cancelTask removed the jobs of the files of a key, their holders, download
     * records and file rows are dropped: FileManagerFacade.deleteFile's callers (CacheCleaner, the
     * novel book delete) expect the files' records gone after it.
     */
    public static void updateHolderFlags(long[] fileIds) {
        deleteFiles(fileIds);
    }

    public static List<FileHolder> getHoldersByFileId(long fileId) {
        return FileHolderDao.getHoldersByFileId(fileId);
    }

    /** The holders of each file, by file id. */
    public static Map<Long, List<FileHolder>> getHoldersByFileIds(List<Long> fileIds) {
        Map<Long, List<FileHolder>> map = new HashMap<>();
        List<FileHolder> holders = FileHolderDao.getHoldersByFileIds(fileIds);
        if (holders != null) {
            for (FileHolder holder : holders) {
                List<FileHolder> list = map.get(holder.getFileId());
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(holder.getFileId(), list);
                }
                list.add(holder);
            }
        }
        return map;
    }

    public static List<FileHolder> getMusicFileHolders(FileHolder holder) {
        return FileHolderDao.getHoldersOfHolder(holder);
    }

    public static List<FileHolder> queryHoldersByType(int holderType) {
        return FileHolderDao.getHoldersByType(holderType);
    }

    /** The holder types of the holders, each once, in their order. */
    public static List<FileHolderType> toHolderTypes(List<FileHolder> holders) {
        List<FileHolderType> types = new ArrayList<>();
        if (holders != null) {
            for (FileHolder holder : holders) {
                FileHolderType type = FileHolderType.fromType(holder.getStatus());
                if (type != null && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    public static List<FileHolderType> getHolderTypes(long fileId) {
        return toHolderTypes(FileHolderDao.getHoldersByFileId(fileId));
    }

    public static List<FileHolderType> listHolders(long fileId) {
        return getHolderTypes(fileId);
    }

    public static List<FileHolderType> queryHoldersByFileId(long fileId) {
        return getHolderTypes(fileId);
    }

    public static boolean hasHolder(long fileId, FileHolder holder) {
        return hasFileHolder(fileId, holder);
    }

    public static boolean hasFileHolder(long fileId, FileHolder holder) {
        List<FileHolder> holders = FileHolderDao.getHoldersByFileIdAndType(fileId, holder.getStatus());
        if (holders != null) {
            for (FileHolder h : holders) {
                if (h.getPath() == null ? holder.getPath() == null : h.getPath().equals(holder.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static long addHolder(long fileId, FileHolder holder) {
        return addFileHolder(fileId, holder);
    }

    public static long addFileHolder(long fileId, FileHolder holder) {
        return FileHolderDao.insertHolder(fileId, holder.getPath(), holder.getStatus());
    }

    public static void deleteHolder(FileHolder holder) {
        FileHolderDao.deleteByHolder(holder);
    }

    public static boolean removeHolderOfFile(long fileId, FileHolder holder) {
        return FileHolderDao.deleteHolder(fileId, holder);
    }

    public static void deleteHoldersByType(int holderType) {
        FileHolderDao.deleteByHolderType(holderType);
    }

    public static List<KGFile> getFilesByIds(long[] fileIds) {
        return KGFileDao.listByIds(fileIds);
    }

    public static List<KGFile> queryFilesByIds(long[] fileIds) {
        return KGFileDao.listByIds(fileIds);
    }

    /**
     * The files of a song, by its hash and mix id (FileManagerFacade.getKGFilesByHolder passes the
     * song's hash and mix id through IFileManagerService.getFilesByName(fileName, fileSize)).
     */
    public static List<KGFile> queryFilesByName(String hash, long mixId) {
        return KGFileDao.listByMixIdHash(hash, mixId);
    }

    /** The files whose user key matches the like pattern. */
    public static List<KGFile> queryFilesByKey(String like) {
        return KGFileDao.listByUserKeyLike(like);
    }

    /** The file stored at the path; with several, the one the filter chooses (else the first). */
    public static KGFile queryByPath(String path, FileFilterOne filter) {
        List<KGFile> files = KGFileDao.listByFilePath(path);
        if (files == null || files.isEmpty()) {
            return null;
        }
        return filter != null ? filter.choose(files) : files.get(0);
    }

    public static KGFile getFileByPath(String path, FileFilterOne filter) {
        return queryByPath(path, filter);
    }

    public static KGFile queryFileByPath(String path, FileFilterOne filter) {
        return queryByPath(path, filter);
    }

    public static boolean updateFilePaths(Map<Long, KGFile> files) {
        return KGFileDao.batchUpdateFilePaths(files);
    }

    public static void deleteFileInfos(long[] fileIds) {
        deleteFiles(fileIds);
    }

    public static int addHolderForFileIds(long[] fileIds, String holderPath, int holderType) {
        return FileHolderDao.bulkInsertHoldersArray(fileIds, holderPath, holderType);
    }

    public static int addHolderForFiles(List<Long> fileIds, String holderPath, int holderType) {
        return FileHolderDao.bulkInsertHolders(fileIds, holderPath, holderType);
    }

    /** Detaches the holder from the file; true if it was removed. */
    public static boolean detachHolder(long fileId, FileHolder holder) {
        return FileHolderDao.deleteHolder(fileId, holder);
    }

    /** Removes the holder's type from the files. */
    public static void deleteFilesByIds(long[] fileIds, FileHolder holder) {
        FileHolderDao.batchDeleteByFileIds(fileIds, holder.getStatus());
    }

    public static Map<Long, List<FileHolderType>> getHolderTypesByFileIds(List<Long> fileIds) {
        Map<Long, List<FileHolderType>> map = new HashMap<>();
        for (Map.Entry<Long, List<FileHolder>> e : getHoldersByFileIds(fileIds).entrySet()) {
            map.put(e.getKey(), toHolderTypes(e.getValue()));
        }
        return map;
    }

    /** Gives the file the holder, unless it already has it. */
    public static void updateFileHolder(long fileId, FileHolder holder) {
        if (holder != null && !hasFileHolder(fileId, holder)) {
            addFileHolder(fileId, holder);
        }
    }

    /** The files that have a holder of the type. */
    public static List<KGFile> getFilesByType(int holderType) {
        List<FileHolder> holders = queryHoldersByType(holderType);
        if (holders == null || holders.isEmpty()) {
            return new ArrayList<>();
        }
        List<Long> ids = new ArrayList<>();
        for (FileHolder holder : holders) {
            if (!ids.contains(holder.getFileId())) {
                ids.add(holder.getFileId());
            }
        }
        long[] fileIds = new long[ids.size()];
        for (int i = 0; i < fileIds.length; i++) {
            fileIds[i] = ids.get(i);
        }
        return KGFileDao.listByIds(fileIds);
    }

    /** A file is valid when its stored file exists with content. */
    public static boolean isFileValid(KGFile file) {
        return file != null && FileUtil.isValidFile(file.getFilePath());
    }

    /**
     * Stores a new file for the local path (mix id id, class id resType, name, extension and size
     * read from the path), with the holder when one is given: the stored file with its new id,
     * null when it could not be stored.
     */
    public static KGFile createFile(String path, long id, int resType, FileHolder holder) {
        java.io.File local = new java.io.File(path);
        KGFile file = new KGFile();
        file.setFilePath(path);
        file.setFileName(local.getName());
        file.setExtname(FileUtil.getExtension(path));
        file.setFileSize(local.length());
        file.setMixId(id);
        file.setClassId(resType);
        long fileId = holder != null ? KGFileDao.insertFileWithHolder(file, holder) : KGFileDao.insertFile(file);
        if (fileId <= 0) {
            return null;
        }
        file.setFileId(fileId);
        return file;
    }

    /**
     * Registers a download of the url into saveDir (the service's remote addDownloadTask): a file
     * row for the target saveDir/displayName with the song's hash, names, audio id and size, and
     * its download info row (url, temp path, hash, size), which the download jobs start from.
     * The file id, or -1 when either row could not be stored. Nothing is fetched here; the hash
     * type, play/referrer urls, trial file and track list have no column and are not kept.
     */
    public static long addDownloadTask(String url, String saveDir, int fileSize, int fileHashType, long audioId, String shortHash,
                                       String playUrl, String refrerUrl, String tryFilePath, long tryFileSize, String displayName,
                                       String songName, String artist, String fileHash, int trackList) {
        if (android.text.TextUtils.isEmpty(url) || android.text.TextUtils.isEmpty(saveDir)) {
            return -1;
        }
        String name = !android.text.TextUtils.isEmpty(displayName) ? displayName : (!android.text.TextUtils.isEmpty(songName) ? songName : shortHash);
        String path = saveDir.endsWith(java.io.File.separator) ? saveDir + name : saveDir + java.io.File.separator + name;
        KGFile file = new KGFile();
        file.setFilePath(path);
        file.setFileName(name);
        file.setExtname(FileUtil.getExtension(path));
        file.setFileSize(fileSize);
        file.setAudioId(audioId);
        file.setFileHash(fileHash);
        file.setMusicHash(shortHash);
        file.setMusicName(songName);
        file.setSinger(artist);
        file.setUserDownloadUrl(url);
        long fileId = KGFileDao.insertFile(file);
        if (fileId <= 0) {
            return -1;
        }
        long infoId = DownloadInfoDao.insertRecord(fileId, 0, url, path + com.zaltatro.common.constant.GlobalEnv.tempFileSuffix, fileHash, fileSize, shortHash, shortHash);
        return infoId > 0 ? fileId : -1;
    }

    /** The file stored under the key (its user key) it was downloaded by. */
    public static KGFile queryFileByUrl(String key) {
        return KGFileDao.findByUserKey(key, null);
    }

    /** Inserts the new files in chunks of at most 100 (one batch each); the rows stored. */
    public static int fillFilesBatch(KGFile[] files) {
        return KGFileDao.bulkInsert2(files);
    }

    /** Inserts the new files in one bulk insert; the rows stored. */
    public static int fillFiles(KGFile[] files) {
        return KGFileDao.bulkInsertFiles(files);
    }

    /** The stored rows of the files just inserted, looked up by their user keys (with their new ids). */
    public static ArrayList<KGFile> insertFiles(Collection<KGFile> files) {
        return KGFileDao.queryInBatches(files);
    }
}
