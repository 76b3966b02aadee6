/*
 * Integer codes for backup destinations and music usage, numbered 1 to 4.
 */
package com.zaltatro.android.caltabex.bean;

public @interface AttrBackupBean$ID {
    /**本地音乐备份*/
    int BACKUPLOCAL = 1;
    /**备份到云盘*/
    int BACKUPCLOUD = 1 << 1;
    /**消耗音乐流量*/
    int USE_FLOW = 3;
    /**使用音乐包*/
    int USE_MUSIC_PACKAGE = 4;
}
