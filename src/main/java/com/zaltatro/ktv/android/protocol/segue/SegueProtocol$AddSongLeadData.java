/*
 * Holds one int, song_lead_id, which is the data carried by the addSongLead result.
 */
package com.zaltatro.ktv.android.protocol.segue;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class SegueProtocol$AddSongLeadData implements PtcBaseEntity
{
    public int song_lead_id;
}
