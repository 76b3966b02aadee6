/*
 * Moves the files of the cached Viper singers and then replaces the cache with updated entries.
 * renameSingerFilesInPlace renames each singer's two files into EqManager.filesV2Dir and keeps
 * every singer. moveSingerFilesToDir copies the files into EqManager.viperDir, deletes each
 * original after a successful copy, and keeps only the singers whose last copy succeeded. Both
 * methods read the singer SparseArray from ViperSingerCache, build a new list and pass it to
 * replaceSingers. Neither does anything when the cache is empty or SwordProxy claims the call.
 */
package app.audio2;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.ViperSingerCache;
import com.zaltatro.android.app.eq.entity.ViperSinger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PreferenceHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViperSingerMigration {
    private static final Object sMoveLock = new Object();
    private static final Object sRenameLock = new Object();

    public static void renameSingerFilesInPlace() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 247403001765914L).isSupported) {
            SparseArray<ViperSinger> singers = ViperSingerCache.getInstance().getSingers();
            if (singers != null && singers.size() != 0) {
                List<ViperSinger> newSingerList = new ArrayList<>();
                for (int i = 0; i < singers.size(); i++) {
                    ViperSinger singer = singers.valueAt(i);
                    // Both paths start as the old ones, so a skipped or failed rename keeps the
                    // original path in the new entry.
                    String newPath1 = singer.path;
                    String newPath22 = singer.path2;
                    if (!TextUtils.isEmpty(newPath1)) {
                        File oldFile = new File(singer.path);
                        String parentPath = PreferenceHelper.getInstance().getParentPath(oldFile);
                        if (!TextUtils.isEmpty(parentPath)) {
                            // The new name is filesV2Dir, plus the parent path from
                            // PreferenceHelper, plus the original extension; an empty parent path
                            // skips the rename.
                            String newFilePath = EqManager.filesV2Dir + parentPath + FileUtil.getExtension(singer.path);
                            // Only a successful rename replaces the stored path with the new one.
                            boolean success1 = oldFile.renameTo(new File(newFilePath));
                            if (success1) {
                                newPath1 = newFilePath;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("ViperMigrateUtils", "singerFileDirMigration: oldPath=" + singer.path + ", renameTo=" + newPath1 + ", success=" + success1);
                            }
                        }
                    }
                    // The second file goes through the same steps on its own, so one file can be
                    // renamed while the other keeps its old path.
                    if (!TextUtils.isEmpty(singer.path2)) {
                        File oldFile2 = new File(singer.path2);
                        String parentPath2 = PreferenceHelper.getInstance().getParentPath(oldFile2);
                        if (!TextUtils.isEmpty(parentPath2)) {
                            String newFilePath2 = EqManager.filesV2Dir + parentPath2 + FileUtil.getExtension(singer.path2);
                            boolean success22 = oldFile2.renameTo(new File(newFilePath2));
                            if (success22) {
                                newPath22 = newFilePath2;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("ViperMigrateUtils", "singerFileDirMigration: oldPath=" + singer.path2 + ", renameTo=" + newPath22 + ", success=" + success22);
                            }
                        }
                    }
                    // Every singer goes into the new list, renamed or not, built from the paths as
                    // they now stand.
                    newSingerList.add(new ViperSinger(singer.id, singer.singerId, singer.singerName, singer.displayName, singer.isVip, singer.isSsVip, newPath1, newPath22, singer.position).copyFrom(singer));
                }
                // The whole cache is replaced at once, after all renames have been tried.
                ViperSingerCache.getInstance().replaceSingers(newSingerList);
            }
        }
    }

    public static void moveSingerFilesToDir() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 247407296733211L).isSupported) {
            SparseArray<ViperSinger> singers = ViperSingerCache.getInstance().getSingers();
            if (singers != null && singers.size() != 0) {
                List<ViperSinger> newSingerList = new ArrayList<>();
                for (int i = 0; i < singers.size(); i++) {
                    ViperSinger singer = singers.valueAt(i);
                    // A path stays null when its field is empty, and a successful copy stores only
                    // the bare file name, not the full path under viperDir.
                    String newPath1 = null;
                    String newPath2 = null;
                    boolean success = false;
                    if (!TextUtils.isEmpty(singer.path)) {
                        newPath1 = FileUtil.getFileName(singer.path);
                        String newFilePath = EqManager.viperDir + newPath1;
                        // The source is deleted only after its copy succeeds, so a failed copy
                        // leaves the original in place.
                        success = FileUtil.copyFile(new File(singer.path), new File(newFilePath), Boolean.TRUE);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("ViperMigrateUtils", "singerFileDirMigration: oldPath=" + singer.path + ", renameTo=" + newFilePath + ", success=" + success);
                        }
                        if (success) {
                            FileUtil.deleteFile(new File(singer.path));
                        }
                    }
                    if (!TextUtils.isEmpty(singer.path2)) {
                        newPath2 = FileUtil.getFileName(singer.path2);
                        String newFilePath2 = EqManager.viperDir + newPath2;
                        // success is overwritten here, so when both paths exist only the second
                        // copy decides whether the singer is kept.
                        success = FileUtil.copyFile(new File(singer.path2), new File(newFilePath2), Boolean.TRUE);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("ViperMigrateUtils", "singerFileDirMigration: oldPath=" + singer.path2 + ", renameTo=" + newFilePath2 + ", success=" + success);
                        }
                        if (success) {
                            FileUtil.deleteFile(new File(singer.path2));
                        }
                    }
                    // Singers whose deciding copy failed, or that have neither path, are left out
                    // of the new list, so they drop from the cache once replaceSingers runs.
                    if (success) {
                        newSingerList.add(new ViperSinger(singer.id, singer.singerId, singer.singerName, singer.displayName, singer.isVip, singer.isSsVip, newPath1, newPath2, singer.position).copyFrom(singer));
                    }
                }
                ViperSingerCache.getInstance().replaceSingers(newSingerList);
            }
        }
    }
}
