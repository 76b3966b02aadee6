/*
 * A drawable that paints a flag bitmap at the left, then a rounded gradient plate holding a
 * one-line price text and an arrow bitmap. initDraw measures both the regular price text and the
 * SSVIP price text, so the intrinsic width fits the wider one. When made visible, it flips the
 * plate vertically with an ObjectAnimator on the scaleY property. While the plate is collapsed, it
 * swaps the text layout to the SSVIP price and later back, and updateLayout repositions the arrow
 * and background each time. Hiding it cancels the animator and every callback posted on the
 * main-thread handler.
 */
package com.zaltatro.common.useraccount.widget;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.FloatRange;

import com.zaltatro.android.app.widget.TextSizeSpan;
import com.zaltatro.common.R;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.font.CustomTypefaceSpan;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.braleren.ObleVelBarText;
import price.PriceInfo;
import app.account3.SvipLevelDrawableUtil;
import typeface.TypefaceManager;

/**
 * SVIP价格文本
 */
public class UpdateSVIPPriceTextDrawable extends SvipPriceDrawable implements INoProguard, IPlateAnimDrawable {
    private static final String TAG = "UpdateSVIPPriceTextDrawable";
    /**
     * Flag image drawn at the origin; its width sets the text's left pad, and its height sets the
     * drawable's height and the vertical centering.
     */
    private final Bitmap flagBitmapShader;

    private BSVIPPriceTextBGDrawable bgDrawable;
    private Bitmap arrowBitmapShader;

    private Paint mIconPaint;

    /**
     * Offsets at which the text layout is drawn; textTopPad is rewritten by every getStaticLayout
     * call.
     */
    private int textLeftPad;
    private int textTopPad;

    /**
     * Where the arrow bitmap is scaled into; updateLayout places it 1dp right of the text.
     */
    private Rect arrowDstRect;

    /**
     * The layout draw() paints; the animation timeline swaps it between the two price texts.
     */
    private StaticLayout staticLayout;

    /**
     * initDraw needs both the bitmap and the price info, so they are stored first.
     */
    public UpdateSVIPPriceTextDrawable(Bitmap flagBitmapShader, PriceInfo svipPriceTextInfo) {
        this.flagBitmapShader = flagBitmapShader;
        this.svipPriceTextInfo = svipPriceTextInfo;
        initDraw();
    }

    /**
     * Main-looper handler, so the delayed text swaps run on the UI thread where drawing also
     * happens.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ObjectAnimator anim;
    /**
     * Vertical scale of the plate, written by the animator through setScaleY; 1 is full height, 0
     * is collapsed.
     */
    private float scaleY = 1;
    /**
     * Runs once until cancelAnim clears anim. Timeline from the call: the 1000 ms animator (1 → 0
     * → 1) starts at 1000 ms, so the plate is flat near 1500 ms when the text swaps to the SSVIP
     * price. At 5000 ms the same animator replays with no delay, and the text swaps back at 5500
     * ms, again mid-flip. After that anim stays set, so later visible calls do not replay it.
     */
    private void anim() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441630012647976L).isSupported) {
            return;
        }

        if (anim == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "anim 1 start");
            }
            // Rebuilt with relayout so the arrow and background bounds match the current text
            // before the flip begins.
            staticLayout = getStaticLayout(svipPriceTextInfo.getPriceText(), true);
            // The property name "scaleY" is looked up by reflection, so setScaleY must keep its
            // name and stay public.
            anim = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f, 1f);
            anim.setDuration(1000);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setStartDelay(1000);
            anim.start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    staticLayout = getStaticLayout(SvipLevelDrawableUtil.getSsvipPriceText(), true);
                }
            }, 1500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "anim 2 start");
                    }
                    // The delay must be cleared: with it, the replay would run 6000–7000 ms and
                    // the 500 ms swap below would fire at 5500 ms while the plate is still at full
                    // height.
                    anim.setStartDelay(0);
                    anim.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            staticLayout = getStaticLayout(svipPriceTextInfo.getPriceText(), true);
                        }
                    }, 500);
                }
            }, 5000);
        }
    }

    private void cancelAnim() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441634307615273L).isSupported) {
            return;
        }

        // A null token removes every pending runnable of this handler, including nested ones
        // already posted, so no text swap fires after hiding.
        handler.removeCallbacksAndMessages(null);
        if (anim != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "cancelAnim");
            }
            anim.cancel();
            // Clearing it lets the next anim() call build and run a fresh timeline.
            anim = null;
        }
    }

    /**
     * Builds a single-line layout for htmlStr; andRelayout also repositions the arrow and
     * background for the new width. Each call also recomputes textTopPad to center the layout on
     * the flag bitmap, plus 0.5dp. For example, a 60px flag and a 40px layout give 10px plus the
     * 0.5dp.
     */
    private StaticLayout getStaticLayout(String htmlStr, boolean andRelayout) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(htmlStr, andRelayout, this, 441617127745581L);
            if (result.isSupported) {
                return (StaticLayout) result.result;
            }
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(AppState.getContext().getResources().getColor(R.color.color_svip_price_text));
        textPaint.setFakeBoldText(true);
        String strPrice = ObleVelBarText.stripPlaceholderBraces(htmlStr);
        SpannableString spannableString = new SpannableString(strPrice);
        // matches() needs the whole string to fit, so a "[" must come before a "]" somewhere; "."
        // does not cross line breaks, so text with a newline never matches.
        boolean isContainVipPriceAB = htmlStr.matches(".*\\[.*\\].*");
        if (isContainVipPriceAB) {
            // Indices come from the raw htmlStr but are applied to the stripped string. For
            // "a[12]b", start is 1 and end is 3, so characters 1 and 2 of the stripped text get
            // the number size and typeface.
            int start = htmlStr.indexOf("[");
            int end = htmlStr.lastIndexOf("]") - 1;
            spannableString.setSpan(new TextSizeSpan(NUM_SIZE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                new CustomTypefaceSpan("", TypefaceManager.getInstance().getTypeface()),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Bold covers the whole text, on top of the number spans.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StaticLayout staticLayout = new StaticLayout(spannableString, textPaint, 10000, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        textTopPad = (int) ((flagBitmapShader.getHeight() - staticLayout.getHeight()) / 2F) + SystemUtils.dipToPx(0.5f);
        if (andRelayout) {
            updateLayout(staticLayout);
        }
        return staticLayout;
    }

    private void initDraw() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441612832778284L).isSupported) {
            return;
        }

        int flagBitmapW = flagBitmapShader.getWidth();
        int flagBitmapH = flagBitmapShader.getHeight();
        // Text starts 8dp past the flag, leaving room for the plate, which begins 1dp past it.
        textLeftPad = flagBitmapW + SystemUtils.dipToPx(8f);

        arrowBitmapShader = SvipLevelDrawableUtil.loadBitmap(R.drawable.kg_brick_price_arrow_brown);
        arrowDstRect = new Rect();

        // Built without relayout because updateLayout uses bgDrawable, which is only created at
        // the end of this method.
        staticLayout = getStaticLayout(svipPriceTextInfo.getPriceText(), false);
        mIconPaint = new Paint();
        mIconPaint.setAntiAlias(true);
        // calc intrinsic size
        int svipContentWidth = (int) (staticLayout.getLineWidth(0) + 1);
        // Measuring the SSVIP text here also overwrites textTopPad with that text's centering.
        int ugcContentWidth = (int) (getStaticLayout(SvipLevelDrawableUtil.getSsvipPriceText(), false).getLineWidth(0) + 1);
        int maxContentWidth = Math.max(ugcContentWidth, svipContentWidth);
        int arrowBitmapW = arrowBitmapShader.getWidth();
        // Same sum updateLayout uses for the plate's right edge, but taken with the wider text, so
        // the plate never outgrows the drawable after a swap.
        mIntrinsicWidth = textLeftPad +
                maxContentWidth +
                SystemUtils.dipToPx(1f) +
                arrowBitmapW +
                SystemUtils.dipToPx(4f);

        mIntrinsicHeight = flagBitmapH;

        bgDrawable = new BSVIPPriceTextBGDrawable(new int[]{0xFFFFB958, 0xFFFFDDA4});
        // Triangle size scales with the flag height; a 60px flag gives 16 by 21.
        bgDrawable.setTriangleW((int) (0.28f * flagBitmapH));
        bgDrawable.setTriangleH((int) (0.35f * flagBitmapH));
        bgDrawable.setRadii(SystemUtils.dipToPx(3f));
    }

    /**
     * Places the arrow 1dp after the text, centered on the flag plus 0.5dp, and stretches the
     * plate from 1dp past the flag to 4dp past the arrow. With textLeftPad 64, a 100px text, 1dp =
     * 3px and a 12px arrow, the arrow spans 167–179 and the plate ends at 191.
     */
    private void updateLayout(StaticLayout staticLayout) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(staticLayout, this, 441621422712878L).isSupported) {
            return;
        }

        int flagBitmapW = flagBitmapShader.getWidth();
        int flagBitmapH = flagBitmapShader.getHeight();
        int contentWidth = (int) (staticLayout.getLineWidth(0) + 1);

        int arrowBitmapW = arrowBitmapShader.getWidth();
        int arrowBitmapH = arrowBitmapShader.getHeight();
        int arrowTopPad = (flagBitmapH - arrowBitmapH) / 2 + SystemUtils.dipToPx(0.5f);
        int arrowLeftPad = textLeftPad + contentWidth + SystemUtils.dipToPx(1f);
        arrowDstRect.set(arrowLeftPad,
                arrowTopPad,
                arrowLeftPad + arrowBitmapW,
                arrowTopPad + arrowBitmapH
        );

        int bgRight = arrowDstRect.left +
                arrowDstRect.width() +
                SystemUtils.dipToPx(4f);
        bgDrawable.setBounds(
                flagBitmapW + SystemUtils.dipToPx(1f),
                0,
                bgRight,
                flagBitmapH);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 441625717680175L).isSupported) {
            return;
        }

        // The flag is drawn outside the scaled block, so it stays still while the plate flips.
        canvas.save();
        canvas.drawBitmap(flagBitmapShader, 0, 0, mIconPaint);
        canvas.restore();

        canvas.save();
        // Scales about the horizontal mid-line, so the plate collapses toward its center.
        canvas.scale(1, scaleY, 0, mIntrinsicHeight / 2f);
        bgDrawable.draw(canvas);
        canvas.drawBitmap(arrowBitmapShader, null, arrowDstRect, mIconPaint);
        // Translate only after the arrow, since arrowDstRect is already in drawable coordinates.
        canvas.translate(textLeftPad, textTopPad);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public long getDisplayTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441651487484461L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }

        // No display time unless the proxy supplies one; VipSoonPriceTextDrawable returns its own.
        return 0;
    }

    @Override
    public int getPlateType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441655782451758L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return 2;
    }

    /**
     * Returns a fresh drawable built from the same bitmap and price info, so the copy starts with
     * scaleY 1 and no running animation.
     */
    @Override
    public Drawable mutate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441647192517164L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }

        return new UpdateSVIPPriceTextDrawable(flagBitmapShader, svipPriceTextInfo);
    }

    public void setScaleY(@FloatRange(from = Double.NEGATIVE_INFINITY) float scaleY) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scaleY, this, 441638602582570L).isSupported) {
            return;
        }

        this.scaleY = scaleY;
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(visible, restart, this, 441642897549867L);
            if (r.isSupported) {
                return (boolean) r.result;
            }
        }

        // Visibility drives the flip: showing starts the timeline and hiding cancels it; super's
        // result is passed back unchanged.
        boolean sv = super.setVisible(visible, restart);

        if (visible) {
            anim();
        } else {
            cancelAnim();
        }
        return sv;
    }
}
