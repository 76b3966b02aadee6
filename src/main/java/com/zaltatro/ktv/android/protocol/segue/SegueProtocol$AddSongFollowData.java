/*
 * Holds one int, song_follow_id, which is the data carried by the addSongFollow result.
 */
package com.zaltatro.ktv.android.protocol.segue;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class SegueProtocol$AddSongFollowData implements PtcBaseEntity
{
    public int song_follow_id;
}
