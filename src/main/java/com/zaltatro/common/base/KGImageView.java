package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;

/**
 * The app's image view: a KGUIImageView (corners, border, mask) whose alpha follows its state,
 * normalAlpha when idle and pressAlpha while pressed or selected.
 */
public class KGImageView extends KGUIImageView {

    private float normalAlpha = 1.0f;
    private float pressAlpha = 1.0f;
    /** The image shown whenever the view is given no drawable; 0 for none. */
    private int defaultImageResId;

    public KGImageView(Context context) {
        super(context);
    }

    public KGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNormalAlpha(float alpha) {
        this.normalAlpha = alpha;
        drawableStateChanged();
    }

    public void setPressAlpha(float alpha) {
        this.pressAlpha = alpha;
        drawableStateChanged();
    }

    /**
     * The image resource shown in place of a null drawable (a cleared or failed load); 0 for none.
     * Shown at once when the view has no image yet.
     */
    public void setDefaultImageResource(int resId) {
        this.defaultImageResId = resId;
        if (resId != 0 && getDrawable() == null) {
            setImageDrawable(null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The super constructor may call this before defaultImageResId is set; it is 0 then.
        if (drawable == null && defaultImageResId != 0) {
            drawable = getResources().getDrawable(defaultImageResId);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || isSelected() ? pressAlpha : normalAlpha);
    }
}
