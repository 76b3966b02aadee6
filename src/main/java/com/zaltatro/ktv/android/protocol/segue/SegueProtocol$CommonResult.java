/*
 * Generic response envelope: a typed data payload plus errcode and errmsg, both kept as strings.
 */
package com.zaltatro.ktv.android.protocol.segue;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class SegueProtocol$CommonResult<T> implements PtcBaseEntity
{
    public T data;
    public String errcode;
    public String errmsg;
}
