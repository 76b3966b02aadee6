/*
 * Draws the image into an offscreen layer sized to the view. When shadowEnabled is set, it then
 * fills that layer with shadowColor, darkening the picture. onLayout supplies the layer bounds,
 * and the two setters change the tint and redraw.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;

public class KGShadowImageView extends KGImageView{
	private final RectF bounds = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint layerPaint = new Paint();
    
    private boolean shadowEnabled = true;
    /**
     * The default tint is a translucent black.
     */
    private int shadowColor = Color.parseColor("#4c000000");

	public KGShadowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KGShadowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        layerPaint.setAntiAlias(true);
        layerPaint.setColor(Color.WHITE);
    }
	
	 @Override
    public void draw(Canvas canvas) {
        // The layer confines the tint to the view rectangle; restore composites it back at full
        // opacity because layerPaint is opaque white.
        canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if(shadowEnabled)
        	canvas.drawColor(shadowColor);
        canvas.restore();
        
    }
	 
	 @Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = getWidth();
		int h = getHeight();
		// The bounds stay empty until the first layout.
		bounds.set(0.0f,0.0f,w,h);
	}
	 
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}
	
	/**
	 * Both setters invalidate so the change shows on the next frame.
	 */
	public void setIsShadow(boolean isShadow){
		this.shadowEnabled = isShadow;
		invalidate();
	}
	
	public void setShadowColor(int shadowColor){
		this.shadowColor = shadowColor;
		invalidate();
	}
}
