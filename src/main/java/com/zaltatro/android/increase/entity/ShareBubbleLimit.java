package com.zaltatro.android.increase.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * The "share_bubble_limit" object of the share config (ShareConfigEntity, ReqIncreaseConfigInfoEntity.DataBean).
 * Nothing in the app reads a member of it, so it declares none (Gson skips the object's keys).
 */
public class ShareBubbleLimit implements PtcBaseEntity {
}
