/*
 * Draws a bitmap into its bounds either as a plain stretched image or through a clamped bitmap
 * shader, which lets the corners be uniform, per-corner or circular, with an optional filled
 * border shape drawn on top. A bounds change marks the destination dirty, and draw() then rebuilds
 * it lazily in computeDestRect: gravity places the bitmap, the shader matrix stretches it onto
 * that rectangle, and a stored bounds matrix can trim it to the visible part of a view. Whether
 * the paint has a shader and the uniformRadius flag decide which of the three drawing branches
 * runs. Nearly every method first offers the call to a proxy hook and returns early if the hook
 * handles it.
 */
package ui.drawable2;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

import androidx.annotation.RequiresApi;
import androidx.core.view.GravityCompat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *
 * A Drawable that wraps a bitmap and can be drawn with rounded corners.
 */
@TargetApi(9)
@RequiresApi(9)
public class RoundedBitmapDrawable2 extends Drawable {

	private int borderColor;
	private Paint borderPaint;
	private boolean hasBorder;
	private int intrinsicHeight;
	private int intrinsicWidth;
	/**
	 * Scales the intrinsic size; it stays at the platform default density (160 dpi) when the
	 * constructor gets no Resources.
	 */
	private int targetDensity = DisplayMetrics.DENSITY_DEFAULT;
	/**
	 * Radius for uniform corners; in circular mode computeDestRect overwrites it with half the
	 * smaller side of destRect.
	 */
	private float cornerRadius;
	/**
	 * Bitmap used for drawing. May be null.
	 */
	final Bitmap bitmap;

	/**
	 * Shader over the bitmap, used for rounded drawing.
	 */
	private final BitmapShader shader;

	/**
	 * Eight values, one x/y pair per corner in the order Path.addRoundRect reads them: top-left,
	 * top-right, bottom-right, bottom-left.
	 */
	private float[] cornerRadii;

	private int gravity = Gravity.FILL;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	/**
	 * True selects drawRoundRect with cornerRadius; false selects the Path built from cornerRadii.
	 */
	private boolean uniformRadius = true;
	/**
	 * Destination rectangle.
	 */
	final Rect destRect = new Rect();

	/**
	 * Destination rectangle.
	 */
	private final RectF destRectF = new RectF();

	/**
	 * Set by onBoundsChange and cleared at the end of computeDestRect, so destRect and the shader
	 * matrix are rebuilt only after a bounds change.
	 */
	private boolean boundsDirty = true;
	/**
	 * Reused across draws in the per-corner branch instead of allocating a new Path each frame.
	 */
	private Path clipPath;

	private boolean circular;

	/**
	 * Used with viewWidth and viewHeight only when both sizes are positive and the matrix is
	 * non-null, to trim destRectF.
	 */
	private Matrix boundsMatrix;
	private int viewWidth;
	private int viewHeight;

	/**
	 * Creates a drawable whose target density is derived from the given
	 * Resources.
	 *
	 * @param res
	 *            the resources used to determine the density at which the
	 *            bitmap was rendered (see
	 *            {@link DisplayMetrics#densityDpi})
	 * @param bitmap
	 *            the bitmap to draw
	 */
	public RoundedBitmapDrawable2(Resources res, Bitmap bitmap) {
		if (res != null) {
			targetDensity = res.getDisplayMetrics().densityDpi;
		}
		this.bitmap = bitmap;
		// A null bitmap leaves intrinsic size at -1 and no shader; draw() then returns at once.
		if (this.bitmap != null) {
			updateIntrinsicSize();
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		} else {
			intrinsicHeight = intrinsicWidth = -1;
			shader = null;
		}

		uniformRadius = true;
		// The border paint fills rather than strokes, so a visible border covers the whole image
		// shape in borderColor.
		borderPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.FILL);
	}

	private void updateIntrinsicSize() {
		// If the hook switch is set and the proxy reports the call as handled, the method returns
		// without its own work; the same guard opens most methods here.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 222990407291422L).isSupported) {
			return;
		}
		// Scales from the bitmap's density to targetDensity, e.g. a 100 px wide bitmap at 160 dpi
		// on a 480 dpi target gives intrinsicWidth 300.
		intrinsicWidth = bitmap.getScaledWidth(targetDensity);
		intrinsicHeight = bitmap.getScaledHeight(targetDensity);
	}

	private static boolean isVisibleRadius(float radius) {
		if (SwordSwitches.switches3 != null) {
			// Methods that return a value hand back the proxy's result, cast to the return type,
			// in place of their own.
			SwordProxyResult result = SwordProxy.proxy1Arg(radius, null, 223119256312348L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Radii at or below 0.05 count as no rounding, e.g. 0.04 makes setCornerRadius remove the
		// shader.
		return radius > 0.05f;
	}

	private void updateCornerRadius() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223076306638874L).isSupported) {
			return;
		}
		// Integer division runs before the float assignment: an 81x101 size gives 40, not 40.5.
		cornerRadius = Math.min(intrinsicHeight, intrinsicWidth) / 2;
	}

	/**
	 * Returns the bitmap used to draw this drawable.
	 */
	public final Bitmap getBitmap() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 222986112324125L);
			if (result.isSupported) {
				return (Bitmap) result.result;
			}
		}
		return bitmap;
	}

	void applyGravity(int gravity, int w, int h, Rect container, Rect drawingRect) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy5Arg(gravity, w, h, container, drawingRect, this, 223024767030302L).isSupported) {
			return;
		}
		// Layout direction 0 is left-to-right, so start and end gravities resolve to left and
		// right.
		GravityCompat.apply(gravity, w, h, container, drawingRect, 0 /* layoutDir */);
	}

	@Override
	public void draw(Canvas canvas) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 223050536834588L).isSupported) {
			return;
		}
		final Bitmap bitmap = this.bitmap;
		if (bitmap == null) {
			return;
		}

		// Does real work only when the bounds have changed since the last computation.
		computeDestRect();

		// With no shader on the paint, the bitmap is stretched into destRect with square corners.
		if (bitmapPaint.getShader() == null) {
			canvas.drawBitmap(bitmap, null, destRect, bitmapPaint);
			if(hasBorder){
				borderPaint.setColor(borderColor);
				canvas.drawRect(destRect, borderPaint);
			}
		} else if (uniformRadius) {
			// Uses destRectF so the drawn shape lines up with the shader matrix set in
			// computeDestRect.
			canvas.drawRoundRect(destRectF, cornerRadius, cornerRadius, bitmapPaint);
			if(hasBorder){
				borderPaint.setColor(borderColor);
				canvas.drawRoundRect(destRectF, cornerRadius, cornerRadius, borderPaint);
			}
        } else {
            if (clipPath == null) {
                clipPath = new Path();
            }
            // Reset before adding, so the previous frame's outline does not pile up in the path.
            clipPath.reset();
            clipPath.addRoundRect(destRectF, cornerRadii, Path.Direction.CCW);
            clipPath.close();
            canvas.drawPath(clipPath, bitmapPaint);
            if (hasBorder) {
				borderPaint.setColor(borderColor);
				canvas.drawPath(clipPath, borderPaint);
			}
        }
	}

	/**
	 * Sets the corner radius to be applied to the image.
	 */
	public void setCornerRadius(float cornerRadius) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cornerRadius, this, 223093486508062L).isSupported) {
			return;
		}
		// Uniform mode is restored even when the radius is unchanged, so a prior per-corner
		// setting is dropped.
		uniformRadius = true;
		// An equal radius returns before the shader toggle and the invalidation.
		if (this.cornerRadius == cornerRadius) {
			return;
		}
		circular = false;
		// Radius 0 removes the shader, so draw() takes the plain drawBitmap branch.
		if (isVisibleRadius(cornerRadius)) {
			bitmapPaint.setShader(shader);
		} else {
			bitmapPaint.setShader(null);
		}
		this.cornerRadius = cornerRadius;
		invalidateSelf();
	}

	public void setCornerRadii(float lt,float rt,float rb,float lb) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(lt, rt, rb, lb, this, 223084896573468L).isSupported) {
			return;
		}
		// Filled before the equality check, so cornerRadii also matches the uniform case.
		cornerRadii = new float[]{lt,lt,rt,rt,rb,rb,lb,lb};
		// Four equal values fall back to uniform mode, e.g. (8,8,8,8) draws through drawRoundRect
		// with radius 8.
		if(lt == rt && rt == rb &&rb == lb){
			setCornerRadius(lt);
			return;
		}
		// The per-corner path is used only if the paint has a shader; otherwise draw() still takes
		// the drawBitmap branch.
		uniformRadius = false;
		invalidateSelf();
	}

	/**
	 * Keeps the matrix reference and the view size without marking bounds dirty or invalidating,
	 * so they take effect at the next bounds change.
	 */
	public void setBoundsMatrix(Matrix m,int viewWidth,int viewHeight){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(m, viewWidth, viewHeight, this, 223132141214239L).isSupported) {
			return;
		}
		this.boundsMatrix = m;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

	}

	@Override
	public int getAlpha() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 223059126769182L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return bitmapPaint.getAlpha();
	}

	@Override
	public ColorFilter getColorFilter() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 223067716704280L);
			if (result.isSupported) {
				return (ColorFilter) result.result;
			}
		}
		return bitmapPaint.getColorFilter();
	}

	@Override
	public int getIntrinsicHeight() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 223110666377754L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 223106371410457L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return intrinsicWidth;
	}

	/**
	 * Reports OPAQUE only with FILL gravity, non-circular mode, a bitmap without alpha, full paint
	 * alpha and no visible radius; any other case is TRANSLUCENT.
	 */
	@Override
	public int getOpacity() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 223114961345051L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// If the drawable's bounds aren't the same as the bitmap's
		// or the image is circular or has rounded corners, we can't
		// enable opaque optimizations.
		return gravity != Gravity.FILL
				|| circular
				|| !(bitmap != null && !bitmap.hasAlpha()
						&& bitmapPaint
						.getAlpha() >= 255 && !isVisibleRadius(cornerRadius)) ? PixelFormat.TRANSLUCENT
						: PixelFormat.OPAQUE;
	}

	public void setBorderColor(int color){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 223123551279645L).isSupported) {
			return;
		}
		// Does not invalidate; the new color appears at the next draw.
		this.borderColor = color;
	}
	public void setBorderVisible(boolean hasBorder){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hasBorder, this, 223127846246942L).isSupported) {
			return;
		}
		// Invalidates only when the flag actually changes.
		boolean invalidate = this.hasBorder != hasBorder;
		this.hasBorder = hasBorder;
		if(invalidate){
			invalidateSelf();
		}
	}

	void computeDestRect() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223046241867291L).isSupported) {
			return;
		}
		if (boundsDirty) {
			if (circular) {
				// Get the target bounds and apply the gravity to position the
				// bitmap within those bounds.
				final int minDimen = Math.min(intrinsicWidth, intrinsicHeight);
				// Gravity places a square with the bitmap's smaller intrinsic side, e.g. a 200x100
				// bitmap gives a 100x100 box inside the bounds.
				applyGravity(gravity, minDimen, minDimen, getBounds(),
						destRect);

				// Fit the smaller dimension of the inner rectangle to the
				// intrinsic size of the bitmap.
				final int innerMinDimen = Math.min(destRect.width(),
						destRect.height());
				// Centers a square on the longer side: a 300x200 rect gives left 50 and top 0,
				// leaving 200x200 with radius 100.
				final int left = Math.max(0,
						(destRect.width() - innerMinDimen) / 2);
				final int top = Math.max(0,
						(destRect.height() - innerMinDimen) / 2);
				destRect.inset(left, top);

				// Set the radius.
				cornerRadius = innerMinDimen * 0.5f;
			} else {
				// Get the target bounds and apply the gravity to position the
				// bitmap within those bounds.
				applyGravity(gravity, intrinsicWidth, intrinsicHeight,
						getBounds(), destRect);
			}

			// This float copy is what the shader matrix and the rounded draws use.
			destRectF.set(destRect);

			if (shader != null) {
				// Translate then prescale maps bitmap pixels onto destRectF, e.g. a 100 px bitmap
				// in a 300 px rect scales by 3.
				shaderMatrix.setTranslate(destRectF.left, destRectF.top);
				shaderMatrix.preScale(destRectF.width() / bitmap.getWidth(), destRectF.height() / bitmap.getHeight());

				shader.setLocalMatrix(shaderMatrix);
				// The shader is attached here whenever one exists, whatever radius was set
				// earlier.
				bitmapPaint.setShader(shader);
			}

			// Clip the drawn area to the part of the transformed bounds that lies inside the view.
			if(viewWidth > 0 && viewHeight > 0 && boundsMatrix != null){
				// Only destRectF is trimmed, and destRect stays whole; the (int) casts truncate
				// toward zero.
				RectF boundsRect = new RectF(getBounds());
				RectF transformRect = new RectF();
				boundsMatrix.mapRect(transformRect, boundsRect);

				if (transformRect.left < 0) {
					// Example: a transformed rect 400 wide with left -100, over bounds 200 wide,
					// gives left 100/400*200 = 50.
					destRectF.left = (int)(Math.abs(transformRect.left) / transformRect.width() * getBounds().width());
				}
				if(transformRect.top < 0){
					destRectF.top = (int)(Math.abs(transformRect.top) / transformRect.height() * getBounds().height());
				}
				if(transformRect.right > viewWidth){
					// Example: view width 250, transformed left -100 and width 400, bounds 200
					// give right (250+100)/400*200 = 175.
					destRectF.right = (int)((viewWidth - transformRect.left) / transformRect.width() * getBounds().width());
				}
				if(transformRect.bottom > viewHeight){
					destRectF.bottom = (int)((viewHeight - transformRect.top) / transformRect.height() * getBounds().height());
				}

			}

			// Cleared only after a full recompute, so an early hook return leaves the rect marked
			// dirty.
			boundsDirty = false;
		}
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bounds, this, 223097781475359L).isSupported) {
			return;
		}
		super.onBoundsChange(bounds);

		// In circular mode the radius is taken from the intrinsic size here, then recomputed from
		// destRect at the next draw.
		if (circular) {
			updateCornerRadius();
		}

		// The rectangle work is put off until the next draw.
		boundsDirty = true;
	}

	@Override
	public void setAlpha(int alpha) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(alpha, this, 223054831801885L).isSupported) {
			return;
		}
		// An unchanged alpha causes no redraw.
		if (alpha != bitmapPaint.getAlpha()) {
			bitmapPaint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cf, this, 223063421736479L).isSupported) {
			return;
		}
		// Invalidates on every call, even when the same filter is set again.
		bitmapPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public void setDither(boolean dither) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dither, this, 223041946899994L).isSupported) {
			return;
		}
		bitmapPaint.setDither(dither);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(filter, this, 223037651932697L).isSupported) {
			return;
		}
		bitmapPaint.setFilterBitmap(filter);
		invalidateSelf();
	}
}
