/*
 * Shows a corner tag image whose background drawable is picked from a direction code. The code
 * comes from the tag_type XML attribute or is set later through setBackgroundDirection. The view
 * can also force its height to a pixel value read from view_height. The constructor reads the
 * attributes and applies the background once, setBackgroundDirection swaps the drawable only when
 * the code changes, and onMeasure applies the fixed height on every measure pass.
 */
package com.zaltatro.framework.valrenix.musicv3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description: 可变背景的角标图片
 */
public class SpecialItemTagView extends ImageView {
    private int backgroundDirection = 1; //0:左侧 1:右侧 2:右侧和右上角
    /**
     * Height in pixels from view_height; zero, the default, leaves the height to the parent's
     * measure spec.
     */
    private int viewHeight;

    public SpecialItemTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialItemTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(attrs, this, 366700013621282L).isSupported) {
            return;
        }
        // When the view is built without attributes, both fields keep their defaults (direction 1,
        // height 0), but the background is still applied below.
        if(attrs != null){
            TypedArray typedArray =getContext().obtainStyledAttributes(attrs, R.styleable.SpecialItemTagView, 0, 0);
            backgroundDirection = typedArray.getInt(R.styleable.SpecialItemTagView_tag_type,1);
            viewHeight = typedArray.getDimensionPixelOffset(R.styleable.SpecialItemTagView_view_height, 0);
            // The TypedArray has to be recycled once its values are copied into the fields.
            typedArray.recycle();
        }
        updateBackground();
    }
    private void updateBackground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366708603555876L).isSupported) {
            return;
        }
        if(backgroundDirection == 0){
            setBackgroundResource(R.drawable.commom_item_left_tag_drawable);
        }else if(backgroundDirection == 2){
            setBackgroundResource(R.drawable.commom_item_right_and_topright_tag_drawable);
        }else {
            setBackgroundResource(R.drawable.commom_item_right_tag_drawable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a view_height of 24px gives an EXACTLY 24px height spec whatever the parent
        // allows; the width still follows the parent's spec unchanged.
        int height = viewHeight > 0 ? MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * 设置背景方向
     * @param direction -- 0:左侧 1:右侧 2:右侧和右上角
     */
    public void setBackgroundDirection(int direction){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(direction, this, 366704308588579L).isSupported) {
            return;
        }
        // Skips reloading the drawable resource when the same code is set again.
        if(direction != backgroundDirection){
            backgroundDirection = direction;
            updateBackground();
        }
    }
}
