/*
 * Empty package-private interface; it declares no methods, so implementing it requires nothing.
 */
package com.zaltatro.android.app.player.domain.menu.font.loadmorewrapper;

interface LoadMoreAdapter$OnEnabledListener {
}
