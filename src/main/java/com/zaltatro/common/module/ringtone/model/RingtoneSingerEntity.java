package com.zaltatro.common.module.ringtone.model;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Reply of the singer ringtone availability request (RingtoneNetApi.getHasShowSingerRing).
 * Nothing in the tree reads its content, so it carries no fields yet.
 */
public class RingtoneSingerEntity implements PtcBaseEntity {
}
