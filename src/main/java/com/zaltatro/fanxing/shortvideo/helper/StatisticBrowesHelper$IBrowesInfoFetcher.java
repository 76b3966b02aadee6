/*
 * Generic interface whose type parameter is bounded to PtcBaseEntity; it declares no methods.
 */
package com.zaltatro.fanxing.shortvideo.helper;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public interface StatisticBrowesHelper$IBrowesInfoFetcher<T extends PtcBaseEntity> {
}
