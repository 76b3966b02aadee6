package com.zaltatro.common.fxdialog.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/** Base of the entities the follow dialogs list (FxFollowRoomInfo); it adds no members. */
public class BaseViewType implements PtcBaseEntity {
}
