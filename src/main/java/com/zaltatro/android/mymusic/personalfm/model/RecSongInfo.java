package com.zaltatro.android.mymusic.personalfm.model;

import org.json.JSONObject;

/**
 * Why a recommended song was picked ("rec_song_info" of the personal FM list, "rec_info" of the
 * roam list): the reason text shown with the song.
 */
public class RecSongInfo {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /** The info of a "rec_song_info" object; an absent reason stays empty. */
    public static RecSongInfo fromJson(JSONObject object) {
        RecSongInfo info = new RecSongInfo();
        if (object != null) {
            info.setReason(object.optString("reason"));
        }
        return info;
    }
}
