/*
 * Writes the crash report as crash.html into a fixed attachment folder on external storage. For
 * crash type 1006 it also copies the crash's attached file there as crash-dmp.zip, removing any
 * earlier file of that name first. Any exception is reported through DebugLog and not rethrown, so
 * a failure never interrupts crash handling.
 */
package app.crash2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.statisticsprocess.StatisticsProcessAdapter;

import java.io.File;

import app.util9.AppUtils;

public class CrashDumpAdapter implements StatisticsProcessAdapter {
    /**
     * Computed once when the class loads, and ends with a slash so file names can be appended
     * directly.
     */
    private static String attachmentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kugou/.feedback/.attachment/";

    @Override
    public void fillCrashBean(CrashBean crashBean, Context context) {
        try {
            AppUtils.saveToFolder(attachmentDir, "crash.html", crashBean.toHtml(), false);
            if (1006 == crashBean.crashType) {
                String dumpPath = crashBean.attachPath;
                // An empty or null attachPath skips the copy, but crash.html has already been
                // written.
                if (!TextUtils.isEmpty(dumpPath)) {
                    String zipPath = attachmentDir + "crash-dmp.zip";
                    File file = new File(zipPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    AppUtils.copyFile(dumpPath, zipPath);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
