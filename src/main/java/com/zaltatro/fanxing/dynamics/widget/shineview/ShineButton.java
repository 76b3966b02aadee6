package com.zaltatro.fanxing.dynamics.widget.shineview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The button a ShineView bursts around. ShineView reads its size, window location and color
 * (the outer ring's default), and the dialog it sits in (whose decor padding shifts the center);
 * when the burst ends it hands the ShineView back through onShineEnd, which takes it off screen.
 */
public class ShineButton extends ImageView {

    /** The dialog this button is shown in; null when it sits in an activity. */
    Dialog dialog;

    private int color;

    public ShineButton(Context context) {
        super(context);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getColor() {
        return color;
    }

    /** The burst has finished: the ShineView is removed from the view tree it was added to. */
    public void onShineEnd(ShineView shineView) {
        ViewParent parent = shineView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(shineView);
        }
    }
}
