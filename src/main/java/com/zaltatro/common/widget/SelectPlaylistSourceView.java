/*
 * A skinned text chip with a selected look and a normal look: the selected field picks the text
 * colour, the compound drawable tint and a rounded background fill. setSelect stores the flag and
 * calls updateSkin. updateSkin reloads colours from SkinManager, rebuilds the tint filter, sets
 * the text colour and a new background, and then applies the filter, in that order so each step
 * sees fresh values. The constructors only load colours, so the look first appears on updateSkin
 * or setSelect.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SelectPlaylistSourceView extends AbsSkinBaseTextWithDrawable implements ISkinViewUpdate{
    private int selectedTextColor;
    private int normalTextColor;
    private int selectedBgColor;
    private int normalBgColor;
    /**
     * This view's own selection flag, separate from the View selected state that drives the
     * dimming in drawableStateChanged.
     */
    private boolean selected;

    public SelectPlaylistSourceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadColors();
    }

    public SelectPlaylistSourceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadColors();
    }

    private Drawable createBackground() {
        if(SwordSwitches.switches6 != null){
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 548140906672183L);
            if(swordProxyResult.isSupported){
                return (Drawable)swordProxyResult.result;
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The corner radius comes from a dimension resource; the fill is the selected tint or the
        // bold line colour.
        gradientDrawable.setColor(this.selected ? this.selectedBgColor : this.normalBgColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius((getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0)));
        return gradientDrawable;
    }

    private void loadColors() {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this,548128021770292L).isSupported)
        {
            return;
        }
        this.selectedTextColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        this.normalTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        this.normalBgColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
        // The selected background is the widget colour at 6% alpha, a faint wash behind
        // widget-coloured text.
        this.selectedBgColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.COMMON_WIDGET, 0.06F);
    }

    @Override
    public void drawableStateChanged() {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548145201639984L).isSupported){
            return;
        }
        super.drawableStateChanged();
        // Dims the whole view to 60% when pressed, focused or View-selected, independent of the
        // selected field.
        setAlpha((isPressed() || isFocused() || isSelected())?0.6f:1.0f);
    }

    @Override
    public void refreshColorFilter() {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548149496607281L).isSupported)
        {
            return;
        }
        super.refreshColorFilter();
        // drawables and colorFilter are inherited fields. The filter uses the same colour as the
        // text, so the icons match it.
        this.drawables = getCompoundDrawables();
        int color = this.selected ? this.selectedTextColor : this.normalTextColor;
        SkinManager.getInstance();
        this.colorFilter = SkinManager.createColorFilter(color);
    }

    public void applyColors() {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548132316737589L).isSupported)
        {
            return;
        }
        if (this.selected) {
            setTextColor(this.selectedTextColor);
        } else {
            setTextColor(this.normalTextColor);
        }
        setBackgroundDrawable(createBackground());
    }

    public void setSelect(boolean select) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(select, this, 548123726802995L).isSupported)
        {
            return;
        }
        this.selected = select;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        loadColors();
        refreshColorFilter();
        applyColors();
        applyColorFilter();
    }
}
