/*
 * Holds one discount attribute and, on bindView, lets it write its discount text into a TextView.
 */
package audiobook.vipdiscount;

import android.widget.TextView;

import com.zaltatro.android.audiobook.vipdiscount.ILBookVipDiscountAttr;

/**
 * 听书Vip优惠折扣Binder，把折扣属性应用到控件上
 */


public class DiscountViewBinder {

    private ILBookVipDiscountAttr attr;

    public DiscountViewBinder(ILBookVipDiscountAttr attr) {
        this.attr = attr;
    }

    public void bindView(TextView textView){
        // With a null attribute, the view is left unchanged.
        if (attr != null){
            attr.bindDiscountText(textView);
        }
    }

}
