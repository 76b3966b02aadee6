package com.zaltatro.welvanix.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Crop view of the cover crop screen (SvCropImageActivity): the tree's CropImageView with the
 * guideline and shape choices the crop builder (SvCropImage) passes on, and the cropped bitmap.
 */
public class SvCropImageView extends CropImageView {

    /** When the crop window shows its guidelines. */
    public enum GuideMode {
        OFF,
        ON_TOUCH,
        ON
    }

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private GuideMode guidelines = GuideMode.ON_TOUCH;
    private CropShape cropShape = CropShape.RECTANGLE;

    public SvCropImageView(Context context) {
        this(context, null);
    }

    public SvCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideMode getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(GuideMode guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    /**
     * The part of the shown bitmap under the crop window, scaled to reqWidth x reqHeight when
     * both are positive. Null with no bitmap or no crop window.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Bitmap bitmap = backgroundHandler.getBitmap();
        Rect crop = getFixHighlightViewCrop();
        if (bitmap == null || crop == null) {
            return null;
        }
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        if (reqWidth > 0 && reqHeight > 0 && (cropped.getWidth() != reqWidth || cropped.getHeight() != reqHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
            // A crop of the whole picture is the shown picture itself (createBitmap hands it back).
            if (scaled != cropped && cropped != bitmap) {
                cropped.recycle();
            }
            cropped = scaled;
        }
        return cropped;
    }
}
