/*
 * Fills a discount TextView with the VIP button text, chosen from LBookEnvManager's listen-limit
 * state.
 */
package app.vip.discount;

import android.widget.TextView;

import com.zaltatro.android.audiobook.vipdiscount.ILBookVipDiscountAttr;

import app.lbook.util.LBookEnvManager;
import app.vip.VipButtonTexts;

public class VipDiscountTextBinder implements ILBookVipDiscountAttr {
    @Override
    public void bindDiscountText(TextView vipDiscountTextView) {
        // A null view is skipped without any error.
        if (vipDiscountTextView != null) {
            vipDiscountTextView.setText(VipButtonTexts.vipButtonText(LBookEnvManager.hasListenLimit()));
        }
    }
}
