/*
 * Interface with one accessor that returns a DiscountInfo.
 */
package com.zaltatro.android.audiobook.vipdiscount;

import audiobook.vipdiscount.DiscountInfo;

public interface ILBookVipDiscountApi {
    public DiscountInfo getDiscount();
}
