/*
 * Appends one comma-separated record of name, value and time to a single log file whose path is
 * fixed when the class loads, and creates the file and its parent folders the first time they are
 * needed. appendLine drops empty input, then asks ensureLogFile whether the file exists or could
 * be made. If so, it opens the file in append mode as UTF-8, writes and flushes the line, and
 * closes the writer. Both methods first ask the proxy hook, which can take over the call. Failures
 * are printed and swallowed, so no exception reaches the caller.
 */
package localmusic;

import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileLogWriter {
    /**
     * Assigned once in the static block from GlobalEnv and read by both methods, so it must name a
     * file and not a folder.
     */
    private static final String logFilePath;

    public static void appendLine(String name, String value, long time) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(name, value, time, null, 270179213676057L).isSupported) {
            return;
        }

        try {
            // A null or empty name or value writes nothing, and the file is not created either.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                return;
            }

            // For example, name "a", value "b" and time 5 give the record "a,b,5" followed by a
            // newline.
            String line = name + "," + value + "," + time + "\n";
            BufferedWriter writer = null;
            if (ensureLogFile()) {
                try {
                    try {
                        // The true flag opens in append mode, so records from earlier calls are
                        // kept.
                        FileOutputStream stream = new FileOutputStream(logFilePath, true);
                        OutputStreamWriter streamWriter = new OutputStreamWriter(stream, "UTF-8");
                        writer = new BufferedWriter(streamWriter);
                        writer.append(line);
                        writer.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // writer stays null when opening fails. A close that throws IOException is
                    // caught by the outer handler.
                    if (writer != null) {
                        writer.close();
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the file already exists or was created just now. It returns false when
     * creation fails or throws, including when the path has no parent folder and getParentFile
     * yields null.
     */
    private static boolean ensureLogFile() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 270183508643354L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            File file = new PathFile(logFilePath);
            if (file.exists()) {
                return true;
            }

            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // The result of mkdirs is not used, so the folder's existence is checked again here.
            // createNewFile returns false when the file appeared between the two checks.
            if (parentFile.exists() && !file.exists()) {
                return file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    static {
        logFilePath = GlobalEnv.LOG_FILE_PATH;
    }
}
