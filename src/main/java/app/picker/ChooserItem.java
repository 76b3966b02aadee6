package app.picker;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zaltatro.android.gallery.data.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The media types the picker can offer: a mime type and the file extensions that stand for it.
 * The images-only set drives selection mode 1, the videos-only set mode 2 (PickerOptions).
 */
public enum ChooserItem {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    THREEGPP2("video/3gpp2", "3g2", "3gpp2"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    TS("video/mp2ts", "ts"),
    AVI("video/avi", "avi");

    private final String mimeType;
    private final Set<String> extensions;

    ChooserItem(String mimeType, String... extensions) {
        this.mimeType = mimeType;
        this.extensions = new HashSet<>(Arrays.asList(extensions));
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Every image type. */
    public static Set<ChooserItem> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** Every video type. */
    public static Set<ChooserItem> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    /** The types of selection mode 1 (images only). */
    public static Set<ChooserItem> modeOneItems() {
        return ofImage();
    }

    /** The types of selection mode 2 (videos only). */
    public static Set<ChooserItem> modeTwoItems() {
        return ofVideo();
    }

    public static boolean isImageType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideoType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** The types whose mime type is in the list (an "image/*"-style entry takes the whole family). */
    public static List<ChooserItem> fromMimeTypes(List<String> mimeTypes) {
        if (mimeTypes == null) {
            return Collections.emptyList();
        }
        List<ChooserItem> result = new ArrayList<>();
        for (ChooserItem item : values()) {
            for (String type : mimeTypes) {
                if (type == null) continue;
                String t = type.trim().toLowerCase(Locale.US);
                if (t.equals(item.mimeType)
                        || (t.endsWith("/*") && item.mimeType.startsWith(t.substring(0, t.length() - 1)))) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    /** Whether the item is of this type, by its mime type or else by its file extension. */
    public boolean matches(MediaItem item) {
        if (item == null) {
            return false;
        }
        if (mimeType.equalsIgnoreCase(item.getMimeType())) {
            return true;
        }
        String path = item.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(ext)) {
            int dot = path.lastIndexOf('.');
            ext = dot >= 0 ? path.substring(dot + 1) : null;
        }
        return ext != null && extensions.contains(ext.toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
