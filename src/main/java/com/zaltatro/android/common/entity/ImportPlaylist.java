/*
 * Adds three private import fields to Playlist, starting at type 2, status 0 and time -1.
 */
package com.zaltatro.android.common.entity;

public class ImportPlaylist extends Playlist {

    private int importType = 2;
    private int importStatus = 0;
    private long importTime = -1;

}
