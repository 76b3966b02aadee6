/*
 * Enumerates the supported image and video formats, each pairing a MIME type with the file
 * extensions it accepts. Static helpers classify MIME strings and return preset sets of constants,
 * and PickerOptions.setSelectionMode compares a chosen collection against imageTypes and
 * videoTypes to derive its mode.
 */
package materialpicker;

import androidx.collection.ArraySet;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public enum MediaType2 {
    JPEG("image/jpeg", toExtensionSet("jpg", "jpeg")),
    PNG("image/png", toExtensionSet("png")),
    GIF("image/gif", toExtensionSet("gif")),
    MP4("video/mp4", toExtensionSet("mp4", "m4v")),
    QUICKTIME("video/quicktime", toExtensionSet("mov"));

    private final String mimeType;
    private final Set<String> extensions;

    private MediaType2(String mimeType, Set<String> extensions) {
        this.mimeType = mimeType;
        this.extensions = extensions;
    }

    private static Set<String> toExtensionSet(String... extensions) {
        return new ArraySet<String>(Arrays.asList(extensions));
    }

    public static boolean isGif(String mimeType) {
        if (mimeType == null) {
            return false;
        }

        // toString returns the MIME type, so only the exact string image/gif matches; case and
        // parameters are not normalised.
        return mimeType.equals(GIF.toString());
    }

    public static boolean isImage(String mimeType) {
        if (mimeType == null) {
            return false;
        }

        // A prefix test, so any image MIME type counts, including ones with no constant here.
        return mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        if (mimeType == null) {
            return false;
        }

        return mimeType.startsWith("video");
    }


    public static Set<MediaType2> allTypes() {
        return EnumSet.allOf(MediaType2.class);
    }

    public static Set<MediaType2> imageTypes() {
        return EnumSet.of(MediaType2.JPEG, MediaType2.PNG, MediaType2.GIF);
    }

    public static Set<MediaType2> videoTypes() {
        return EnumSet.of(MediaType2.MP4);
    }

    public Set<String> getExtensions() {
        return extensions;
    }

    /**
     * Accepts when the lowercased path ends with any listed extension, then falls back to exact
     * MIME equality. Example: a.JPG becomes a.jpg and matches JPEG; the suffix is compared without
     * a dot.
     */
    public boolean matches(MaterialItem item) {
        for (String extension : extensions) {
            if (item.getPath().toLowerCase().endsWith(extension)) {
                return true;
            }
        }

        if (!mimeType.equals(item.getMimeType())) {
            return false;
        }

        // We must have accepted the item, return TRUE
        return true;
    }

    @Override
    public String toString() {
        return this.mimeType;
    }
}
