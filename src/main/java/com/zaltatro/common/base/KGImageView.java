package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;

/**
 * The app's image view: a KGUIImageView (corners, border, mask) whose alpha follows its state,
 * normalAlpha when idle and pressAlpha while pressed or selected.
 */
public class KGImageView extends KGUIImageView {

    private float normalAlpha = 1.0f;
    private float pressAlpha = 1.0f;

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

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || isSelected() ? pressAlpha : normalAlpha);
    }
}
