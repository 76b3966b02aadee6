/*
 * Declares no members, so an implementing class takes on no methods from it.
 */
package com.zaltatro.android.app.nplayer.skin;

public interface ISkinCustomView {
}
