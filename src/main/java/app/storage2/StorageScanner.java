/*
 * Probes the storage roots from LocalMusicPathConfig. scanVolumes calls probeVolume on each root;
 * probeVolume reads total and free bytes with StatFs, then fillPathInfos checks each default
 * subdirectory with probePath, which creates missing folders and a throwaway file. findVolume then
 * picks the first writable volume that does not contain a given path. Scan results go into one
 * static list that every instance shares and that each scan clears.
 */
package app.storage2;

import android.annotation.SuppressLint;
import android.os.StatFs;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import localmusic.LocalMusicPathConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StorageScanner {
    /**
     * Static, so all scanner instances share it; scanVolumes empties and refills it and returns
     * this same list object.
     */
    private static final ArrayList<StorageInfo> roots = new ArrayList<>();
    /**
     * Loaded once per instance when it is built; getPaths, containsPath and scanVolumes all read
     * it.
     */
    protected ArrayList<String> paths = LocalMusicPathConfig.getStorageRoots();

    public static class PathInfo {
        public String absolutePath;
        public boolean createFileOk;
        public boolean exists;
        public String exceptionMessage;
        public boolean mkdirOk;

        @Override
        public String toString() {
            return "absolutePath:" + this.absolutePath + ",exists:" + this.exists + ",mkdirRet:" + this.mkdirOk + ",createFileRet:" + this.createFileOk + ",exception:" + this.exceptionMessage;
        }
    }

    public static class StorageInfo {
        /**
         * Every volume checks its root plus three fixed subfolders, each written with a leading
         * separator so it can follow rootPath directly.
         */
        public static final String[] defaultDirs = new String[]{File.separator, File.separator + "music/", File.separator + "kgmusic/", File.separator + "kugou/down_c/default/"};
        public long availSize;
        public String exceptionMessage;
        /**
         * Filled from defaultDirs in the constructor, so adding a directory to one volume does not
         * affect the others.
         */
        public final ArrayList<String> dirs = new ArrayList<>();
        public ArrayList<PathInfo> pathInfos;
        public String rootPath;
        public long totalSize;
        public boolean writable;

        public StorageInfo() {
            for (String add : StorageInfo.defaultDirs) {
                this.dirs.add(add);
            }
        }

        /**
         * Plain prefix test. Example: root "/storage/emulated/0" and
         * "/storage/emulated/0/Music/a.mp3" give true. An empty root or path gives false.
         */
        public boolean isUnder(String path) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 541440757590583L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (TextUtils.isEmpty(this.rootPath) || TextUtils.isEmpty(path)) {
                return false;
            }
            return path.startsWith(this.rootPath);
        }

        @Override
        public String toString() {
            return "rootPath:" + this.rootPath + ",totalSize:" + this.totalSize + ",availSize:" + this.availSize + ",exceptionOfGetInfo:" + this.exceptionMessage + ", " + this.pathInfos;
        }
    }

    /**
     * If rootPath is empty, as after a failed StatFs read, pathInfos stays null and writable stays
     * false. Otherwise every directory is probed even after writable turns false, so pathInfos
     * always covers all of them. The threshold is 20 × 1024 × 1024 = 20971520 bytes.
     */
    private void fillPathInfos(StorageInfo info) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(info, this, 541423577721395L).isSupported) {
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.rootPath)) {
            boolean writable;
            info.pathInfos = new ArrayList<>();
            // writable only with more than 20 MB free and a probe file created in every directory
            if (info.availSize > 20971520L) {
                writable = true;
            } else {
                writable = false;
            }
            for (String dir : info.dirs) {
                PathInfo aPathInfo = probePath(info.rootPath + dir);
                if (aPathInfo != null) {
                    info.pathInfos.add(aPathInfo);
                    if (writable) {
                        if (!writable || !aPathInfo.createFileOk) {
                            writable = false;
                        } else {
                            writable = true;
                        }
                    }
                }
            }
            info.writable = writable;
        }
    }

    /**
     * A null list, or no volume that qualifies, returns null. Volumes are tried in list order,
     * which after scanVolumes follows the paths list.
     */
    public static StorageInfo findVolume(String writedPath, ArrayList<StorageInfo> infos) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(writedPath, infos, null, 541436462623286L);
            if (result.isSupported) {
                return (StorageInfo) result.result;
            }
        }
        if (infos == null) {
            return null;
        }
        // first writable volume that does not hold the given path
        for (StorageInfo aInfo : infos) {
            if (!aInfo.isUnder(writedPath) && aInfo.writable) {
                return aInfo;
            }
        }
        return null;
    }

    /**
     * Returns null only for an empty path. Otherwise it records whether the folder existed and
     * tries mkdirs when it did not. If the folder exists afterwards, it creates and removes a
     * probe file. createNewFile also returns false when the probe file already exists, so a
     * leftover file makes createFileOk false.
     */
    public PathInfo probePath(String absolutePath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(absolutePath, this, 541419282754098L);
            if (result.isSupported) {
                return (PathInfo) result.result;
            }
        }
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }
        PathInfo info = new PathInfo();
        File d = new PathFile(absolutePath);
        info.absolutePath = d.getAbsolutePath();
        info.exists = d.exists();
        if (!info.exists) {
            info.mkdirOk = d.mkdirs();
        }
        // Checked again because mkdirs may have just created the folder.
        if (d.exists()) {
            // checks write access by creating and removing a temporary file
            File probeFile = new PathFile(d.getAbsoluteFile() + "/mytempfile1990");
            try {
                info.createFileOk = probeFile.createNewFile();
            } catch (IOException e) {
                DebugLog.reportException(e);
                info.createFileOk = false;
                info.exceptionMessage = e.toString();
            }
            // Deleted whatever createNewFile returned, including a file that was already there.
            FileUtil.deleteFile(probeFile);
        }
        return info;
    }

    /**
     * Final so subclasses cannot override it; returns the internal list itself.
     */
    public final ArrayList<String> getPaths() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541406397851703L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return this.paths;
    }

    /**
     * Exact string match, so "/storage/emulated/0/" and "/storage/emulated/0" count as different
     * paths; an empty path gives false.
     */
    public boolean containsPath(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 541414987786801L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return this.paths.contains(path);
    }

    /**
     * Every non-empty path yields an entry, including volumes whose StatFs read failed.
     */
    public ArrayList<StorageInfo> scanVolumes() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541410692819504L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        roots.clear();
        for (String path : this.paths) {
            StorageInfo info = probeVolume(path);
            if (info != null) {
                roots.add(info);
            }
        }
        return roots;
    }

    /**
     * An empty root returns null. If StatFs throws, the message is kept, rootPath stays null and
     * the unwritable info is still returned.
     */
    @SuppressLint("NewApi")
    public StorageInfo probeVolume(String rootPath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rootPath, this, 541427872688692L);
            if (result.isSupported) {
                return (StorageInfo) result.result;
            }
        }
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }
        StorageInfo info = new StorageInfo();
        try {
            StatFs statFs = new StatFs(rootPath);
            long availableBlocksLong = statFs.getAvailableBlocksLong();
            long blockCountLong = statFs.getBlockCountLong();
            long blockSizeLong = statFs.getBlockSizeLong();
            // Set only after all three StatFs reads succeed; fillPathInfos relies on this to skip
            // failed volumes.
            info.rootPath = rootPath;
            // Both products are in long. Example: 1,000,000 blocks × 4096 bytes gives
            // 4,096,000,000 bytes.
            info.totalSize = blockCountLong * blockSizeLong;
            info.availSize = blockSizeLong * availableBlocksLong;
        } catch (Exception e) {
            DebugLog.reportException(e);
            info.exceptionMessage = e.toString();
        }
        fillPathInfos(info);
        return info;
    }
}
