/*
 * An album limited to one bucket, matched by name. createSelection chooses by selection mode: 3 or
 * 5 match images and videos, and 1 or 2 match a single type. Any other mode throws
 * IllegalArgumentException while the base constructor runs. Both selections match the name on
 * BUCKET_DISPLAY_NAME, except that a name of "/" on non-legacy storage is matched on
 * RELATIVE_PATH.
 */
package gallery.album;

import android.provider.MediaStore;

import com.zaltatro.android.gallery.data.ProviderSelection;

import app.gallery.media.MediaFilters;
import app.picker.PickerOptions;

//单独一个具体相册
public class BucketAlbum extends AbstractMediaAlbum {

    public BucketAlbum(String name, int count, String coverPath) {
        super(name, count, coverPath);
    }

    @Override
    public ProviderSelection createSelection() {
        // The mode is read during construction; name is already set by the base constructor before
        // this runs.
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 3 || mode == 5) {
            return new MixBucketSelection(name);
        } else if (mode == 1 || mode == 2) {
            return new BucketSelection(name, mode);
        }
        throw new IllegalArgumentException("nor mix or only_image or only_video");
    }

    private static class BucketSelection implements ProviderSelection {

        private String bucketName;
        private final int mediaType;

        private String nameColumn = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME;

        public BucketSelection(String bucketName, int mediaType) {
            this.bucketName = bucketName;
            this.mediaType = mediaType;
            // Only the exact name "/" on non-legacy storage switches the match column.
            if ("/".equals(bucketName) && !MediaFilters.isLegacyStorage()) {
                nameColumn = MediaStore.MediaColumns.RELATIVE_PATH;
            }
        }

        @Override
        public String getSelection() {
            // size>0 excludes zero-byte rows, the same filter the album list loader uses when
            // counting.
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + nameColumn + "=? AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        }

        @Override
        public String[] getSelectionArgs() {
            // The arguments follow the placeholder order: media type first, then the bucket name.
            if (mediaType == 1) {
                return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketName};
            } else if (mediaType == 2) {
                return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), bucketName};
            }
            throw new IllegalArgumentException("not ONLY_IMAGE or ONLY_VIDEO");
        }

        @Override
        public String[] getProjection() {
            // Returns the base class's shared projection, so loadItems can read every column it
            // needs, DURATION included.
            return PROJECTION;
        }

    }

    private static class MixBucketSelection implements ProviderSelection {

        private String bucketName;

        private String nameColumn = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME;

        public MixBucketSelection(String bucketName) {
            this.bucketName = bucketName;
            if ("/".equals(bucketName) && !MediaFilters.isLegacyStorage()) {
                nameColumn = MediaStore.MediaColumns.RELATIVE_PATH;
            }
        }

        @Override
        public String getSelection() {
            // The OR is parenthesized so the bucket and size conditions apply to both media types.
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + nameColumn + "=? AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        }

        @Override
        public String[] getSelectionArgs() {
            // Three arguments for three placeholders: image type, video type, then the bucket
            // name.
            return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), bucketName};
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }

    }
}
