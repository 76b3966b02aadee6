/*
 * Builds a MediaItem for a file path from the image's pixel size and the file's byte length,
 * without loading the pixels. When switches3 is set and SwordProxy reports support, the proxied
 * item is returned instead.
 */
package app.gallery.media;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.gallery.data.MediaItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class MediaItemFactory {
    public static MediaItem createMediaItem(Uri uri, String path, String mimeType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(uri, path, mimeType, null, 280839322663451L);
            if (result.isSupported) {
                return (MediaItem) result.result;
            }
        }

        // A null or empty path yields null rather than an item.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and returns no
        // bitmap; they are set to -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;

        File file = new File(path);
        // File.length() is 0 when the file does not exist.
        long fileSize = file.length();

        MediaItem item = new MediaItem(uri, path, mimeType, fileSize, width, height, -1L);
        return item;
    }
}
