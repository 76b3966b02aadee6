/*
 * Renders a blurred, tinted copy of a source view onto a host view's canvas. On each draw,
 * prepareBuffers first sizes down-scaled buffers from the source view. The source is then painted
 * into them and blur() runs. Finally the result is scaled back up and shifted so that the part
 * behind the host lines up, and the overlay color is drawn over it. The radius, downsample factor
 * and overlay color come from XML attributes or resource defaults. The setters can change them
 * later, and a factor change forces new buffers on the next draw. Methods that check the proxy
 * switch return early, or return the proxy's result, when the proxy reports the call as handled.
 */
package com.zaltatro.common.widget.blur.delegate;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.widget.blur.IBlurringView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Delegate class holding the blurring logic shared by the blurring views.
 * Blurs with RenderScript when {@link #supportsRenderScript()} allows it,
 * otherwise with {@link FastBlurUtils}.
 */

@TargetApi(17)
public class BlurDelegate implements IBlurringView {
    protected View hostView;
    protected View blurredView;
    /**
     * Set when the downsample factor changes, so the next prepareBuffers rebuilds the buffers even
     * if the source view keeps its size.
     */
    protected boolean needsReallocate;
    protected boolean autoBlur = true;
    protected boolean showBlurred = true;
    protected boolean disableTranslate;
    protected int blurYOffset = 0;
    protected int radius;
    /**
     * Source size recorded at the last rebuild. It is 0 before the first draw and again after
     * release, and a mismatch forces a rebuild.
     */
    protected int lastWidth;
    protected int lastHeight;
    /**
     * Each bitmap side is the source side divided by this value, and draw scales the result back
     * up by it; the constructor replaces this initial value.
     */
    protected int downsampleFactor = 6;
    protected int overlayColor;
    /**
     * Down-scaled snapshot of the source view; blurCanvas paints into it.
     */
    protected Bitmap inputBitmap;
    /**
     * Blur result that is drawn onto the host; on the non-RenderScript path every blur replaces
     * this object.
     */
    protected Bitmap blurredBitmap;
    protected Canvas blurCanvas;
    protected RenderScript renderScript;
    protected ScriptIntrinsicBlur blurScript;
    protected Allocation inputAllocation;
    protected Allocation outputAllocation;

    public BlurDelegate(View view, AttributeSet attrs) {
        ErrorReporter.requireNonNull(view);
        hostView = view;

        Context context = hostView.getContext();
        Resources res = context.getResources();
        int defaultRadius = res.getInteger(R.integer.default_blur_radius);
        int defaultDownsampleFactor = res.getInteger(R.integer.default_downsample_factor);
        int defaultOverlayColor = res.getColor(R.color.default_overlay_color);

        // RenderScript has to exist before setBlurRadius runs below, because with RenderScript
        // support that method hands the radius to blurScript.
        initRenderScript(context);

        // Without XML attributes the resource defaults are used. A factor of 0 or less from either
        // source makes setDownsampleFactor throw from this constructor.
        if (attrs == null) {
            setBlurRadius(defaultRadius);
            setDownsampleFactor(defaultDownsampleFactor);
            setOverlayColor(defaultOverlayColor);
        } else {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);
            setBlurRadius(attributes.getInt(R.styleable.PxBlurringView_blurRadius, defaultRadius));
            setDownsampleFactor(
                attributes.getInt(R.styleable.PxBlurringView_downsampleFactor, defaultDownsampleFactor));
            setOverlayColor(attributes.getColor(R.styleable.PxBlurringView_overlayColor, defaultOverlayColor));
            // The TypedArray must be recycled once the values are read, as the framework requires.
            attributes.recycle();
        }
    }

    private void initRenderScript(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 549596900607538L).isSupported) {
            return;
        }
        // Without RenderScript support, renderScript and blurScript stay null; each later use of
        // them sits behind the same check or a null check.
        if (supportsRenderScript()) {
            renderScript = RenderScript.create(context);
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }
    }

    public void blur() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549609785509429L).isSupported) {
            return;
        }
        // The RenderScript path needs the allocations made by prepareBuffers and writes into the
        // existing blurredBitmap. The other path blurs inputBitmap with the stored radius and
        // adopts the returned bitmap as the new output.
        if (supportsRenderScript()) {
            inputAllocation.copyFrom(inputBitmap);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(blurredBitmap);
        } else {
            blurredBitmap = BitmapCropUtils.blur(inputBitmap, radius, 1);
        }
    }

    /**
     * Chooses the path in initRenderScript, blur, prepareBuffers and setBlurRadius; only a proxy
     * result can make it return true.
     */
    public boolean supportsRenderScript() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549605490542132L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // RenderScript is switched off, blurring always falls back to FastBlurUtils
        return false;
    }

    /**
     * Called when the host detaches. Resetting lastWidth and lastHeight makes the next
     * prepareBuffers rebuild its buffers. The reset and the destroy happen only when renderScript
     * was created, and any exception is reported instead of thrown.
     */
    public void release() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zlx_dev8", "----> onDetachedFromWindow");
        }
        if (renderScript != null) {
            try {
                lastWidth = 0;
                lastHeight = 0;
                renderScript.destroy();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Draws nothing, not even the overlay, while no source view is set. If the buffers cannot be
     * prepared, only the overlay color is painted.
     */
    public void draw(Canvas canvas) {
        if (blurredView != null) {
            boolean isPrepare = prepareBuffers();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("zlx_dev8", "isPrepare : " + isPrepare);
            }
            if (isPrepare && inputBitmap != null) {
                // Filling first keeps the previous frame's pixels out of the snapshot. A solid
                // ColorDrawable background supplies the fill color, and any other background
                // leaves the fill transparent.
                if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) {
                    inputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
                } else {
                    inputBitmap.eraseColor(Color.TRANSPARENT);
                }
                // blurCanvas is pre-scaled by 1/downsampleFactor, so the full-size source fits
                // into the small bitmap.
                blurredView.draw(blurCanvas);
                if (autoBlur) {
                    blur();
                }
                // Each branch below restores this save, so the translate and scale do not reach
                // the overlay fill.
                canvas.save();
                int[] blurPos = new int[2];
                blurredView.getLocationInWindow(blurPos);
                // Shifts the source's y position only for the position-difference shift below; for
                // example, 50 moves the drawn blur 50 pixels down on the host.
                if (blurYOffset != 0) {
                    blurPos[1] += blurYOffset;
                }
                int[] viewPos = new int[2];
                hostView.getLocationInWindow(viewPos);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("zlx_dev8", "blurPos: " + blurPos[0] + "  " + blurPos[1]);
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("zlx_dev8", "viewPos: " + viewPos[0] + "  " + viewPos[1]);
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("zlx_dev8", "canvas: " + canvas.getWidth() + "  " + canvas.getHeight());
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("zlx_dev8",
                            "mBlurredView: " + blurredView.getWidth() + "  " + blurredView.getHeight());
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("zlx_dev8",
                            "view: " + hostView.getWidth() + "  " + hostView.getHeight() + ", mDisEnableTranslate:"
                            + disableTranslate);
                }
                // With translation off, the bitmap is drawn from the host's top-left corner. This
                // branch paints the overlay itself and returns, so the overlay is still painted
                // once.
                if (disableTranslate) {
                    canvas.scale(downsampleFactor, downsampleFactor);
                    if (showBlurred) {
                        canvas.drawBitmap(blurredBitmap, 0, 0, null);
                    }
                    canvas.restore();
                    canvas.drawColor(overlayColor);
                    return;
                } else {
                    // If the host sits at window origin (0,0), the blur is lifted by the height
                    // difference: a source 1920 high and a host 600 high give -1320, which lines
                    // up their bottoms. Otherwise the shift is the source position minus the host
                    // position: a source at y 100 and a host at y 400 give -300, so the part of
                    // the source behind the host shows.
                    if (viewPos[0] == viewPos[1] && viewPos[0] == 0) {
                        canvas.translate(0, -Math.abs(blurredView.getHeight() - hostView.getHeight()));
                    } else {
                        canvas.translate(blurPos[0] - viewPos[0], blurPos[1] - viewPos[1]);
                    }

                    // Scaling up by the factor brings the small bitmap back to the source's size,
                    // for example 180x100 back to 1080x600 at factor 6.
                    canvas.scale(downsampleFactor, downsampleFactor);
                    if (showBlurred) {
                        canvas.drawBitmap(blurredBitmap, 0, 0, null);
                    }
                    canvas.restore();
                }
            }
            // The overlay fills the whole host canvas on top of the blur.
            canvas.drawColor(overlayColor);
        }
    }

    /**
     * Rebuilds only when the factor changed or the source size differs from the last recorded
     * size. It returns false only if Bitmap.createBitmap yields null, and true otherwise.
     */
    public boolean prepareBuffers() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549601195574835L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final int blurredViewWidth = blurredView.getWidth();
        final int blurredViewHeight = blurredView.getHeight();

        if (needsReallocate || lastWidth != blurredViewWidth || lastHeight != blurredViewHeight) {
            needsReallocate = false;
            lastWidth = blurredViewWidth;
            lastHeight = blurredViewHeight;
            // This is integer division: a 1080x600 source at factor 6 gives 180x100 bitmaps.
            int factorWidth = (int) (blurredViewWidth / downsampleFactor);
            int factorHeight = (int) (blurredViewHeight / downsampleFactor);

            // Existing bitmaps are kept when the scaled size is unchanged; for example, a source
            // that grows from 1080 to 1085 wide still gives 180 at factor 6.
            if (blurredBitmap == null || blurredBitmap.getWidth() != factorWidth
                || blurredBitmap.getHeight() != factorHeight) {
                inputBitmap = Bitmap.createBitmap(factorWidth, factorHeight, Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    return false;
                }
                blurredBitmap = Bitmap.createBitmap(factorWidth, factorHeight, Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }
            // the canvas draws the blurred view scaled down to the bitmap size
            blurCanvas = new Canvas(inputBitmap);
            // A new canvas is built on every rebuild because inputBitmap may be a new object and
            // the scale must match the current factor.
            blurCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);

            // The allocations copy inputBitmap's size and type, so they are rebuilt along with it.
            if (supportsRenderScript()) {
                inputAllocation =
                    Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT);
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            }
        }
        return true;
    }

    /**
     * With RenderScript support the radius goes only to blurScript, which accepts values above 0
     * up to 25. Otherwise the radius is stored for the non-RenderScript blur.
     */
    public void setBlurRadius(int radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 549584015705143L).isSupported) {
            return;
        }
        if (supportsRenderScript()) {
            blurScript.setRadius(radius);
        } else {
            this.radius = radius;
        }
    }

    public void setBlurYOffset(@IntRange(from = Integer.MIN_VALUE, to = Long.MAX_VALUE) int blurYOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(blurYOffset, this, 549579720737846L).isSupported) {
            return;
        }
        this.blurYOffset = blurYOffset;
    }

    public void setBlurredView(View blurredView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(blurredView, this, 549562540868658L).isSupported) {
            return;
        }
        // Takes effect on the next draw; null stops all drawing, the overlay included.
        this.blurredView = blurredView;
    }

    public void setDisableTranslate(boolean disableTranslate) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(disableTranslate, this, 549575425770549L).isSupported) {
            return;
        }
        this.disableTranslate = disableTranslate;
    }

    public void setDownsampleFactor(int factor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(factor, this, 549588310672944L).isSupported) {
            return;
        }
        // A factor of zero would divide by zero in prepareBuffers, and negative factors are
        // rejected as well.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        // Only a real change flags a rebuild, so setting the same factor again keeps the current
        // buffers.
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            needsReallocate = true;
        }
    }

    public void setOverlayColor(int overlayColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(overlayColor, this, 549592605640241L).isSupported) {
            return;
        }
        // Read on every draw, so a change needs no rebuild, only a redraw.
        this.overlayColor = overlayColor;
    }
}
