/*
 * FrameLayout whose height follows its width through a height-to-width ratio read from XML or set
 * by setScale. The width can be capped at a maximum and reduced by an extra padding before the
 * ratio is applied. onMeasure rewrites the height spec, and the width spec when the cap applies,
 * to exact sizes; the result may also be multiplied by a height scale. The setters only store
 * their values, so changes take effect at the next measure pass.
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
public class FixScaleFrameLayout extends FrameLayout {
    /**
     * Subtracted from the width before applying the ratio; it is set only through setExtraPadding.
     */
    private float extraPadding = 0;
    private float ratio = -1; //高宽比
    private float mHeightScale = 0;
    /**
     * An upper bound on the width in pixels; 0 means no cap.
     */
    private int maxWidth = 0;
    
    public FixScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixScaleRelativeLayout);
        
        int fw = a.getInt(R.styleable.FixScaleRelativeLayout_scale_width, 0);
        int fh = a.getInt(R.styleable.FixScaleRelativeLayout_scale_height, 0);
        // Only this constructor reads the max width attribute. With the three-argument constructor
        // maxWidth stays 0, so no cap applies.
        maxWidth = (int) a.getDimension(R.styleable.FixScaleRelativeLayout_scale_max_width, 0);
        if (fw > 0 && fh > 0) {
            ratio = (float) fh / (float) fw;
        }
        
        a.recycle();
    }
    
    public FixScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixScaleRelativeLayout, defStyle, 0);
        
        int fw = a.getInt(R.styleable.FixScaleRelativeLayout_scale_width, 0);
        int fh = a.getInt(R.styleable.FixScaleRelativeLayout_scale_height, 0);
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
            // Example: maxWidth 600 and incoming width 1080 give an exact width of 600. With ratio
            // 0.5 and no padding the height is 300.
            if (maxWidth > 0 && width > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                width = maxWidth;
            }
            // Padding is subtracted before the ratio: width 1080, padding 80 and ratio 0.5 give
            // (int)(1000 * 0.5) = 500.
            int height = (int) ((width - extraPadding) * ratio);
            if (mHeightScale > 0) {
                height = (int) (height * mHeightScale);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        
        // 通过指的宽高计算出ViewGroup的大小。没有设置成fill_parent的chld不计算
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setExtraPadding(float extraPadding) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(extraPadding, this, 556816740739635L).isSupported) {
                return;
            }
        }
        
        // Stored without requesting a layout, so the new padding appears at the next measure.
        this.extraPadding = extraPadding;
    }
    
    public void setHeightScale(@FloatRange(from = 0D) float scale) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(scale, this, 556821035706932L).isSupported) {
                return;
            }
        }
        
        this.mHeightScale = scale;
    }
    
    public void setScale(float scale) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(scale, this, 556812445772338L).isSupported) {
                return;
            }
        }
        
        // Sets the height-to-width ratio directly, with 2 meaning twice as tall as wide; a value
        // of 0 or less turns the fixed ratio off.
        this.ratio = scale;
    }
}
