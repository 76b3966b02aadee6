/*
 * The "recent" album, spanning every bucket. Its selections filter only by media type and nonzero
 * size, so the base class's loadItems pages across all media, newest-modified first. The display
 * name depends on the selection mode.
 */
package gallery.album;

import android.provider.MediaStore;

import com.zaltatro.android.gallery.data.ProviderSelection;

import app.picker.PickerOptions;

//最近相册的Album实现对象
public class RecentAlbum extends AbstractMediaAlbum {

    public RecentAlbum(int count, String coverPath) {
        // The base constructor gets a null name and has already called createSelection before the
        // name is set below; createSelection does not use the name.
        super(null, count, coverPath);

        // Mode 3 or 5 is labelled recent photos and videos, 1 recent images, and 2 recent videos.
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 3 || mode == 5) {
            name = "最近的照片和视频";
        } else if (mode == 1) {
            name = "最近图片";
        } else if (mode == 2) {
            name = "最近视频";
        } else {
            name = "最近";
        }
    }

    @Override
    public ProviderSelection createSelection() {
        // Mirrors the bucket album's mode rules, but without a bucket condition.
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 3 || mode == 5) {
            return new RecentMixSelection();
        } else if (mode == 1 || mode == 2) {
            return new RecentMediaTypeSelection(mode);
        }
        throw new IllegalArgumentException("nor mix, only_iamge, only_video");
    }

    private static class RecentMediaTypeSelection implements ProviderSelection {
        private final int mediaType;

        public RecentMediaTypeSelection(int mediaType) {

            this.mediaType = mediaType;
        }

        @Override
        public String getSelection() {
            // Only the media type and nonzero size are filtered, so rows from every bucket match.
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        }

        @Override
        public String[] getSelectionArgs() {
            String mediaTypeArg;
            // Mode 1 selects images and mode 2 selects videos; any other mode throws.
            if (mediaType == 1) {
                mediaTypeArg = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            } else if (mediaType == 2) {
                mediaTypeArg = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            } else {
                throw new IllegalArgumentException("selection mode either ONLY_IMAGE or ONLY_VIDEO");
            }
            return new String[]{mediaTypeArg};
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }
    }

    private static class RecentMixSelection implements ProviderSelection {

        @Override
        public String getSelection() {
            // Parentheses keep the size condition applying to both media types.
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        }

        @Override
        public String[] getSelectionArgs() {
            return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }
    }
}
