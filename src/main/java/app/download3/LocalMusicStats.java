/*
 * Counts the music file paths the user added and how many of them no longer exist on storage, then
 * stores both numbers in settings. collectStats fills an UnexistStats from the DAO's path list by
 * checking each path. saveStats calls it and writes the two counts. A null path list gives null
 * and only an error log.
 */
package app.download3;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.ArrayList;

public class LocalMusicStats {
    /**
     * Result holder: allPaths is the list from the DAO and unexistPaths the subset whose files are
     * missing; a count reads 0 while its list is unset.
     */
    public static class UnexistStats {
        public int totalCount = 0;
        private ArrayList<String> allPaths;
        private ArrayList<String> unexistPaths;

        /**
         * Package-level static accessors let collectStats fill the private lists.
         */
        static ArrayList getUnexistPaths(UnexistStats stats) {
            return stats.unexistPaths;
        }

        static void setTotalPaths(UnexistStats stats, ArrayList paths) {
            stats.allPaths = paths;
        }

        static void setUnexistPaths(UnexistStats stats, ArrayList paths) {
            stats.unexistPaths = paths;
        }

        public int getTotalCount() {
            if (this.allPaths != null) {
                return this.allPaths.size();
            }
            return 0;
        }

        public int getUnexistCount() {
            if (this.unexistPaths != null) {
                return this.unexistPaths.size();
            }
            return 0;
        }
    }

    public static UnexistStats collectStats() {
        ArrayList<String> paths = LocalMusicDao.getUserAddedFilePaths();
        if (paths != null) {
            UnexistStats stats = new UnexistStats();
            UnexistStats.setTotalPaths(stats, paths);
            UnexistStats.setUnexistPaths(stats, new ArrayList<>());
            int size = paths.size();
            // Each path is checked on its own, so duplicate entries are counted once per entry;
            // e.g. 10 paths with 2 missing give counts of 10 and 2.
            for (int i = 0; i < size; i++) {
                String path = paths.get(i);
                if (!FileUtil.isFileExist(path)) {
                    UnexistStats.getUnexistPaths(stats).add(path);
                }
            }
            // The count log needs both report logging and general logging enabled.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("vz-statics-getNumOfTotalAndUnexit",
                        "bean.unExitLocalMusicPathList " + UnexistStats.getUnexistPaths(stats).toString());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("vz-statics-getNumOfTotalAndUnexit", "getUnexitNum " + stats.getUnexistCount());
                }
            }
            return stats;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logError("vz-statics-getNumOfTotalAndUnExit", "获取数据失败");
        }
        return null;
    }

    public static void saveStats() {
        UnexistStats b = collectStats();
        if (b != null) {
            // Overwrites the last stored values on each call; nothing is saved when collectStats
            // returns null.
            SettingPrefs.getInstance().setLastLocalMusicNum(b.getTotalCount());
            SettingPrefs.getInstance().setLastFileNotExistSongNum(b.getUnexistCount());
            if (DebugLog.getReportLogEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append("nums:").append(b.getTotalCount()).append(",").append(b.getUnexistCount());
                DebugLog.logInfoWithStack("vz-statics-StatisticsGrayScaleDataUtil", sb.toString());
                return;
            }
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logError("vz-statics-StatisticsGrayScaleDataUtil", "error2 b is null");
        }
    }
}
