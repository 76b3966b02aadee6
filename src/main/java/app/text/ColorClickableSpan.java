/*
 * A ClickableSpan that draws its text in a fixed colour, optionally fake-bold, with no underline
 * and no background. Clicks go to a listener set after construction.
 */
package app.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 可以自定义字体颜色的clickable span
 */
public class ColorClickableSpan extends ClickableSpan {
    private int textColor;
    private boolean bold;
    private View.OnClickListener clickListener;

    public ColorClickableSpan(int textColor) {
        this.textColor = textColor;
    }

    public ColorClickableSpan(int textColor, boolean bold) {
        this.textColor = textColor;
        this.bold = bold;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // When the proxy check reports the call as supported, the method returns without storing
        // the listener.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(clickListener, this, 215530048987165L).isSupported) {
            return;
        }
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        // Clicks that arrive before a listener is set are ignored.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The same proxy check: if it reports the call as supported, the paint is left as it is.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ds, this, 215525754019868L).isSupported) {
            return;
        }
        ds.setColor(textColor);
        // A bgColor of 0 means no background is drawn behind the span.
        ds.bgColor = 0;
        ds.setFakeBoldText(bold);
        ds.setUnderlineText(false); //去除下划线
    }
}
