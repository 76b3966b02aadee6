/*
 * Masks the source image to a circle centered in a canvas of the source's own size, leaving the
 * area outside it transparent. The transform allocates a fresh ARGB_8888 bitmap instead of using
 * the pool and paints the image into it through a clamped shader.
 */
package app.image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleStrokeTransform extends BitmapTransformation {

	private final boolean circle = true;
	private final int strokeColor;
	private final int strokeWidth;
	private final float radiusX;
	private final float radiusY;

	public CircleStrokeTransform(Context context) {
		super(context);
		this.strokeColor = Color.TRANSPARENT;
		this.strokeWidth = 0;
		radiusX = 0;
		radiusY = 0;
	}

	@Override
	public String getId() {
		return getClass().getName();
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int roundedCornerRadius, int roundedCornerRadius1) {
		// Output keeps the source dimensions, so a non-square source yields a circle with
		// transparent margins on the longer axis.
		int width = source.getWidth();
		int height = source.getHeight();
		Bitmap transformBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (transformBitmap == null) {
			return null;
		}

		Canvas canvas = new Canvas(transformBitmap);

		if (strokeColor != Color.TRANSPARENT && strokeWidth > 0) {
			Paint strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(strokeColor);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(strokeWidth);
			if (circle) {
				boolean isVertical = width < height;
				final float min = Math.abs(width - height) / 2f;
				final float max = Math.abs(width + height) / 2f;

				canvas.drawOval(new RectF(isVertical ? 0.0f + strokeWidth : min + strokeWidth, isVertical ? min + strokeWidth : 0.0f + strokeWidth,
						isVertical ? width - strokeWidth : max - strokeWidth, isVertical ? max - strokeWidth : height - strokeWidth), strokePaint);
			} else {
				RectF rectF = new RectF(0.0f, 0.0f, width, height);
				canvas.drawRoundRect(rectF, radiusX, radiusY, strokePaint);
			}
		}

		// The shader maps source pixels one to one onto the canvas, so the circle reveals the
		// matching part of the image rather than a rescaled copy.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		if (circle) {
			// Radius is half the shorter side less strokeWidth; for 200x100 with no stroke it is
			// 50, centered at (100, 50). The center uses integer division, so an odd width such as
			// 201 puts it at 100.
			final float radius = width > height ? height / 2f - strokeWidth : width / 2f - strokeWidth;
			canvas.drawCircle(width / 2, height / 2, radius, paint);
		} else {
			final RectF drawRectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
			canvas.drawRoundRect(drawRectF, radiusX, radiusY, paint);
		}

		return transformBitmap;
	}
}
