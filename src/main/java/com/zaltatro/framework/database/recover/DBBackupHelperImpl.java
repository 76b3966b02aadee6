/*
 * Restores a missing database file from an encrypted backup in the app data directory. restore
 * does nothing when the database exists. It also stops when the backup is older than three days.
 * Otherwise restoreFromBackup checks the backup can be decrypted, decrypts it into a temp file and
 * copies that to the database path. The copy is then opened, and the optional callback clears
 * stale rows inside a transaction. After any attempt that reaches the restore step, both the temp
 * file and the backup are deleted, so each backup is used at most once.
 */
package com.zaltatro.framework.database.recover;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.FileCrypto;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.crash.KGUncaughtHandler;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class DBBackupHelperImpl implements DBBackupHelper {
    /**
     * Decrypted copies are staged here under external storage, named after the database.
     */
    private static final String TEMP_DIR = GlobalEnv.storageRoot + "/kugou/tempDatabase";
    /**
     * The backup file is looked up in this directory under the same name as the database.
     */
    private static final String DATABASE_DIR = GlobalEnv.appDataDir + "databases";
    private File databaseFile = null;
    private File backupFile = null;
    private File tempFile = null;
    private String databaseName = null;
    private boolean useWal = false;
    private int version = 1;
    public Callback callback;

    public DBBackupHelperImpl(@NonNull Context context, @NonNull String databaseName, boolean useWal,
                              int version, @Nullable Callback callback) {
        this.callback = callback;
        this.databaseFile = context.getDatabasePath(databaseName);
        File rootDir = new File(DATABASE_DIR);
        this.backupFile = new File(rootDir, databaseName);
        File tempRootDir = new File(TEMP_DIR);
        this.tempFile = new File(tempRootDir, databaseName);
        this.databaseName = databaseName;
        this.useWal = useWal;
        this.version = version;
    }

    private void logMessage(String message) {
        Log.i("DBBackupHelper", String.format("%s, %s", databaseName, message));
    }

    /**
     * Succeeds only when a backup exists and the database does not, the backup passes canDecrypt,
     * and both decryption and the copy work. Any failure returns false and leaves no database
     * copied.
     */
    private boolean restoreFromBackup() {
        logMessage("do restore start");
        boolean success = false;
        if (this.databaseFile != null
                && this.backupFile != null
                && this.backupFile.exists()
                && !this.databaseFile.exists()) {

            String dstFileName = this.backupFile.getAbsolutePath();
            String srcFileName = tempFile.getAbsolutePath();
            // Decryption is attempted only after canDecrypt accepts the backup.
            success = FileCrypto.canDecrypt(dstFileName);
            if (success) {
                // The backup at dstFileName is decrypted into the temp path held in srcFileName.
                success = FileCrypto.decrypt(dstFileName, srcFileName);
            }
        }

        if (success) {
            logMessage("decrypt file success...");
            try {
                FileUtil.copyFile(tempFile.getAbsolutePath(),
                        databaseFile.getAbsolutePath());
            } catch (Exception e) {
                logMessage(Log.getStackTraceString(e));
                success = false;
            }
        }

        return success;
    }

    @Override
    public void restore() {
        // An existing database needs no restore; the backup is left in place.
        if (this.databaseFile != null && this.databaseFile.exists()) {
            return;
        }
        logMessage("needs restore");
        if (this.backupFile.exists()) {
            logMessage("backup file exists...");
            // A backup last modified more than three days (259,200,000 ms) ago is ignored and not
            // deleted. For example, one modified four days earlier returns here.
            if (this.backupFile.exists() && this.backupFile.isFile()
                    && System.currentTimeMillis() - this.backupFile.lastModified()
                    > TimeUnit.DAYS.toMillis(3)) {
                return;
            }
            logMessage("backup file not expired...");
            try {
                boolean success = this.restoreFromBackup();
                if (success) {
                    logMessage("copy file success...");
                    // Opened with write-ahead logging only when the helper was built with useWal.
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(),
                            null,
                            useWal ? SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING : 0,
                            null);
                    try {
                        db.beginTransaction();
                        if (callback != null) {
                            // The callback's cleanup runs inside a transaction, so a failure
                            // partway through is not committed.
                            callback.clearStaleRows(db);
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        KGUncaughtHandler.sendCrashToBugTree(e);
                        // If the cleanup throws, the restored database file is deleted, leaving no
                        // restored copy for the app to open.
                        FileUtil.deleteFile(this.databaseFile);
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                    // Reported after the callback step whether or not the cleanup succeeded.
                    ERM.getInstance().report(11256350);
                    logMessage("restore success...");
                } else {
                    logMessage("restore failed...");
                }
            } catch (Exception e) {
                logMessage(Log.getStackTraceString(e));
                KGUncaughtHandler.sendCrashToBugTree(e);
            } finally {
                FileUtil.deleteFile(this.tempFile);
                FileUtil.deleteFile(this.backupFile);
                Log.i("DBBackupHelper", "clear up files");
            }
        }

    }

    @Override
    public String toString() {
        return "DBBackupHelperImpl{" +
                "mDatabaseName='" + this.databaseName + '\'' +
                '}';
    }
}
