package app.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes record entries to a file in the app's external files directory.
 * Supports separate record streams: BI (business intelligence) and APM (application performance monitoring).
 *
 * Read access to the record file is granted to the "com.suo.tools" package via a content URI.
 * Writing is no-op if external storage is not mounted.
 */
public class RecordWriter {

    /** Log type: business intelligence records; any other value selects APM records */
    public static final int TYPE_BI = 0;

    private static final String LOG_FILE_BI = "/kugou/log/record_bi_file";
    private static final String LOG_FILE_APM = "/kugou/log/record_apm_file";
    private static final String FILE_PROVIDER_AUTHORITY = "com.zaltatro.android.file.path.share";
    private static final String EXTERNAL_HOOK_PACKAGE = "com.suo.tools";

    /**
     * Writes a BI-type log entry to the external record file.
     * No-op if content is empty or external storage is not available.
     *
     * @param content the log message to write
     */
    public static void write(String content) {
        writeToFile(content, TYPE_BI);
    }

    /**
     * Appends content to the appropriate log file based on type.
     * Prefixes the content with a type marker ("~bi~" or "~apm~") if the file already exists.
     *
     * @param content the log message to write
     * @param logType TYPE_BI, or any other value for APM
     */
    public static void writeToFile(String content, int logType) {
        // Null or empty content returns before the storage check, so no file is created and no
        // permission is granted.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            // Only proceed if external storage is mounted for writing
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The file is the app's external files directory plus a fixed suffix; any logType
                // other than TYPE_BI selects the APM file.
                String filePath = AppState.getApplication()
                        .getExternalFilesDir("") + (logType == TYPE_BI ? LOG_FILE_BI : LOG_FILE_APM);
                File file = new File(filePath);

                // Grant read access to the record file for the external tools package
                Uri uri = FileProvider.getUriForFile(
                        AppState.getContext(), FILE_PROVIDER_AUTHORITY, file);
                // The read grant is repeated on every write, before the file is opened, so it also
                // happens for the first entry.
                AppState.getContext().grantUriPermission(
                        EXTERNAL_HOOK_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Prefix with type marker only if the file already exists
                String output = file.exists()
                        ? (logType == TYPE_BI ? "~bi~" : "~apm~") + content
                        : content;

                // Append mode keeps earlier entries. Entries get no line ending, so the marker
                // separates them: writing "a" then "b" gives "a~bi~b".
                fileOutputStream = new FileOutputStream(filePath, true);
                // getBytes() uses the platform default charset.
                fileOutputStream.write(output.getBytes());
                fileOutputStream.close();
            }
        } catch (Exception e) {
            // Every failure is reported and swallowed, including the URI and grant steps, so
            // callers never see an exception.
            DebugLog.reportException(e);
        } finally {
            // This close matters when write throws before the close inside the try.
            if (fileOutputStream != null) {
                try { fileOutputStream.close(); } catch (Exception e2) { DebugLog.reportException(e2); }
            }
        }
    }
}
