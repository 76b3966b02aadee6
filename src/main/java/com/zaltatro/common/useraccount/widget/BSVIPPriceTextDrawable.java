/*
 * Draws a price tag made of a nameplate bitmap followed by a rounded gradient background, a line
 * of price text and an arrow bitmap, and periodically swaps the text for a configured promotional
 * label. initDraw lays out both variants once, filling separate arrow and background rectangles
 * for the price text and for the label, and draw picks the pair that matches the current
 * staticLayout. When the drawable first becomes visible, an ObjectAnimator collapses and
 * re-expands the tag vertically through setScaleY. Handler callbacks replace staticLayout and the
 * bounds while the tag is collapsed, so the text change is hidden.
 */
package com.zaltatro.common.useraccount.widget;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.FloatRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.widget.TextSizeSpan;
import com.zaltatro.common.R;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.font.CustomTypefaceSpan;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.account3.SvipLevelDrawableUtil;

import app.braleren.ObleVelBarText;

import app.context2.AppState;

import typeface.TypefaceManager;

import price.PriceInfo;

/**
 * Each public entry point first asks SwordProxy; when it reports support, its result is returned
 * and the normal body is skipped.
 */
public class BSVIPPriceTextDrawable extends SvipPriceDrawable implements INoProguard {

    private final Rect arrowDstRect = new Rect();
    private final Rect arrowAbDstRect = new Rect();
    private final int dp4 = SystemUtils.dipToPx(4.0f);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearGradient bgGradient;
    private BSVIPPriceTextBGDrawable bgDrawable;
    Rect bgBounds, bgAbBounds;
    private StaticLayout staticLayout;
    private Bitmap arrowBitmapShader;
    private int textLeftPad;
    private int textTopPad;
    private Paint mIconPaint;

    /**
     * flagBitmapShader and svipPriceTextInfo must be assigned before initDraw, which measures the
     * bitmap and lays out the price text.
     */
    public BSVIPPriceTextDrawable(Bitmap nameplateResourceBitmap, PriceInfo svipPriceTextInfo) {
        super();
        this.flagBitmapShader = nameplateResourceBitmap;
        this.svipPriceTextInfo = svipPriceTextInfo;
        initDraw();

    }

    float scaleY = 1.0f;

    /**
     * Property setter that the "scaleY" ObjectAnimator finds by name; it must stay public with
     * this name, and invalidateSelf makes the new factor take effect on the next draw.
     */
    public void setScaleY(@FloatRange(from = Float.MIN_VALUE) float scaleY) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scaleY, this, 441681552256044L).isSupported) {
            return;
        }
        this.scaleY = scaleY;
        invalidateSelf();
    }

    ObjectAnimator anim;

    /**
     * Runs only once per instance because anim stays non-null afterwards. Timeline: the animation
     * starts at 1000 ms and runs 1000 ms along 1, 0, 1, so scaleY reaches 0 near 1500 ms, when the
     * label is swapped in. At 5000 ms the animation replays with no delay, and at 5500 ms, again
     * mid-collapse, the price text comes back.
     */
    private void anim() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441677257288747L).isSupported) {
            return;
        }
        if (anim == null) {
            anim = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f, 1.0f);
            anim.setDuration(1000);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setStartDelay(1000);
            anim.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    staticLayout = getStaticLayout(getVipPriceABText());
                    // The drawable width shrinks or grows to the right edge of the label's
                    // background, which initDraw made equal to the full tag width for that text.
                    setBounds(0, 0, mIntrinsicWidth = bgAbBounds.right, mIntrinsicHeight);
                }
            }, 1500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    anim.setStartDelay(0);
                    anim.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            staticLayout = getStaticLayout(svipPriceTextInfo.getPriceText());
                            setBounds(0, 0, mIntrinsicWidth = bgBounds.right, mIntrinsicHeight);
                        }
                    }, 500);
                }
            }, 5000);
        }
    }

    /**
     * Also overwrites textTopPad as a side effect, so the most recent call decides the text's
     * vertical offset in draw.
     */
    private StaticLayout getStaticLayout(String text) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(text, this, 441668667354153L);
            if (proxy.isSupported) {
                return (StaticLayout) proxy.result;
            }
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(AppState.getContext().getResources().getColor(R.color.color_svip_price_text));
        textPaint.setFakeBoldText(true);
        String displayText = ObleVelBarText.stripPlaceholderBraces(text);
        SpannableString spannableString = new SpannableString(displayText);
        // Span positions are taken from the unstripped text
        if (text.matches(".*\\[.*\\].*")) {
            // For "a[12]b", start is 1 and end is 4, so both spans cover indices 1 to 3,
            // exclusive.
            int start = text.indexOf("[");
            int end = text.lastIndexOf("]");
            spannableString.setSpan(new TextSizeSpan(NUM_SIZE), start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan("", TypefaceManager.getInstance().getTypeface()), start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        StaticLayout staticLayout = new StaticLayout(spannableString, textPaint,
                10000, Layout.Alignment.ALIGN_NORMAL, 1f, 0F, false);

        // Centres the text block against the nameplate height, then nudges it down by half a dp.
        textTopPad = (int) ((flagBitmapShader.getHeight() - staticLayout.getHeight()) / 2f) + SystemUtils.dipToPx(0.5f);
        return staticLayout;
    }

    private void initDraw() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441660077419055L).isSupported) {
            return;
        }
        int nameplateWidth = flagBitmapShader.getWidth();
        int nameplateHeight = flagBitmapShader.getHeight();

        staticLayout = getStaticLayout(svipPriceTextInfo.getPriceText());
        // The label's width is measured here, but only the price layout is kept for the first
        // draw; the +1 rounds the fractional line width up.
        int abWidth = (int) (getStaticLayout(getVipPriceABText()).getLineWidth(0) + 1);
        int priceWidth = (int) (staticLayout.getLineWidth(0) + 1);

        // Horizontal order: nameplate, 8 dp gap, text, 1 dp gap, arrow, 4 dp padding. With a
        // density of 1, a 60 px nameplate, 40 px text and a 10 px arrow give textLeftPad 68, an
        // arrow at 109 to 119 and an intrinsic width of 123.
        textLeftPad = nameplateWidth + SystemUtils.dipToPx(8f);
        arrowBitmapShader = SvipLevelDrawableUtil.loadBitmap(R.drawable.kg_brick_price_arrow_brown);
        int arrowWidth = arrowBitmapShader.getWidth();
        int arrowHeight = arrowBitmapShader.getHeight();
        int arrowTop = (nameplateHeight - arrowHeight) / 2 + SystemUtils.dipToPx(0.5f);
        mIntrinsicWidth = textLeftPad + priceWidth + SystemUtils.dipToPx(1) + arrowWidth + dp4;
        mIntrinsicHeight = nameplateHeight;
        arrowDstRect.set(
                textLeftPad + priceWidth + SystemUtils.dipToPx(1),
                arrowTop,
                textLeftPad + priceWidth + SystemUtils.dipToPx(1) + arrowWidth,
                arrowTop + arrowHeight);

        arrowAbDstRect.set(
                textLeftPad + abWidth + SystemUtils.dipToPx(1),
                arrowTop,
                textLeftPad + abWidth + SystemUtils.dipToPx(1) + arrowWidth,
                arrowTop + arrowHeight);

        bgDrawable = getBgDrawableRes();
        // The background's pointer triangle scales with the tag height; a 40 px height gives a
        // triangle 11 px wide and 14 px high.
        bgDrawable.setTriangleW((int) (mIntrinsicHeight * 0.28f));
        bgDrawable.setTriangleH((int) (mIntrinsicHeight * 0.35f));
        bgDrawable.setRadii(SystemUtils.dipToPx(3));
        // The background starts 1 dp after the nameplate and ends at the arrow plus 4 dp, so its
        // right edge equals mIntrinsicWidth; anim relies on this when it resizes the drawable.
        bgBounds = new Rect(
                nameplateWidth + SystemUtils.dipToPx(1),
                0,
                arrowDstRect.right + dp4,
                mIntrinsicHeight);
        bgAbBounds = new Rect(
                nameplateWidth + SystemUtils.dipToPx(1),
                0,
                arrowAbDstRect.right + dp4,
                mIntrinsicHeight);
        bgDrawable.setBounds(bgBounds);

        mIconPaint = new Paint();
        mIconPaint.setAntiAlias(true);
    }

    private String abText = null;

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 441672962321450L).isSupported) {
            return;
        }
        canvas.save();
        // The nameplate is drawn before the scale is applied, so it never collapses with the rest
        // of the tag.
        canvas.drawBitmap(flagBitmapShader, 0, 0, mIconPaint);
        canvas.restore();
        canvas.save();
        // Scales only vertically, about the horizontal centre line, so the background, arrow and
        // text fold toward the middle.
        canvas.scale(1, scaleY, 0f, mIntrinsicHeight / 2f);
        // Comparing the laid-out text with the label chooses the matching background width and
        // arrow position.
        if (staticLayout.getText().toString().equals(getVipPriceABText())) {
            bgDrawable.setBounds(bgAbBounds);
            bgDrawable.draw(canvas);
            canvas.drawBitmap(arrowBitmapShader, null, arrowAbDstRect, mIconPaint);
        } else {
            bgDrawable.setBounds(bgBounds);
            bgDrawable.draw(canvas);
            canvas.drawBitmap(arrowBitmapShader, null, arrowDstRect, mIconPaint);
        }
        canvas.translate(textLeftPad, textTopPad);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(visible, restart, this, 441685847223341L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Becoming visible triggers the flip animation, but anim ignores every call after the
        // first.
        boolean b = super.setVisible(visible, restart);
        if (visible) {
            anim();
        }
        return b;
    }

    public BSVIPPriceTextBGDrawable getBgDrawableRes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 441664372386856L);
            if (proxy.isSupported) {
                return (BSVIPPriceTextBGDrawable) proxy.result;
            }
        }
        // A new background drawable with a two-colour gradient is built on every call.
        return new BSVIPPriceTextBGDrawable(new int[]{0xfffff2dc, 0xffffe0a3});
    }

    public String getVipPriceABText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 441694437157935L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The label is cached after the first lookup; because getRealAbText never returns empty
        // text, the lookup normally happens once.
        if (TextUtils.isEmpty(abText)) {
            abText = getRealAbText();
        }
        return abText;
    }

    public static String getRealAbText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 441698732125736L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Uses the remotely configured label and falls back to a built-in default when the setting
        // is empty or absent.
        String vipPriceNameplateText = ConfigManager2.getInstance().getString(KGConfigKeys.vipPriceNameplateText);
        if (TextUtils.isEmpty(vipPriceNameplateText)) {
            vipPriceNameplateText = "特惠会员价";
        }
        return vipPriceNameplateText;
    }

    private final Bitmap flagBitmapShader;

    @Override
    public Drawable mutate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 441690142190638L);
            if (proxy.isSupported) {
                return (Drawable) proxy.result;
            }
        }
        // Returns a fresh instance rather than this, so the copy has its own layout, bounds and
        // one-time animation state.
        return new BSVIPPriceTextDrawable(flagBitmapShader, svipPriceTextInfo);
    }

}
