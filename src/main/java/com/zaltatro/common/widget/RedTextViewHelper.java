/*
 * Turns a TextView into a badge. Without text it becomes a small circle; with text it becomes a
 * rounded rectangle 12dp tall; when usePointStyle is false it is hidden. bind returns the badge
 * width in pixels. The two background drawables are built lazily and cached per helper instance,
 * so every view bound through one helper shares them.
 */
package com.zaltatro.common.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.context2.AppState;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RedTextViewHelper {

    private GradientDrawable circleBackground;
    private GradientDrawable roundRectBackground;

    /**
     * Built on the first request with a fixed fill color and oval shape, then returned unchanged.
     */
    private GradientDrawable getCircleBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 558182540360241L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        if (circleBackground == null) {
            circleBackground = new GradientDrawable();
            circleBackground.setColor(0xFFFF5B5B);
            circleBackground.setShape(GradientDrawable.OVAL);
        }
        return circleBackground;
    }

    private GradientDrawable getRoundRectBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 558186835327538L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        if (roundRectBackground == null) {
            // The radius is computed once from the application context and kept in the cached
            // drawable.
            int radius = DeviceInfoUtils.dpToPx(AppState.getContext(), 12);
            roundRectBackground = new GradientDrawable();
            roundRectBackground.setColor(0xFFFF5B5B);
            roundRectBackground.setShape(GradientDrawable.RECTANGLE);
            roundRectBackground.setCornerRadius(radius);
        }
        return roundRectBackground;
    }

    /**
     * Returns 0 when usePointStyle is false, and otherwise the width the badge will take. At
     * density 3: empty text gives an 8dp circle, 24 px wide, so 24 is returned. "5" gives a 12dp
     * square of 36 px, so 36. "99" gives 12 px padding on each side, so 24 plus the measured text
     * width.
     */
    public int bind(TextView view, boolean usePointStyle, String text) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(view, usePointStyle, text, this, 558178245392944L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int width = 0;
        if (usePointStyle) {
            if (StringUtils2.isEmpty(text)) {
                view.setText("");
                width = DeviceInfoUtils.dpToPx(view.getContext(), 8);
                view.setBackgroundDrawable(getCircleBackground());
                ViewUtils.setLayoutSize(view, width, width);
                view.setPadding(0, 0, 0, 0);
            } else {
                view.setText(text);
                view.setBackgroundDrawable(getRoundRectBackground());
                width = DeviceInfoUtils.dpToPx(view.getContext(), 12);
                if (text.length() == 1) {
                    ViewUtils.setLayoutSize(view, width, width);
                    view.setPadding(0, 0, 0, 0);
                } else {
                    // -2 is the value of LayoutParams.WRAP_CONTENT, so the width follows the text.
                    // That is why the returned width is computed from the paint measurement
                    // instead of the layout.
                    ViewUtils.setLayoutSize(view, -2, width);
                    int pp = DeviceInfoUtils.dpToPx(view.getContext(), 4);
                    view.setPadding(pp, 0, pp, 0);
                    width = pp * 2 + (int) view.getPaint().measureText(text);
                }
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return width;
    }
}
