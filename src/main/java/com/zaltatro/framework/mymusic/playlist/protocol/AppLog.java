package com.zaltatro.framework.mymusic.playlist.protocol;

/**
 * One entry of a set-LM reply (SetLMResponseData.addEntry): play time, list id, song hash and
 * position.
 */
public class AppLog {
    public final int playtime;
    public final int listid;
    public final String sha;
    public final int pos;

    public AppLog(int playtime, int listid, String sha, int pos) {
        this.playtime = playtime;
        this.listid = listid;
        this.sha = sha;
        this.pos = pos;
    }
}
