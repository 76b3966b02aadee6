package com.zaltatro.ktv.android.oblerex.entity;

import com.google.gson.Gson;

/**
 * A ktv friend entry as the statistics report it: the friend and the room they are in.
 */
public class KtvFriendStatisticInfo {
    public long friend_kgid;
    public long room_id;

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
