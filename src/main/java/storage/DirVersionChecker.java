package storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Makes sure a directory of the app (feedback, user images, ...) exists before files are written
 * into it, and keeps in it the version its caller names by an integer resource (R.integer.feedback,
 * R.integer.other_ver), in the file ".ver".
 */
public class DirVersionChecker {

    private static final String VERSION_FILE = ".ver";

    /** Creates dir if missing and records the version of versionRes in it; true if dir exists. */
    public static boolean check(Context context, String dir, int versionRes) {
        if (dir == null) {
            return false;
        }
        File directory = new File(dir);
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        if (context != null) {
            int version;
            try {
                version = context.getResources().getInteger(versionRes);
            } catch (Exception e) {
                return true;
            }
            File versionFile = new File(directory, VERSION_FILE);
            if (readVersion(versionFile) != version) {
                writeVersion(versionFile, version);
            }
        }
        return true;
    }

    private static int readVersion(File file) {
        if (!file.exists()) {
            return -1;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) Math.min(file.length(), 32)];
            int n = in.read(bytes);
            return n <= 0 ? -1 : Integer.parseInt(new String(bytes, 0, n, StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    private static void writeVersion(File file, int version) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(version).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
