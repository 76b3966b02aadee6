package com.zaltatro.welvanix.template.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A container whose content is clipped to a rectangle with rounded corners (the template covers of
 * the short-video editor). The corner radius is in px; 0 leaves the corners square.
 */
public class RoundRectLayout extends FrameLayout {

    private float cornerRadius;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = Math.max(0f, radius);
        invalidateOutline();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
