package com.zaltatro.common.skinpro.widget;

/**
 * A view, fragment or helper that repaints itself with the current skin's colors when the skin
 * changes (SkinViewUpdater and SkinRefreshable call updateSkin on each one they find).
 */
public interface ISkinViewUpdate {
    void updateSkin();
}
