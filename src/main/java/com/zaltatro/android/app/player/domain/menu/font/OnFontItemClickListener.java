/*
 * Callback interface with two methods: one receives a font bean, and the other takes no arguments.
 */
package com.zaltatro.android.app.player.domain.menu.font;

import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;

public interface OnFontItemClickListener {
    void onItemClick(FontRequestResult.DataBean.FontsBean mFontedBean);

    void onDismiss();
}
