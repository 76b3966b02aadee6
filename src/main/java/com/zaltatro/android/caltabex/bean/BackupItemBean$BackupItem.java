/*
 * Four integer type codes, 1 to 4, for attribute, title, path and playlist items.
 */
package com.zaltatro.android.caltabex.bean;

public @interface BackupItemBean$BackupItem {
    int TYPE_ATTR = 1;
    int TYPE_TITLE = 2;
    int TYPE_PATH = 3;
    int TYPE_PLAYLIST = 4;
}
