/*
 * Dark-mode variant of the popup tab label. While dark mode is on, setTabSelected styles the tab
 * from skin colors: selected gives bold primary text on a rounded pill coloured by the LINE key,
 * unselected gives plain secondary text with no background. While dark mode is off, it defers to
 * the parent's version. Each method first asks SwordProxy, and when the proxy result is supported,
 * that result replaces the method body.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * 供深色模式使用的TabTextView
 */
public class KGDarkFlexiblePopupTextView extends KGXFlexiblePopupTextView {

    /**
     * True until the first dark-mode styling runs, so the first call always applies colours even
     * if the selection flag already matches.
     */
    private boolean pendingInit = true;

    /**
     * Set by setDarkMode and cleared after one styling pass, so the new theme is applied even when
     * the selection has not changed.
     */
    private boolean forceRedraw = false;

    private boolean darkMode = false;

    /**
     * Created lazily on the first selected styling and reused; only its colour is refreshed on
     * later passes.
     */
    private GradientDrawable backgroundDrawable;

    public KGDarkFlexiblePopupTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KGDarkFlexiblePopupTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the proxy's colour when supported; otherwise it reads the current skin colour for
     * the key.
     */
    public int getThemeColor(SkinColorKey themeColor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(themeColor, this, 263972985840668L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return SkinManager.getInstance().getColor(themeColor);
    }

    /**
     * Reapplies the current selection under the new mode: dark mode forces one restyle and a
     * redraw, while turning it off hands the same selection to the parent's version.
     */
    public void setDarkMode(boolean darkMode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(darkMode, this, 263977280807965L).isSupported) {
            return;
        }
        // 重置主题
        this.darkMode = darkMode;
        if (this.darkMode) {
            this.forceRedraw = true;
            setTabSelected(selected);
            invalidate();
        } else {
            super.setTabSelected(selected);
        }
    }

    @Override
    public void setTabSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 263968690873371L).isSupported) {
            return;
        }
        if (!darkMode) {
            super.setTabSelected(selected);
            return;
        }
        // Skips redundant work: after initialisation, calling with true twice returns early on the
        // second call unless setDarkMode asked for a redraw.
        if (!pendingInit && this.selected == selected && !forceRedraw) {
            return;
        }
        pendingInit = false;
        forceRedraw = false;
        this.selected = selected;
        if (this.selected) {
            getPaint().setFakeBoldText(true);
            setTextColor(getThemeColor(SkinColorKey.PRIMARY_TEXT));
            if (backgroundDrawable == null) {
                backgroundDrawable = new GradientDrawable();
                // Integer division gives a radius of half the title height, rounded down; for
                // example, 37 px gives 18.
                backgroundDrawable.setCornerRadius(titleHeight / 2);
            }
            backgroundDrawable.setColor(getThemeColor(SkinColorKey.LINE));
            setBackgroundDrawable(backgroundDrawable);
        } else {
            getPaint().setFakeBoldText(false);
            setTextColor(getThemeColor(SkinColorKey.SECONDARY_TEXT));
            setBackgroundDrawable(null);
        }
    }

}
