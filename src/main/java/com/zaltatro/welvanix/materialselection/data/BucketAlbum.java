/*
 * Defines an album limited to one bucket display name, keeping rows of the allowed media type with
 * positive size. createSelection picks the filter from the picker's selection mode while the base
 * constructor runs. It captures the name passed to the constructor as the bucket to match.
 */
package com.zaltatro.welvanix.materialselection.data;

import android.provider.MediaStore;

import materialpicker.PickerOptions;

public class BucketAlbum extends AlbumItem  {

    public BucketAlbum(String name, int count, String coverPath) {
        super(name, count, coverPath);
    }

    @Override
    protected ProviderSelection createSelection() {
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 3) {
            return new MixedBucketSelection(name);
        } else if (mode == 1 || mode == 2 ){
            return new BucketSelection(name, mode);
        } else {
            throw new IllegalArgumentException("nor mix or only_image or only_video");
        }
    }

    private static class BucketSelection implements ProviderSelection {
        /**
         * Matched against BUCKET_DISPLAY_NAME, so rows from different buckets that share a display
         * name fall into the same album.
         */
        private final String bucketName;
        private final int mode;

        public BucketSelection(String bucketName, int mode) {
            this.bucketName = bucketName;
            this.mode = mode;
        }

        @Override
        public String getSelection() {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                    + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + "=? AND "
                    + MediaStore.MediaColumns.SIZE + ">0";
        }

        @Override
        public String[] getSelectionArgs() {
            if (mode == 1) {
                return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketName};
            } else if (mode == 2) {
                return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), bucketName};
            } else {
                throw new IllegalArgumentException("not ONLY_IMAGE or ONLY_VIDEO");
            }
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }
    }

    private static class MixedBucketSelection implements ProviderSelection {
        private final String bucketName;

        public MixedBucketSelection(String bucketName) {
            this.bucketName = bucketName;
        }

        @Override
        public String getSelection() {
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
                    + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + "=? AND "
                    + MediaStore.MediaColumns.SIZE + ">0";
        }

        @Override
        public String[] getSelectionArgs() {
            return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), bucketName};
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }
    }
}
