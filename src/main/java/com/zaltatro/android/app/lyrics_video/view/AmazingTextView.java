/*
 * A custom View that draws one line of text character by character, taking each character's alpha
 * and horizontal offset from an ILyricsEffect frame computed over a 4000 ms timeline. setText
 * measures the text and truncates it with an ellipsis to fit maxWidth. startWithEffect stores the
 * effect, sets the animating flag and start time, and posts frameRunnable, which invalidates the
 * view and reposts itself every 33 ms while animating. onDraw builds a frame per character from
 * the elapsed wall-clock time and centres the whole line, with its baseline at half the height.
 * Once 4000 ms have passed, it runs endRunnable. stop clears the flag, which ends the repaint
 * loop.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.lyrics.effect.EffectFrame;

import com.zaltatro.android.app.lyrics_video.effect.ILyricsEffect;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AmazingTextView
        extends View {
    /**
     * Truncation limit for setText: 100 dp until the first size change, then the view width minus
     * 16 dp.
     */
    private int maxWidth;
    private Paint paint;
    private String text;
    private float textWidth;
    /**
     * Characters of the displayed, possibly truncated, text; onDraw makes one draw call per entry.
     */
    private char[] chars;
    private boolean isAnimating;
    /**
     * Wall-clock time the animation began; onDraw subtracts it to get the elapsed milliseconds
     * passed to the effect.
     */
    private long startTimeMillis;
    private ILyricsEffect lyricsEffect;
    private Runnable frameRunnable;
    /**
     * The width cache is valid only while cachedText equals text; a mismatch makes onDraw
     * remeasure every character.
     */
    private String cachedText;
    private float[] charWidths;
    /**
     * Run from onDraw on each frame drawn while animating once the elapsed time exceeds 4000 ms.
     */
    private Runnable endRunnable;

    public AmazingTextView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AmazingTextView(Context context, @Nullable AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.maxWidth = SystemUtils.dipToPx(100.0f);
        this.paint = new Paint();
        this.text = "";
        this.chars = new char[0];
        // Each run requests a redraw and, while isAnimating holds, schedules itself again 33 ms
        // later, about 30 frames per second.
        this.frameRunnable = new Runnable(){

            @Override
            public void run() {
                AmazingTextView.this.invalidate();
                ThreadUtils2.postOnMainThread(this);
                if (AmazingTextView.this.isAnimating) {
                    ThreadUtils2.postDelayed(this, 33L);
                }
            }
        };
        this.paint.setTextSize(SystemUtils.spToPx(context, 13.0f));
        this.paint.setColor(ContextCompat.getColor(this.getContext(), android.R.color.white));
    }

    /**
     * Resets the timeline and posts the frame runnable but changes neither isAnimating nor the
     * effect, so it restarts an animation already begun with startWithEffect.
     */
    public void start() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99604588045326L).isSupported) {
            return;
        }
        this.startTimeMillis = System.currentTimeMillis();
        ThreadUtils2.postOnMainThread(this.frameRunnable);
        ThreadUtils2.runOnIoThread(this.frameRunnable);
    }

    /**
     * Sets lyricsEffect and isAnimating together; onDraw dereferences lyricsEffect whenever
     * isAnimating is true, so this must come before an animated draw.
     */
    public void startWithEffect(ILyricsEffect iLyricsEffect) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(iLyricsEffect, this, 99600293078029L).isSupported) {
            return;
        }
        this.isAnimating = true;
        this.startTimeMillis = System.currentTimeMillis();
        this.lyricsEffect = iLyricsEffect;
        ThreadUtils2.postOnMainThread(this.frameRunnable);
        ThreadUtils2.runOnIoThread(this.frameRunnable);
    }

    /**
     * With the flag cleared, frameRunnable stops rescheduling itself and onDraw draws nothing.
     */
    public void stop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99595998110732L).isSupported) {
            return;
        }
        this.isAnimating = false;
        ThreadUtils2.postOnMainThread(this.frameRunnable);
    }

    public String getText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99591703143435L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.text;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("AmazingTextView", "onDetachedFromWindow() called");
        // Stopping on detach ends the 33 ms redraw loop for a view that is no longer shown.
        this.stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the view is laid out and an animation is running.
        if (ViewCompat.isLaidOut(this) && this.isAnimating && this.chars != null) {
            long l = System.currentTimeMillis() - this.startTimeMillis;
            int n = 0;
            while (n < this.chars.length) {
                EffectFrame effectFrame = this.lyricsEffect.createEffect(l, 4000L, n, this.chars.length);
                // Each character's x position starts at the width of the n characters before it.
                float f = this.paint.measureText(this.text, 0, n);
                if (this.charWidths == null || !TextUtils.equals(this.cachedText, this.text)) {
                    this.charWidths = new float[this.chars.length];
                    this.paint.getTextWidths(this.chars, 0, this.chars.length, this.charWidths);
                    this.cachedText = this.text;
                }
                // effectApplied maps to alpha: 0.5 gives 127, and values above 1 are clamped to
                // 255.
                this.paint.setAlpha(effectFrame.effectApplied > 1.0f ? 255 : (int)(effectFrame.effectApplied * 255.0f));
                // x = (viewWidth - textWidth) / 2 + prefix width + charWidth * offsetRatio; for
                // example, a view 300 wide, text 200, prefix 40, character 20 and ratio 0.5 gives
                // 50 + 40 + 10 = 100.
                canvas.drawText(this.text, n, n + 1, (this.getWidth() - this.textWidth) / 2.0f + f + this.charWidths[n] * effectFrame.offsetRatio, this.getHeight() / 2, this.paint);
                ++n;
            }
            if (l > 4000L && this.endRunnable != null) {
                this.endRunnable.run();
            }
        }
    }

    @Override
    public void onSizeChanged(int n, int n2, int n3, int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        // The new width minus 16 dp becomes the limit, and a running animation re-applies the
        // current text and restarts its timeline.
        this.maxWidth = n - SystemUtils.dipToPx(16.0f);
        if (this.isAnimating) {
            this.setText(this.text);
            this.start();
        }
    }

    public void setEndRunnable(Runnable runnable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, this, 99608883012623L).isSupported) {
            return;
        }
        this.endRunnable = runnable;
    }

    public void setText(String string) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(string, this, 99587408176138L).isSupported) {
            return;
        }
        // A null argument is treated as an empty string.
        String string2 = string == null ? "" : string;
        this.text = string2;
        this.textWidth = this.paint.measureText(this.text);
        this.chars = this.text.toCharArray();
        // Widths are summed from the last character backwards until they exceed the overflow, and
        // the text is cut there. For example, with a width of 120, a limit of 100 and trailing
        // characters 8 wide each, the sums 8, 16 and 24 pass 20 at the third character from the
        // end, which is then dropped along with everything after it.
        if (this.chars.length > 0 && this.textWidth > (float)this.maxWidth) {
            // Drop trailing characters until the overflow is covered, then append an ellipsis
            this.chars = this.text.toCharArray();
            int n = this.chars.length - 1;
            int n2 = 0;
            for (int i = this.chars.length - 1; i >= 0; --i) {
                n2 = (int)((float)n2 + this.paint.measureText(String.valueOf(this.chars[i])));
                if ((float)n2 <= this.textWidth - (float)this.maxWidth) continue;
                n = i;
                break;
            }
            // substring(0, n) keeps the characters before index n, and the ellipsis is added after
            // them.
            this.text = string2.substring(0, n) + "\u2026";
            this.textWidth = this.paint.measureText(this.text);
            this.chars = this.text.toCharArray();
        }
    }
}
