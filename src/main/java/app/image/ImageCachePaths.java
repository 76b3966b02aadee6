/*
 * Builds cache file names and local paths for images fetched by URL, and checks whether a local
 * file is an image the album screen accepts. A URL's file name is the string Md5Hasher returns for
 * the whole URL plus the URL's lowercased text from its last dot, or ".jpg" when there is none;
 * buildFileName and getImagePath both combine getBaseName and getExtension this way. Each method
 * first offers its call to SwordProxy when switches3 is set, and returns the proxy's result
 * instead of running its own body when the proxy reports the call as supported.
 */
package app.image;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.android.app.msgchat.image.send.allalbum.AlbumMainActivity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class ImageCachePaths {

    private static String cacheDir = GlobalEnv.getPath(GlobalEnv.IMAGE_DIR) + File.separator;
    private static String relativeDir = "kugou/images/";
    /**
     * Read once at class load from the external storage root, and ends with a separator.
     */
    private static String externalDir = Environment.getExternalStorageDirectory().toString() + "/kugou/images" + File.separator;

    public static boolean isImageFile(String filename) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filename, null, 234578229229080L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With inJustDecodeBounds set, decodeFile reads only the header for the size and allocates
        // no pixels. A missing, unreadable or non-image file leaves no positive width and height,
        // so the method returns false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            return true;
        }
        return false;
    }

    public static boolean isSupportedImage(String fileName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileName, null, 234582524196377L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null list means no format filter is set, so every file is accepted.
        String[] formats = AlbumMainActivity.mFormatsToShow;
        if (formats == null) {
            return true;
        }

        // A null suffix falls through to false. Otherwise the suffix must equal one entry exactly,
        // and the match is case-sensitive.
        String suffix = FileUtil.getFileSuffix(fileName);
        if (suffix != null) {
            for (String format : formats) {
                if (suffix.equals(format)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String buildFileName(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 234565344326685L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty URL gives "" here, while getImagePath has no such check.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String tempName = getBaseName(url);
        String tempExtension = getExtension(url);
        return tempName + tempExtension;
    }

    public static String getImagePath(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 234561049359388L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String tempName = getBaseName(url);
        String tempExtension = getExtension(url);
        String filename = tempName + tempExtension;
        return externalDir + File.separator + filename;
    }

    public static String getExtension(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 234573934261279L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(url) || url.lastIndexOf(".") == -1)
            return ".jpg";
        String extension = url.substring(url.lastIndexOf(".")).trim().toLowerCase();
        if (TextUtils.isEmpty(extension))
            return ".jpg";
        return extension;
    }

    public static String getBaseName(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 234543869490200L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return new Md5Hasher().hash(url);
    }
}
