/*
 * Payload holding self_song_lead_list, the list of SegueInfo entries inside a MySegueResult.
 */
package com.zaltatro.ktv.android.protocol.segue;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class SegueProtocol$MySegueResultData implements PtcBaseEntity
{
    public List<SegueProtocol$SegueInfo> self_song_lead_list;
}
