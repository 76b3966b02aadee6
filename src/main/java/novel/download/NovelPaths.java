/*
 * Builds storage paths under one novel base folder on external storage. Each folder path ends with
 * the file separator, so file names can be appended directly.
 */
package novel.download;

import com.zaltatro.common.constant.GlobalEnv;

import java.io.File;

public class NovelPaths {
    private static final String baseDir = GlobalEnv.getSdcardPath() + "/kugou/novel/";

    public static String getCacheDir() {
        return baseDir + ".cache" + File.separator;
    }

    public static String getDirectoryDir() {
        return baseDir + "directory" + File.separator;
    }

    public static String getNovelDir(String bookId) {
        return baseDir + bookId + File.separator;
    }
}
