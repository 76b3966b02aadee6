/*
 * Database-backed fee layer. saveFees writes the list through FeeStatusDao while holding a lock on
 * the class, so inserts from every instance run one at a time. queryCache reads fees for the given
 * keys and splits large key lists into several queries. clearCache does nothing apart from the
 * proxy check, so stored rows survive it.
 */
package fees.cache;

import app.provider.FeeStatusDao;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class DbFeeCache extends AbstractFeeCache {

    @Override
    public void saveFees(List<IFeeInterface> fees) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fees, this, 362280492207653L).isSupported) {
            return;
        }
        synchronized (DbFeeCache.class) {
            FeeStatusDao.insertFees(fees);

        }
    }

    @Override
    public void clearCache() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 362271902273059L);
        }
    }

    @Override
    public List<IFeeInterface> queryCache(List<IFeeKey> notExistCache) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(notExistCache, this, 362289082142247L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Fewer than 400 keys go in a single query. With 400 or more, FeeListUtils.partition cuts
        // the list into sub-lists of size 400, and each sub-list is queried in turn with its
        // results appended in order. Example: 399 keys take one query.
        if (notExistCache.size() < 400) {
            return FeeStatusDao.queryFeeStatus(notExistCache);
        } else {
            List<IFeeInterface> faList = new ArrayList<IFeeInterface>();
            List<List<IFeeKey>> lists = FeeListUtils.partition(notExistCache, 400);
            for (List<IFeeKey> list : lists) {
                faList.addAll(FeeStatusDao.queryFeeStatus(list));
            }
            return faList;
        }
    }
}
