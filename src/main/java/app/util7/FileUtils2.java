/*
 * Reads a whole text file into one string and checks readability and existence, answering false or
 * an empty string instead of throwing. Every method is static synchronized, so all calls share the
 * class lock and a long read blocks the other checks; readFile calls isReadable and exists2 under
 * that same lock, which Java allows because the lock is reentrant.
 */
package app.util7;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;

public class FileUtils2 {

    public static synchronized boolean isReadable(String path) {
        try {
            return new File(path).canRead();
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized boolean exists2(String path) {
        try {
            if (!new File(path).exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized String readFile(String path) {
        File file;
        BufferedReader reader = null;
        // An empty string stands for unreadable, missing, non-regular (such as a directory) or
        // failed reads alike, so callers can't tell these apart from an empty file.
        if (!isReadable(path)) {
            return "";
        }
        if (!exists2(path)) {
            return "";
        }
        try {
            file = new File(path);
            if (!file.exists()) {
                closeQuietly(null);
                return "";
            } else if (file.isFile()) {
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new FileReader(file));
                // line breaks are dropped, lines are joined as they are
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                String content = sb.toString();
                closeQuietly(reader);
                return content;
            } else {
                closeQuietly(null);
                return "";
            }
        } catch (Throwable e) {
            closeQuietly(reader);
            return "";
        }
    }

    public static synchronized void closeQuietly(Closeable stream) {
        // A null stream is ignored and errors from close are swallowed.
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
            }
        }
    }
}
