/*
 * A RecyclerView whose height is replaced after the normal measure pass. A positive customHeight
 * wins outright. Otherwise the height is 47dp per adapter item, capped at maxHeight. With no
 * adapter or no items, the default measurement stands.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MaxHeightRecyclerView extends RecyclerView {

    private int itemHeight;
    private int maxHeight;
    private int customHeight;

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemHeight = SystemUtils.dipToPxWith(getContext(), 47.0F);
        // maxHeight is 64% of the display height, minus 53dp, plus one item. For example, a 2000px
        // display at density 3 gives 1280 − 159 + 141 = 1262px. Both constructors compute the same
        // values.
        maxHeight = (int) (SystemUtils.getDisplayHeight(getContext()) * 0.64) -
                SystemUtils.dipToPxWith(getContext(), 53.0F/*this is off set*/) + itemHeight;
        initView(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = SystemUtils.dipToPxWith(getContext(), 47.0F);
        maxHeight = (int) (SystemUtils.getDisplayHeight(getContext()) * 0.64) -
                SystemUtils.dipToPxWith(getContext(), 53.0F/*this is off set*/) + itemHeight;
        initView(context);
    }

    private void initView(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, this, 493474563650095L).isSupported) {
            return;
        }
        // Clearing the will-not-draw flag lets this view's own draw passes run, including
        // onDrawForeground.
        setWillNotDraw(false);
    }

    public int getCustomHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493483153585193L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return customHeight;
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 493478858617896L).isSupported) {
            return;
        }
        super.onDrawForeground(canvas);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (getAdapter() != null && getAdapter().getItemCount() > 0) {

            // For example, with customHeight 0 and 5 items of 141px, the height is 705px, unless
            // maxHeight is smaller.
            int height = customHeight > 0 ? customHeight :
                    Math.min(itemHeight * getAdapter().getItemCount(), maxHeight);

            setMeasuredDimension(getMeasuredWidth(), height);

        }

    }

    /**
     * This only stores the value and requests no layout, so it applies at the next measure. A
     * value of zero or less falls back to the count-based height.
     */
    public void setCustomHeight(@IntRange(from = -9223372036854775808L) int customHeight) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(customHeight, this, 493487448552490L).isSupported) {
            return;
        }
        this.customHeight = customHeight;
    }

}
