/*
 * Clips an image to a rounded rectangle, optionally framed by a solid colored band. Constructors
 * choose a stroke color and width with uniform radii, uniform radii without stroke, or a
 * per-corner radius array. transform fills the full rounded rectangle with a visible stroke color,
 * then paints the image inset by the stroke width on top, via drawRoundRect or a Path built from
 * the corner array.
 */
package app.image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.utils.DeviceInfoUtils;

public class RoundedStrokeTransform extends BitmapTransformation {

	private final boolean circle = false;
	private final int strokeColor;
	private final int strokeWidth;
	private final float radiusX;
	private final float radiusY;
	private boolean useCornerArray;
	private float[] cornerRadii;

	public RoundedStrokeTransform(Context context, int strokeColor, int strokeWidth, float radiusX, float radiusY) {
		super(context);
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
	}

	public RoundedStrokeTransform(Context context, float radiusX, float radiusY) {
		super(context);
		this.strokeColor = Color.TRANSPARENT;
		this.strokeWidth = 0;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
	}

	public RoundedStrokeTransform(Context context, float[] cornerRadii) {
		super(context);
		this.strokeColor = Color.TRANSPARENT;
		this.strokeWidth = 0;
		// radiusX and radiusY are 3dp here; with useCornerArray set, the image is clipped with
		// cornerRadii instead, so these values only feed getId.
		this.radiusX = DeviceInfoUtils.dpToPx(context, 3.0f);
		this.radiusY = this.radiusX;
		this.useCornerArray = true;
		this.cornerRadii = cornerRadii;
	}

	@Override
	public String getId() {
		// The id combines the class name, both radii and the corner-array flag; stroke settings
		// and cornerRadii values are not part of it.
		return getClass().getName() + radiusX + radiusY + useCornerArray;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int roundedCornerRadius, int roundedCornerRadius1) {
		int width = source.getWidth();
		int height = source.getHeight();
		Bitmap transformBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (transformBitmap == null) {
			return null;
		}

		Canvas canvas = new Canvas(transformBitmap);

		// The stroke paint keeps the default fill style, so this fills the whole rounded
		// rectangle; the inset image drawn next leaves a band of strokeWidth in this color showing
		// around it.
		if (strokeColor != Color.TRANSPARENT && strokeWidth > 0) {
			Paint strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(strokeColor);
			if (circle) {
				boolean isVertical = width < height;
				final float min = Math.abs(width - height) / 2f;
				final float max = Math.abs(width + height) / 2f;

				canvas.drawOval(new RectF(isVertical ? 0.0f : min, isVertical ? min : 0.0f,
						isVertical ? width : max, isVertical ? max : height), strokePaint);
			} else {
				RectF rectF = new RectF(0.0f, 0.0f, width, height);
				canvas.drawRoundRect(rectF, radiusX, radiusY, strokePaint);
			}
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		if (circle) {
			final float radius = width > height ? height / 2f - strokeWidth : width / 2f - strokeWidth;
			canvas.drawCircle(width / 2, height / 2, radius, paint);
		} else {
			// Example: a 100x80 source with strokeWidth 4 draws the image in the rectangle from
			// (4,4) to (96,76).
			final RectF drawRectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
			if (useCornerArray) {
				Path path = new Path();
				// Path.addRoundRect expects eight values, an x and y radius for each corner in
				// turn.
				path.addRoundRect(drawRectF, cornerRadii, Path.Direction.CCW);
				canvas.drawPath(path, paint);
			} else {
				canvas.drawRoundRect(drawRectF, radiusX, radiusY, paint);
			}
		}

		return transformBitmap;
	}
}
