package com.zaltatro.ktv.android.oblerex.entity;

/**
 * An opus card of the ktv list pages as the statistics report it: the opus and, when it plays in
 * a room, whether the user is in it and which room.
 */
public class KTVOpusInfoBi extends ObleRexInfoBiV2 {
    public long opus_id;
    public int _in_room;
}
