package com.zaltatro.framework.share.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.io.Serializable;

/**
 * A count as the server shows it: number plus its unit (e.g. 12 and "万").
 */
public class ShareNumberUnit implements Serializable, PtcBaseEntity {
    public int number;
    public String unit;
}
