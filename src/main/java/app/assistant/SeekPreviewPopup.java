/*
 * Shows a small floating time label in its own window above a seek bar while the bar is dragged,
 * and moves it to follow the thumb. The first updatePreview call runs init, which builds the label
 * view, window parameters and background and adds the window; later calls re-add the view if hide
 * removed it. Each update re-measures the label only when the time format switches between minutes
 * and hours, then sets x from progress and y from the bar's screen position. isShowing tracks
 * whether the view is attached, and it guards both the removal in hide and the re-add in
 * updatePreview.
 */
package app.assistant;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.context2.AppState;
import app.resources3.LayoutResources;
import com.zaltatro.android.netmusic.radio.runner.RunnerUtils;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Floating time label shown above the seek bar while it is dragged.
 */
public class SeekPreviewPopup {
    Context context;
    KGSeekBar seekBar;
    Handler handler;
    /**
     * Stays true until the first updatePreview has run init. Before that the window manager,
     * layout params and background are all null, and hide does nothing because isShowing starts
     * false.
     */
    private boolean firstShow = true;
    public boolean isShowing;
    private KGUITextView textView = null;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int bgColor;
    /**
     * Records which template last sized the label: true means "00:00:00" was measured, false means
     * "00:00".
     */
    private boolean useHourFormat;
    /**
     * Visible width of the seek bar, captured once in init and never refreshed. It scales progress
     * into a horizontal pixel offset.
     */
    private int width;
    /**
     * Reused buffer for getLocationOnScreen, so each update does not allocate a new array.
     */
    private int[] location;
    private ShapeDrawable background;
    private int xOffset;
    private int leftPadding;
    private int bottomMargin;

    public SeekPreviewPopup(KGSeekBar seekBar, Handler handler, Context context) {
        this.context = context;
        this.seekBar = seekBar;
        this.handler = handler;
    }

    /**
     * When SwordSwitches.switches1 is set and the proxy reports isSupported, the proxy's result
     * replaces the method body; the same guard opens every method in this class. The radius comes
     * from 0 dp, and it fills all eight slots (an x and a y radius for each of the four corners).
     */
    private ShapeDrawable createBackground() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 14310831243275L);
            if (proxyResult.isSupported) {
                return (ShapeDrawable) proxyResult.result;
            }
        }
        int cornerRadius = SystemUtils.dipToPxWith(AppState.getContext(), 0.0F);
        float[] round2 = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        ShapeDrawable background2 = new ShapeDrawable(new RoundRectShape(round2
                , null, null));
        // FILL style makes the color set later by setPaintColor cover the whole shape, not just
        // its outline.
        background2.getPaint().setStyle(Paint.Style.FILL);
        return background2;
    }

    private void init() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 14306536275978L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Derived from opaque black through ColorUtils2.withAlpha with a factor of 0.3. It is
        // reapplied each time the window is re-added.
        bgColor = ColorUtils2.withAlpha((int) 0xFF000000, 0.3f);
        location = new int[2];
        Rect rect = new Rect();
        // getLocalVisibleRect gives only the part of the bar visible right now, so a partly
        // clipped bar gives a smaller width for the x mapping.
        seekBar.getLocalVisibleRect(rect);
        width = rect.width();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        textView = (KGUITextView) View.inflate(context, LayoutResources.seekPreviewLayout, null);
        textView.setCorner(4.0F);
        layoutParams = new WindowManager.LayoutParams();
        // The window is a panel attached to the app window, and it is not focusable, so focus and
        // keys stay with the activity. WRAP_CONTENT is kept only until measureText writes exact
        // sizes. TOP|LEFT gravity makes x and y offsets from the top-left corner.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.alpha = 1.0f;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager.addView(textView, layoutParams);
        // Set right after addView so that hide can later remove the view.
        isShowing = true;
        background = createBackground();
        // setPaintColor writes into background, so createBackground must run before it.
        setPaintColor(bgColor);
        textView.setBackground(background);
        // xOffset shifts the label to the right of the thumb position. leftPadding comes from 0
        // dp. bottomMargin is the gap left between the label and the top of the bar.
        xOffset = SystemUtils.dipToPxWith(AppState.getContext(), 25.0F);
        leftPadding = SystemUtils.dipToPxWith(AppState.getContext(), 0.0F);
        bottomMargin = SystemUtils.dipToPxWith(AppState.getContext(), 10.0F);
    }

    private void measureText(String str) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 14302241308681L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        textView.setText(str);
        // Specs built from size 0 and mode 0 leave the size unspecified, so the view measures to
        // the natural size of the template string. The result is copied into layoutParams, and the
        // window keeps that size until the next template change, even though the real time text is
        // set later.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        textView.measure(widthSpec, heightSpec);
        layoutParams.height = textView.getMeasuredHeight();
        layoutParams.width = textView.getMeasuredWidth();
    }

    // Re-measures the label when switching between the mm:ss and hh:mm:ss formats
    private void updateTimeLabel(long duration) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(duration, this, 14297946341384L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A width of zero or less means nothing has been measured yet, since WRAP_CONTENT is
        // negative. For example, a first call with 5000 measures hh:mm:ss, and a later call with
        // 3000 switches back to mm:ss. A first call with exactly 3600 picks mm:ss, while a later
        // call with 3600 switches to hours.
        if (layoutParams.width <= 0) {
            if (duration > 3600) {
                measureText("00:00:00");
                useHourFormat = true;
            } else {
                measureText("00:00");
                useHourFormat = false;
            }
        } else if (duration >= 3600 && !useHourFormat) {
            measureText("00:00:00");
            useHourFormat = true;
        } else if (duration < 3600 && useHourFormat) {
            measureText("00:00");
            useHourFormat = false;
        }
    }

    private void setPaintColor(int color) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(color, this, 14315126210572L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        background.getPaint().setColor(color);
    }

    public void hide() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 14319421177869L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            // isShowing is cleared before the removal, so the flag is false even if
            // removeViewImmediate throws. Any Throwable is logged, not rethrown.
            if (isShowing) {
                isShowing = false;
                windowManager.removeViewImmediate(textView);
            }
        } catch (Throwable t) {
            RunnerUtils.logError("torahlog fatal", t);
        }
    }

    public void updatePreview(int progress, long duration) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy2Arg(progress, duration, this, 14293651373583L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (firstShow) {
            init();
            firstShow = false;
        }
        // The view is re-added after a hide. isShowing is set before addView; if addView fails,
        // the error is logged and the method returns before any positioning.
        if (!isShowing) {
            try {
                isShowing = true;
                windowManager.addView(textView, layoutParams);
                // The background color is set again on each re-add.
                setPaintColor(bgColor);
            } catch (Throwable t) {
                RunnerUtils.logError("torahlog fatal", t);
                return;
            }
        }
        // Must run before layoutParams is passed to updateViewLayout, because it may replace width
        // and height.
        updateTimeLabel(duration);

        // Double arithmetic keeps the fraction until the final cast. For example, width 600, max
        // 200 and progress 50 give 150 + xOffset, minus leftPadding * 50 / 100.
        layoutParams.x = (int) (width * 1.0 * progress / seekBar.getMax()) + xOffset
                - (int) (1.0 * leftPadding * progress / 100);
        // y is the bar's top on screen, minus its measured height, minus bottomMargin. These
        // screen coordinates match the TOP|LEFT gravity of the window.
        seekBar.getLocationOnScreen(location);
        layoutParams.y = (int) (location[1] - seekBar.getMeasuredHeight() - bottomMargin);
        // The label shows the formatted duration argument, not the progress value.
        String time = DateUtils2.formatDuration(null, duration);
        textView.setText(time);
        // Applies the new position, and the sizes from any re-measure, to the attached view.
        windowManager.updateViewLayout(textView, layoutParams);
    }
}
