package com.zaltatro.framework.database;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;

import app.download.manager.FileManagerFacade;
import mu.BaseContentProvider;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseProvider extends BaseContentProvider implements DatabaseInterface
{
    private static Set<String> tableNames;
    private static Map<String, DatabaseProvider.CacheEntry> cacheMap;

    @Override
    public void init()
    {
        super.init();
        migrateOldDatabase();
        upgradeV6ToV7(true);
    }

    private static class CacheEntry
    {
        String text;
        boolean valid;
    }

    /**
     * Runnable whose instances share one static path list and cursor, so several threads can hash
     * the list together; each path goes to exactly one runner.
     */
    private static class HashPrecalcTask implements Runnable
    {
        private static Object LOCK = new Object();
        private static List<String> filePaths;

        /**
         * guarded by LOCK
         */
        private static int runnerCount;

        /**
         * guarded by LOCK
         */
        private static int nextIndex;

        /**
         * guarded by LOCK
         */
        private static long elapsedTotal;
        private int threadId;

        public static HashPrecalcTask create()
        {
            return new HashPrecalcTask();
        }

        /**
         * Returns null once every path has been handed out. The cursor moves even if the caller
         * later skips the file, so no path is handed out twice.
         */
        private String nextFilePath()
        {
            String currentFilePath = null;

            if (DatabaseProvider.HashPrecalcTask.filePaths == null) {
                throw new IllegalStateException("PreCalcHashValueRunnable initialize not called");
            }

            synchronized (LOCK) {
                if (DatabaseProvider.HashPrecalcTask.nextIndex < DatabaseProvider.HashPrecalcTask.filePaths.size()) {
                    currentFilePath = DatabaseProvider.HashPrecalcTask.filePaths.get(DatabaseProvider.HashPrecalcTask.nextIndex);
                    if (DebugLog.debugEnabled)
                        DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable got job " + currentFilePath + ", index is " + DatabaseProvider.HashPrecalcTask.nextIndex);
                    DatabaseProvider.HashPrecalcTask.nextIndex += 1;
                }
            }

            return currentFilePath;
        }

        private void addElapsed(long elapsedTime)
        {
            synchronized (LOCK) {
                elapsedTotal += elapsedTime;
            }
        }

        /**
         * Must be called before any runner starts, or nextFilePath() throws; null is rejected.
         */
        public static void setFilePathList(List<String> paths)
        {
            if (paths == null) {
                throw new IllegalStateException("PreCalcHashValueRunnable got null filePathList");
            }

            DatabaseProvider.HashPrecalcTask.filePaths = paths;
        }

        @Override
        public void run()
        {
            // Take this runner's number
            synchronized (LOCK) {
                this.threadId = DatabaseProvider.HashPrecalcTask.runnerCount;
                DatabaseProvider.HashPrecalcTask.runnerCount += 1;
            }
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable#" + this.threadId + " running");

            // Stop when nextFilePath() returns null
            String currentFilePath;
            while (true) {
                currentFilePath = nextFilePath();
                // An empty path ends this runner too; the entries after it are left for the other
                // runners.
                if (TextUtils.isEmpty(currentFilePath)) {
                    break;
                }

                File file = new PathFile(currentFilePath);
                // A missing file is skipped, not retried, since its index is already used.
                if (!file.exists()) {
                    if (DebugLog.debugEnabled)
                        DebugLog.logErrorPair("BLUE-dbup", "PreCalcHashValueRunnable file not exist");
                    continue;
                }

                long startTime = System.currentTimeMillis();
                String fileHash;

                if (FileUtil.hasCachedHash(currentFilePath)) {
                    fileHash = FileUtil.getCachedHash(currentFilePath);
                } else {
                    fileHash = null;
                }
                // An empty cached hash is treated as absent and the hash is computed from the
                // file.
                if (TextUtils.isEmpty(fileHash)) {
                    fileHash = FileManagerFacade.getFileHash(file.getPath());
                }

                long endTime = System.currentTimeMillis();
                // The recorded time covers the cache lookup as well as any hashing.
                addElapsed(endTime - startTime);

                if (!TextUtils.isEmpty(fileHash)) {
                    // Holding LOCK means only one runner at a time writes a file state.
                    synchronized (LOCK) {
                        DatabaseProvider.updateFileState(currentFilePath, fileHash, false);
                    }
                }

                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable done" + currentFilePath);
            }

            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable no more work");

            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable end");
        }

    }
}
