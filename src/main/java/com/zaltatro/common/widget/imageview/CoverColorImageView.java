/*
 * Image view that paints a single cover color over its whole content after the normal image
 * drawing. The color comes from the coverImg cover_color attribute or from setCoverColor, which
 * stores it and requests a redraw. onDraw first drops a drawable whose bitmap is already recycled,
 * then lets ImageView draw and fills the canvas with the color. The setter and the setImageBitmap
 * and setImageDrawable overrides return early when the Sword proxy reports the call as supported.
 */
package com.zaltatro.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CoverColorImageView extends ImageView {
	/**
	 * ARGB color; the default 0 is fully transparent, so drawColor then leaves the image
	 * unchanged.
	 */
	private int coverColor = 0;
	public void setCoverColor(int coverColor){
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(coverColor,
					this, 555472415956018L).isSupported) {
				return;
			}
		}
		this.coverColor = coverColor;
		invalidate();
	}

	public CoverColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(attrs!=null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.coverImg);
			coverColor = typedArray.getColor(R.styleable.coverImg_cover_color, 0);
			typedArray.recycle();
		}
	}
	@Override
	public void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if(drawable!=null && drawable instanceof BitmapDrawable){
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// Drawing a recycled bitmap makes Canvas throw, so the drawable is removed before
			// super.onDraw runs and only the cover color is drawn.
			if(bitmap!=null && bitmap.isRecycled()){
				setImageDrawable(null);
			}
		}
		super.onDraw(canvas);
		canvas.save();
		canvas.drawColor(coverColor);
		canvas.restore();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(bm, this,
					555476710923315L).isSupported) {
				return;
			}
		}
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(drawable, this,
					555481005890612L).isSupported) {
				return;
			}
		}
		super.setImageDrawable(drawable);
	}
}
