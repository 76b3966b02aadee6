/*
 * Sizes a RelativeLayout to a width-to-height ratio, and can first subtract a fixed pixel amount
 * from the given height so the ratio is computed on the reduced height. The ratio and that amount
 * come from XML attributes. The ratio can also be changed at runtime through setRatio, which
 * triggers a new layout pass.
 */
package com.zaltatro.common.widget.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 带浮空高度能力的宽高比layout
 * 设置heightDiffValue：大于0时，测量前先从高度中减去该值，再按比例计算
 */
public class KGRatioRelativeLayout extends RelativeLayout {
    
    private float measureRatio;
    /**
     * Pixels taken off the height before the ratio math. It is -1 when the attribute is absent and
     * 0 when no attributes were read; only values above 0 are used.
     */
    private int heightDiff;
    
    public KGRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }
    
    /**
     * Reads no attributes, so both fields keep 0 until setRatio is called.
     */
    public KGRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(context, attrs, this, 550722182055984L).isSupported) {
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout_Layout);
                measureRatio = a.getFloat(R.styleable.RatioLayout_Layout_layout_measureRatio, 0.0f);
                heightDiff = a.getDimensionPixelSize(R.styleable.RatioLayout_Layout_layout_heightDiffValue, -1);
                a.recycle();
            }
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        
        if (measureRatio != 0) {
            //是否减去浮空的高度
            if (heightDiff > 0 && heightSpecSize > heightDiff) {
                // The subtraction only happens when the height stays positive afterwards. The
                // reduced value is used only by the branches that rebuild the height spec from
                // heightSpecSize.
                heightSpecSize -= heightDiff;
            }
            if (widthSpecMode != MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                //根据高度反算宽度
                int widthSize = (int) (heightSpecSize * measureRatio + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                // The height spec is rebuilt so RelativeLayout measures with the reduced height.
                // For example, height 500, heightDiff 100, ratio 2 and a non-exact width give a
                // height of 400 and a width of 800.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode != MeasureSpec.EXACTLY) {
                //根据宽度反算高度
                int heightSize = (int) (widthSpecSize / measureRatio + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                //宽高都固定时，按比例取不超出给定宽高的尺寸
                int widthSizeFromHeight = (int) (heightSpecSize * measureRatio + 0.5f);
                // With width 800, height 500, heightDiff 100 and ratio 2, widthSizeFromHeight 800
                // is not above 800 and heightSizeFromWidth 400 is not above 400. The last branch
                // therefore measures 800 by 400.
                int heightSizeFromWidth = (int) (widthSpecSize / measureRatio + 0.5f);
                if (widthSizeFromHeight > widthSpecSize) {
                    //大于宽度时，需要去算高度
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSizeFromWidth, MeasureSpec.EXACTLY);
                } else if (heightSizeFromWidth > heightSpecSize) {
                    //根据宽度反算的高度大于传入的高度时，直接取高度，反算宽度
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSizeFromHeight, MeasureSpec.EXACTLY);
                    //高度也重新设置，使用可能已减去浮空高度后的值
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
                } else {
                    //都不大于，没有超过宽和高
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    //代码设置比例
    public void setRatio(float ratio) {
        // A ratio of 0 turns ratio sizing off on the next measure.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(ratio, this, 550726477023281L).isSupported) {
            this.measureRatio = ratio;
            //设置比例时，需要重新去测量宽高
            requestLayout();
        }
    }
}
