/*
 * Send button for the chat screen that switches its background between clickable and unclickable
 * drawables and, while clickable, tints the background with the current skin's widget colour.
 * setClickable drives the switch and does nothing when the state is unchanged. updateSkin is the
 * ISkinViewUpdate entry point, which loads the skin colour into a colour filter and applies it to
 * a mutated copy of the background. drawableStateChanged dims the button while it is pressed,
 * focused or selected.
 */
package com.zaltatro.android.app.msgchat.skin;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 发送消息的按钮
 */
public class ChatSendMsgSkinButton extends Button implements ISkinViewUpdate {
    /**
     * Set from getBackground() by loadSkinColors, so it refers to whichever background was last
     * set when the skin was loaded.
     */
    private Drawable backgroundDrawable;
    private ColorFilter colorFilter;
    /**
     * Public switch for the alpha dimming in drawableStateChanged; when false the button always
     * stays fully opaque.
     */
    public boolean pressDimEnabled = true;

    public ChatSendMsgSkinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatSendMsgSkinButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateBackground() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 233470127649822L).isSupported) {
            return;
        }

        // Only the clickable background gets the skin tint. The unclickable drawable is set as it
        // is, and updateSkin skips it too.
        if(isClickable()) {
            setBackgroundResource(R.drawable.kg_chat_btn_solid_corner);
            updateSkin();
        }else {
            setBackgroundResource(R.drawable.kg_chat_btn_unclickable_solid_corner);
        }
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 233457242747931L).isSupported) {
            return;
        }

        if (backgroundDrawable == null) {
            return;
        }
        // mutate() gives this view its own drawable state, so the colour filter does not tint
        // other views that use the same drawable resource.
        backgroundDrawable = backgroundDrawable.mutate();
        backgroundDrawable.setColorFilter(colorFilter);
    }

    // 从当前皮肤取控件颜色并生成对应的颜色滤镜
    private void loadSkinColors() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 233452947780634L).isSupported) {
            return;
        }

        // The background has to be re-read here because updateBackground may have replaced it just
        // before this runs.
        backgroundDrawable = getBackground();
        int skinColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        SkinManager.getInstance();
        colorFilter = SkinManager.createColorFilter(skinColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 233461537715228L).isSupported) {
            return;
        }

        super.drawableStateChanged();
        // Alpha is 0.3 only when dimming is enabled, the button is clickable and it is pressed,
        // focused or selected. Every other case resets it to 1.
        if (pressDimEnabled && isClickable()) {
            if (isPressed() || isFocused() || isSelected()){
                setAlpha(0.3f);
            }else {
                setAlpha(1f);
            }
        }else {
            setAlpha(1f);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(clickable, this, 233465832682525L).isSupported) {
            return;
        }

        // Returning early when the state is unchanged avoids resetting the background and
        // reloading the skin tint.
        if(clickable == isClickable()) {
            return;
        }
        super.setClickable(clickable);
        updateBackground();
    }

    @Override
    public void updateSkin() {
        // A skin change while unclickable leaves the grey background untinted, and the tint is
        // applied later by updateBackground when the button becomes clickable again.
        if(this.isClickable()) {
            loadSkinColors();
            applyColorFilter();
        }
    }
}
