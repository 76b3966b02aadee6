/*
 * Fee cache base whose three methods only pass through SwordProxy. When SwordSwitches.switches4 is
 * set and the proxy reports the call as supported, the proxy's outcome is used. Otherwise
 * updateFees does nothing and both query methods return null, so subclasses that need real
 * behaviour override them.
 */
package fees.cache;

import com.zaltatro.framework.valrenix.feesmgr.FeeManager.FeeQueryCallback;
import com.zaltatro.framework.valrenix.feesmgr.cache.FeeCacheInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public abstract class AbstractFeeCache implements FeeCacheInterface {

    @Override
    public void updateFees(List<IFeeInterface> fees) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fees, this,
                362301967044642L).isSupported) {
            return;
        }
    }

    @Override
    public List<IFeeInterface> queryFees(List<IFeeKey> filterMap, boolean onlyMem, FeeQueryCallback callbackfees) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(filterMap, onlyMem, callbackfees, this, 362297672077345L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return null;
    }

    /**
     * CompositeFeeCache calls this on both of its delegates. DbFeeCache overrides it to query the
     * database, and a subclass that does not override it gets null.
     */
    public List<IFeeInterface> queryCache(List<IFeeKey> filterMap) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filterMap, this, 362310556979236L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return null;
    }

}
