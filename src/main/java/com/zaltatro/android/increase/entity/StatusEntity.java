package com.zaltatro.android.increase.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Response of the share service's time report (IncreaseProtocol$IncreaseShareService.reportTime).
 * Nothing in the app reads a member of it, so it declares none (Gson skips the object's keys).
 */
public class StatusEntity implements PtcBaseEntity {
}
