package com.zaltatro.android.app.miniapp.home.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Reply of the simple mini app home collect list request (SimpleCollectStatusProtocol).
 * Nothing in the tree reads its content, so it carries no fields yet.
 */
public class HomeCollectListResponse implements PtcBaseEntity {
}
