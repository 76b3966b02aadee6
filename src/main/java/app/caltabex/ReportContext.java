/*
 * Carries the page, selection mode, source, songs and playlist of one upload action, so request
 * building and click traces can read them.
 */
package app.caltabex;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;

import java.util.ArrayList;
import java.util.List;

public class ReportContext {
    public List<KGMusic> songs;
    public int source;
    public int sourceType;
    public int selectMode;
    public String page;
    public boolean fromLocal;
    public Playlist playlist;
    public boolean autoReport = true;
    private boolean cancelled = false;

    /**
     * Copies songs into a new list, so later changes to the caller's list are not seen; songs must
     * not be null. fromLocal stays false and autoReport stays true.
     */
    public static ReportContext create(int type, int source, int selectMode, List<? extends KGMusic> songs, String page, Playlist playlist) {
        ReportContext info = new ReportContext();
        info.sourceType = type;
        info.source = source;
        info.selectMode = selectMode;
        info.page = page;
        info.songs = new ArrayList<>();
        info.songs.addAll(songs);
        info.playlist = playlist;
        return info;
    }

    /**
     * The tag wins over the sort index; no playlist gives the empty string.
     */
    public String getPlaylistId() {
        String id = "";
        if (this.playlist != null) {
            if (!TextUtils.isEmpty(this.playlist.getTag())) {
                id = this.playlist.getTag();
            } else {
                id = String.valueOf(this.playlist.getSortIndex());
            }
        }
        return id;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
