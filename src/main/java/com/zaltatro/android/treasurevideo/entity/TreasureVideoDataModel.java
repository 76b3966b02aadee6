/*
 * Fixes DataResponse2's payload type to TreasureVideo and adds no members.
 */
package com.zaltatro.android.treasurevideo.entity;

import com.zaltatro.fanxing.svcoreplayer.utils.BaseEntity;

public class TreasureVideoDataModel extends DataResponse2<TreasureVideo> implements BaseEntity {
}
