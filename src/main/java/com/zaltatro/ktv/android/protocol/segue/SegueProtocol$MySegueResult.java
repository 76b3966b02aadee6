/*
 * Response type of getMyLeadSings: a MySegueResultData payload plus errcode and errmsg strings.
 */
package com.zaltatro.ktv.android.protocol.segue;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class SegueProtocol$MySegueResult implements PtcBaseEntity
{
    public SegueProtocol$MySegueResultData data;
    public String errcode;
    public String errmsg;
}
