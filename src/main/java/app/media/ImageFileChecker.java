/*
 * Decides whether a path names an image by its extension alone, without opening the file.
 */
package app.media;

import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImageFileChecker {
    public static final String[] IMAGE_EXTENSIONS = {"gif", "bmp", "png", "jpg", "jpeg"};

    public static boolean isImageFile(String filePath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, null, 302391468875805L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String extension = FileUtil.getFileExtension(filePath);
        if (extension != null) {
            // The match is exact and case-sensitive against the lowercase list, so an extension
            // string of JPG does not match; a null extension returns false.
            for (String imgExtension : IMAGE_EXTENSIONS) {
                if (extension.equals(imgExtension)) {
                    return true;
                }
            }
        }
        return false;
    }
}
