/*
 * Extends KGSong; its protected constructor passes a null String upward.
 */
package com.zaltatro.android.common.entity;

public class UIKGSong extends KGSong {
    protected UIKGSong() {
        super((String) null);
    }

}
