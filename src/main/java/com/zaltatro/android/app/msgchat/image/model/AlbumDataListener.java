/*
 * Declares a listener interface that has no methods at all.
 */
package com.zaltatro.android.app.msgchat.image.model;

public interface AlbumDataListener {
}
