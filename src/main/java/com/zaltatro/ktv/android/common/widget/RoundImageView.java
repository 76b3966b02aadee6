/*
 * Shows an image with each corner rounded separately by handing the work to an
 * ImageViewRoundHelper. The constructor reads four corner radii, each 3dp by default, and a
 * touch-style flag, then passes them to the helper. Each image setter rebuilds the helper's shader
 * from the current drawable when the image changed. onDraw lets the helper draw with the image
 * matrix whenever it reports a bitmap shader and otherwise uses plain ImageView drawing, while
 * layout size and state changes are forwarded to the helper.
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
import com.zaltatro.common.widget.ImageViewCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 类描述：圆角图片控件
 * */
public class RoundImageView extends ImageViewCompat {
    /**
     * Last values given to setImageResource and setImageURI, compared so that setting the same
     * image again skips the shader rebuild.
     */
    private int lastResId;
    private Uri lastUri;
    protected ImageViewRoundHelper imageViewRoundHelper;

    protected float leftBottomRadius;
    protected float rightBottomRadius;

    public RoundImageView(Context context) {
        this(context, null, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
        float radius = DeviceInfoUtils.dpToPx(context, 3.0F);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ktv_round_text, defStyleAttr, 0);
        float leftTopRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_leftTopRadius,
                radius);
        float rightTopRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_rightTopRadius,
                radius);
        leftBottomRadius = ta.getDimension(
                R.styleable.ktv_round_text_ktv_leftBottomRadius, radius);
        rightBottomRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_rightBottomRadius, radius);
        ta.recycle();

        ta = context.obtainStyledAttributes(attrs,R.styleable.ktv_RoundRectView);
        // Unlike RoundBgRelativeLayoutView, the touch style defaults to true here.
        boolean touchStyleEnable=ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_touch_style_enable,true);
        ta.recycle();
        // The helper takes the radii in the order left-top, right-top, right-bottom, left-bottom.
        imageViewRoundHelper.setRadius(leftTopRadius, rightTopRadius, rightBottomRadius,leftBottomRadius);
        imageViewRoundHelper.setDrawRoundBg(touchStyleEnable);
    }
    
    private void initHelper(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227663331779102L).isSupported) {
            return;
        }
        // If the superclass constructor calls an overridden image setter, this field is still null
        // then; initShader creates the helper, and the constructor's later initHelper call keeps
        // it.
        if(imageViewRoundHelper==null){
            this.imageViewRoundHelper = new ImageViewRoundHelper();
        }
    }

    private void initShader() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227659036811805L).isSupported) {
            return;
        }
        initHelper();
        if(imageViewRoundHelper!=null){
            imageViewRoundHelper.initShader(getDrawable());
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227676216681497L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if(imageViewRoundHelper!=null) {
            imageViewRoundHelper.drawableStateChanged(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Falls back to ImageView drawing while the helper has no bitmap shader, for example
        // before any bitmap image is set.
        if(imageViewRoundHelper!=null&&imageViewRoundHelper.isBitmapShader()){
            imageViewRoundHelper.onDraw(canvas, getImageMatrix());
        }else{
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passes the current view size on to the helper.
        if(null!=imageViewRoundHelper)
            imageViewRoundHelper.onLayout(getWidth(),getHeight());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 227667626746399L).isSupported) {
            return;
        }
        // True when the new drawable is a different instance, so setting the same object again
        // does not rebuild the shader.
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
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(uri, this, 227671921714200L).isSupported) {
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

}
