/*
 * Adds the same helper-based corner rounding as RoundImageView to NetWorkSquareImageView, with one
 * 3dp radius on all corners set in the constructor and changeable through setRadius. Each image
 * setter rebuilds the helper's shader from the current drawable when the image changed. onDraw
 * lets the helper draw with the image matrix whenever it has a bitmap shader and otherwise uses
 * the superclass drawing, while layout size and drawable state changes go to the helper.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 类描述：圆角图片控件
 * */
public class RoundNetWorkSquareImageView extends NetWorkSquareImageView {
    private int lastResId;
    private Uri lastUri;
    private ImageViewRoundHelper imageViewRoundHelper;
    public RoundNetWorkSquareImageView(Context context) {
        this(context, null, 0);
    }

    public RoundNetWorkSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundNetWorkSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
        // Uses the helper's single-radius form, so all four corners get the same 3dp value
        // converted to pixels.
        imageViewRoundHelper.setRadius(DeviceInfoUtils.dpToPx(context,3.0F));
    }
    
    private void initHelper(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229845175198234L).isSupported) {
            return;
        }
        // Created lazily, since an image setter called by the superclass constructor reaches
        // initShader before this constructor body runs.
        if(imageViewRoundHelper==null){
            this.imageViewRoundHelper = new ImageViewRoundHelper();
        }
    }

    private void initShader() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229840880230937L).isSupported) {
            return;
        }
        initHelper();
        if(imageViewRoundHelper!=null){
            imageViewRoundHelper.initShader(getDrawable());
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229858060100125L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if(imageViewRoundHelper!=null) {
            imageViewRoundHelper.drawableStateChanged(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Falls back to the superclass drawing while the helper has no bitmap shader.
        if(imageViewRoundHelper!=null&&imageViewRoundHelper.isBitmapShader()){
            imageViewRoundHelper.onDraw(canvas, getImageMatrix());
        }else{
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(null!=imageViewRoundHelper)
            imageViewRoundHelper.onLayout(getWidth(),getHeight());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 229849470165531L).isSupported) {
            return;
        }
        // True when the new drawable is a different instance, so setting the same object again
        // skips the rebuild.
        boolean sameDrawable = getDrawable() != drawable;
        super.setImageDrawable(drawable);
        if (sameDrawable) {
            initShader();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // lastResId starts at 0, so the first call with any nonzero id always rebuilds the shader.
        boolean sameId = this.lastResId != resId;
        super.setImageResource(resId);
        if (sameId) {
            this.initShader();
        }
        this.lastResId = resId;
    }

    @Override
    public void setImageURI(Uri uri) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(uri, this, 229853765132828L).isSupported) {
            return;
        }
        // Compared by reference, so an equal but separate Uri object still rebuilds the shader.
        boolean sameUri = this.lastUri != uri;
        super.setImageURI(uri);
        if (sameUri) {
            this.initShader();
        }
        this.lastUri = uri;
    }
    public void setRadius(float leftTopRadius, float rightTopRadius,
                          float leftBottomRadius, float rightBottomRadius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(leftTopRadius, rightTopRadius,
            leftBottomRadius, rightBottomRadius, this, 229836585263640L).isSupported) {
            return;
        }
        if(imageViewRoundHelper!=null){
            // Passes the four radii to the helper in parameter order; this method asks for no
            // redraw.
            imageViewRoundHelper.setRadius(leftTopRadius,rightTopRadius,leftBottomRadius,rightBottomRadius);
        }
    }
}
