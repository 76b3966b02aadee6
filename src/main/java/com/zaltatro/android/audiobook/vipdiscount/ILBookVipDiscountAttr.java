package com.zaltatro.android.audiobook.vipdiscount;

import android.widget.TextView;

/**
 * Fills the vip discount text of an audiobook page's vip button (app.vip.discount.VipDiscountTextBinder
 * is the host's); the audiobook pages hand it the view to fill.
 */
public interface ILBookVipDiscountAttr {
    void bindDiscountText(TextView vipDiscountTextView);
}
