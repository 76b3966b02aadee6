/*
 * Accepts file names that end in info in any letter case, such as a.INFO or plain myinfo, because
 * no dot is required.
 */
package app.download8;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 说明: 只接受以info结尾的文件名（不区分大小写）
 *
 */
public class InfoFileFilter implements FilenameFilter {
    public boolean isInfoFile(String filename) {
        String name = filename.toLowerCase();
        if (name.endsWith("info") == true) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean accept(File dir, String filename) {
        return this.isInfoFile(filename);
    }
}
