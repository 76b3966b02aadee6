/*
 * Paints the skin's list-selected colour as the text view's background while the view is pressed,
 * selected or focused, and a transparent background otherwise.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class KGPressedTransTextView extends TextView implements ISkinViewUpdate {
    public KGPressedTransTextView(Context context) {
        super(context);
    }

    public KGPressedTransTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KGPressedTransTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void updateSelectedBackground() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 549931908061744L).isSupported) {
            // Looks up the skin key first, with the bundled colour resource as the fallback. The
            // lookup runs again on every state change, so a skin change shows up on the next
            // press.
            int selectedColor = SkinManager.getInstance().getColor("skin_list_selected", R.color.skin_list_selected);
            // A background of 0 is fully transparent, so the view shows whatever lies beneath it
            // when idle.
            setBackgroundColor(isPressed() || isSelected() || isFocused() ? selectedColor : 0);
        }
    }

    @Override
    public void updateSkin() {
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 549936203029041L).isSupported) {
            super.drawableStateChanged();
            // Runs after the superclass so that isPressed(), isSelected() and isFocused() already
            // hold their new values.
            updateSelectedBackground();
        }
    }
}
