/*
 * Applies a text colour looked up from a skin colour key through SkinManager, once when the key is
 * set and again whenever updateSkin runs.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinColorTextView extends KGUITextView implements ISkinViewUpdate {

    private SkinColorKey colorType;
    /**
     * Set true by setColorType, even for a null key; updateSkin checks this flag rather than the
     * key itself.
     */
    boolean hasColorType = false;

    public SkinColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorType(SkinColorKey type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 555094458828338L).isSupported) {
            return;
        }
        colorType = type;
        hasColorType = true;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // Before any setColorType call, the text colour from layout or code is left alone.
        if (hasColorType) {
            setTextColor(SkinManager.getInstance().getColor(colorType));
        }

    }
}
