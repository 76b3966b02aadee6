package abtest;

import com.zaltatro.common.utils.Md5Hasher;

import java.io.File;

/**
 * File-name helpers of the upload tasks: a file's name split into base name and extension, and
 * the file's md5 with the extension, the two halves the uploaders join into the name they send.
 */
public class AbTestConfig {

    /**
     * {base name, extension with its dot}; the extension is "" when the name has none, so the
     * two joined give the file name back.
     */
    public static String[] splitName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot <= 0) {
            return new String[]{name, ""};
        }
        return new String[]{name.substring(0, dot), name.substring(dot)};
    }

    /**
     * {md5 of the file content, extension with its dot as splitName gives it}; the md5 is "" when
     * the file can't be read.
     */
    public static String[] getFileHashes(File file) {
        return new String[]{Md5Hasher.getFileMd5(file), splitName(file)[1]};
    }
}
