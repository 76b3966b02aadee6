package com.zaltatro.android.skin.listener;

import android.view.View;

import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;

/**
 * Told when a theme cell of the skin center's lists is clicked: the cell, its theme, where the
 * list came from (local or online, for the preview) and whether the click may select it.
 */
public interface ThemeItemClickListener {
    void onThemeItemClick(View view, ThemeItem item, SkinPreviewDelegate.PreviewSource source, boolean selectable);
}
