/*
 * Value object for a VIP discount. It holds a rate and a separate discounted flag, and treats a
 * negative rate as no discount.
 */
package audiobook.vipdiscount;

import androidx.annotation.FloatRange;

import com.zaltatro.common.audiobook.utils.LBookUtils;

/**
 * 折扣信息
 */


public class DiscountInfo {

    //折扣
    private float discountRate = 0F;

    //有没有折扣
    private boolean discounted = false;

    /**
     *
     * @param discountRate 折扣
     * @param discounted 有没有折扣
     */
    public DiscountInfo(@FloatRange(from = -1.0) float discountRate, boolean discounted) {
        this.discountRate = discountRate;
        this.discounted = discounted;
    }

    public float getDiscountRate() {
        return discountRate;
    }

    public String getFormattedDiscount(){
        return LBookUtils.formatFloat(discountRate);
    }

    public boolean isDiscountApplicable(){
        // True only for a rate in [0, 1]. For example, 0.8 gives true, while 1.2 and -1 give
        // false. The discounted flag is not consulted.
        return hasDiscount() && getDiscountRate() <= 1;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public boolean hasDiscount(){
        // Any negative rate, such as the -1 the manager uses as its fallback, means no discount.
        return discountRate >= 0.0f;
    }
}
