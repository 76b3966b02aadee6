/*
 * Paints a darkening overlay chosen by type. TYPE_1 draws a top and a bottom two-colour gradient
 * band, TYPE_2 a solid fill of fullColor, and TYPE_3 a top band plus a three-stop bottom band;
 * TYPE_NONE or any other value paints no overlay. The band heights come from range as fractions of
 * the canvas height, and their colours come from topColors and bottomColors. Each setter replaces
 * one field and requests a redraw. Every method first asks SwordProxy when SwordSwitches.switches4
 * is set, and stops there if it reports support.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 遮罩view
 */

public class MaskCoverView extends View {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    private int type =TYPE_NONE;
    /**
     * Runs from index 0 at the top edge to index 1 at the bottom of the band; at least two entries
     * are read.
     */
    public int [] topColors ={0x6e000000,0x00000000};//顶部的遮罩
    /**
     * TYPE_1 reads only the first two entries, with index 0 at the bottom edge; TYPE_3 reads all
     * three.
     */
    public int [] bottomColors ={0xd4000000,0x80000000,0x00000000};//底部渐进的遮罩
    /**
     * Index 0 is the top band's share of the height and index 1 the bottom band's. At height 1000
     * the defaults give a 200 px top band and a 500 px bottom band.
     */
    public float [] range ={0.2f,0.5f};//顶部与底部遮罩各占的高度比例
    public int fullColor =0x7f000000;//全屏的占位颜色

    public MaskCoverView(Context context) {
        super(context);
        init();
    }

    public MaskCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310362926759973L).isSupported) {
            return;
        }
        // Clears the will-not-draw flag so the framework does not skip drawing this view.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310371516694567L).isSupported) {
            return;
        }
        // The mask is painted first, so the View's own drawing, such as a background, lands on top
        // of it.
        onDrawMask(canvas);
        super.draw(canvas);
    }

    private void onDrawMask(Canvas canvas){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310375811662368L).isSupported) {
            return;
        }
        switch (type){
            case TYPE_1:onDrawMaskType1(canvas);break;
            case TYPE_2:onDrawMaskType2(canvas);break;
            case TYPE_3:onDrawMaskType3(canvas);break;

        }
    }


    private void onDrawMaskType1(Canvas canvas){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310380106629665L).isSupported) {
            return;
        }
        Paint paint =new Paint();

        int height1 =(int)(canvas.getHeight()*range[0]);//顶部
        // The gradient runs vertically from y = 0 to the band height; CLAMP holds the end colours
        // beyond those points.
        paint.setShader(new LinearGradient(canvas.getWidth()/2,0,canvas.getWidth()/2,height1, topColors[0],topColors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0,0,canvas.getWidth(),height1),paint);

        int height =(int)(canvas.getHeight()*range[1]);//底部渐进的遮罩
        // Starts at the canvas bottom with bottomColors[0] and ends at the band's top edge with
        // bottomColors[1].
        paint.setShader(new LinearGradient(canvas.getWidth()/2,canvas.getHeight(),canvas.getWidth()/2,canvas.getHeight()-height, bottomColors[0],bottomColors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0,canvas.getHeight()-height,canvas.getWidth(),canvas.getHeight()),paint);

    }

    private void onDrawMaskType2(Canvas canvas){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310384401596962L).isSupported) {
            return;
        }
        Paint paint =new Paint();
        // Fills the whole canvas with one colour, 0x7f000000 by default.
        paint.setColor(fullColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0,0,canvas.getWidth(),canvas.getHeight()),paint);
    }

    private void onDrawMaskType3(Canvas canvas){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310388696564259L).isSupported) {
            return;
        }
        Paint paint =new Paint();
        int height =(int)(canvas.getHeight()*range[0]);//顶部
        int height2 =(int)(canvas.getHeight()*range[1]);//底部渐进的遮罩

        paint.setShader(new LinearGradient(canvas.getWidth()/2,0,canvas.getWidth()/2,height, topColors[0],topColors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0,0,canvas.getWidth(),height),paint);

        // Stops at 0, 0.5 and 1 put bottomColors[1] halfway up the band, between the darkest
        // bottom edge and the band's top edge.
        paint.setShader(new LinearGradient(canvas.getWidth()/2,canvas.getHeight(),canvas.getWidth()/2,canvas.getHeight()-height2, new int[]{bottomColors[0],bottomColors[1],bottomColors[2]},new float[]{0,0.5f,1}, Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0,canvas.getHeight()-height2,canvas.getWidth(),canvas.getHeight()),paint);

    }


    public void setTopColors(int[] topColors) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(topColors, this, 310401581466150L).isSupported) {
            return;
        }
        // The array is kept by reference, so later edits to it appear at the next redraw; it needs
        // at least two entries.
        this.topColors = topColors;
        postInvalidate();
    }

    public void setBottomColors(int[] bottomColors) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bottomColors, this, 310397286498853L).isSupported) {
            return;
        }
        // Kept by reference. TYPE_3 needs three entries here and TYPE_1 needs two.
        this.bottomColors = bottomColors;
        postInvalidate();
    }

    public void setRange(float[] range) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(range, this, 310392991531556L).isSupported) {
            return;
        }
        // Needs two entries, index 0 for the top band and index 1 for the bottom band.
        this.range =range;
        postInvalidate();
    }

    public void setType(int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 310367221727270L).isSupported) {
            return;
        }
        // Any value other than the three mask types paints nothing.
        this.type = type;
        postInvalidate();
    }
}
