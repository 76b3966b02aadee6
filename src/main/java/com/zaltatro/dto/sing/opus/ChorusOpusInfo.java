/*
 * Mutable bean that gathers what a chorus needs of one opus. Each field has a plain getter and
 * setter with no validation, so values, including the two PlayerBase references, are stored and
 * returned as given. Unset fields keep Java defaults: 0 for the ids, sizes and time, and null for
 * the strings and players.
 */
package com.zaltatro.dto.sing.opus;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * What a chorus needs of an opus: the opus and its author, the chorus player and parent opus id,
 * the vocal track (hash and size) and the song it sings.
 */
public class ChorusOpusInfo {
    private long opusId;
    /**
     * player and chorusPlayer are separate references; either may be null, and setting one leaves
     * the other unchanged.
     */
    private PlayerBase player;
    private PlayerBase chorusPlayer;
    /**
     * opusParentId reads 0 when never set, so code that uses it cannot tell an unset value from an
     * id of 0.
     */
    private long opusParentId;
    private long createTime;
    private String opusName;
    private String opusHash;
    private String vocalOpusHash;
    /**
     * vocalOpusSize is an int, unlike the long ids, so it cannot hold a value above
     * Integer.MAX_VALUE.
     */
    private int vocalOpusSize;
    private String songHash;
    private int songId;
    /**
     * pitch is kept as a String rather than a number, so any parsing is left to the caller.
     */
    private String pitch;

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    public long getOpusParentId() {
        return opusParentId;
    }

    public void setOpusParentId(long opusParentId) {
        this.opusParentId = opusParentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public void setVocalOpusHash(String vocalOpusHash) {
        this.vocalOpusHash = vocalOpusHash;
    }

    public int getVocalOpusSize() {
        return vocalOpusSize;
    }

    public void setVocalOpusSize(int vocalOpusSize) {
        this.vocalOpusSize = vocalOpusSize;
    }

    public String getSongHash() {
        return songHash;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getPitch() {
        return pitch;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }
}
