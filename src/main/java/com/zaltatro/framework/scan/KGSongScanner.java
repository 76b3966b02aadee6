package com.zaltatro.framework.scan;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService;
import com.zaltatro.framework.service.util.FileHolderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import audio.AudioInfoLoader;

/**
 * The song scanner service ("@1:@jit:SongScanner", ServiceFactory) over the scan engine ScanUtil
 * and the local-music tables, plus the name trims the match managers apply to files of the
 * scan special paths / encrypted containers before ScanNameHelper prepares the name.
 */
public class KGSongScanner extends ISongScannerService.Stub {

    /** Scan options set by setScanOptions / setAutoScan, used by the scans started here. */
    private volatile boolean lengthLimit;
    private volatile boolean useFilter;
    private volatile boolean autoScan;

    /** Files the scan set aside as special (SpecialFileFilter), reported by getSpecialFiles. */
    private final SpecialFileFilter specialFileFilter = new SpecialFileFilter();

    /** Songs scanDirectory added that getSongCount has not yet reported. */
    private final AtomicInteger added = new AtomicInteger();

    /** Walks this service runs itself (insertSong, scanPaths) that have not ended. */
    private final AtomicInteger walks = new AtomicInteger();

    private static ScanUtil engine() {
        return ScanUtil.getInstance(AppState.getContext());
    }

    /**
     * Paths whose files were moved: each file record at src gets the path dest; returns how many.
     * Without dest, the file at src is added (1 when it was).
     */
    @Override
    public int countMatches(String srcPath, String destPath) throws RemoteException {
        if (TextUtils.isEmpty(srcPath)) {
            return 0;
        }
        // A special file the user keeps (the special files page, whose entries name no category) is
        // added to local music without the filter.
        if (TextUtils.isEmpty(destPath)) {
            return scanDirectory(srcPath, false, false, false, false);
        }
        List<KGFile> files = KGFileDao.listByFilePath(srcPath);
        int count = 0;
        if (files != null) {
            for (KGFile file : files) {
                if (file != null && KGFileDao.updateFilePathById(file.getFileId(), destPath)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Songs added by scanDirectory since the last call (ScanUtil.reportProgress adds them up). */
    @Override
    public int getSongCount() throws RemoteException {
        return added.getAndSet(0);
    }

    /**
     * The file id of the file record at this path, 0 when none; a file without one is scanned in
     * first (the last lookup step of PlaybackServiceUtil.playLocalFile).
     */
    @Override
    public long getFileId(String path) throws RemoteException {
        KGFile file = TextUtils.isEmpty(path) ? null : KGFileDao.findByFilePath(path);
        if (file == null && scanDirectory(path, false, false, false, false) > 0) {
            file = KGFileDao.findByFilePath(path);
        }
        return file != null ? file.getFileId() : 0L;
    }

    @Override
    public SpecialFileInfo[] getSpecialFiles() throws RemoteException {
        return specialFileFilter.getResults();
    }

    /**
     * Adds a downloaded file to local music: the song row (existing one reused by
     * KugouSongsDao.insertMusic), the file row when it has no id yet, and the local-music relation
     * of the given music type. Returns the relation id, -1 when nothing could be stored.
     */
    @Override
    public long insertMusic(KGFile file, KGMusic music, int type) throws RemoteException {
        if (file == null || music == null) {
            return -1L;
        }
        long songId = music.getSid() > 0 ? music.getSid() : KugouSongsDao.insertMusic(music);
        long fileId = file.getFileId() > 0 ? file.getFileId() : KGFileDao.insertFile(file);
        if (songId <= 0 || fileId <= 0) {
            return -1L;
        }
        return LocalMusicDao.insertUserMusic(songId, fileId, type, 0L);
    }

    /**
     * Scans one new path (a file or folder that appeared): returns how many songs were added, -1
     * when the path is empty.
     */
    @Override
    public long insertSong(String path, boolean isAuto, boolean isFilter, boolean needAll) throws RemoteException {
        if (TextUtils.isEmpty(path)) {
            return -1L;
        }
        return scan(Collections.singletonList(path), needAll, isFilter, isAuto, true);
    }

    @Override
    public boolean isScanning() throws RemoteException {
        return walks.get() > 0;
    }

    /** Removes the local songs under this folder. */
    @Override
    public void removeFolder(String path) throws RemoteException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        HashSet<String> paths = new HashSet<>();
        paths.add(path);
        LocalMusicDao.deleteMusicsUnderPaths(paths);
    }

    /** Stops a running scan and forgets the special files of the last one. */
    @Override
    public void release() throws RemoteException {
        engine().stopScan();
        specialFileFilter.clear();
    }

    /**
     * Reads and saves one file the scan engine found (ScanUtil.processAudioInfo hands each file
     * here as (path, isLengthLimit, isScan, isForceScan, userAdd)): its audio info, the song row
     * (named by its tags, else by its file name), the local file row and the local-music relation.
     * Returns 1 when the song was added, 2 when it was set aside as special, 0 when the file could
     * not be read or saved.
     */
    @Override
    public int scanDirectory(String root, boolean isLengthLimit, boolean isScan, boolean isForceScan, boolean userAdd) throws RemoteException {
        File path = TextUtils.isEmpty(root) ? null : new File(root);
        AudioInfo info = path != null && path.isFile() ? AudioInfoLoader.getInstance().getAudioInfo(root) : null;
        if (info == null) {
            return 0;
        }
        // A scan's file (isScan, which ScanUtil logs as its filter) that SpecialFileFilter flags is set
        // aside for the special files page (2: filtered).
        if (isScan && specialFileFilter.filterFile(root, info) == 1) {
            return 2;
        }
        KGMusic music = new KGMusic();
        String title = ScanUtil.formatTag(info.getTitle());
        String artist = ScanUtil.formatTag(info.getArtist());
        music.setDisplayName(TextUtils.isEmpty(title) || TextUtils.isEmpty(artist)
                ? ScanNameHelper.normalizeFileName(path.getName(), true) : artist + " - " + title);
        music.setTrackName(title);
        music.setArtistName(artist);
        music.setAlbumName(ScanUtil.formatTag(info.getAlbum()));
        music.setDuration(info.getDuration());
        music.setSize(path.length());
        music.setSid(KugouSongsDao.insertMusicFromScan(music, root));
        KGFile file = new KGFile();
        file.setFilePath(root);
        file.setFileSize(path.length());
        file.setExtName(FileUtil.getExtName(root));
        file.setMusicName(music.getDisplayName());
        file.setFileId(FileManager2.saveFile(file, FileHolderFactory.localHolder));
        if (insertMusic(file, music, 0) <= 0) {
            return 0;
        }
        added.incrementAndGet();
        return 1;
    }

    @Override
    public void scanPaths(List<String> paths, boolean forceScan, boolean isFilter, boolean isAuto) throws RemoteException {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        scan(paths, forceScan, isFilter, isAuto, false);
    }

    @Override
    public void setAutoScan(boolean enabled) throws RemoteException {
        autoScan = enabled;
    }

    /**
     * isM4a needs nothing here: m4a is among the scanned audio extensions (ScanConstants).
     * ScanUtil.finishScan calls this as each scan ends, so the end is announced here (scan_over,
     * which the scan page's result and the local list's refresh wait for).
     */
    @Override
    public void setScanOptions(boolean isSize, boolean isFilter, boolean isM4a) throws RemoteException {
        lengthLimit = isSize;
        useFilter = isFilter;
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.scan_over"));
    }

    /** Starts the full scan of all audio with the options set here. */
    @Override
    public void startScan() throws RemoteException {
        specialFileFilter.clear();
        engine().startScanAllAudios(useFilter, false, autoScan, false);
    }

    /**
     * Flushes the songs this service holds (ScanUtil.onPreparedScan before each walk, the scan
     * page once a scan is over): each file is saved as it is read, so only the count of added songs
     * and the special files of the last walk are dropped. It does not stop the engine's walk
     * (ScanUtil.stopScan does), which the prepared scan is about to run.
     */
    @Override
    public void stopScan() throws RemoteException {
        added.set(0);
        specialFileFilter.clear();
    }

    /** Sets the artist and track name of a local song (songs table row id). */
    @Override
    public void updateSongInfo(long id, String artistName, String trackName) throws RemoteException {
        KGMusic music = KugouSongsDao.queryKGMusic(id);
        if (music == null) {
            return;
        }
        music.setArtistName(artistName);
        music.setTrackName(trackName);
        KugouSongsDao.updateMusic(music);
    }

    private int scan(List<String> paths, boolean forceScan, boolean isFilter, boolean isAuto, boolean singleFile) {
        return scan(paths, forceScan, isFilter, isAuto, singleFile, lengthLimit);
    }

    private int scan(List<String> paths, boolean forceScan, boolean isFilter, boolean isAuto, boolean singleFile,
                     boolean isLengthLimit) {
        ScanUtil engine = engine();
        engine.resetScanCounters();
        List<Pair<List<String>, Boolean>> folders = new ArrayList<>();
        folders.add(new Pair<List<String>, Boolean>(new ArrayList<>(paths), forceScan));
        walks.incrementAndGet();
        try {
            engine.scanFolders(forceScan, isLengthLimit, folders, true, isFilter, isAuto, !isAuto, singleFile);
        } finally {
            walks.decrementAndGet();
        }
        return engine.getInsertedCount();
    }

    /**
     * A name with its trailing quality tag dropped: the last bracket group ("[...]", "(...)",
     * "【...】", "（...）") at the end of the name, before the extension if there is one.
     */
    public static String stripQualitySuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String base = name;
        String ext = "";
        int dot = name.lastIndexOf('.');
        int lastClose = Math.max(Math.max(name.lastIndexOf(']'), name.lastIndexOf(')')),
                Math.max(name.lastIndexOf('】'), name.lastIndexOf('）')));
        if (dot > 0 && dot > lastClose) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        }
        String trimmed = base.trim();
        if (trimmed.isEmpty()) {
            return name;
        }
        char close = trimmed.charAt(trimmed.length() - 1);
        char open;
        switch (close) {
            case ']': open = '['; break;
            case ')': open = '('; break;
            case '】': open = '【'; break;
            case '）': open = '（'; break;
            default: return name;
        }
        int start = trimmed.lastIndexOf(open);
        if (start <= 0) {
            return name;
        }
        return trimmed.substring(0, start).trim() + ext;
    }

    /** A file name (with extension) of a special file without its quality tag. */
    public static String trimFileName(String fileName) {
        return stripQualitySuffix(fileName);
    }

    /** A display name of a special-path song without its quality tag. */
    public static String trimDisplayName(String displayName) {
        return stripQualitySuffix(displayName);
    }
}
