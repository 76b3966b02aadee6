/*
 * A frame that stacks a static ImageView under a LottieAnimationView, both filling the frame. Both
 * are created in code rather than from attributes.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public final class VideoAnimatedActionIconView extends FrameLayout {

    private final ImageView iconImage;
    private final LottieAnimationView animationView;

    public VideoAnimatedActionIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAnimatedActionIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        iconImage = new ImageView(context);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Both children start GONE, so the view shows nothing until one of them is made visible.
        iconImage.setVisibility(View.GONE);
        addView(iconImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        animationView = new LottieAnimationView(context);
        // A repeat count of 0 makes each animation play once.
        animationView.setRepeatCount(0);
        animationView.setVisibility(View.GONE);
        addView(animationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

}
