package com.zaltatro.android.voicehelper.scheme;

/**
 * Song name and singer name of one result song, as sent to third-party callers.
 */
public class BriefSongInfo {
    private String songname;
    private String singername;

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSingername() {
        return singername;
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }
}
