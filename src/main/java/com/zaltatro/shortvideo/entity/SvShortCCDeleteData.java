package com.zaltatro.shortvideo.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Answer of SvCCCommonProtocol's short-video delete requests. No code of the tree reads a member of
 * it, so it declares none.
 */
public class SvShortCCDeleteData implements PtcBaseEntity {
}
