/*
 * Produces a frosted background: the source is reduced to a small size, blurred, then composited
 * with a translucent grey mask. transform calls applyOverlay, which calls blur; blur takes its
 * target size from targetView when present or else from the constructor's fallback size. The
 * setters change the sampling, blur radius and mask alpha used by later calls, and intermediate
 * bitmaps are recycled once no longer needed.
 */
package app.image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.skinlib.utils.SyviTiaColorUtil;
import app.context2.AppState;
public class OverlayBlurTransform extends BitmapTransformation
{
	public final static int overlayColor = Color.parseColor("#4c4B545B");
	public final static int maskColor = android.graphics.Color.parseColor("#4B545B");
	private final String tag = "GlideKG11BlurTransform";

	private int threshold = 10;

	private int downSampleFactor = 10;

	protected int blurRadius = 30;

	private float alpha = 0.4f;
	protected int fallbackWidth;
	protected int fallbackHeight;
	@Nullable
	private View targetView;

	public OverlayBlurTransform(Context context,int width,int height) {
		super(context);
		fallbackWidth = width;
		fallbackHeight = height;
	}

	/**
	 * Target size is clamped to the source, divided by downSampleFactor when above threshold, and
	 * replaced by source size over the factor when not positive. Example with defaults on a
	 * 1080x1920 source: fallback 540x300 becomes 54x30, while a zero fallback size becomes
	 * 108x192.
	 */
	public Bitmap blur(Context context, Bitmap overlay)
	{
		Bitmap scaledBitmap;
		float dw = overlay.getWidth();
		float dh = overlay.getHeight();
		float width = 0, height = 0;
		if(targetView!=null)
		{
			width = targetView.getWidth();
			height = targetView.getHeight();
		}else{
			width = fallbackWidth;
			height = fallbackHeight;
		}
		width = width > dw ? dw : width;
		height = height > dh ? dh : height;
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logDebugPair(getId(), String.format("width=%s, height=%s , dw=%s , dh=%s", width, height, dw, dh));
		}
		if (width > threshold) {
			width /= downSampleFactor;
		}

		if (height > threshold) {
			height /= downSampleFactor;

		}
		if (width <= 0) {
			width = dw / downSampleFactor;
		}
		if (height <= 0) {
			height = dh / downSampleFactor;
		}
		scaledBitmap = ImageUtil.scaleToWidth(overlay, (int) width);
		// The scaled result may be smaller than the computed size, so both dimensions are clamped
		// again before cropping.
		width = width > scaledBitmap.getWidth() ? scaledBitmap.getWidth() : width;
		height = height > scaledBitmap.getHeight() ? scaledBitmap.getHeight() : height;
		Bitmap bitmap = ImageUtil.crop(scaledBitmap, (int) width, (int) height);
		if (DebugLog.getReportLogEnabled()) {
			if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
				DebugLog.logDebugPair(tag, "这是一个空图片");
			}
		}
		// A failure in the first blur call is retried with the last argument false; only
		// scaledBitmap is recycled first because bitmap is still the input of the retry.
		try {
			Bitmap blurredBitmap = BlurUtil.blur(context, bitmap, blurRadius, true);
			scaledBitmap.recycle();
			bitmap.recycle();
			return blurredBitmap;
		} catch (Throwable e) {
			// fall back to the software blur when the primary one fails
			if (!scaledBitmap.isRecycled()) {
				scaledBitmap.recycle();
			}
			Bitmap blurredBitmap = BlurUtil.blur(context, bitmap, blurRadius, false);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return blurredBitmap;
		}
	}

	public Bitmap applyOverlay(Bitmap input)
	{
		Paint paint = new Paint();
		Context context = AppState.getContext();
		Bitmap blurredBitmap = blur(context,input);
		// The blurred image is drawn at alpha 0xF2, then the mask color, with its alpha replaced
		// according to the alpha field (0.4 by default), is filled over it, and the blurred copy
		// is freed since only the composite is returned.
		Bitmap overlay = Bitmap.createBitmap(blurredBitmap.getWidth(), blurredBitmap.getHeight(),Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(overlay);
		paint.setAlpha(0xF2);
		canvas.drawBitmap(blurredBitmap, 0, 0, paint);
		paint.setAlpha(0xFF);
		canvas.drawColor(SyviTiaColorUtil.getReplacedAlphaColor(maskColor, alpha));
		// 释放内存
		if (!blurredBitmap.isRecycled())
		{
			blurredBitmap.recycle();
		}
		return overlay;
	}

	public OverlayBlurTransform setAlpha(@FloatRange(to = Float.MAX_VALUE) float alpha)
	{
		this.alpha = alpha;
		return this;
	}
	public OverlayBlurTransform setBlurRadius(@IntRange(from = 0) int blurRadius)
	{
		this.blurRadius = blurRadius;
		return this;
	}

	public OverlayBlurTransform setDownSampleFactor(@IntRange(from = 0) int downSampleFactor)
	{
		this.downSampleFactor = downSampleFactor;
		return this;
	}

	@Override
	public String getId() {
		// Fixed id: it does not change with alpha, blur radius or sampling settings.
		return "com.zaltatro.glide.GlideKG11BlurTransform";
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int roundedCornerRadius, int roundedCornerRadius1) {


		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = pool.get(roundedCornerRadius, roundedCornerRadius1, config);

		// Any Exception from the blur pipeline is logged and turned into a null result; timing is
		// measured only when logging is enabled.
		try {
			long start = 0;
			if (DebugLog.anyLogEnabled) {
				start = System.currentTimeMillis();
			}
			Bitmap bitmap = applyOverlay(source);
			if(DebugLog.anyLogEnabled) {
				long end = System.currentTimeMillis();
				DebugLog.logDebugPair(tag, "总耗时：===" + (end - start));
			}
			return bitmap;
		} catch(Exception e)
		{
			e.printStackTrace();
			DebugLog.logDebugPair(tag, "处理出错");
			return null;
		}


	}
}
