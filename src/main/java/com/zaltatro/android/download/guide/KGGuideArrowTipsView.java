/*
 * A RelativeLayout that inflates a layout holding an arrow view and a text view, then lets callers
 * recolor the arrow, set or recolor the text background, and set the tip text. The child views are
 * looked up during construction, so every setter can be used as soon as the view exists. The two
 * animator fields are only ever cancelled, when the view leaves its window.
 */
package com.zaltatro.android.download.guide;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.share.countersign.view.PopupArrowView;

/*
端内引导蒙层的工具类
蒙层效果
     \
    |   |
    |   |
 */
public class KGGuideArrowTipsView extends RelativeLayout {
    private PopupArrowView arrowView;
    private TextView tipsView;
    private View rootView;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    public KGGuideArrowTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGGuideArrowTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor so that arrowView and tipsView are already set before any setter
        // can be called.
        initViews();
    }

    public interface OnAnimatorListener {
    }

    /**
     * Each animator is null-checked on its own, because either one may never have been assigned.
     */
    private void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

    }

    private void initViews() {
        // With this view passed as root, inflate attaches the layout to it and returns the root,
        // so rootView is this same view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_guide_arrow_tips_view, this);
        arrowView = rootView.findViewById(R.ViewIdResources.arrow_view);
        tipsView = rootView.findViewById(R.ViewIdResources.tips_view);
    }

    public PopupArrowView getPopupArrowView() {
        return arrowView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops running animators from going on to drive a view that is no
        // longer in a window.
        cancelAnimators();
    }


    public void setArrowViewBackground(int color) {
        arrowView.setColor(color);
    }

    public void setTextViewBackground(Drawable drawable) {
        tipsView.setBackgroundDrawable(drawable);
    }

    /**
     * Only recolors a GradientDrawable background, which keeps its shape and changes just its
     * fill. A null background or any other drawable type is left as it is.
     */
    public void setTextViewBackground(int color) {
        if (tipsView.getBackground() != null && tipsView.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tipsView.getBackground()).setColor(color);
        }

    }

    public void setGuideTips(String string) {
        tipsView.setText(string);
    }

}
