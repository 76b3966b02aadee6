/*
 * Empty public interface; CalroVioShareFontView implements it without adding any methods for it.
 */
package com.zaltatro.android.app.player.domain.menu.font.loadmorewrapper;

public interface LoadMoreAdapter$OnLoadMoreListener {
}
