/*
 * A clickable text span that forwards clicks to a listener and draws its text in a fixed color
 * with no underline and no shadow.
 */
package app.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColorClickSpan extends ClickableSpan {
    View.OnClickListener listener;
    int color;

    public ColorClickSpan(View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // listener must be non-null, because it is called without a check.
        listener.onClick(widget);//自实现互动操作
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super runs first so that the link color and underline it sets are then overridden below.
        super.updateDrawState(ds);
        ds.setColor(color);//设置文字颜色
        ds.setUnderlineText(false);//去除默认的下划线
        ds.clearShadowLayer();
    }
}
