/*
 * Image view whose height is always exactly its width times fitScale. fitScale comes from the
 * fit_scale attribute, default 1, or from setScale.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.FloatRange;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 根据设置的比例自适应大小
 */
public class KGScaleImageView extends ImageView {
    private float fitScale;

    public KGScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGScaleImageView);

        fitScale = a.getFloat(R.styleable.KGScaleImageView_fit_scale, 1);

        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * fitScale);
        // EXACTLY forces the height; for example, width 400 and scale 0.75 give 300. The cast
        // truncates, and the incoming height spec is discarded.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScale(@FloatRange(from = Float.NEGATIVE_INFINITY, to = Float.POSITIVE_INFINITY) float scale) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(scale, this, 555545430401075L).isSupported) {
            return;
        }

        // No new layout is requested here, so the new scale shows on the next measure pass.
        this.fitScale = scale;
    }
}
