/*
 * Rounds image corners by replacing each bitmap-backed drawable with a RoundedBitmapDrawable2 made
 * from the same bitmap. Every image setter calls checkToRoundDrawble after the superclass has
 * stored the image. That method wraps a BitmapDrawable or GlideBitmapDrawable with the four corner
 * radii and a border color taken from the skin's primary text color at 10% alpha.
 * drawableStateChanged shows the border while the view is selected or pressed. onDraw gives the
 * rounded drawable the image matrix and view size before drawing, and updateSkin refreshes the
 * border color for drawables wrapped from then on.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ui.drawable2.RoundedBitmapDrawable2;
import skin.custom.SkinManager;
import app.skin2.SkinColorUtil;
import skincolor.SkinColorKey;

/**
 * 类描述：圆角图片控件
 *
 */
public class RoundImageView2 extends ImageViewCompat implements ISkinViewUpdate {
    private float leftTopRadius;
    private float rightTopRadius;
    /**
     * On by default; when false, images are shown as set, without rounding.
     */
    private boolean supportRound=true;
    private float leftBottomRadius;
    private float rightBottomRadius;
    /**
     * Border color: the skin's primary text color with its alpha replaced by the 0.1 factor.
     */
    private int mSkinColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.1f);
    public RoundImageView2(Context context) {
        this(context, null, 0);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = DeviceInfoUtils.dpToPx(context, 3.0F);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ktv_round_text, defStyleAttr, 0);
        // Each corner defaults to 3dp converted to pixels.
        leftTopRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_leftTopRadius,
                radius);
        rightTopRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_rightTopRadius,
                radius);
        leftBottomRadius = ta.getDimension(
                R.styleable.ktv_round_text_ktv_leftBottomRadius, radius);
        rightBottomRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_rightBottomRadius, radius);
        ta.recycle();
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229020541465114L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // The border only shows on a rounded wrapper, while the view is selected or pressed.
        if(getDrawable()!=null&&getDrawable() instanceof RoundedBitmapDrawable2){
            ((RoundedBitmapDrawable2) getDrawable()).setBorderVisible(isSelected()||isPressed());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(getDrawable()!=null&&getDrawable() instanceof RoundedBitmapDrawable2){
            ((RoundedBitmapDrawable2) getDrawable()).setBoundsMatrix(getImageMatrix(),getWidth(),getHeight());
        }
        super.onDraw(canvas);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 229003361595422L).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
        // The superclass stores the drawable first, so checkToRoundDrawble can read it through
        // getDrawable.
        checkToRoundDrawble();
    }

    /**
     * 方法描述：转成圆角Drawble
     */
    private void checkToRoundDrawble() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229011951530520L).isSupported) {
            return;
        }
        if(supportRound()) {
            Bitmap bitmap2 = null;
            if(getDrawable() instanceof BitmapDrawable) {
                // supportRound has already checked the type, so exactly one of these two branches
                // sets the bitmap.
                bitmap2 = ((BitmapDrawable) getDrawable()).getBitmap();
            }else  if(getDrawable() instanceof GlideBitmapDrawable){
                bitmap2 = ((GlideBitmapDrawable)getDrawable()).getBitmap();
            }
            RoundedBitmapDrawable2 bitmapDrawable = new RoundedBitmapDrawable2(getResources(),bitmap2);
            bitmapDrawable.setBorderColor(mSkinColor);
            // The wrapper takes radii in the order left-top, right-top, right-bottom, left-bottom.
            bitmapDrawable.setCornerRadii(leftTopRadius,rightTopRadius,rightBottomRadius,leftBottomRadius);
            // Calls super.setImageDrawable rather than this class's override, so the wrapper is
            // not passed back through checkToRoundDrawble.
            super.setImageDrawable(bitmapDrawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        checkToRoundDrawble();
    }

    @Override
    public void setImageURI(Uri uri) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(uri, this, 229007656562719L).isSupported) {
            return;
        }
        super.setImageURI(uri);
        checkToRoundDrawble();
    }

    public void setRadius(float leftTopRadius, float rightTopRadius,
                          float leftBottomRadius, float rightBottomRadius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(leftTopRadius, rightTopRadius,
            leftBottomRadius, rightBottomRadius, this, 228999066628125L).isSupported) {
            return;
        }
        // Only stores the radii; a drawable already wrapped keeps its old corners until an image
        // setter runs again.
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.leftBottomRadius = leftBottomRadius;
        this.rightBottomRadius = rightBottomRadius;
    }

    public void setSupportRound(boolean supportRound) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(supportRound, this, 229024836432411L).isSupported) {
            return;
        }
        // Only applies to images set afterwards.
        this.supportRound = supportRound;
    }

    public boolean supportRound() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 229016246497817L);
            if (proxyResult.isSupported) {
                // When the proxy handles the call, its result replaces the check below.
                return (Boolean) proxyResult.result;
            }
        }
        // True only when rounding is on and the current drawable is a BitmapDrawable or
        // GlideBitmapDrawable; a null or other drawable is left unwrapped.
        return supportRound&&null!=getDrawable()&&(getDrawable() instanceof BitmapDrawable||getDrawable() instanceof GlideBitmapDrawable);
    }

    @Override
    public void updateSkin() {
        // Only rounded drawables created after this call get the new border color.
        mSkinColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.1f);
    }
}
