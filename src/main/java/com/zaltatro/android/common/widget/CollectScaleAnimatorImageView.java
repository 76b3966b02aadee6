/*
 * An image view that switches between a favorited and a not-favorited icon. When a
 * CollectIconDelegate is present, icons come from its createIcon, with level 0 for the favorited
 * icon and -1 for the not-favorited one; otherwise the inherited drawables are used. The
 * constructor preloads optional level-2 and level-3 drawables from attributes, and updateSkin runs
 * the skin hook and then refreshNotFavDrawable.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnVoidReturnableCallback;
import com.zaltatro.framework.mymusic.collectlevel.CollectIconDelegate;
import resids.ColorRes2;
import skin.custom.SkinManager;

public class CollectScaleAnimatorImageView extends ScaleAnimatorImageView {

    protected Drawable favLevel2Drawable, favLevel3Drawable;

    private int favLevel2ResId, favLevel3ResId;

    private boolean customCollectLevel = true;

    private int level;

    private OnVoidReturnableCallback<Integer> sGetColorCallBack;

    private CollectIconDelegate iconDelegate;

    public void setCustomCollectLevel(boolean custom) {
        this.customCollectLevel = custom;
    }

    /**
     * Returns false only when the view is favorited while customCollectLevel is on, its default;
     * every other case defers to the superclass.
     */
    @Override
    public boolean isFavorDrawableNeedOpposite() {
        return !(hasFav && customCollectLevel) && super.isFavorDrawableNeedOpposite();
    }

    /**
     * Unlike the constructor, this loads the drawable without checking the id, so the argument
     * must name a drawable resource.
     */
    public void setFavLevel2ResId(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int favLevel2ResId) {
        this.favLevel2ResId = favLevel2ResId;
        this.favLevel2Drawable = getResources().getDrawable(favLevel2ResId);
    }

    public void setFavLevel3ResId(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int favLevel3ResId) {
        this.favLevel3ResId = favLevel3ResId;
        this.favLevel3Drawable = getResources().getDrawable(favLevel3ResId);
    }

    @Override
    @Deprecated
    public void setHasFav(boolean flag) {
        this.hasFav = flag;
        if (flag) {
            setImageDrawable(getFavDrawable());
            // 更新无障碍描述
            setContentDescription(getResources().getString(R.string.accessibility_unfav));
        } else {
            // With a delegate, a fresh not-favorited icon is built and, if a color callback is
            // set, tinted through a SkinManager color filter. useCustomUnFavDrawable makes the
            // stored unFavDrawable win over that icon.
            if (iconDelegate != null) {
                Drawable notFavIcon = iconDelegate.createIcon(getContext(), -1);
                if (sGetColorCallBack != null) {
                    notFavIcon.setColorFilter(SkinManager.getColorFilter(sGetColorCallBack.call()));
                }
                if (notFavIcon != null && !useCustomUnFavDrawable) {
                    setImageDrawable(notFavIcon);
                } else {
                    setImageDrawable(unFavDrawable);
                }
            } else {
                setImageDrawable(unFavDrawable);
            }
            setContentDescription(getResources().getString(R.string.accessibility_fav));
        }
        // Both branches end with the state hook and the hidden-animation flag, whichever icon was
        // chosen.
        onFavStateUpdated();
        setHiddenAnimation(flag);
    }

    /**
     * Keeps an existing delegate and only swaps its config builder; a delegate is created on first
     * use.
     */
    public void setBuilder(CollectIconDelegate.CollectIconConfig.CollectIconConfigBuilder builder) {
        if (iconDelegate == null) {
            iconDelegate = CollectIconDelegate.create();
        }
        iconDelegate.setConfigBuilder(builder);
    }

    public CollectIconDelegate getIconDelegate() {
        return iconDelegate;
    }

    /**
     * Replaces the shown image even while favorited. With no delegate, level 2 and above resolve
     * to the favorited drawable and lower levels fall back to the superclass.
     */
    @Override
    protected void refreshNotFavDrawable() {
        if (iconDelegate != null) {
            setImageDrawable(iconDelegate.createIcon(getContext(), level));
        } else {
            if (level >= 2) {
                setImageDrawable(getDrawableForLevel(level));
            } else {
                super.refreshNotFavDrawable();
            }
        }
    }

    @Override
    public void updateSkin() {
        if (skinViewUpdate != null) {
            skinViewUpdate.updateSkin();
        }
        refreshNotFavDrawable();
    }

    public void setCollectType(@CollectIconDelegate.CollectType int type) {
        setCollectTypeWithColor(type, ColorRes2.defaultCollectColor);
    }

    public void setCollectTypeWithColor(@CollectIconDelegate.CollectType int type,
            @ColorRes int color) {
        updateCollectIcon(type, color, false);
    }

    /**
     * Rebuilds only when there is no delegate, the color differs or force is set, so changing the
     * type alone with the same color keeps the old icons. The new not-favorited icon is stored in
     * unFavDrawable but not put on screen here.
     */
    public void updateCollectIcon(@CollectIconDelegate.CollectType int type,
            @ColorRes int color, boolean force) {
        if (iconDelegate == null
                || iconDelegate.getConfig().getColor() != color
                || force) {
            iconDelegate = CollectIconDelegate.create(type, color);
            Drawable favIcon = iconDelegate.createIcon(getContext(), 0);
            setFavDrawable(favIcon);
            Drawable notFavIcon = iconDelegate.createIcon(getContext(), -1);
            unFavDrawable = notFavIcon;
        }
    }

    public int getLevel() {
        return level;
    }

    private Drawable getDrawableForLevel(
            @CollectIconDelegate.CollectLevel int level) {
        Drawable drawable;
        // 不区分收藏等级，统一使用已收藏图标
        drawable = getFavDrawable();
        return drawable;
    }

    public CollectScaleAnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs,
                        R.styleable.CollectScaleAnimatorImageView);
        // Missing attributes give 0 and only positive ids are loaded, so absent attributes leave
        // the level drawables null.
        this.favLevel2ResId = a.getResourceId(R.styleable.CollectScaleAnimatorImageView_favlevel2img, 0);
        this.favLevel3ResId = a.getResourceId(R.styleable.CollectScaleAnimatorImageView_favlevel3img, 0);
        if (favLevel2ResId > 0) {
            this.favLevel2Drawable = getResources().getDrawable(favLevel2ResId);
        }
        if (favLevel3ResId > 0) {
            this.favLevel3Drawable = getResources().getDrawable(favLevel3ResId);
        }
        a.recycle();
    }

    @Override
    public boolean requiresNetwork() {
        return false;
    }
}
