/*
 * Empty public interface with no methods; nothing in it constrains an implementer.
 */
package com.zaltatro.android.app.player.domain.menu.font.loadmorewrapper;

public interface LoadMoreAdapter$OnLoadEndListener {
}
