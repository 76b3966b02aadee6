package com.zaltatro.android.zego.priribex;

/** The sound level of one user in a room: kg user id and level (ZegoPriribexUtil.parserSoundLevels). */
public class UserSound {
    public long kgUserId;
    public int sound;

    public UserSound(long kgUserId, int sound) {
        this.kgUserId = kgUserId;
        this.sound = sound;
    }

    public long getKgUserId() {
        return kgUserId;
    }

    public int getSound() {
        return sound;
    }
}
