/*
 * Callback contract that receives the integer type of a tapped share item.
 */
package com.zaltatro.welvanix.albumshare.delegate;

public interface AlbumShareInterface {
    public void onShareItemClick(int itemType);
}
