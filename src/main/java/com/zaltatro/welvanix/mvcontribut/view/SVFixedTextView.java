/*
 * A TextView that uses the typeface from TypefaceManager and whose measured width is pinned to the
 * value last passed to setWidth. onMeasure lets TextView measure normally, keeps only that height,
 * and then reports fixedWidth as the width.
 */
package com.zaltatro.welvanix.mvcontribut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import typeface.TypefaceManager;

public class SVFixedTextView extends TextView {

    int measuredHeight = 0;
    /**
     * Starts at 0, so until setWidth is called onMeasure reports a width of 0 no matter how long
     * the text is.
     */
    int fixedWidth = 0;

    public SVFixedTextView(Context context, @Nullable AttributeSet attrs){
        this(context,attrs,-1);
    }

    public SVFixedTextView(Context context, @Nullable AttributeSet attrs,int default_style){
        super(context,attrs,default_style);
        setTypeface(TypefaceManager.getInstance().getTypeface());
    }

    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        // width stays the one last passed to setWidth
        setMeasuredDimension(fixedWidth,measuredHeight);
    }

    @Override
    public void setWidth(@IntRange(from = Integer.MIN_VALUE , to = Integer.MAX_VALUE) int pixels) {
        // When switches2 is set and the proxy call reports isSupported, the method returns here
        // and fixedWidth keeps its old value.
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(pixels, this, 118115895831060L).isSupported) {
            return;
        }
        fixedWidth = pixels;
        super.setWidth(pixels);
    }
}
