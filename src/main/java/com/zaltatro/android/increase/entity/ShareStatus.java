package com.zaltatro.android.increase.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Response of the share service's share-status query (IncreaseProtocol$IncreaseShareService.getShareStatus).
 * Nothing in the app reads a member of it, so it declares none (Gson skips the object's keys).
 */
public class ShareStatus implements PtcBaseEntity {
}
