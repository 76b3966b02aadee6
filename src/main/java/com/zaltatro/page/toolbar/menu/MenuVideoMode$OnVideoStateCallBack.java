/*
 * Declares an empty interface, so implementing it requires no methods at all.
 */
package com.zaltatro.page.toolbar.menu;

public interface MenuVideoMode$OnVideoStateCallBack {
}
