/*
 * Callback that reports the album a user chose, along with a category value.
 */
package com.zaltatro.welvanix.materialselection.materialuibase;

import com.zaltatro.welvanix.materialselection.data.AlbumItem;

public interface OnAlbumSelectedListener {
    void onAlbumSelected(int category, AlbumItem item);
}
