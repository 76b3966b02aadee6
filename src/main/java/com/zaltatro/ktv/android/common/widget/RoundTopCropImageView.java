/*
 * An image view that extends the top-crop image view and hands rounded-corner drawing to a helper.
 * The corner radii come from styled attributes, each defaulting to 3dp, and setRadius can change
 * them later. Setting a new drawable, resource id or URI makes the helper rebuild its shader from
 * the current drawable. onLayout passes the view size to the helper, and onDraw lets the helper
 * draw through the image matrix when it reports a bitmap shader; otherwise the parent draws.
 * Several methods first ask SwordProxy and return early, skipping their body, when it reports the
 * call as supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.TopCropImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 圆角 TopCropImageView，圆角绘制由 {@link ImageViewRoundHelper} 完成
 */
public class RoundTopCropImageView extends TopCropImageView {

    /**
     * Created by initHelper, which can return before creating it, so every use checks for null.
     */
    private ImageViewRoundHelper imageViewRoundHelper;

    /**
     * Last resource id and URI passed in, so setting the same one again skips the shader rebuild;
     * lastResId starts at 0, so a first call with 0 does not rebuild.
     */
    private int lastResId;
    private Uri lastUri;
    public RoundTopCropImageView(Context context) {
        this(context, null);
    }

    public RoundTopCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initShader also calls initHelper, so the helper still exists when an image is set before
        // the constructor body reaches this line.
        initHelper();
        // Shared default for all four corners, e.g. 3dp at density 2 is 6px.
        final int defaultRadius = DeviceInfoUtils.dpToPx(context, 3.0f);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ktv_round_text, defStyleAttr, 0);
        float leftTopRadius =
                a.getDimension(R.styleable.ktv_round_text_ktv_leftTopRadius, defaultRadius);
        float rightTopRadius =
                a.getDimension(R.styleable.ktv_round_text_ktv_rightTopRadius, defaultRadius);
        float leftBottomRadius =
                a.getDimension(R.styleable.ktv_round_text_ktv_leftBottomRadius, defaultRadius);
        float rightBottomRadius =
                a.getDimension(R.styleable.ktv_round_text_ktv_rightBottomRadius, defaultRadius);

        a.recycle();

        // The helper takes corners clockwise from top-left (leftTop, rightTop, rightBottom,
        // leftBottom), which is not the order they are read in above.
        imageViewRoundHelper.setRadius(leftTopRadius, rightTopRadius,
                rightBottomRadius, leftBottomRadius);
    }

    private void initHelper() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226374841571354L).isSupported) {
            return;
        }

        if (imageViewRoundHelper == null) {
            imageViewRoundHelper = new ImageViewRoundHelper();
        }
    }

    private void initShader() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226370546604057L).isSupported) {
            return;
        }
        initHelper();
        if (imageViewRoundHelper != null) {
            imageViewRoundHelper.initShader(getDrawable());
        }
    }

    @Override
    public void drawableStateChanged() {
        if (!(SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226387726473245L).isSupported)) {
            super.drawableStateChanged();

            if (imageViewRoundHelper != null) {
                imageViewRoundHelper.drawableStateChanged(this);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With a bitmap shader the helper paints the whole image, using the image matrix so the
        // top-crop placement is kept, and the parent's drawing is skipped.
        if (imageViewRoundHelper != null && imageViewRoundHelper.isBitmapShader()) {
            imageViewRoundHelper.onDraw(canvas, getImageMatrix());
            return;
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (imageViewRoundHelper != null) {
            // Runs after the parent's layout so the helper gets the final width and height.
            imageViewRoundHelper.onLayout(getWidth(), getHeight());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 226379136538651L).isSupported) {
            return;
        }
        // Compared by reference, so setting the same Drawable instance again does not rebuild the
        // shader.
        boolean update = getDrawable() != drawable;
        super.setImageDrawable(drawable);
        if (update) {
            initShader();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Taken before the parent call and recorded after it, so the comparison uses the previous
        // id.
        final boolean update = lastResId != resId;
        super.setImageResource(resId);
        if (update) {
            initShader();
        }
        lastResId = resId;
    }

    @Override
    public void setImageURI(Uri uri) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(uri, this, 226383431505948L).isSupported) {
            return;
        }
        // Compared by reference, so an equal but distinct Uri object still triggers a rebuild.
        boolean update = lastUri != uri;
        super.setImageURI(uri);
        if (update) {
            initShader();
        }
        lastUri = uri;
    }

    /**
     * 设置圆角半径，单位px
     */
    public void setRadius(float leftTopRadius, float rightTopRadius, float rightBottomRadius,
            float leftBottomRadius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(leftTopRadius, rightTopRadius,
                rightBottomRadius, leftBottomRadius, this, 226366251636760L).isSupported) {
            return;
        }
        if (this.imageViewRoundHelper != null) {
            imageViewRoundHelper
                    .setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);

            // Radii are in pixels; the redraw happens only when the helper exists.
            invalidate();
        }
    }
}
