/*
 * Singleton facade for audiobook VIP discounts. getDiscount forwards to a delegate when one is set
 * and otherwise returns a no-discount value. View binding goes through the one factory this
 * manager creates.
 */
package audiobook.vipdiscount;

import android.widget.TextView;

import com.zaltatro.android.audiobook.vipdiscount.ILBookVipDiscountApi;
import com.zaltatro.android.audiobook.vipdiscount.ILBookVipDiscountAttr;

/**
 * 听书Vip优惠折扣管理器，提供便捷使用方式
 */


public class LBookVipDiscountManager implements ILBookVipDiscountApi {

    private static class InstanceHolder{
        /**
         * The holder class defers creation until the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        private static LBookVipDiscountManager INSTANCE = new LBookVipDiscountManager();
    }

    public static LBookVipDiscountManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private ILBookVipDiscountApi delegate;

    private LBookVipDiscountFactory factory = null;


    public LBookVipDiscountManager() {
        factory = new LBookVipDiscountFactory();
    }


    @Override
    public DiscountInfo getDiscount() {
        if (delegate != null){
            return delegate.getDiscount();
        }
        // A rate of -1 makes hasDiscount and isDiscountApplicable both false, and the discounted
        // flag is false as well.
        return new DiscountInfo(-1f,false);
    }

    public void bindDiscountView(TextView textView, ILBookVipDiscountAttr attr){
        factory.bind(textView,attr);
    }


}
