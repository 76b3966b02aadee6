package com.zaltatro.framework.share.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * The server's answer to a single playlist's global collection id query (the one-playlist form of
 * PlaylistMutilGcidShareEntity).
 */
public class PlaylistGcidShareEntity implements PtcBaseEntity {
}
