/*
 * Helpers for the file system: delete one file when it is present, check whether external storage
 * reports the "mounted" state, and delete a directory tree from the bottom up. deleteDirectory
 * walks the directory listing. It removes plain files through deleteFile, recurses into
 * subdirectories, and then removes the emptied directory itself.
 */
package talvarix.internal;

import android.os.Environment;

import java.io.File;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class FileUtils2 {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Does nothing when the file is absent, and the result of delete is not passed back to the
     * caller.
     */
    public static void deleteFileIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * An exception from the platform call leaves the state null, and a null state is reported as
     * not mounted.
     */
    public static boolean isExternalStorageMounted() {
        java.lang.String str = null;
        try {
            str = Environment.getExternalStorageState();
        } catch (Exception e) {
        }
        return str == null ? false : str.equals("mounted");
    }

    /**
     * Returns false if the path is not an existing directory or if any child fails to delete. The
     * first failure stops the walk, so the remaining entries stay in place. A separator is
     * appended when the path lacks one, so "/a/b" and "/a/b/" name the same directory.
     */
    public static boolean deleteDirectory(java.lang.String path) {
        boolean flag = true;
        java.lang.String path2;
        if (!path.endsWith(File.separator)) {
            path2 = path + File.separator;
        } else {
            path2 = path;
        }
        File dirFile = new File(path2);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        int i = 0;
        while (i < files.length) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            i++;
        }
        // The directory itself is deleted only after every child was removed, because a non-empty
        // directory cannot be deleted.
        return !flag ? false : dirFile.delete();
    }

    /**
     * Returns false for a directory, for a missing path and for any exception, so the caller
     * treats all of these as failure.
     */
    private static boolean deleteFile(java.lang.String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                return file.delete();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
