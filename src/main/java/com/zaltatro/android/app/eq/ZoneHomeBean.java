package com.zaltatro.android.app.eq;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Reply of the music zone home request (MusicCategoryApi.getZoneHome).
 * Nothing in the tree reads its content, so it carries no fields yet.
 */
public class ZoneHomeBean implements PtcBaseEntity {
}
