package com.zaltatro.welvanix.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builder that opens a crop screen for an image: {@code SvCropImage.activity(uri)...start(activity,
 * SvCropImageActivity.class)}. The screen answers request {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}
 * with the cropped file's path in the {@link #EXTRA_COVER_PATH} extra.
 */
public final class SvCropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    public static final String EXTRA_CROP_SHAPE = "CROP_IMAGE_EXTRA_CROP_SHAPE";
    public static final String EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE";
    public static final String EXTRA_CROP_BUTTON_TITLE = "CROP_IMAGE_EXTRA_CROP_BUTTON_TITLE";
    public static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    public static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    public static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    public static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";
    /** Result extra: path of the saved crop (UploadCoverEditFromVideoFragment reads it for request 203). */
    public static final String EXTRA_COVER_PATH = "COVER_PATH";

    private SvCropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Options of one crop screen start. */
    public static final class ActivityBuilder {
        private final Uri source;
        private SvCropImageView.GuideMode guidelines = SvCropImageView.GuideMode.ON_TOUCH;
        private SvCropImageView.CropShape cropShape = SvCropImageView.CropShape.RECTANGLE;
        private String activityTitle;
        private String cropButtonTitle;
        private int aspectX;
        private int aspectY;
        private int requestedWidth;
        private int requestedHeight;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(SvCropImageView.GuideMode guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(SvCropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(String cropButtonTitle) {
            this.cropButtonTitle = cropButtonTitle;
            return this;
        }

        /** Fixed crop ratio x:y. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Size of the saved crop in px. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            this.requestedWidth = width;
            this.requestedHeight = height;
            return this;
        }

        public Intent getIntent(Context context, Class<?> cls) {
            Intent intent = new Intent(context, cls);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            intent.putExtra(EXTRA_CROP_SHAPE, cropShape.name());
            intent.putExtra(EXTRA_TITLE, activityTitle);
            intent.putExtra(EXTRA_CROP_BUTTON_TITLE, cropButtonTitle);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_REQUESTED_WIDTH, requestedWidth);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, requestedHeight);
            return intent;
        }

        /** Opens the crop screen cls for a result (request CROP_IMAGE_ACTIVITY_REQUEST_CODE). */
        public void start(Activity activity, Class<?> cls) {
            activity.startActivityForResult(getIntent(activity, cls), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
