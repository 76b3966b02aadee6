/*
 * Holds one row of the playlist dialog's list. Each row has a row kind, an optional playlist, a
 * display title and a recent flag, all fixed at construction, plus a selected flag that can change
 * later and that the adapter reads when it draws the selection box.
 */
package com.zaltatro.android.app.dialog.playlist;

import com.zaltatro.android.common.entity.Playlist;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayListFunctionItem {

    private Playlist playlist;
    private int type;
    private String title;
    private boolean recent;
    private boolean selected;

    /**
     * Source-retained int constants for the type field. The adapter compares getType() against
     * them to choose which sub-view of the shared row layout to show.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEMTYPE {

        int item_playlistclassify = 2;
        int item_playlistcreate = 3;
        int item_playlistselect = 4;
        int item_playlistfolder = 5;
    }

    public PlayListFunctionItem(@ITEMTYPE int type, Playlist playlist, String title, boolean recent) {
        this.type = type;
        this.playlist = playlist;
        this.title = title;
        this.recent = recent;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public Playlist getPlaylist() {
        return this.playlist;
    }

    public boolean isRecent() {
        return this.recent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
