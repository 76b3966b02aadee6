/*
 * View whose width is always forced to exactly fitWidth pixels, whatever the parent offers, while
 * its height follows the parent's spec as usual.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwipeTabIndicator
        extends View {
    /**
     * Defaults to 0, giving zero width until setFitWidth is called; setting it does not request a
     * layout by itself, so it takes effect at the next measure.
     */
    private int fitWidth;

    public SwipeTabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeTabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.fitWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void setFitWidth(int fitWidth) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(fitWidth, this, 396623051218465L);
            if (ret.isSupported) {
                return;
            }
        }
        this.fitWidth = fitWidth;
    }
}
