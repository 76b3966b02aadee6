/*
 * Clips an image to a rounded rectangle of its own size using a fixed corner radius, drawing into
 * a pooled bitmap or a new ARGB_8888 one when the pool has none; transform just delegates.
 */
package app.image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransform extends BitmapTransformation {
	private float cornerRadius = 0.0f;

	public RoundedCornerTransform(Context context, int radius) {
		super(context);
		cornerRadius = radius;
	}

	private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
		if (source == null) {
			return null;
		}

		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		// The shader covers the whole source, so pixels outside the rounded corners stay
		// transparent in the result.
		RectF rectF = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		return result;
	}

	@Override
	public String getId() {
		// The radius is appended after rounding, e.g. radius 8 yields the class name followed by
		// 8, so differently rounded instances get different ids.
		return getClass().getName() + Math.round(cornerRadius);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int roundedCornerRadius, int roundedCornerRadius1) {
		return roundCrop(pool, source);
	}
}
