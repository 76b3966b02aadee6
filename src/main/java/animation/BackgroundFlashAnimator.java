/*
 * Flashes a solid colour over a view's background twice and then puts the original background
 * back. A GradientDrawable filled with the colour replaces the background. A linear ValueAnimator
 * runs from 0 to 4 over 1200 ms and drives the drawable's alpha up and down in four 300 ms
 * quarters. A listener restores the saved drawable when the animation ends.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import app.context2.AppState;

import com.zaltatro.common.R;

public class BackgroundFlashAnimator {

    public static void flashBackground(View view, @ColorInt int flashColor, String type) {
        if (view != null) {
            // Captured before the flash drawable is set, so the end listener can put this same
            // drawable back.
            Drawable background = view.getBackground();
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Only this type gets a rounded rectangle, with its radius read from the app context's
            // resources. Every other type, including null, gets a plain colour fill.
            if ("RESTORE_DEFAULT_SETTING".equals(type)) {
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor(flashColor);
                gradientDrawable.setCornerRadius(AppState.getContext().getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
            } else {
                gradientDrawable.setColor(flashColor);
            }
            view.setBackground(gradientDrawable);

            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 4f);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setBackground(background);
                }
            });

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    // Alpha follows a double triangle wave: a value v in [0,1] gives 255*v, (1,2]
                    // falls back, (2,3] rises again and (3,4] falls to 0. For example, v = 1.5
                    // gives (2 - 1.5) * 255 = 127 after truncation.
                    if (animatedValue <= 1.0f) {
                        gradientDrawable.setAlpha((int)(255 * animatedValue));
                        view.setBackground(gradientDrawable);
                    } else if (animatedValue <= 2.0f) {
                        gradientDrawable.setAlpha((int) ((2.0f - animatedValue) * 255));
                        view.setBackground(gradientDrawable);
                    } else if (animatedValue <= 3.0f) {
                        gradientDrawable.setAlpha((int) ((animatedValue - 2.0f) * 255));
                        view.setBackground(gradientDrawable);
                    } else {
                        gradientDrawable.setAlpha((int) ((4.0f - animatedValue) * 255));
                        view.setBackground(gradientDrawable);
                    }
                }
            });
            valueAnimator.setDuration(1200);
            valueAnimator.start();
        }
    }
}
