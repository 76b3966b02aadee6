/*
 * Draws a price badge: a flag bitmap at the left, a one-line styled price text and an arrow, over
 * a gradient bar whose right end is rounded. It also animates a white highlight band sliding
 * across the bar, with a flag wobble, and after two sweeps cross-fades the whole badge to gray.
 * initDraw measures everything once from the flag bitmap and the price text, and builds the
 * layouts, path, paints and gradients that draw reuses. A main-looper Handler drives the
 * highlight: draw re-posts the step runnable while the badge is visible and not paused, and each
 * step moves the gradient's matrix and invalidates, which leads to the next draw. ObjectAnimators
 * drive degrees, scale and alphaAnim through their public setters, which invalidate; many methods
 * first return early when the global proxy switch is set and reports support.
 */
package com.zaltatro.common.useraccount.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.android.app.widget.TextSizeSpan;
import com.zaltatro.common.R;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.font.CustomTypefaceSpan;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account3.SvipLevelDrawableUtil;
import app.context2.AppState;
import typeface.TypefaceManager;
import app.braleren.ObleVelBarText;
import price.PriceInfo;

public class ASVIPPriceTextDrawable extends SvipPriceDrawable implements INoProguard {


    /**
     * Paint for the normal price text; its color comes from a resource, and its alpha is lowered
     * during the gray fade.
     */
    TextPaint textPaint;
    /**
     * White paint for the overlay layout that fades in once the badge turns gray.
     */
    TextPaint grayTextPaint;

    /**
     * One-line layout of the styled price; its first-line width places the arrow and its height
     * sets the text's vertical offset.
     */
    private StaticLayout staticLayout;

    //置灰后的覆盖字
    private StaticLayout grayStaticLayout;

    /**
     * 文字marginLeft
     */
    private int textLeftPad;
    /**
     * 文字marginTop
     */
    private int textTopPad;

    //icon，kg_brick_price_arrow
    private Bitmap arrowBitmapShader;
    //hightlight时候显示的arrow
    private Bitmap lightArrowBitmapShader;
    /**
     * Drawn at the origin only in gray mode, where it fades in; its width and height fix the
     * geometry of the whole badge.
     */
    private final Bitmap flagBitmapShader;
    private Bitmap lightFlagBitmapShader;//闪光的svip icon
    /**
     * Destination rect shared by both arrow bitmaps, fixed once in initDraw.
     */
    private Rect arrowDstRect;
    /*是否已置灰*/
    private boolean isGrayDefault = false;

    //画笔
    private Paint mBGPaint;
    /**
     * Gray gradient drawn over the same path as the colored one, with alpha alphaAnim.
     */
    private Paint mGrayBGPaint;
    /**
     * Bar shape shared by the colored, gray and highlight paints.
     */
    private Path mBGPath;
    /**
     * Paints the highlighted arrow and flag; in gray mode its alpha follows 255 - alphaAnim.
     */
    private Paint mIconPaint;
    private Paint mGrayIconPaint;
    /**
     * Its shader is the moving highlight gradient.
     */
    private Paint mLightPaint;

    /**
     * initDraw reads both the flag bitmap and the price info, so they are assigned before it runs.
     */
    public ASVIPPriceTextDrawable(Bitmap flagBitmap, PriceInfo svipPriceTextInfo) {
        flagBitmapShader = flagBitmap;
        this.svipPriceTextInfo = svipPriceTextInfo;
        initDraw();
    }

    private void initDraw() {
        // If the proxy reports support here, none of the paints, layouts or the handler below are
        // created.
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 441758861668398L).isSupported) {
                return;
            }
        }
        int flagW = flagBitmapShader.getWidth();
        int flagH = flagBitmapShader.getHeight();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(AppState.getContext().getResources().getColor(R.color.color_svip_price_text));
        textPaint.setFakeBoldText(true);

        grayTextPaint = new TextPaint();
        grayTextPaint.setAntiAlias(true);
        grayTextPaint.setTextSize(TEXT_SIZE);
        grayTextPaint.setColor(Color.WHITE);
        grayTextPaint.setFakeBoldText(true);


        // The raw text is kept for the bracket search; the stripped text is what gets displayed.
        String priceStr = svipPriceTextInfo.getPriceText();
        String textString = ObleVelBarText.stripPlaceholderBraces(priceStr);

        SpannableString spannableString = new SpannableString(textString);
        // Matches when a '[' appears before a later ']'.
        Matcher matcher = Pattern.compile(".*\\[.*\\].*").matcher(priceStr);
        if (matcher.matches()) {
            int start = priceStr.indexOf("[");
            // Indices come from the raw price text but are applied to the stripped string; for
            // "ab[12]", start is 2 and end is 5 - 1 = 4.
            int end = priceStr.lastIndexOf("]") - 1;
            spannableString.setSpan(new TextSizeSpan(NUM_SIZE), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface typeface = TypefaceManager.getInstance().getTypeface();
            spannableString.setSpan(new CustomTypefaceSpan("", typeface),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Bold style over the whole text, on top of the paint's fake bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        staticLayout = new StaticLayout(spannableString,
                textPaint, 10_000,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Same spans but a white paint, so the gray overlay lines up exactly with the colored
        // text.
        grayStaticLayout = new StaticLayout(spannableString,
                grayTextPaint, 10_000,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);


        // Adding 1 before truncating rounds the width up, e.g. 87.3 becomes 88.
        int textWidth = (int) (staticLayout.getLineWidth(0) + 1);
        textLeftPad = flagW + SystemUtils.dipToPx(3f);
        // Centers the text on the flag height, then moves it down 1dp; e.g. flagH 60 and layout
        // height 40 give 10 + 1dp.
        textTopPad = (int) ((flagH - staticLayout.getHeight()) / 2f) + SystemUtils.dipToPx(1f);

        // The highlighted flag and brown arrow are shown normally; the plain arrow and the
        // constructor's flag appear only in gray mode.
        lightFlagBitmapShader = SvipLevelDrawableUtil.loadBitmap(R.drawable.ic_sign_vip_v2);
        lightArrowBitmapShader = SvipLevelDrawableUtil.loadBitmap(R.drawable.kg_brick_price_arrow_brown);

        arrowBitmapShader = SvipLevelDrawableUtil.loadBitmap(R.drawable.kg_brick_price_arrow);
        // isGrayDefault is still false when the constructor runs, so the arrow size always comes
        // from the bitmap here.
        int arrowW = isGrayDefault ? 0 : arrowBitmapShader.getWidth();
        int arrowH = isGrayDefault ? 0 : arrowBitmapShader.getHeight();
        //箭头垂直居中，向下偏移1dp
        int arrowTopPad = (flagH - arrowH) / 2 + SystemUtils.dipToPx(1f);
        //箭头跟文本间隔4dp
        int arrowLeftPad = flagW + textWidth + SystemUtils.dipToPx(4f);
        arrowDstRect = new Rect();
        arrowDstRect.set(arrowLeftPad, arrowTopPad, arrowLeftPad + arrowW, arrowTopPad + arrowH);


        // The badge ends 5dp past the arrow's right edge and is exactly as tall as the flag.
        mIntrinsicWidth = arrowDstRect.left + arrowDstRect.width() + SystemUtils.dipToPx(5f);
        mIntrinsicHeight = flagH;
        //绘制除icon的其它区域使用
        //X坐标，从flag宽度的一半开始，右侧为圆角
        //Y坐标，根据文字所处的位置调整上下位置
        RectF bgRectF = new RectF();
        float top = flagH * 0.1f;
        // The bar starts at half the flag width, so the flag overlaps its left end; with flagH 60
        // it spans y 6+2dp to 54.
        bgRectF.set(flagW * 0.5f, top + SystemUtils.dipToPx(2f), mIntrinsicWidth, top + flagH * 0.8f);
        mBGPath = new Path();
        // Radii go top-left, top-right, bottom-right, bottom-left, so only the right corners are
        // rounded.
        mBGPath.addRoundRect(bgRectF,
                new float[]{0f, 0f, 100f, 100f, 100f, 100f, 0f, 0f},
                Path.Direction.CCW);

        //渐变色值
        int startColor = 0xFFFF9500;
        int endColor = 0xFFFFD999;
        // Stops 0, 0.5 and 1 with the end color repeated: the bar blends from orange to pale over
        // the first half of the width, then stays flat.
        int[] colorArr = new int[]{startColor, endColor, endColor};
        float[] percent = new float[]{0f, 0.5f, 1f};
        // The gradient spans the full badge width in drawable coordinates, not just the bar.
        LinearGradient bgLinearGradient = new LinearGradient(0f, 0, mIntrinsicWidth, 0, colorArr, percent, Shader.TileMode.CLAMP);
        mBGPaint = new Paint();
        mBGPaint.setAntiAlias(true);
        mBGPaint.setShader(bgLinearGradient);


        //灰色色值
        int startGray = 0xFF9D9D9D;
        int endGray = 0xFF747474;
        int[] grayColor = new int[]{startGray, endGray};
        float[] grayPercent = new float[]{0f, 1f};
        // The gray gradient covers the same width, so the cross-fade changes only color, not
        // extent.
        LinearGradient grayLinearGradient = new LinearGradient(0f, 0, mIntrinsicWidth, 0, grayColor, grayPercent, Shader.TileMode.CLAMP);
        mGrayBGPaint = new Paint();
        mGrayBGPaint.setAntiAlias(true);
        mGrayBGPaint.setShader(grayLinearGradient);

        //高亮抖动
        lightTranslateStartX = flagW / 2;
        lightTranslateEndX = (int) bgRectF.right;
        // The band starts at the right end and moves left.
        lightTranslateX = lightTranslateEndX;
        // E.g. start 24 and end 300 give 300 - 24/2 = 288.
        halfLightX = (lightTranslateEndX - lightTranslateStartX / 2);
        // Pixels moved per 60ms tick; halfLightX 288 gives 288 * 60 / 1000 = 17 after integer
        // division.
        LIGHT_TRANSLATE_INTERVAL = halfLightX * LIGHT_REFRESH_TIME / 1000;
        //背景白色光渐变
        int lightEnd = 0x00FFFFFF;
        int lightCenter = 0x7FFFFFFF;
        int[] lightColor = new int[]{lightEnd, lightCenter, lightEnd};
        float[] lightPercent = new float[]{0f, 0.5f, 1f};
        // The band runs from the bar's top-left to 10dp further right at its bottom, so it is
        // diagonal; with CLAMP and transparent end colors, everything outside the band stays
        // transparent.
        lightGradient = new LinearGradient((int) bgRectF.left, bgRectF.top, (int) (bgRectF.left + SystemUtils.dipToPx(10f)), bgRectF.bottom, lightColor, lightPercent, Shader.TileMode.CLAMP);

        lightTranslateMatrix = new Matrix();

        mLightPaint = new Paint();
        mLightPaint.setShader(lightGradient);
        mIconPaint = new Paint();
        mIconPaint.setAntiAlias(true);

        mGrayIconPaint = new Paint();
        mGrayIconPaint.setAntiAlias(true);

        // The main looper runs the ticks on the same thread as draw and the animators.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Drawable mutate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0Arg = SwordProxy.proxy0Arg(this, 441810401276970L);
            if (proxyResult0Arg.isSupported) {
                return (Drawable) proxyResult0Arg.result;
            }
        }
        // Builds a fresh instance from the same flag bitmap and price info; sweep count, pause and
        // gray state are not carried over.
        return new ASVIPPriceTextDrawable(flagBitmapShader, svipPriceTextInfo);
    }

    //high light dither
    private boolean isWaiting = false;
    private Matrix lightTranslateMatrix;
    private LinearGradient lightGradient;
    private int lightTranslateX; //目前需要绘制的X位置
    private int lightTranslateStartX; //动画绘制起始位置
    private int lightTranslateEndX; //动画绘制终点位置
    /**
     * Recomputed in initDraw from halfLightX; because it is static, the value is shared by all
     * instances.
     */
    private static int LIGHT_TRANSLATE_INTERVAL = 20; //每次移动的像素距离
    private int halfLightX; //单边移动的距离
    private static final int LIGHT_REFRESH_TIME = 60; //刷新时间
    /**
     * Number of completed sweeps; at 2, needStopAnim ends the highlight.
     */
    private int lightCount = 0;
    private Handler handler;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reaching the start resets the band to the right end, counts the sweep and pauses for
            // 2s.
            lightTranslateX -= LIGHT_TRANSLATE_INTERVAL;
            if (lightTranslateX <= lightTranslateStartX) {
                lightTranslateX = lightTranslateEndX;
                lightCount++;
                isWaiting = true;
                handler.postDelayed(waitRun, 2000);
            }

            // Fires on a tick whose position lies within one step above halfLightX; with end 300,
            // half 288 and step 17, the reset position 300 qualifies (283 < 288), so the wobble
            // starts as each new sweep begins.
            if ((lightTranslateX - LIGHT_TRANSLATE_INTERVAL) < halfLightX && lightTranslateX >= halfLightX) {
                startRotate();
            }
            // Shifts the band by lightTranslateX from where the gradient was defined.
            lightTranslateMatrix.setTranslate(lightTranslateX, 0);
            lightGradient.setLocalMatrix(lightTranslateMatrix);
            invalidateSelf();
        }
    };

    private final Runnable waitRun = new Runnable() {
        @Override
        public void run() {
            // Ends the pause. After the second sweep it starts the gray fade, and the next draw
            // then finds needStopAnim true and posts no more ticks.
            isWaiting = false;
            if (needStopAnim()) {
                toGray();
            }
            invalidateSelf();
        }
    };

    /**
     * 旗标旋转和缩放动画使用的属性
     */
    float degrees = 0;
    float scale = 1;

    void startRotate() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 441801811342376L).isSupported) {
                return;
            }
        }
        // For 340ms the angle goes 0 → -8 → 6 while the scale grows from 1 to 1.1.
        PropertyValuesHolder propertyValuesHolder_1 = PropertyValuesHolder.ofFloat("degrees", 0, -8, 6);
        PropertyValuesHolder propertyValuesHolder_2 = PropertyValuesHolder.ofFloat("scale", 1, 1.1f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolder_1, propertyValuesHolder_2);
        scaleAnimator.setDuration(340);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.start();
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(animator, this, 441840466048553L).isSupported) {
                        return;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(animator, this, 441844761015850L).isSupported) {
                        return;
                    }
                }

                // Chained after the first animator so the flag swings from 6 back to level over
                // 170ms.
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(ASVIPPriceTextDrawable.this, "degrees", new float[]{6, 0});
                rotateAnimator.setDuration(170);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(animator, this, 441849055983147L).isSupported) {
                        return;
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(animator, this, 441853350950444L).isSupported) {
                        return;
                    }
                }
            }
        });
        // Returns the scale from 1.1 to 1 after a 1000ms delay, so the flag stays enlarged for
        // about 660ms after the first animator ends.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "scale", new float[]{1.1f, 1});
        rotateAnimator.setDuration(340);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setStartDelay(1000);
        rotateAnimator.start();


    }


    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(canvas, this, 441780336505387L).isSupported) {
                return;
            }
        }
        // In gray mode each element is drawn twice, with alphas summing to this value.
        final int alpha = 255;
        // This outer save is restored at the end of either icon branch below.
        canvas.save();
        //底色用两个色值进行alpha过渡
        if (isGrayDefault) {
            // Cross-fade: with alphaAnim 100, the colored layer draws at 155 and the gray one at
            // 100.
            mBGPaint.setAlpha(alpha - alphaAnim);
            canvas.drawPath(mBGPath, mBGPaint);

            mGrayBGPaint.setAlpha(alphaAnim);
            canvas.drawPath(mBGPath, mGrayBGPaint);
        } else {
            canvas.drawPath(mBGPath, mBGPaint);
            // The highlight uses the same path, so the band only shows inside the bar.
            canvas.drawPath(mBGPath, mLightPaint);
        }


        canvas.save();
        // Moves the origin to the text position, so the layouts draw at their own (0,0).
        canvas.translate(textLeftPad, textTopPad);
        if (isGrayDefault) {
            textPaint.setAlpha(alpha - alphaAnim);
            staticLayout.draw(canvas);

            grayTextPaint.setAlpha(alphaAnim);
            grayStaticLayout.draw(canvas);
        } else {
            staticLayout.draw(canvas);
        }
        canvas.restore();

        //箭头和icon分两个颜色，分别进行alpha过渡
        if (isGrayDefault) {
            // Highlighted arrow and flag fade out while the plain ones fade in; no rotation or
            // scale applies here.
            mIconPaint.setAlpha(alpha - alphaAnim);
            canvas.drawBitmap(lightArrowBitmapShader, null, arrowDstRect, mIconPaint);
            canvas.drawBitmap(lightFlagBitmapShader, 0, 0, mIconPaint);

            mGrayIconPaint.setAlpha(alphaAnim);
            canvas.drawBitmap(arrowBitmapShader, null, arrowDstRect, mGrayIconPaint);
            canvas.drawBitmap(flagBitmapShader, 0, 0, mGrayIconPaint);
            canvas.restore();
        } else {
            canvas.drawBitmap(lightArrowBitmapShader, null, arrowDstRect, mIconPaint);
            // Closes the outer save, then opens a fresh one only for the flag transform.
            canvas.restore();
            canvas.save();
            // Rotates about the flag's center; scale has no pivot, so it grows from the top-left
            // corner.
            canvas.rotate(degrees, lightFlagBitmapShader.getWidth() / 2f, lightFlagBitmapShader.getHeight() / 2f);
            canvas.scale(scale, scale);
            canvas.drawBitmap(lightFlagBitmapShader, 0, 0, mIconPaint);
            canvas.restore();
        }
        // Each draw re-arms the tick, so any invalidate keeps the chain going unless a pause is in
        // progress.
        if (!isWaiting) {
            postDelayInvalidateSelf();
        }
    }

    private boolean needStopAnim() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0Arg = SwordProxy.proxy0Arg(this, 441776041538090L);
            if (proxyResult0Arg.isSupported) {
                return ((Boolean) proxyResult0Arg.result).booleanValue();
            }
        }
        // True once two sweeps have finished.
        return lightCount == 2;
    }

    private void postDelayInvalidateSelf() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 441763156635695L).isSupported) {
                return;
            }
        }
        // Visible: schedule the next tick; hidden: cancel the pending one so a hidden badge stops
        // animating.
        if (isVisible()) {
            startRunnable();
        } else {
            stopRunnable();
        }
    }

    private void startRunnable() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 441767451603496L).isSupported) {
                return;
            }
        }
        // Removing first keeps at most one pending tick, however many draws happen.
        handler.removeCallbacks(runnable);
        if (!needStopAnim()) {
            handler.postDelayed(runnable, LIGHT_REFRESH_TIME);
        }
    }


    private void stopRunnable() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 441771746570793L).isSupported) {
                return;
            }
        }
        handler.removeCallbacks(runnable);

    }

    /**
     * 0 to 255, set by the animator started in toGray; it only matters once isGrayDefault is true.
     */
    private int alphaAnim = 0;

    /**
     * Found by ObjectAnimator through the property name "AlphaAnim".
     */
    public void setAlphaAnim(@IntRange(from = Integer.MIN_VALUE) int anim) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(anim), this, 441788926439981L).isSupported) {
                return;
            }
        }
        alphaAnim = anim;
        invalidateSelf();
    }

    public void setDegrees(@FloatRange(from = Float.MIN_VALUE) float degree) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Float.valueOf(degree), this, 441797516374575L).isSupported) {
                return;
            }
        }
        degrees = degree;
        invalidateSelf();
    }

    public void setScale(@FloatRange(from = Float.MIN_VALUE) float scale) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Float.valueOf(scale), this, 441793221407278L).isSupported) {
                return;
            }
        }
        this.scale = scale;
        invalidateSelf();

    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult2Arg = SwordProxy.proxy2Arg(Boolean.valueOf(visible), Boolean.valueOf(restart), this, 441806106309673L);
            if (proxyResult2Arg.isSupported) {
                return ((Boolean) proxyResult2Arg.result).booleanValue();
            }
        }
        // Showing restarts the ticks; hiding cancels nothing here, and a pending tick is dropped
        // only when postDelayInvalidateSelf runs while not visible.
        boolean visible1 = super.setVisible(visible, restart);
        if (visible) {
            startRunnable();
        }
        return visible1;
    }

    private void toGray() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 441784631472684L).isSupported) {
                return;
            }
        }
        // Set before the fade starts so draw switches to the cross-fade branch; no method here
        // sets it back to false.
        isGrayDefault = true;
        // Animates alphaAnim from 0 to 255 over 1s, moving the badge from full color to full gray.
        ObjectAnimator renderAlphaAnim = ObjectAnimator.ofInt(this, "AlphaAnim", new int[]{0, 255});
        renderAlphaAnim.setDuration(1000);
        renderAlphaAnim.setInterpolator(new LinearInterpolator());
        renderAlphaAnim.start();
    }

}
