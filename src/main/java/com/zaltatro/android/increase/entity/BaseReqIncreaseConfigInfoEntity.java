package com.zaltatro.android.increase.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Base of the comment-share scene beans of ReqIncreaseConfigInfoEntity.DataBean (scenes one, two
 * and three): a Gson bean like the other nested beans; the scenes declare all their keys
 * themselves.
 */
public class BaseReqIncreaseConfigInfoEntity implements PtcBaseEntity {
}
