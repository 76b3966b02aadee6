/*
 * Loading image view that re-applies a fixed alpha through ImageLoadUtil.applyAlpha after every
 * drawable-state change. The alpha comes from the text_alpha attribute, which only the
 * three-argument constructor reads; the two-argument one keeps 1.0.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class KGNavigationLocalEntryLoadingImageView extends LoadingImageView {

    private float textAlpha = 1.0f;

    public KGNavigationLocalEntryLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGNavigationLocalEntryLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the same styleable as the navigation entry text view, so both share the text_alpha
        // attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KGNavigationLocalEntryNoScrollTextView, 0, 0);
        textAlpha = typedArray.getFloat(R.styleable.KGNavigationLocalEntryNoScrollTextView_text_alpha, 1.0f);
        typedArray.recycle();
    }

    @Override
    public void drawableStateChanged() {
        // When the SwordProxy switch reports the call as supported, neither the super call nor the
        // alpha step runs.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 547737179740721L).isSupported) {
            super.drawableStateChanged();
            ImageLoadUtil.applyAlpha(this, textAlpha);
        }
    }

}
