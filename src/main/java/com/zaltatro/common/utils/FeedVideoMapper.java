/*
 * Moves and copies the app's storage directory between internal storage, a public relative path
 * and the public Downloads folder, and drains a queue of single path moves that are recorded in
 * settings once done. A lazy singleton holds the pending map from source to target and a migrating
 * flag; public entry points check read-storage permission and the flag, then hand the work to a
 * worker thread, which sets the flag while it runs. flushPendingMigrations registers the default
 * pair and drains the queue through moveFile. When a job is already running the entry points show
 * a toast; without permission they do nothing.
 */
package com.zaltatro.common.utils;

import android.os.Build;
import android.os.Environment;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.context2.AppState;

/**
 * 存储目录迁移处理类
 */
public class FeedVideoMapper {
    // 用于存储待处理的迁移任务 example: (sourceDirectory, destinationDirectory)
    private Map<String, String> pendingMigrations = new ConcurrentHashMap<>();
    /**
     * Source for the four directory operations below; relativeDir is the target used on API 30 and
     * up, downloadDir the backup location otherwise and the source when restoring.
     */
    private String internalDir = GlobalEnv.STORAGE_ROOT + "/kgmusic";

    //公共存储路径
    private String relativeDir = "/kgmusic";
    /**
     * Resolved once, when the singleton is built.
     */
    private String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/kgmusic";

    // 标记是否正在迁移
    private boolean migrating = false;

    /**
     * The holder defers creating the instance until getInstance first runs, relying on JVM class
     * initialization for one-time creation.
     */
    private static class InstanceHolder {
        private static FeedVideoMapper INSTANCE = new FeedVideoMapper();

        static FeedVideoMapper getInstance() {
            return INSTANCE;
        }
    }

    public static FeedVideoMapper getInstance() {
        return InstanceHolder.getInstance();
    }

    // 登记默认迁移任务并执行所有待处理的迁移
    public void flushPendingMigrations() {
        addPendingMigration(GlobalEnv.MIGRATE_SOURCE_PATH, GlobalEnv.MIGRATE_TARGET_PATH);
        processPendingMigrations();
    }

    public boolean isLegacyStorage() {
        // Below API 29 scoped storage does not exist, so storage is always treated as legacy.
        if (Build.VERSION.SDK_INT < 29) {
            return true;
        }
        return Environment.isExternalStorageLegacy();
    }

    private boolean hasStoragePermission() {
        boolean uCantAskMePermissionState =
                KGPermission.hasPermissions(AppState.getContext(),
                        "android.permission.READ_EXTERNAL_STORAGE");
        DebugLog.logDebugPair("xyz_MigrateFileUtil", "hasPermission = " + uCantAskMePermissionState);
        return uCantAskMePermissionState;
    }

    public void copyDirectory(String oldDirectory, String newDirectory, String backUpDirectory, boolean deleteOldDirectory) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                boolean result;
                migrating = true;
                // On API 30 and up the old directory is copied to newDirectory only when not
                // restoring; when restoring the result is just false and only the restore below
                // runs.
                if (Build.VERSION.SDK_INT >= 30) {
                    // Android R 及以上复制文件到系统目录
                    result = deleteOldDirectory ? false :
                            FileUtil.copyToSystem(oldDirectory, newDirectory);
                    DebugLog.logDebugPair("xyz_MigrateFileUtil", "batchCopyToSystem result = " + result);
                } else {
                    if (!deleteOldDirectory) {
                        FileUtil.copy(oldDirectory, backUpDirectory);
                    }
                }
                // Restoring copies the backup back over the old directory on every API level.
                if (deleteOldDirectory) {
                    FileUtil.copy(backUpDirectory, oldDirectory);
                }
                migrating = false;
            }
        });
    }

    public synchronized void moveFile(String oldPath, String newPath) {
        // Skipped without read permission or when this source is already recorded as migrated, so
        // a finished path is not moved again.
        if (!hasStoragePermission()) {
            return;
        }
        if (CommonSettingPrefs.getInstance().isMigrated(oldPath)) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = FileUtil.move(oldPath, newPath);
                    migrating = true;
                    if (result) {
                        // Only a successful move removes the entry and records it, so a failed
                        // path stays queued and is retried on the next drain.
                        pendingMigrations.remove(oldPath);
                        CommonSettingPrefs.getInstance().setMigrated(oldPath);
                        DebugLog.logDebugPair("xyz_MigrateFileUtil", "-------path: " + oldPath + "--------移动至--------" + newPath + "成功");
                    } else {
                        DebugLog.logDebugPair("xyz_MigrateFileUtil", "-------path: " + oldPath + "--------移动至--------" + newPath + "失败");
                    }
                } catch (Exception e) {
                    DebugLog.logErrorWithTrace("xyz_MigrateFileUtil", e);
                } finally {
                    migrating = false;
                }
            }
        });

    }

    // 操作文件夹
    public void moveDirectory(String oldDirectory, String newDirectory, String backUpDirectory, boolean deleteOldDirectory) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                boolean result;
                migrating = true;
                if (Build.VERSION.SDK_INT >= 30) {
                    // Android R 及以上复制文件到系统目录
                    result = deleteOldDirectory ? false :
                            FileUtil.copyDirToSystem(oldDirectory, newDirectory);
                    DebugLog.logDebugPair("xyz_MigrateFileUtil", "batchCopyToSystem result = " + result);
                } else {
                    // Below API 30 the directory is moved, not copied, into the backup location.
                    result = deleteOldDirectory ? false :
                            FileUtil.move(oldDirectory, backUpDirectory);
                    DebugLog.logDebugPair("xyz_MigrateFileUtil", "moveDir: result = " + result);
                }

                if (deleteOldDirectory) {
                    // Restoring moves the backup back over the old directory and overwrites the
                    // logged result.
                    result = FileUtil.move(backUpDirectory, oldDirectory);
                    DebugLog.logDebugPair("xyz_MigrateFileUtil", "moveDir: result = " + result);
                }
                migrating = false;
            }
        });
    }

    public synchronized void addPendingMigration(String oldPath, String newPath) {
        // A second registration for the same source keeps the first target.
        if (!pendingMigrations.containsKey(oldPath)) {
            pendingMigrations.put(oldPath, newPath);
        }


    }

    public synchronized void processPendingMigrations() {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (pendingMigrations.isEmpty()) {
                    return;
                }

                // ConcurrentHashMap lets moveFile's worker remove keys during this loop without
                // failing; each moveFile queues its own worker task, so the moves run later, not
                // inside this loop.
                for (String oldPath : pendingMigrations.keySet()) {
                    moveFile(oldPath, pendingMigrations.get(oldPath));
                }

            }
        });

    }


    // 复制 kgmusic 文件夹到下载目录
    public void copyDownloadsToPublic() {
        if (hasStoragePermission() && !migrating) {
            copyDirectory(internalDir, relativeDir, downloadDir, false);
            return;
        }
        if (migrating) {
            ToastUtil.showToast(AppState.getContext(),"正在操作文件，请勿重复点击");
        }
    }

    // 将下载目录中的 kgmusic 文件夹复制回原目录
    public void moveDownloadsToPublic() {
        if (hasStoragePermission() && !migrating) {
            // true makes copyDirectory restore from Downloads into internalDir instead of copying
            // out.
            copyDirectory(internalDir, relativeDir, downloadDir, true);
            return;
        }
        if (migrating) {
            ToastUtil.showToast(AppState.getContext(),"正在操作文件，请勿重复点击");
        }
    }

    // 移动 kgmusic 文件夹到下载目录
    public void moveDirectoriesToPublic() {
        if (hasStoragePermission() && !migrating) {
            DebugLog.logDebugPair("xyz_MigrateFileUtil", "checkCanRequestLegacyExternalStorage: " + isLegacyStorage());
            moveDirectory(internalDir, relativeDir, downloadDir, false);
            return;
        }
        if (migrating) {
            ToastUtil.showToast(AppState.getContext(),"正在操作文件，请勿重复点击");
        }
    }

    // 将下载目录中的 kgmusic 文件夹移回原目录
    public void moveDirectoriesAndDelete() {
        if (hasStoragePermission() && !migrating) {
            // true makes moveDirectory move the Downloads backup back into internalDir.
            moveDirectory(internalDir, relativeDir, downloadDir, true);
            return;
        }
        if (migrating) {
            ToastUtil.showToast(AppState.getContext(),"正在操作文件，请勿重复点击");
        }
    }


}
