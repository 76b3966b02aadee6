/*
 * An abstract TextView base that tints its compound drawables with one color filter.
 * refreshColorFilter takes a snapshot of the current compound drawables and builds a tint filter.
 * applyColorFilter then sets that filter on every non-null drawable in the snapshot. Both setters
 * run these two steps in that order. Subclasses provide updateSkin.
 */
package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 抽离出抽象类，处理支持换肤的 带 drawable 的文本，
 * <p>
 * drawables 获取图片
 * <p>
 * ColorFilter  色值
 * <p>
 * applyColorFilter() 方法 处理颜色
 * <p>
 * 换肤的统一接口 updateSkin() 由子类实现
 */
public abstract class AbsSkinBaseTextWithDrawable extends KGUITextView implements ISkinViewUpdate {
    /**
     * Snapshot from the last refreshColorFilter call; drawables set after that call are not tinted
     * until it runs again.
     */
    protected Drawable[] drawables;
    protected ColorFilter colorFilter;
    protected int normalColor;
    protected SkinColorKey customColorType;

    public AbsSkinBaseTextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsSkinBaseTextWithDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 给所有 drawable 上颜色
     */
    public void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538795057696823L).isSupported) {
            return;
        }
        // Before any refreshColorFilter call there is no snapshot, so nothing is tinted.
        if (drawables == null) {
            return;
        }
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                /*drawable 必须 mutate 否则所有的icon都一个颜色 !!!!!!!!!!!!!!!!*/
                drawable.mutate().setColorFilter(colorFilter);
            }
        }
    }

    /**
     * 重新获取 drawable 和颜色值
     */
    public void refreshColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538799352664624L).isSupported) {
            return;
        }
        drawables = getCompoundDrawables();
        // customColorType takes priority when set, and its skin color is looked up on each
        // refresh, so the filter follows the skin; otherwise the fixed normalColor is used.
        if (customColorType == null) {
            colorFilter = SkinManager.getInstance().getTintColorFilter(normalColor);
        } else {
            colorFilter = SkinManager.getInstance().getTintColorFilter(SkinManager.getInstance().getColor(customColorType));
        }
    }

    /**
     * 自定义颜色类型
     */
    public void setmCustomColorType(SkinColorKey mCustomColorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mCustomColorType, this, 538790762729526L).isSupported) {
            return;
        }
        // Passing null makes the refresh below fall back to normalColor.
        this.customColorType = mCustomColorType;
        /*修改颜色类型时更新*/
        refreshColorFilter();
        applyColorFilter();
    }

    /**
     * 标准色值
     */
    public void setmNormalColor(int mNormalColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mNormalColor, this, 538786467762229L).isSupported) {
            return;
        }
        // normalColor affects the filter only while customColorType is null; otherwise this call
        // just applies the custom color again.
        this.normalColor = mNormalColor;
        /*修改色值时更新*/
        refreshColorFilter();
        applyColorFilter();
    }


}
