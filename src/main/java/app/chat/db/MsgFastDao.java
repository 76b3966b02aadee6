package app.chat.db;

import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.msgcenter.entity.ConditionEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.OfflineMsgStore;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import apm.ApmClient;
import app.realtime.ConfigManager2;

/**
 * Static helpers that read message rows straight from the chat cache database into MsgEntity
 * lists. Every method first checks SwordSwitches.switches6; when it is set and SwordProxy reports
 * support for that method's id, the proxy's result is returned and the body is skipped.
 */
public class MsgFastDao {

    private static volatile SQLiteHelperBase database;

    public static boolean isFastSqlEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 526193623462961L);
            if (result.isSupported) return ((Boolean) result.result).booleanValue();
        }
        // Enabled only when the value is exactly 1; an unset key falls back to 1, so the fast path
        // is on by default.
        return SwitchConfig.getInstance().getInt("realtime.listen.switchparam.msg.chat_fastsql_enable",1)==1;
    }

    public static boolean isLatestFastEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 526189328495664L);
            if (result.isSupported) return ((Boolean) result.result).booleanValue();
        }
        // Same rule as isFastSqlEnabled (exactly 1, default 1), but read from ConfigManager2
        // instead of SwitchConfig.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.realtimeMsgFastsqlEnable, 1) == 1;
    }

    private static Cursor queryChatCursor(SQLiteDatabase sQLiteDatabase, long limit, boolean desc) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(sQLiteDatabase, limit, desc, null, 526240868103732L);
            if (result.isSupported) return (Cursor) result.result;
        }
        // A null or closed database yields a null cursor, which parseMsgs turns into an empty
        // list.
        if (sQLiteDatabase == null || !sQLiteDatabase.isOpen()) {
            return null;
        }
        if (DebugLog.getReportLogEnabled()) {
            beginTrace(format("KGMsgDaoOpt")+"_buildSql_chat");
        }

        Pair<String, String[]> sqlPair = ChatListSqlBuilder.buildUnreadChatListSql(limit, desc);
        if (DebugLog.getReportLogEnabled()) {
            endTrace(format("KGMsgDaoOpt")+"_buildSql_chat");
        }
        Cursor cursor = null;
        try {
            if (DebugLog.getReportLogEnabled()) {
                beginTrace(format("KGMsgDaoOpt")+"_rawQuery_chat");
            }
            cursor = sQLiteDatabase.rawQuery((String) sqlPair.first, (String[]) sqlPair.second);
            if (DebugLog.getReportLogEnabled()) {
                endTrace(format("KGMsgDaoOpt")+"_rawQuery_chat");
            }
        } catch (Exception e) {
            // Query failures are reported and swallowed; the caller receives a null cursor, never
            // the exception.
            DebugLog.reportException(e);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGMsgDaoOpt: getLatestChatMsgs Exception = " +
                        e.getMessage());
            }
        }
        return cursor;
    }

    private static Cursor queryCursor(SQLiteDatabase sQLiteDatabase, long limit, boolean desc, String type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(sQLiteDatabase, limit, desc, type, null, 526236573136435L);
            if (result.isSupported) return (Cursor) result.result;
        }
        if (sQLiteDatabase == null || !sQLiteDatabase.isOpen()) {
            return null;
        }
        Pair<String, String[]> sqlPair = ChatListSqlBuilder.buildChatListSqlForTag(limit, desc, type);
        Cursor cursor = null;
        try {
            cursor = sQLiteDatabase.rawQuery((String) sqlPair.first, (String[]) sqlPair.second);
        } catch (Exception e) {
            // Unlike the other query helpers, a failure here is only printed, not reported.
            DebugLog.printException(e);
        }
        return cursor;
    }


    private static Cursor queryMsgCursor(SQLiteDatabase base, long limit, String[] tags,
                                         String[] columns, boolean chat, String type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(base, limit, tags, columns, chat, type, null, 526232278169138L);
            if (result.isSupported) return (Cursor) result.result;
        }
        if (base == null || !base.isOpen()) {
            return null;
        }
        if (DebugLog.getReportLogEnabled()) {
            beginTrace(format("KGMsgDaoOpt")+"_buildSql");
        }

        Pair<String, String[]> sqlPair = ChatListSqlBuilder.buildChatListSqlForCondition(limit, chat, type);

        if (DebugLog.getReportLogEnabled()) {
            endTrace(format("KGMsgDaoOpt")+"_buildSql");
        }
        Cursor cursor = null;
        try {
            if (DebugLog.getReportLogEnabled()) {
                beginTrace(format("KGMsgDaoOpt")+"_rawQuery");
            }
            cursor = base.rawQuery((String) sqlPair.first, (String[]) sqlPair.second);
            if (DebugLog.getReportLogEnabled()) {
                endTrace(format("KGMsgDaoOpt")+"_rawQuery");
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGMsgDaoOpt: getLatestMsgs Exception = " +
                        e.getMessage());

            }
        }
        return cursor;
    }

    private static SQLiteHelperBase  getDatabase() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 526197918430258L);
            if (result.isSupported) return (SQLiteHelperBase) result.result;
        }
        // The helper is fetched again on every call and the field is overwritten each time.
        database = ChatCacheCleaner.getHelper();
        return database;
    }

    public static void endReport() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 526249458038326L).isSupported) {
            return;
        }
        ApmClient.obtain().getStringValue("112443");
    }

    public static List<MsgEntity> getChatMsgs(long timeFlag, boolean descSort) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(timeFlag, descSort, null, 526245163071029L);
            if (result.isSupported) return (List) result.result;
        }
        if (DebugLog.getReportLogEnabled()) {
            beginTrace(format("KGMsgDaoOpt") + "_ListFast总耗时_chat");
        }
        // timeFlag serves as the query's limit argument here and as the key for the deleted-msgid
        // lookup inside parseMsgs.
        Cursor cursor = queryChatCursor(getDatabase().getReadableDatabase(), timeFlag, descSort);
        if (DebugLog.getReportLogEnabled()) {
            beginTrace(format("KGMsgDaoOpt") + "_getMsgsFromCursor_chat");
        }
        // isChatFast is true here, so rows tagged "fx_allfxchatinkg_new" read their own unread
        // count.
        List<MsgEntity> list = parseMsgs(timeFlag, cursor, 0, true);
        if (DebugLog.getReportLogEnabled()) {
            endTrace(format("KGMsgDaoOpt") + "_getMsgsFromCursor_chat");
        }
        if (DebugLog.getReportLogEnabled()) {
            endTrace(format("KGMsgDaoOpt") + "_ListFast总耗时_chat");
        }

        return list;
    }

    public static List<MsgEntity> getMsgs(long timeFlag, int action, boolean descSort) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(timeFlag, action, descSort, null, 526258047973424L);
            if (result.isSupported) return (List) result.result;
        }
        // A null condition selects with an empty tag selection, and ignoreRecent=true makes this
        // call report its result size.
        return getMsgsByCondition(timeFlag, action, descSort, null, true);
    }

    public static List<MsgEntity> getMsgsByTag(long timeFlag, int action, boolean descSort, String tagFlag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(timeFlag, action, descSort, tagFlag, null, 526266637908018L);
            if (result.isSupported) return (List) result.result;
        }
        return parseMsgs(timeFlag, queryCursor(getDatabase().getReadableDatabase(), timeFlag, descSort, tagFlag), action, true);
    }

    public static List<MsgEntity> getMsgsByCondition(long timeFlag, int action, boolean descSort, ConditionEntity conditionEntity, boolean ignoreRecent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(timeFlag, action, descSort, conditionEntity, ignoreRecent, null, 526262342940721L);
            if (result.isSupported) return (List) result.result;
        }

        // Reporting only happens when ignoreRecent is set: endReport before the query, and
        // reportState with the list size after it.
        if (ignoreRecent) {
            endReport();
        }
        if (DebugLog.getReportLogEnabled()) {
            beginTrace(format("KGMsgDaoOpt")+"_ListFast总耗时");
        }

        String str = null;
        String[] columns = null;

        if (conditionEntity != null) {
            str = conditionEntity.buildTagSelection();
        }
        // A missing condition or a null selection both become "", so the SQL builder never
        // receives null.
        if (str == null) {
            str = "";
        }
        Cursor cursor = queryMsgCursor(getDatabase().getReadableDatabase(), timeFlag, columns,
                null, descSort, str);
        if (DebugLog.getReportLogEnabled()) {
            beginTrace(format("KGMsgDaoOpt")+"_getMsgsFromCursor");
        }

        // isChatFast is false here, so "fx_allfxchatinkg_new" rows carry the previous row's unread
        // count instead of their own.
        List<MsgEntity> list = parseMsgs(timeFlag, cursor, action, false);
        if (DebugLog.getReportLogEnabled()) {
            endTrace(format("KGMsgDaoOpt")+"_getMsgsFromCursor");
        }

        if (DebugLog.getReportLogEnabled()) {
            endTrace(format("KGMsgDaoOpt")+"_ListFast总耗时");
        }

        if (ignoreRecent) {
            // level is the number of parsed messages; a null list counts through ListUtil.sizeOf.
            reportState(true, ListUtil.sizeOf(list));
        }
        return list;
    }


    /**
     * Turns each cursor row into a MsgEntity and always closes the cursor, whether it finishes
     * normally or throws. A null or empty cursor gives an empty list. Any Exception, including a
     * missing required column, is reported, and the rows parsed so far are returned.
     */
    private static List<MsgEntity> parseMsgs(long localKey, Cursor cursor, int max, boolean isChatFast) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(localKey, cursor, max, isChatFast, null, 526270932875315L);
            if (result.isSupported) return (List) result.result;
        }
        List<MsgEntity> msgEntityList = new ArrayList();
        try {
            if (DebugLog.getReportLogEnabled()) {
                beginTrace(format("KGMsgDaoOpt") + "_moveToFirst");
            }
            if (cursor != null && cursor.moveToFirst()) {
                if (DebugLog.getReportLogEnabled()) {
                    // This trace is only closed when the cursor has rows; otherwise the
                    // "_moveToFirst" section stays open.
                    endTrace(format("KGMsgDaoOpt") + "_moveToFirst");
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("KGMsgDaoOpt: getMsgsFromCursor cursor size = " + cursor.getCount());
                }
                if (DebugLog.getReportLogEnabled()) {
                    beginTrace(format("KGMsgDaoOpt") + "_getTagDelMsgMap");
                }

                // Null when there are no offline entries for localKey, and then no rows are
                // skipped.
                ArrayMap<String, Long> arrayMap = getTagDelMsgMap(localKey);
                if (DebugLog.getReportLogEnabled()) {
                    endTrace(format("KGMsgDaoOpt") + "_getTagDelMsgMap");
                }
                int uidIndex = cursor.getColumnIndexOrThrow("uid");
                int tagIndex = cursor.getColumnIndexOrThrow("tag");
                int msgidIndex = cursor.getColumnIndexOrThrow("msgid");
                int messageIndex = cursor.getColumnIndexOrThrow("message");
                int addTimeIndex = cursor.getColumnIndexOrThrow("addtime");
                int myuidIndex = cursor.getColumnIndexOrThrow("myuid");
                int isLastIndex = cursor.getColumnIndexOrThrow("islast");
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                int sendStateIndex = cursor.getColumnIndexOrThrow("sendstate");
                int isDeleteIndex = cursor.getColumnIndexOrThrow("isdelete");
                int isMsgDoneIndex = cursor.getColumnIndexOrThrow("isMsgDone");
                int showTypeIndex = cursor.getColumnIndexOrThrow("showType");
                int msgTypeIndex = cursor.getColumnIndexOrThrow("msgtype");
                // getColumnIndex, unlike the lines above, does not throw: it returns -1 when the
                // column is absent.
                int unreadIndex = cursor.getColumnIndex("all_unread_count");

                long stepStartTime = SystemClock.elapsedRealtime();
                // kept across rows: rows whose count is not read reuse the last value read
                int unreadCount = 0;

                do {
                    if (DebugLog.getReportLogEnabled()) {
                        stepStartTime = SystemClock.elapsedRealtime();
                    }
                    String tag = cursor.getString(tagIndex);
                    long msgid = cursor.getLong(msgidIndex);
                    if(arrayMap != null){
                        // skip messages at or below the deleted msgid recorded for this tag
                        Long delMsgId = arrayMap.get(tag);
                        if (delMsgId != null && msgid > 0 && msgid <= delMsgId) {
                            continue;
                        }
                    }
                    MsgEntity msgEntity = new MsgEntity();
                    msgEntity.uid = cursor.getLong(uidIndex);
                    msgEntity.tag = tag;
                    msgEntity.msgid = msgid;
                    msgEntity.message = cursor.getString(messageIndex);
                    msgEntity.addtime = cursor.getLong(addTimeIndex);
                    msgEntity.myuid = cursor.getLong(myuidIndex);
                    msgEntity.isLast = cursor.getInt(isLastIndex) != 0;
                    msgEntity.type = cursor.getInt(typeIndex);
                    msgEntity.sendState = cursor.getInt(sendStateIndex);
                    msgEntity.isDelete = cursor.getInt(isDeleteIndex) != 0;
                    msgEntity.isMsgDone = cursor.getInt(isMsgDoneIndex) != 0;
                    msgEntity.showType = cursor.getInt(showTypeIndex);
                    msgEntity.msgtype = cursor.getInt(msgTypeIndex);

                    // Unread handling runs only for a positive column index, so a missing column
                    // (-1) leaves every entity without an unread count.
                    if (unreadIndex > 0) {
                        // "allfxchatinkg" never reads its own count, and "fx_allfxchatinkg_new"
                        // reads it only when isChatFast is set. For example, in the rows A(3),
                        // allfxchatinkg, A(5), the middle row gets 3.
                        if (!TextUtils.equals("allfxchatinkg", msgEntity.tag)
                                && (!TextUtils.equals("fx_allfxchatinkg_new", msgEntity.tag) || isChatFast)) {
                            unreadCount = cursor.getInt(unreadIndex);
                        }
                        MsgEntity.fromUnreadPair(msgEntity, unreadCount);
                        recordUnreadCount(msgEntity.tag, unreadCount);
                    }
                    // A stored msgtype of 0 falls back to the "msgtype" field inside the message
                    // JSON. Unparseable JSON is reported and leaves msgtype at 0.
                    if (msgEntity.msgtype == 0) {
                        try {
                            if (DebugLog.getReportLogEnabled()) {
                                stepStartTime = SystemClock.elapsedRealtime();
                            }
                            msgEntity.msgtype = new JSONObject(msgEntity.message).optInt("msgtype", 0);
                            if (DebugLog.getReportLogEnabled()) {
                                accumulateStepCost("msgtypeFromMessage",stepStartTime);
                            }
                        } catch (JSONException e) {
                            DebugLog.reportException(e);
                        }
                    }
                    msgEntityList.add(msgEntity);
                    if (DebugLog.getReportLogEnabled()) {
                        accumulateStepCost("cursorItem", stepStartTime);
                    }

                } while (cursor.moveToNext());

            }
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }

        if (DebugLog.getReportLogEnabled()) {
            logUnreadMsgObj("KGMsgDaoOpt: unreadMsgObj = ");
        }
        if (DebugLog.getReportLogEnabled()) {
            logStepCost("KGMsgDaoOpt: _step time cost =  ");
        }
        return msgEntityList;
    }


    /**
     * Maps each tag to the msgid recorded for it in the offline store under localKey. Entries that
     * are null or have an empty tag are ignored. When a tag appears twice, the later entry wins:
     * (A,10) then (A,7) leaves A→7.
     */
    public static ArrayMap<String, Long> getTagDelMsgMap(long localKey) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localKey, null, 526275227842612L);
            if (result.isSupported) return (ArrayMap) result.result;
        }
        List<MsgEntity> list = OfflineMsgStore.getMsgEntities(localKey, false);
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayMap<String, Long> arrayMap = new ArrayMap(list.size());
        for (MsgEntity msgEntity : list) {
            if (msgEntity != null) {
                String tag = msgEntity.tag;
                if (!TextUtils.isEmpty(tag)) {
                    arrayMap.put(tag, msgEntity.msgid);
                }
            }
        }
        return arrayMap;
    }


    /**
     * Logs the costs and then clears them, so each call covers only the steps accumulated since
     * the previous call. It is synchronized with accumulateStepCost, so a clear cannot interleave
     * with a half-done update.
     */
    public static synchronized void logStepCost(String message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(message, null, 526219393266743L).isSupported) {
            return;
        }
        DebugLog.logDebug(message + ", stepTimeCost = " + costTimeMap.toString() + ", stepCount = " + countMap.toString());
        costTimeMap.clear();
        countMap.clear();
    }

    public static synchronized void logUnreadMsgObj(String message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(message, null, 526227983201841L).isSupported) {
            return;
        }

    }

    public static synchronized void recordUnreadCount(String tag, int count) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, count, null, 526223688234544L).isSupported) {
            return;
        }

    }

    /**
     * All three details are recorded before recordEvent sends event "112443". For example,
     * reportState(true, 12) records state_1="1" and state_2="12".
     */
    public static void reportState(boolean state, int level) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(state, level, null, 526253753005623L).isSupported) {
            return;
        }
        apm.ApmClient.obtain().recordWithDetail("112443", "state_1", state ? "1" : "0");
        apm.ApmClient.obtain().recordWithDetail("112443", "state_2", String.valueOf(level));
        apm.ApmClient.obtain().recordWithDetail("112443", "state", "1");
        apm.ApmClient.obtain().recordEvent("112443");
    }

    public static void beginTrace(String sectionName) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sectionName, null, 526206508364852L).isSupported) {
            return;
        }
        PriribexUtilsCommon.startTiming(sectionName);
    }

    public static void endTrace(String sectionName) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sectionName, null, 526210803332149L).isSupported) {
            return;
        }
        PriribexUtilsCommon.stopTiming(sectionName);
    }

    /**
     * The get-then-put pairs are not atomic even on ConcurrentHashMap, hence synchronized. For
     * example, calls costing 3 ms and 5 ms for "cursorItem" leave a cost of 8 and a count of 2.
     */
    public static synchronized void accumulateStepCost(String stepName, long stepBeginTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(stepName, stepBeginTime, null, 526215098299446L).isSupported) {
            return;
        }
        long stepTimeCost = SystemClock.elapsedRealtime() - stepBeginTime;
        Map<String, Long> map = costTimeMap;
        Long costTime = map.get(stepName);
        if (costTime == null) {
            map.put(stepName, stepTimeCost);
        } else {
            map.put(stepName, costTime + stepTimeCost);
        }
        Map<String, Integer> map2 = countMap;
        Integer count = map2.get(stepName);
        if (count == null) {
            map2.put(stepName, 1);
        } else {
            map2.put(stepName, count + 1);
        }
    }

    public static String format(String format, Object... args) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(format, args, null, 526202213397555L);
            if (result.isSupported) return (String) result.result;
        }

        // Returns format as given and does not apply args, so trace names are the literal prefix
        // plus a suffix, e.g. "KGMsgDaoOpt_rawQuery".
        return format;
    }

    private static final Map<String, Long> costTimeMap = new ConcurrentHashMap();
    private static final Map<String, Integer> countMap = new ConcurrentHashMap();



}
