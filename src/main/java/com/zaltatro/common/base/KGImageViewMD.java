/*
 * Draws its image shifted downward by a pixel offset chosen by moveDownType, applied by
 * translating the canvas just before the parent's onDraw. onDraw first pulls a Bitmap out of
 * whichever drawable is set, then, unless the image came from setImageResource, asks one of three
 * compute methods for the offset. The three setImage overrides keep isImageResource in step with
 * how the image was supplied. Apart from the constructors, onDraw and setImageResource, each
 * public method first offers its call to SwordProxy; when that result reports isSupported, the
 * method returns it, or simply returns, instead of running its body.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGImageViewMD extends KGImageView {
	
	/**
	 * Resource shown in place of a recycled bitmap during onDraw; 0 means the drawable is cleared
	 * instead.
	 */
	private int placeholderResId = 0;
	/**
	 * Selects the downward shift: 1, 2 or 3 picks the matching compute method, and any other value
	 * draws without a shift.
	 */
	public int moveDownType = 0;
	/**
	 * True after setImageResource and false after setImageBitmap or setImageDrawable; while true,
	 * onDraw skips the shift.
	 */
	public boolean isImageResource = false;

	public KGImageViewMD(Context context) {
		super(context);
	}

	public KGImageViewMD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KGImageViewMD(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scales a fixed 44 by the view width over 480, so a 960-wide view gives magnification 2.0 and
	 * floor(88.0) = 88. actual_length is only logged, and a negative result is raised to 0.
	 */
	public int computeType1Offset(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 427009943754284L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
		int viewWidth = getWidth(), viewHeight = getHeight();
		float magnification = (float)viewWidth/480.0F;
		int movedownlength = (int)Math.floor(44.0F*magnification);
		int actual_length = (int)Math.floor((viewWidth-viewHeight)/2*magnification/2);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("KGImageViewMD type = 1",
					"magnification = " + magnification + ", " +
					"actual_length = " + actual_length + ", " +
					"movedownlength = " + movedownlength);
		}
		if (movedownlength <= 0)
			movedownlength = 0;
		return movedownlength;
	}
	
	/**
	 * Returns 0.6 of half the amount by which the width exceeds the height: a 720x400 view gives
	 * (320 / 2) * 0.6 = 96. A view at least as tall as it is wide gives 0 or less, which is
	 * clamped to 0. The bitmap width and movedownlength only feed the log line, but bitmap must be
	 * non-null because its width is read.
	 */
	public int computeType2Offset(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 427014238721581L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int viewWidth = getWidth(), viewHeight = getHeight(), bitmapWidth = bitmap.getWidth();
        float magnification = (float) viewWidth/bitmapWidth;
        int movedownlength = (int)Math.floor(47*magnification);
        int actual_length = (int)Math.floor((viewWidth-viewHeight)/2*0.6F);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("KGImageViewMD type = 2",
					"magnification = " + magnification + ", " +
					"actual_length = " + actual_length + ", " +
					"movedownlength = " + movedownlength);
		}
        if (actual_length <= 0) actual_length = 0;
		return actual_length;
	}
	
	/**
	 * Same as type 2 with a factor of 0.85: a 720x400 view gives 160 * 0.85 = 136. A view taller
	 * than it is wide clamps to 0, and magnification is only logged.
	 */
	public int computeType3Offset(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 427018533688878L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
		int viewWidth = getWidth(), bitmapWidth = bitmap.getWidth();
		float magnification = (float)viewWidth/bitmapWidth;
		int actual_length = (int)Math.floor((viewWidth-getHeight())/2*0.85F);
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("KGImageViewMD type = 3",	"magnification = " + magnification + ", " + "actual_length = " + actual_length);
		if (actual_length <= 0) actual_length = 0;
		return actual_length;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Bitmap bitmap = null;
		Drawable drawable = getDrawable();
        // A BitmapDrawable is read directly in the else branch. Glide's bitmap drawable hands over
        // its bitmap, while a SquaringDrawable is rasterised into a new ARGB_8888 bitmap of its
        // intrinsic size. Any other drawable leaves bitmap null, so no shift is applied.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            if (drawable != null && (drawable instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable)) {
                bitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) drawable).getBitmap();
            } else if (drawable != null && (drawable instanceof com.bumptech.glide.request.target.SquaringDrawable)) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Bitmap.createBitmap rejects a non-positive size, so the method returns before
                // super.onDraw and nothing is drawn in this pass.
                if (width <= 0 || height <= 0) {
                    return;
                }
                      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas1 = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
                        drawable.draw(canvas1);
                }
		} else {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
			bitmap = bitmapDrawable.getBitmap();
            // A recycled bitmap is swapped for the placeholder or cleared. setImageResource also
            // sets isImageResource, so from then on the placeholder is drawn without a shift.
            if (bitmap != null && bitmap.isRecycled()) {
                if (this.placeholderResId != 0) {
                    setImageResource(this.placeholderResId);
                } else {
                    setImageDrawable(null);
                }
			}
		}
		if (bitmap != null) {
			if (!isInEditMode()) {
				DebugLog.logDebugPair("KGImageViewMD",
						"isImageResource = " + isImageResource + ", " +
						"movedown_type = " + moveDownType + ", " +
						"getWidth() = " + getWidth() + ", " +
						"getHeight() = " + getHeight() + ", " +
						"bitmap.getWidth() = " + bitmap.getWidth() + ", " +
						"bitmap.getHeight() = " + bitmap.getHeight());
			}
			// The translation stays on the canvas for super.onDraw, so the whole image moves down
			// by the offset.
			if (!isImageResource) {
				if (moveDownType == 1) {
					int offset = this.computeType1Offset(bitmap);
					canvas.translate(0, offset);
				} else if (moveDownType == 2) {
					int offset = this.computeType2Offset(bitmap);
					canvas.translate(0, offset);
				} else if (moveDownType == 3) {
					int offset = this.computeType3Offset(bitmap);
					canvas.translate(0, offset);
				}
			}
		}
		super.onDraw(canvas);
	}

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bitmap, this, 427001353819690L).isSupported) {
            return;
        }
        isImageResource = false;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(drawable, this, 426997058852393L).isSupported) {
            return;
        }
        isImageResource = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int i) {
        isImageResource = true;
        super.setImageResource(i);
    }

    /**
     * Only stores the value; onDraw reads it on its next pass.
     */
    public void setMoveDownType(int move_down_type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(move_down_type, this, 427005648786987L).isSupported) {
            return;
        }
        moveDownType = move_down_type;
    }
}
