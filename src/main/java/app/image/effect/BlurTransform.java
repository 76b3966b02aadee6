/*
 * Shrinks an image to at most 100 pixels wide, keeping its aspect ratio, and hands it to a shared
 * scale-and-blur helper with the configured radius and passes; the Glide transform entry point
 * simply delegates to that private step.
 */
package app.image.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.utils.ImageUtil;
import app.context2.AppState;
public class BlurTransform extends BitmapTransformation {
	int sampling = 6;

	protected int radius;
	private int passes;
	private boolean enabled;

	public BlurTransform(Context context, int radius, int passes) {
		super(context);
		this.radius = radius;
		this.passes = passes;
		enabled = true;
	}

	private Bitmap blur(BitmapPool pool, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		// Example: a 1200x800 source gives 200, capped to 100, and height 800*100/1200 = 66;
		// multiplying before dividing keeps the integer height from truncating early.
		int widthSample = bitmap.getWidth() / sampling;
		int width = Math.min(widthSample, 100);
		int height = bitmap.getHeight() * width / bitmap.getWidth();

		return ImageUtil.scaleAndBlur(AppState.getContext(), bitmap, width, height, radius, passes);
	}

	@Override
	public String getId() {
		return getClass().getName() + ":" + radius + ":" + passes;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int roundedCornerRadius, int roundedCornerRadius1) {
		return blur(pool, source);
	}
}
