/*
 * A variant of AmazingTextView that draws text character by character from ILyricsEffect frames
 * over a 4000 ms timeline. It differs in four ways. Time comes from SystemClock.elapsedRealtime,
 * which wall-clock changes do not affect. Characters are drawn left-aligned at their prefix width,
 * each at a text size of 10 dp scaled by the frame's scale. endRunnable is run once and then
 * cleared, before the layout and animation checks. maxWidth is the full view width. frameRunnable
 * keeps the view redrawing every 33 ms while isAnimating is true, and stop or detaching ends that
 * loop.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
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

public class AmazingTextView2
        extends View {
    /**
     * Truncation limit for setText: 100 dp until the first size change, then the full view width
     * with no margin.
     */
    private int maxWidth;
    private Paint paint;
    private String text;
    private float textWidth;
    private char[] chars;
    private boolean isAnimating;
    /**
     * Taken from elapsedRealtime, so the elapsed time in onDraw does not jump when the device
     * clock is changed.
     */
    private long startTimeMillis;
    private ILyricsEffect lyricsEffect;
    private Runnable frameRunnable;
    private String cachedText;
    private float[] charWidths;
    /**
     * Run at most once per assignment, because onDraw clears it after calling it.
     */
    private Runnable endRunnable;

    public AmazingTextView2(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AmazingTextView2(Context context, @Nullable AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.maxWidth = SystemUtils.dipToPx(100.0f);
        this.paint = new Paint();
        this.text = "";
        this.chars = new char[0];
        this.frameRunnable = new Runnable(){

            @Override
            public void run() {
                // Each run requests a redraw and, while isAnimating holds, schedules itself again
                // 33 ms later.
                AmazingTextView2.this.invalidate();
                ThreadUtils2.postOnMainThread(this);
                if (AmazingTextView2.this.isAnimating) {
                    ThreadUtils2.postDelayed(this, 33L);
                }
            }
        };
        // Sets the starting size; onDraw later overwrites it per character with 10 dp times the
        // frame's scale.
        this.paint.setTextSize(SystemUtils.spToPx(context, 10.0f));
        this.paint.setColor(ContextCompat.getColor(this.getContext(), android.R.color.white));
    }

    public void start() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99673307523086L).isSupported) {
            return;
        }
        // Resets the timeline to now; the 4000 ms end check and every effect frame are measured
        // from this value.
        this.startTimeMillis = SystemClock.elapsedRealtime();
        ThreadUtils2.postOnMainThread(this.frameRunnable);
        ThreadUtils2.runOnIoThread(this.frameRunnable);
    }

    public void stop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99664717588492L).isSupported) {
            return;
        }
        // Once the flag is cleared, frameRunnable stops rescheduling and onDraw skips the
        // character loop.
        this.isAnimating = false;
        ThreadUtils2.postOnMainThread(this.frameRunnable);
    }

    public String getText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99660422621195L);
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
        long l = SystemClock.elapsedRealtime() - this.startTimeMillis;
        // This check comes before the layout and animation checks, so the callback fires on the
        // first draw after 4000 ms even when no characters are drawn; clearing it keeps it from
        // firing again.
        if (l > 4000L && this.endRunnable != null) {
            this.endRunnable.run();
            this.endRunnable = null;
        }
        // Characters are drawn only once the view is laid out and animating.
        if (ViewCompat.isLaidOut(this) && this.isAnimating && this.chars != null) {
            int n = 0;
            while (n < this.chars.length) {
                EffectFrame effectFrame = this.lyricsEffect.createEffect(l, 4000L, n, this.chars.length);
                float f = this.paint.measureText(this.text, 0, n);
                if (this.charWidths == null || !TextUtils.equals(this.cachedText, this.text)) {
                    this.charWidths = new float[this.chars.length];
                    this.paint.getTextWidths(this.chars, 0, this.chars.length, this.charWidths);
                    this.cachedText = this.text;
                }
                // effectApplied maps to alpha: 0.25 gives 63, and values above 1 are clamped to
                // 255.
                this.paint.setAlpha(effectFrame.effectApplied > 1.0f ? 255 : (int)(effectFrame.effectApplied * 255.0f));
                // For example, a frame scale of 1.5 draws this character at 15 dp.
                this.paint.setTextSize(SystemUtils.dipToPx(10.0f) * effectFrame.scale);
                // Characters start at the left edge plus the prefix width, with no centring offset
                // and the baseline at half the view height.
                canvas.drawText(this.text, n, n + 1, f, this.getHeight() / 2, this.paint);
                ++n;
            }
        }
    }

    @Override
    public void onSizeChanged(int n, int n2, int n3, int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        // The full new width becomes the limit, and a running animation re-applies the current
        // text and restarts its timeline.
        this.maxWidth = n;
        if (this.isAnimating) {
            this.setText(this.text);
            this.start();
        }
    }

    public void setEndRunnable(Runnable runnable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, this, 99677602490383L).isSupported) {
            return;
        }
        this.endRunnable = runnable;
    }

    public void setText(String string) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(string, this, 99656127653898L).isSupported) {
            return;
        }
        // A null argument is treated as an empty string.
        String string2 = string == null ? "" : string;
        this.text = string2;
        this.textWidth = this.paint.measureText(this.text);
        this.chars = this.text.toCharArray();
        // Trailing widths are summed until they exceed the overflow, and the text is cut there.
        // For example, with a width of 90, a limit of 80 and trailing characters 6 wide each, the
        // sums 6 and 12 pass 10 at the second character from the end, which is then dropped along
        // with the last one.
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
            // substring(0, n) keeps the characters before index n, and the ellipsis follows them.
            this.text = string2.substring(0, n) + "\u2026";
            this.textWidth = this.paint.measureText(this.text);
            this.chars = this.text.toCharArray();
        }
    }
}
