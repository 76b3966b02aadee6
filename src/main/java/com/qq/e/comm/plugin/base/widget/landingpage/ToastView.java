/*
 * Builds a rounded black panel with a centred icon above up to two lines of white message text,
 * and plays a timed appear-then-disappear animation on it. The constructor lays out the children
 * once through initViews and keeps the background drawable and both child views in fields so that
 * show can animate them. show fades the background and children in while growing the panel from
 * 80% size. When that 300 ms animation ends it calls hideAfterDelay, which waits the given delay,
 * then shrinks, fades and slides the panel away over another 300 ms and finally sets it GONE.
 * Failures in these steps are logged through GDTLogger instead of being thrown.
 */
package com.qq.e.comm.plugin.base.widget.landingpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.util.ScreenSizeUtil;
import com.qq.e.comm.plugin.util.BitmapUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

public class ToastView extends LinearLayout {

    /**
     * Stored because initViews needs it to create each child view and for every dp-to-pixel
     * conversion; it is set before initViews runs.
     */
    private final Context context;

    /**
     * Held so show can animate the drawable's integer alpha from 0 to 165; animating the drawable
     * instead of the view leaves the children's opacity to their own animators.
     */
    private Drawable background;
    /**
     * The icon and the message view are faded in by show separately from the panel background.
     */
    private ImageView iconView;
    private TextView messageView;

    /**
     * Called once, from the constructor; a second call would add another icon and message view to
     * this layout and replace the fields.
     */
    private void initViews(String message) {
        setOrientation(VERTICAL);

        // The corner radius is 10 dp converted to pixels; the drawable's alpha is later driven by
        // show's 0 to 165 animation.
        background = RoundRectUtil.createRoundRectDrawable(ScreenSizeUtil.dpToPx(context, 10), Color.BLACK, 255);
        setBackgroundDrawable(background);

        iconView = new ImageView(context);
        // The bitmap is decoded from the Base64 text returned by getIconData, so a subclass that
        // overrides that method changes the picture without touching the layout.
        iconView.setImageBitmap(BitmapUtil2.decodeBase64(getIconData()));

        // The icon is a 48 dp square, centred horizontally, with 45 dp of space above it inside
        // the panel.
        final int iconSize = ScreenSizeUtil.dpToPx(context, 48);
        LayoutParams iconViewParams = new LayoutParams(iconSize, iconSize);
        iconViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconViewParams.topMargin = ScreenSizeUtil.dpToPx(context, 45);
        addView(iconView, iconViewParams);

        messageView = new TextView(context);
        messageView.setSingleLine(false);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Adds 2 dp, converted to pixels, between lines and keeps the normal line-height
        // multiplier.
        messageView.setLineSpacing(ScreenSizeUtil.dpToPx(context, 2), 1.0f);
        messageView.setMaxLines(2);
        // setEms(6) fixes the text width at about six ems, so longer messages wrap onto a second
        // line, and text beyond the two-line limit ends in an ellipsis.
        messageView.setEms(6);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams messageViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        // A 19 dp gap below the icon and 15 dp on each side keep the text away from the rounded
        // edges.
        messageViewParams.topMargin = ScreenSizeUtil.dpToPx(context, 19);
        messageViewParams.leftMargin = ScreenSizeUtil.dpToPx(context, 15);
        messageViewParams.rightMargin = ScreenSizeUtil.dpToPx(context, 15);
        addView(messageView, messageViewParams);
    }

    public ToastView(Context context, String message) {
        super(context);
        this.context = context;
        // Any failure while building the views is logged and swallowed, so the constructor does
        // not throw from here; fields not yet assigned at the point of failure stay null.
        try {
            initViews(message);
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }
    /**
     * Overridable source of the icon image as Base64 text; initViews passes the value straight to
     * BitmapUtil2.decodeBase64.
     */
    protected String getIconData() {
        return "iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAMAAADQmBKKAAABF1BMVEUAAAAXFxcLCwsFBQULCwsEBAT//v///v/+/f77+vv6+fr7+vve3t/EwcT////r6+v////+/f7//f/49/j39/fw8PGenp73+Pj09PXy8fPPz8/6+fvs7e79/f2urq7Mzs7z9PX9/P3//f/n6Onw8fH5+frv8PHu7+/8+/z9+/3v7+/y8/Tw8vPr7u/p6+vz8/Tp6ur7+vv29fbT1NTk5OTs7Oz09fbt7u/4+Pnx8vPl5+fv7/Ll5eXh4eH//f/9/f78/P3////5+fr6+fv7+/zy8/T4+Pn39/jz9PX19fb29vf09PXt8PHs7e7x8vPv8PHs7u/x8fLq6+vr7O3v7/Dp6uru7u/3+Pn6+/v29/fo6On8+/3q7Oz4CGYBAAAAPnRSTlMABAYICgvg74DBk2BIKiARENDAoyBkGeCCdCfgwqAXFOCxcGRA7+BRQDAg78SikpGBUUI4IxDw8NCxdTBFNIcsoVAAAAyESURBVHja7Jh7b9JgFMZBE3GSuKkYvM1N3XRz6tQ4L1GB9Pb2krZcCoVt3/9zeC59OS2CFFyif/DAumQN7a/Pec5531HZaKONNtpoo4022mijja5SO8f1D0eV/0Y7N2uddrtd271d+S/UeNwBAVKr9V8gNR6bFgEhUetm5Z+r6RhEBDyoO//apPsqRaKLqUc3jiv/VF99JuqISc//OgWN2zuVNXUWeBmRdmjFIDU+1OtH+dsfvDnxfMf4urveHPnuZkRjJEKtQnT2YN9X8DTmVr3Cev1kFPdcJDKtx/U1gA5cIJrARQ1TilaW6NWXOAp8BZ81jGad/xKGo4SI8IJrIL22NZFpWRzs0kTv+4NRbHvokWE4k9OzykEYXg664JFNRNApd1dt2m2biPy0QNQuQ/TufNgPyY0UgZS3f/Ay6Q4Gg7CbAJHiYNZWNeklE1EUNFCpHL0/Px8OB2ESuZBBw0SiIIpHvxF1Vpy1byM7V7XO0qrdPm5wNwzPQVw0lRXNR6JwcAlEcS/AZ6QL3t1ZaTBGNhAFgafSpR7tPN86tEzj8N5rcJaAhpdoEfuribpINIrROYcf8cYqQTo7yYh8IdIezZS/XrNAeOPgwYuwP0QgybWJOco8GgARBltlF1yJ6E2ERBSjfI5IR3l7tizigRtDWk4SIhpyrgkIiVKPibBo1PywKK1KdGATEA/IGaLascyHx6ZpEhHl1+6NBv1zJGKLEKjgERdtmss7K+Ro3yZlrVYkmj7ZDmwK8By88L5+YMdhvz9kizguOaKkG2KnudBpulHulgd6aOeJnPlE95RKGZfuSy0ORQP1BxiXCX6OmFIg6o26ACQpwsvdKj8bT4AmivJEDMRE25Rn5YNUCj7AaSTyg15CRP3LMLYDpQiICopEyWgEQAHWbMxAK2wiHrhIhDnyuGpWvtfuINGWFwRZ7HVYPDtOsGr9LNboHiExURzrBWT6fKU3Wnv7xFMc2UK0C4n2PTgNSBMHiQyKkQeVAaI+14yASCbaZ0e9yHbzoQSzSwf7PlqkiSbp7EJ7q/IKn7lnAy6YpD0CSCYadOOILCKeDtgEHpHh9HQy/5+Vn0WumyPSVZPNSB0SAyWIMKWYMh1sO+6Gl/3BtM+sTFhRkK8ECKd/+RgdBADE48iVcSREWxjhJAGiwCMig6YRNv8oDPU6QTXrwMuik34WuTFdiYBqpefjaSAezSMyAYiJXCBS7JGDHlE/ERClBT9FRIYDIh5LgFrlplG1Wtn+zESREBVzZEQx3blnu1yIsfaoF9Nf9W4D1O7wPDdAWEZ5slJFqxLRK4+qFi0mAitA2MtMRB6lvsf9VNhQgUfwHo8BejwuAtUaZYiqoG+eWyByZqvmxHkigz0ygAi8dRlyzEBgEckidXSkQSWKhjB03PuMHs3PETM5CQS4iwFmO4gIywbt5OeAQJoID5Ig1lGJgtEBZk2++edsjxQRJTHEaKIwHSanV01UFvQLMkOQUFJ2vRYtIZrq1PfyRMUtJMlJwjBbNCe0ugPRGJJE4pHMQC0NJA6Lbi7ND6uy12SiKL+IFD2yiIiaXGFDAxAi4VqCPFLhzKQ2JWqGqLa9kIaAxKWf0MXBfCJ9sQ4Qyb6CRNmFQMHxQnqAoVicINGthUBi0DV8XXs48bz8sqbyHmVEPU4RwMIInnaR9BPDayrtVqugRokQAQ72/gSbWCNBUmgEyoOD2ja0fgT2OViiCzgnKuaFucQf0e5CFDpoIHjvNYEoKCwisn3Q8kdYswkC8Zk/AMmv5RYxUVWA0KJPh8rzZpY1c5ZIJb2AgDSD0CBPCd1aCnQNRIf7iqrmFvdrlgChrMD2FH3tdgEnpKNKE9Xmb9WkYoTDOk3ZI70X8afTqCXqeATUAaD2rFpldHMRkDTZVFupohzN6X0JQ9tR+TEu3VQSqPbnmQg4oqfNVPGK6bJFsowXylaMVlu6vZQ+LjSIcfJMjw6FiC3iZXOmHJ3CXoBpyuvZsrHIb9D1a9d/OEqIZJWdrUZb1s3yWrx+AIwYRDCEcx1/HjoOEgXsEH9zdPE7kfCsofocII0kRIQDUA+clEwC6XEt5RFxqtZDurvQIel4Lhi97wHRxPdQvnwj2hLlia6oZlVBEh7EIX01CMnHLktz/6ddnT4uqhl7VNU8cEQ9bToQJKibUgCUfVlYmme95UP7k/OIgUiPmgYRqRR5TA10dUw3KguJWFXhYaJDw3BYhjEWoCvT9p+IqoVMs37RZi89bQNBHMCz7SqtSjjQVpxooI3UU0EUqlbl4iQVEMePtfMoqcT3/xyd8Xj5g82ay3gVceDin2ZmX7NH1cGUPbiiaYK+h5dGlLXnWGsP1wWLSIPbZ69FhBD5jJlaw2mzryfZvaPDMg6nap7wlRF7q6gkYfLH/qZGixMKTjqa4w19v+nxITKNjDHoV7ZebZ3H9CH6aLoOIOKBaFTQo8Vqda3vQVUD1BBh2iNAZwJax7Bojy/06a4jkd/sBfSt8KIaM5vRT4ZaVbdArZw9jHFaFPT0RaCsEs0w9FTHALVJlQemUUGijED3JIJHl/R20AIxERuaYZLM+6uUQ0Q546eDJRCqogPzfFkPGNPYO85TEmXcqWdREvUTootwxhrbvT1lEOdsy6INRKqg94ZGgPQAqnfWClTUDz6Zi/sR/eia+EZIHoQQ0UPm33IZ9QF6hxB1JA0gFm0ladfLqSIIJ2t42odrL+LBNSQTzSctuZnqgTDz6dNtz8A3rLC/nrEHdb3lEM0jRQ9CFJxoT7b8SQqRTP0ynk8jLRDGXiBCIsJdaFx7CMTrNYOSm10UqYM+G9MVo8ok00xAUtjrLGPQn6k+aEhfD1X14PF6PSIOglSkmzLuB2SeAyFAqOsj50FpseEXKOq70rlIG3RQTbNw1kTEY9+xSIZzeb64ne8Agkdh9+hsVmMtOvcgig8/bt4xSDNAWIhMhwigw69e5HJ+oqM+cA+gi2CEcJj1VTTKJWuuZM+/XkBDaXkEQAPv8ct1Xjqqn1JAc5pkkXaAPpmQSP6P64ckLS9L8aiDcP4IFJF4MM142Et+hC2pgvhpSB2EAAEUXq1FdCUPwwsBYdprBkiqOiySKNVVZE8X0tFP4jvq60UQ6cz5V4EKkqMjIoQQjU+kOcxPiPPdlEV6nuExgRCjcNvagyz99k/iOKlan5Qyacmo3V336DsvpQwgIVl7+XMpz/IcIdV7/gf6TKeIk9koaiZNbutOLE0ziFQSxt8KpczfYhkEk7X/WzXDnLaBIAqTep3WlvMjihIlQUJCPULv0Etw/3uwy7zNt85qGYf41aUFBPny5s0M3hCv4/94EstR7FpEVx26eDUr79GC6W+yJ/KsCnTp9MRfAGottHmsE5HxfKwI9CfyLMgQPBsOZFOyX1c++3yHp50hGk37DKCwe40s6/Hs3zqImhY1gEyng3jWINpeOwMi1A2xz3R6BVF/4YX5p3lCCgT+iKgZI14b+sLpDKjfbdfyJ4SutOilzYM4/hRQ6EO4bFfg2V9j80ryqE2ULvUZnX8jiiYdngYa3kI2qLMIxQugxj0jPBStF9JzPGOIkj2k6DugKF4yp2RdIuqfRjrn72ZP12szhlHd+AIKISFtf3j4Mqn8MsgZ1ayPRM3dR24zWZR0Og4/ic/OaNIf+eOEWo1GjLJHKlxfaDc+atM5fpWqDw48DhM/phUe9XJI//wb9w90+xQElImcklW/7iB98eCQbArZp+P770XpOVsATRnGB2LDMqyNRo0PCprGwU+PuSMekwa1myHOZOtZJH/kEzp9CzVMZuocKHnjGAQSRFohc5dQKJ06Dy0c1Tk/r9z0AhKRw4RDUjCBUYpI3WVnnPjs3CEReTjpk8yiRFQtWY2jliZ6b7icspFmbrE16HuA/FxLpUlyvwWlSF3Gw3gUjYjkDkjGY3KIaH0cqkc2RL7kT6SZ99gyoGKhialeak0aOEP5MUYiY9ryQ9t7++NXXTKY6JwGjkSDSeVPHrVDfutvAGJiF+l2S1fxhMgzXxsAeUWrX4xlRCrYAZMqX7RqxKOvNBpw7OF83fHgErKcVmGhlLJQMHZ1iegOCR6PCKqNoFS3gomH1X8kuYc9tzxrbxQReoSHVuty2bA/u0SQykEOKTwm7MEgj6cOEvNI4YRHbghB7+ovOEEGseeX83ADgksyGypEts0hccy2FyssN70eASC3ZHojImJE9yOU84wY0fhDyRY7ZFdVNd0caU7ekWWHCBktBhA0AC00CZ4CqZrb9+UrSfSWct00o/kECSg/Xa/1ArUAAAAASUVORK5CYII=";
    }

    // Shrinks and fades the view toward the top-left corner, then hides it.
    private void hideAfterDelay(final long delayMillis) {
        // The delay is counted from the end of the show animation, because show calls this method
        // from its onAnimationEnd.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fades from the view's current alpha instead of a fixed 1, so a panel that is
                    // already dimmed does not jump back to full opacity.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(ToastView.this, "alpha", new float[]{
                            getAlpha(), 0.0f});
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(ToastView.this, "scaleX", new float[]{
                            1.0f, 0.0f});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(ToastView.this, "scaleY", new float[]{
                            1.0f, 0.0f});
                    // Moves the view left by its left edge plus half its width, which with the
                    // default centre pivot brings its centre to the parent's left edge. For
                    // example, left 140 and width 300 give -(140 + 150) = -290. getWidth() / 2 is
                    // integer division, so a width of 301 still adds only 150.
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(ToastView.this, "translationX", new float[]{
                            0, -((float) getLeft() + getWidth() / 2)});
                    // The same calculation applied vertically carries the centre up to the
                    // parent's top edge.
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(ToastView.this, "translationY", new float[]{
                            0, -((float) getTop() + getHeight() / 2)});

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(alpha, scaleX, scaleY, translationX, translationY);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE rather than INVISIBLE, so the panel also stops taking layout
                            // space once the animation finishes.
                            setVisibility(View.GONE);
                        }
                    });
                    // All five animations share this 300 ms duration because playTogether grouped
                    // them in one set.
                    animatorSet.setDuration(300);
                    animatorSet.start();
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }
        }, delayMillis);
    }

    /**
     * Call after construction. delayMillis is how long the fully shown panel stays before
     * hideAfterDelay starts, so the total time on screen is about 300 + delayMillis + 300 ms.
     */
    public void show(final long delayMillis) {
        try {
            // The animation ends at 165 out of 255, so the black background stays partly
            // see-through while the icon and text reach full opacity.
            ObjectAnimator alpha = ObjectAnimator.ofInt(background, "alpha", new int[]{
                    0, 165});
            ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(iconView, "alpha", new float[]{
                    0.0f, 1.0f});
            ObjectAnimator textViewAlpha = ObjectAnimator.ofFloat(messageView, "alpha", new float[]{
                    0.0f, 1.0f});
            // The panel scales from 80% to full size about its centre, the default pivot, while
            // the fades run.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{
                    0.8f, 1.0f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{
                    0.8f, 1.0f});

            AnimatorSet as = new AnimatorSet();
            // The play().with() chain starts all five animators at the same moment.
            as.play(alpha).with(imageAlpha).with(textViewAlpha).with(scaleX).with(scaleY);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding is chained here so the delay starts only once the panel is fully
                    // shown.
                    hideAfterDelay(delayMillis);
                }
            });
            as.setDuration(300);
            as.start();
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }
}
