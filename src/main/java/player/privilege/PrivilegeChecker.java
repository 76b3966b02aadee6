/*
 * Checks, through TaskExecutor, whether the charge, download and lyric levels packed into each
 * FeeGoodsItem agree with the levels of its paired FeeGoods and that good's related goods. Items
 * and goods are paired by list index. Each mismatch is reported to EasyTraceReporter with the
 * item's album id, hash, source and both level triples, and a summary line is logged when report
 * logging is enabled. One shared instance is reached through getInstance.
 */
package player.privilege;

import app.context2.AppState;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.stats.EasyTraceReporter;
import app.artist.CollectionUtils;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrivilegeChecker {

    /**
     * Returns the proxy's result when SwordSwitches.switches6 is set and the proxy supports the
     * call, otherwise the holder's instance.
     */
    public static PrivilegeChecker getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)null, 534963946811955L);
            if (result.isSupported) {
                return (PrivilegeChecker)result.result;
            }
        }

        return PrivilegeChecker.SingletonHolder.get();
    }

    /**
     * The instance is built when this holder class is first initialized, on the first get call,
     * and JVM class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static PrivilegeChecker instance = new PrivilegeChecker();

        static PrivilegeChecker get() {
            return SingletonHolder.instance;
        }
    }

    public void checkPrivileges(final List<FeeGoodsItem> items, final List<FeeGoods> goods) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(items, goods, this, 534968241779252L).isSupported) {
            ;
        } else {
            // The lists are captured by reference, not copied, so the task sees their contents as
            // they are when it runs.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Nothing is checked unless both lists are non-empty and equal in size; a pair
                    // with a null element on either side is skipped.
                    if (CollectionUtils.isNotEmpty(items) && CollectionUtils.isNotEmpty(goods) && items.size() == goods.size()) {
                        for(int i = 0; i < items.size(); ++i) {
                            FeeGoodsItem item = (FeeGoodsItem)items.get(i);
                            FeeGoods good = (FeeGoods)goods.get(i);
                            if (item != null && good != null) {
                                // The mask packs three 4-bit levels: charge, download and lyric
                                int chargeGoodMap = item.getLevelMask();
                                // Example: mask 291 (0x123) gives charge 3, download 2 and lyric
                                // 1.
                                int goodChargeLevel = chargeGoodMap & 15;
                                int goodDownloadLevel = chargeGoodMap >> 4 & 15;
                                int goodLyricLevel = chargeGoodMap >> 8 & 15;
                                List<FeeGoods> matchGoodsList = new ArrayList<>();
                                matchGoodsList.add(good);
                                if (CollectionUtils.isNotEmpty(good.getRelatedGoods())) {
                                    matchGoodsList.addAll(good.getRelatedGoods());
                                }

                                // Starting from the item's own levels means a dimension that no
                                // goods override always matches.
                                int gpGoodChargeLevel = goodChargeLevel;
                                int gpGoodDownloadLevel = goodDownloadLevel;
                                int gpGoodLyricLevel = goodLyricLevel;
                                Iterator iterator = (new CopyOnWriteArrayList<>(matchGoodsList)).iterator();

                                // The paired good is scanned first, then its related goods; type 2
                                // sets the charge level, 4 download and 5 lyric, and a later match
                                // of the same type overwrites an earlier one.
                                while(iterator.hasNext()) {
                                    FeeGoods matchedGoods = (FeeGoods)iterator.next();
                                    if (matchedGoods.getGoodsType() == 2) {
                                        gpGoodChargeLevel = matchedGoods.getLevel();
                                    } else if (matchedGoods.getGoodsType() == 4) {
                                        gpGoodDownloadLevel = matchedGoods.getLevel();
                                    } else if (matchedGoods.getGoodsType() == 5) {
                                        gpGoodLyricLevel = matchedGoods.getLevel();
                                    }
                                }

                                boolean goodMatchedLevel;
                                // A dimension counts as mismatched only when both levels are
                                // positive and differ; e.g. item levels 3,2,1 against a type 2
                                // good of level 5 fail, while a level of 0 on either side is never
                                // compared.
                                if (goodChargeLevel > 0 && gpGoodChargeLevel > 0 && goodChargeLevel != gpGoodChargeLevel || goodDownloadLevel > 0 && gpGoodDownloadLevel > 0 && goodDownloadLevel != gpGoodDownloadLevel || goodLyricLevel > 0 && gpGoodLyricLevel > 0 && goodLyricLevel != gpGoodLyricLevel) {
                                    goodMatchedLevel = false;
                                } else {
                                    goodMatchedLevel = true;
                                }

                                String echo = "" + item.getName() + ", " + item.getAlbumId() + ", " + item.getHash() + ", " + item.getSource();
                                if (!goodMatchedLevel) {
                                    // For that example salvage is 3,2,1:5,2,1, with the item's
                                    // levels before the colon and the goods' levels after it.
                                    String salvage = "" + goodChargeLevel + "," + goodDownloadLevel + "," + goodLyricLevel + ":" + gpGoodChargeLevel + "," + gpGoodDownloadLevel + "," + gpGoodLyricLevel;
                                    echo = echo + ", chargelevel: " + salvage;
                                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PRIVILEGE_LEVEL_MISMATCH).setScidAlbumid("" + item.getAlbumId()).setSh(item.getHash()).setIvar1(salvage).setFo(item.getSource()));
                                }

                                // Written for every checked pair, matched or not, whenever report
                                // logging is enabled.
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("SongPrivilegeMonitor", "check() false, " + echo);
                                }
                            }
                        }

                    }
                }
            });
        }
    }
}
