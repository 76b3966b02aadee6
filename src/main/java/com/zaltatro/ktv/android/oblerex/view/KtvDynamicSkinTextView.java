/*
 * A TextView whose text color comes from SkinManager for skinSource at skinAlpha, and is applied
 * again each time updateSkin is called through ISkinViewUpdate.
 */
package com.zaltatro.ktv.android.oblerex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * Description: 根据动态换肤决定 alpha 的 TextView. <br/>
 */
public class KtvDynamicSkinTextView extends KGUITextView implements ISkinViewUpdate {

    /**
     * While this is null, updateTextColor leaves the current text color alone.
     */
    private SkinColorKey skinSource;
    /**
     * Alpha passed with the key to SkinManager; 1.0 by default.
     */
    private float skinAlpha = 1.0f;

    public KtvDynamicSkinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvDynamicSkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateTextColor() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 203061760277014L).isSupported) {
                return;
            }
        }
        if (skinSource != null) {
            setTextColor(SkinManager.getInstance().getColor(skinSource, skinAlpha));
        }
    }

    /**
     * Delegates to updateTextColor, so a null skinSource makes this a no-op.
     */
    @Override
    public void updateSkin() {
        updateTextColor();
    }
}
