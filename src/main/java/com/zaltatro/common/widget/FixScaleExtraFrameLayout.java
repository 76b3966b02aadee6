/*
 * FrameLayout whose height is derived from its measured width and a height-to-width ratio read
 * from XML, with extra width and height margins taken into account. readAttributes fills the ratio
 * and extras from the FixScaleRelativeLayout styleable. onMeasure uses them to replace the height
 * spec with an exact size, optionally scaled by a height factor. The width spec is always passed
 * through, and setters can change the extras and scale at runtime.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 你只需要为这个View指定比例即可,高度会自动获得
 * 只有宽度得到准确测量后,才会得到高度
 */
public class FixScaleExtraFrameLayout extends FrameLayout {
    /**
     * Height divided by width; -1 means no ratio was given, and then onMeasure keeps the parent's
     * height spec.
     */
    private float ratio = -1; //高宽比
    private int extraWidth = 0;
    private int extraHeight = 0;
    /**
     * A multiplier on the computed height; 0 or less means it is not applied.
     */
    private float mHeightScale = 0;
    
    public FixScaleExtraFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }
    
    public FixScaleExtraFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }
    
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy3Arg(context, attrs, defStyle, this, 549261893153332L).isSupported) {
                return;
            }
        }
        
        // Passes defStyle as the style attribute and 0 as the default style resource. The
        // TypedArray is recycled at the end of this method.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixScaleRelativeLayout, defStyle, 0);
        
        int fw = a.getInt(R.styleable.FixScaleRelativeLayout_scale_width, 0);
        int fh = a.getInt(R.styleable.FixScaleRelativeLayout_scale_height, 0);
        extraWidth = a.getDimensionPixelSize(R.styleable.FixScaleRelativeLayout_extra_width, 0);
        extraHeight = a.getDimensionPixelSize(R.styleable.FixScaleRelativeLayout_extra_height, 0);
        // Both scale numbers must be positive; if either is missing or 0 the ratio stays -1 and
        // the layout measures normally.
        if (fw > 0 && fh > 0) {
            ratio = (float) fh / (float) fw;
        }
        
        a.recycle();
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0)// 如果指定了宽高比，就重新计算高度
        {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080, extraWidth 40, scale 16:9 (ratio 0.5625) and extraHeight 20
            // give (int)(1040 * 0.5625) + 20 = 605.
            int height = (int) ((width - extraWidth) * ratio) + extraHeight;
            if (mHeightScale > 0) {
                // Scales after the extra height is added, so the extra is scaled too: 605 * 0.5
                // gives 302.
                height = (int) (height * mHeightScale);
            }
            // EXACTLY forces this height on the layout no matter what the parent's height spec
            // allowed.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        
        // 通过指的宽高计算出ViewGroup的大小。没有设置成fill_parent的chld不计算
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setExtraHeight(final int extraHeight) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(extraHeight, this, 549270483087926L).isSupported) {
                return;
            }
        }
        
        this.extraHeight = extraHeight;
        // requestLayout is needed so that onMeasure runs again with the new value.
        this.requestLayout();
    }
    
    public void setExtraWidth(final int extraWidth) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(extraWidth, this, 549266188120629L).isSupported) {
                return;
            }
        }
        
        this.extraWidth = extraWidth;
        this.requestLayout();
    }
    
    public void setHeightScale(@FloatRange(from = 0D) float scale) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(scale, this, 549274778055223L).isSupported) {
                return;
            }
        }
        
        // No layout is requested here, so the new scale is applied only at the next measure pass
        // triggered by something else.
        this.mHeightScale = scale;
    }
}
