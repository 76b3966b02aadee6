/*
 * Builds a session's latest-message list along one of two paths chosen by usePriribexMsgDao. One
 * path runs a fast SQL query whose rows are sorted and then filtered against read positions. The
 * other converts the (entity, count) pairs from MsgManager.getMsgsByFlags into entities. Both
 * public methods first offer the call to SwordProxy when SwordSwitches.switches6 is set, and
 * return its result if it is marked supported. Timing checkpoints on the shared "priribexMsgDao"
 * PerformanceMonitor and the debug logs run only when DebugLog debugging is enabled. A null list
 * from either query is returned as null.
 */
package app.priribex.message;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.chat.db.ChatCacheCleaner;
import app.chat.db.MsgFastDao;
import app.realtime.ConfigManager2;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.android.priribex.PriribexSwitchConfig;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.MsgManager;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.OfflineMsgStore;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the latest messages for a session, using either the fast SQL query or
 * MsgManager.getMsgsByFlags depending on usePriribexMsgDao().
 */
public class PriribexMsgLoader {


    /**
     * 是否使用极速查询SQL
     */
    public static boolean usePriribexMsgDao() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 520876453871155L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        // The config value defaults to 1, so the fast SQL path is used when the key is absent; any
        // value other than 1 selects MsgManager.getMsgsByFlags.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.priribexChatFastSqlEnableSwitch, 1) == 1;
    }

    /**
     * sessionId is expected to be non-negative. newMode affects both paths: on the fast path it
     * makes each entry that passes the read check be replaced by a fresh per-tag query, and on the
     * other path it is passed through to getMsgsByFlags.
     */
    public static List<MsgEntity> loadLatestMessages(@IntRange(from = 0L) long sessionId, boolean newMode){

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(sessionId, newMode, null, 520872158903858L);
            if (result.isSupported) {
                return (List<MsgEntity>) result.result;
            }
        }

        List<MsgEntity> itemList;
        boolean useMego = usePriribexMsgDao();
        if(useMego){
            if (DebugLog.isDebugEnabled()) {
                PerformanceMonitor.getInstance("priribexMsgDao").setCheckpointsEnabled(true).start();
            }
             // The extra SQL clause excludes the 'allfxchatinkg' tag and 'mchat:' tags. It also
             // excludes either 'fxchat:' or 'chat:' tags, depending on
             // PriribexSwitchConfig.useFxChat.
             itemList = MsgFastDao.queryLatestMsgs(sessionId, 0, false,
                     " AND tag NOT IN ('allfxchatinkg')\n AND tag NOT LIKE '"
                     + (PriribexSwitchConfig.Companion.useFxChat() ? "fxchat:" : "chat:") + "%'\n AND tag NOT LIKE 'mchat:%'\n");
            if (itemList != null && itemList.size() > 0) {
                // Sorting happens before filtering, so compareList below keeps MSG_COMPARATOR
                // order.
                Collections.sort(itemList, MsgManager.MSG_COMPARATOR);
                if (DebugLog.isDebugEnabled()) {
                    PerformanceMonitor.getInstance("priribexMsgDao").markPosition(1);
                    DebugLog.debug("priribexMsgDao", "latestMsgsFast新:" + itemList.size());
                }
            }

            if (DebugLog.isDebugEnabled()) {
                PerformanceMonitor.getInstance("priribexMsgDao").markPosition(2);
            }
             List<MsgEntity> compareList=new ArrayList<MsgEntity>();
            if(itemList!=null){
                for (MsgEntity oldMsgEntity : itemList) {
                    boolean filter = false;
                    // -1 stays in place if the lookup runs out of memory, so every message with
                    // msgid above -1 then counts as unread.
                    long lastReadMsgid = -1;
                    try {
                        lastReadMsgid = OfflineMsgStore.getMsgIdByTag(oldMsgEntity.tag, sessionId);
                    } catch (OutOfMemoryError e) {
                    }
                    // 已读过的消息被过滤；已删除或新模式下改用该会话的最新一条
                    if (oldMsgEntity.msgid <= 0 || oldMsgEntity.msgid > lastReadMsgid) {
                        // Example: with lastReadMsgid 100, a msgid of 120 or 0 reaches here and is
                        // kept, while 90 is dropped at the else branch. Deleted entries, or every
                        // passing entry in newMode, are swapped for the single entity
                        // ChatCacheCleaner.queryMsgs returns for the same tag and uid; if it
                        // returns nothing, the message is dropped.
                        if (oldMsgEntity.isDelete || newMode) {
                            List<MsgEntity> entities = ChatCacheCleaner.queryMsgs(oldMsgEntity.tag, oldMsgEntity.myuid, oldMsgEntity.msgid, 1, true, true, true);
                            if (entities != null && entities.size() != 0) {
                                oldMsgEntity = entities.get(0);
                            } else {
                                filter = true;
                            }
                        }
                    } else {
                        filter = true;
                    }
                    // Runs after any replacement, so an entity whose final tag is 'allfxchatinkg'
                    // is kept even when the read check or an empty requery marked it for removal.
                    if (TextUtils.equals("allfxchatinkg", oldMsgEntity.tag)) {
                        filter = false;
                    }
                    if (!filter) {
                        compareList.add(oldMsgEntity);
                    }
                }

                if (DebugLog.isDebugEnabled()) {
                    PerformanceMonitor.getInstance("priribexMsgDao").endCurrent().logTopCosts(3);
                    DebugLog.debug("priribexMsgDao", "latestMsgsFast:" + itemList.size()+" 对比 "+compareList.size());
                }

                // Returns a new list, possibly empty, holding the kept and possibly replaced
                // entities; itemList itself is left as queried and sorted.
                return compareList;
            }else{
                return itemList;
            }
        }else{
            if (DebugLog.isDebugEnabled()) {
                PerformanceMonitor.getInstance("priribexMsgDao").start();
            }
            // Each pair's second value goes to MsgEntity.fromUnreadPair with its entity, giving
            // one entity per pair in the same order; no read filtering is done on this path.
            List<Pair<MsgEntity, Integer>> itemList0 = MsgManager.getMsgsByFlags(sessionId, newMode, false);
            if (itemList0 != null) {
                 List<MsgEntity> itemList1 = new ArrayList();
                for (Pair<MsgEntity, Integer> entity : itemList0) {
                    itemList1.add(MsgEntity.fromUnreadPair(entity.first, entity.second));
                }
                if (DebugLog.isDebugEnabled()) {
                    PerformanceMonitor.getInstance("priribexMsgDao").endCurrent();
                    DebugLog.debug("priribexMsgDao", "latestMsgsFast:" +itemList1.size());
                }
                return itemList1;
            }
        }
        // Reached only when getMsgsByFlags returned null.
        return null;
    }

}
