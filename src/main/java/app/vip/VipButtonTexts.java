/*
 * Picks the VIP button label. With an active discount, it uses the first-month text when the
 * discount applies or the user is logged out. Otherwise it uses the continue text if a discount
 * exists. In all other cases it falls back to VipPriceHelper, the only path that uses
 * isContinueRequired.
 */
package app.vip;

import com.zaltatro.common.R;

import app.evbevik.VipPriceHelper;

import app.context2.AppState;

import app.user.CommonEnvManager;

import audiobook.vipdiscount.DiscountInfo;
import audiobook.vipdiscount.LBookVipDiscountManager;

public class VipButtonTexts {
    public static String vipButtonText(boolean isContinueRequired) {
        DiscountInfo discountInfo = LBookVipDiscountManager.getInstance().getDiscount();
        if (discountInfo.isDiscounted()) {
            if (discountInfo.isDiscountApplicable() || !CommonEnvManager.isLoggedIn()) {
                return AppState.getContext().getString(
                    R.string.kg_program_vip_open_first_month_btn_text,
                    discountInfo.getFormattedDiscount());
            }
            // Reached only by logged-in users whose discount is not applicable.
            if (discountInfo.hasDiscount()) {
                return AppState.getContext().getString(
                    R.string.kg_program_vip_open_continue_btn_text,
                    discountInfo.getFormattedDiscount());
            }
        }
        return VipPriceHelper.getVipButtonText(isContinueRequired);
    }
}
