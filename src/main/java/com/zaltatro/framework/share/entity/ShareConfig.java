package com.zaltatro.framework.share.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * A song's share texts from the server (title and summary for the share card), or, for a milestone
 * query, only whether the song has a milestone.
 */
public class ShareConfig implements PtcBaseEntity {
    public String title;
    public String summary;
    public int milestoneStatus;
}
