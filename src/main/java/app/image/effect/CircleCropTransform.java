/*
 * Cuts a centered square out of the source and paints it as an anti-aliased circle into a bitmap
 * reused from Glide's pool when one is available; transform only forwards to that routine.
 */
package app.image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransform extends BitmapTransformation {

	private Paint borderPaint;
	private float borderWidth;

	public CircleCropTransform(Context context) {
		super(context);
	}

	private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
		if (source == null) {
			return null;
		}

		// Example: a 300x200 source gives size 200 and offsets x=50, y=0, so the middle square is
		// kept; the float subtraction is truncated back to int.
		int size = Math.min(source.getWidth(), source.getHeight());
		size -= borderWidth / 2;
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

		// The pool may return no bitmap, in which case a new ARGB_8888 one of the same size is
		// allocated.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		if (borderPaint != null) {
			float borderRadius = r - borderWidth / 2;
			canvas.drawCircle(r, r, borderRadius, borderPaint);
		}
		return result;
	}

	@Override
	public String getId() {
		return getClass().getName();
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int roundedCornerRadius, int roundedCornerRadius1) {
		return circleCrop(pool, source);
	}
}
