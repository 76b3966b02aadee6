/*
 * Defines the album that covers every image and video with positive size, across all buckets. Its
 * display name and its query filter both follow the picker's selection mode: 1 limits it to
 * images, 2 to videos, and 3 or any other value covers both.
 */
package com.zaltatro.welvanix.materialselection.data;

import android.provider.MediaStore;

import androidx.annotation.Nullable;

import logger.Logger2;
import materialpicker.PickerOptions;

public class AllMediaAlbum extends AlbumItem {


    /**
     * The superclass gets a null name, so createSelection runs before any name is set; the name is
     * then chosen from four fixed strings for modes 3, 1, 2 and any other value.
     */
    public AllMediaAlbum(int count, @Nullable String coverPath) {
        super(null, count, coverPath);
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 3) {
            name = "所有照片";
        } else if (mode == 1) {
            name = "最近图片";
        } else if (mode == 2) {
            name = "最近视频";
        } else {
            name = "最近";
        }
    }

    @Override
    protected ProviderSelection createSelection() {
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 3) {
            return new AllMediaMixedSelection();
        } else if (mode == 1 || mode == 2) {
            return new AllMediaModeSelection(mode);
        } else {
            Logger2.log("generateSelection", "nor mix, only_iamge, only_video");
            return new AllMediaMixedSelection();
        }
    }

    /**
     * Filters on a single media type; createSelection only builds it for modes 1 and 2.
     */
    private static class AllMediaModeSelection implements ProviderSelection {
        private final int mode;

        public AllMediaModeSelection(int mode) {
            this.mode = mode;
        }

        @Override
        public String getSelection() {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        }

        @Override
        public String[] getSelectionArgs() {
            String[] selectionArgs;
            if (mode == 2) {
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
            } else if (mode == 1) {
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
            } else {
                throw new IllegalArgumentException("selection mode either ONLY_IMAGE or ONLY_VIDEO");
            }
            return selectionArgs;
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }
    }

    /**
     * Two placeholders, bound in order to the image type and then the video type.
     */
    private static class AllMediaMixedSelection implements ProviderSelection {

        @Override
        public String getSelection() {
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
                    + MediaStore.MediaColumns.SIZE + ">0";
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
