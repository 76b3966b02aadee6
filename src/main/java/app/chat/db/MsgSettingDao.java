/*
 * Keeps per-user message notification settings in a content-provider table, one row per user id
 * and tag, holding a status, a ser_state sync marker and a group notify flag. Nearly every read
 * and write is limited to the current user id from CommonEnvManager and does nothing when that id
 * is not positive. saveSettingsAndSync is the main write path: it can snapshot and wipe the user's
 * rows, batch-write the incoming entities, copy selected tags into DefaultPrefs, and then write
 * back the snapshot's group flags. Tags starting with "gc_" expand to three fixed tags, and "gfm:"
 * tags carry the group flag and use their own defaults for a missing status.
 */
package app.chat.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.msgcenter.entity.MsgSettingEntity;
import com.zaltatro.common.msgcenter.helper.MsgFontHelper;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import app.context2.AppState;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteException;

public class MsgSettingDao {
    public static int STATE_ON = 1;
    public static int STATE_OFF = 2;
    public static int pendingCount = 0;

    /**
     * Acts only on "gfm:" tags and changes only group_msg_notify_flag on a row that already
     * exists. It returns true when at least one row changed, so a false result tells saveGroupFlag
     * that an insert is needed.
     */
    public static boolean updateGroupFlag(String tag, int flag) {
        ContentResolver contentResolver;
        if (TextUtils.isEmpty(tag))
            return false;
        if (tag.startsWith("gfm:")) {
            long myuid = CommonEnvManager.getUserId();
            if (myuid <= 0)
                return false;
            ContentValues values = new ContentValues();
            values.put("group_msg_notify_flag", Integer.valueOf(flag));
            contentResolver = AppState.getContext().getContentResolver();
            int updaRes = contentResolver.update(MsgSettingContract.msgSettingContentUri, values, "user_id = ? AND tag = ? ", new String[] { String.valueOf(myuid), tag });
            return !(updaRes <= 0);
        }
        return false;
    }

    /**
     * Passes isDelete as false, so the user's existing rows are kept and merged with the incoming
     * list.
     */
    public static void saveSettingsList(ArrayList<MsgSettingEntity> entitys, String serState) {
        saveSettingsAndSync(entitys, serState, false);
    }

    /**
     * With isDelete true, a null or empty list still goes ahead and removes all of the user's
     * rows. With isDelete false, an empty list returns at once. The order is snapshot, delete,
     * batch write, preference copy, and then group flag restore.
     */
    public static void saveSettingsAndSync(ArrayList<MsgSettingEntity> entitys, String serState, boolean isDelete) {
        if ((entitys == null || entitys.size() == 0) && !isDelete)
            return;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return;
        ArrayList<MsgSettingEntity> localSetting;
        if (isDelete) {
            // The snapshot has to be read before the delete because the delete also removes the
            // group_msg_notify_flag values that the restore loop at the end writes back.
            localSetting = getSettingsForUser();
            try {
                clearUserSettings("" + myuid);
            } catch (RuntimeException e) {
                DebugLog.reportException(e);
                // If the provider URI is unknown or SQLite fails, the error goes to the crash
                // handler and the whole sync stops, so no new settings are written and no flags
                // are restored.
                if (Log.getStackTraceString(e).contains("Unknown URL") || e instanceof SQLiteException) {
                    KGUncaughtHandler.reflectCrashHandlerSaveAnException(e, "", true);
                    return;
                }
            }
        } else {
            localSetting = null;
        }
        if (null != entitys && entitys.size() > 0) {
            int size = entitys.size();
            try {
                // A failed batch is only logged, and the preference copy below still runs on the
                // incoming values whether or not the database write succeeded.
                batchInsertOrUpdate(entitys, serState);
            } catch (IllegalArgumentException e) {
                DebugLog.logException("kugou", e);
            } catch (SQLiteException e) {
                DebugLog.logException("kugou", e);
            }
            // For most tags a status of 0 means enabled, so the preference is set to status == 0.
            // For example, status 1 for "fans" turns adding fans off. The chat setting and the
            // system push switch use their own mappings.
            for (int i = 0; i < size; i++) {
                if ("__CHAT:SETTING:TYPE__".equals(entitys.get(i).tag)) {
                    applyChatSetting(entitys.get(i).status);
                } else if ("__SYSPUSH:SWITCH__".equals(entitys.get(i).tag)) {
                    applySysPushSwitch(entitys.get(i).status);
                } else if ("fans".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setMsgAddFans(entitys.get(i).status == 0);
                } else if ("comments".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setMsgCommentEnabled(entitys.get(i).status == 0);
                } else if ("tome".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setMsgAtMeEnabled(entitys.get(i).status == 0);
                } else if ("star".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setMsgPraiseEnabled(entitys.get(i).status == 0);
                } else if ("visitremind".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setMsgVisitorEnabled(entitys.get(i).status == 0);
                } else if ("refer_friend".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setMsgRecFriendEnabled(entitys.get(i).status == 0);
                } else if ("__PUSH:FRIENDCHAT:SWITCH__".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setFriendChatMsgEnabled(entitys.get(i).status == 0);
                } else if ("red_badge".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setMsgReddotNotifyEnabled(entitys.get(i).status == 0);
                } else if ("k_work".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setKtvOpusEnabled(entitys.get(i).status == 0);
                } else if ("voice_live".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setVoiceLiveMsg(entitys.get(i).status == 0);
                } else if ("remind_weaken".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setNotifyWeakenEnabled(entitys.get(i).status == 0);
                } else if ("fxfollow".equals(entitys.get(i).tag)) {
                    DefaultPrefs.getInstance().setFxFollowEnabled(entitys.get(i).status == 0);
                } else if ("__FONT:SIZE__".equals(entitys.get(i).tag)) {
                    // The raw status is converted by MsgFontHelper.mapFontMode before it is stored
                    // as the font model.
                    DefaultPrefs.getInstance().setAdapterFontModel(MsgFontHelper.INSTANCE.mapFontMode(entitys.get(i).status));
                }
                // This is a separate if, not part of the chain above, so it is checked for every
                // entity whatever matched before.
                if ("__ARTIST:DYNAMIC__".equals(entitys.get(i).tag))
                    saveArtistDynamic(entitys.get(i).status);
            }
        }
        // Each snapshot row has its old flag written back through saveGroupFlag, which updates the
        // newly written row or inserts a "gfm:" row. For other tags both steps return false and
        // nothing is written. A null entry or an empty tag ends the loop for all the entries after
        // it.
        if (localSetting != null && localSetting.size() != 0)
            for (MsgSettingEntity localEntity : localSetting) {
                if (localEntity == null)
                    break;
                if (TextUtils.isEmpty(localEntity.tag))
                    break;
                try {
                    saveGroupFlag(localEntity.tag, localEntity.groupMsgNotifyFlag);
                } catch (IllegalArgumentException e) {
                    DebugLog.logException("kugou", e);
                } catch (SQLiteException e) {
                    DebugLog.logException("kugou", e);
                }
            }
    }

    /**
     * Writes status and ser_state and leaves group_msg_notify_flag as it is. It returns true when
     * at least one of the current user's rows with this tag changed.
     */
    private static boolean updateSettingStatus(String tag, int status, String serState) {
        ContentResolver contentResolver;
        if (TextUtils.isEmpty(tag))
            return false;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return false;
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        values.put("ser_state", serState);
        contentResolver = AppState.getContext().getContentResolver();
        int updaRes = contentResolver.update(MsgSettingContract.msgSettingContentUri, values, "user_id = ? AND tag = ? ", new String[] { String.valueOf(myuid), tag });
        return !(updaRes <= 0);
    }

    /**
     * Deletes every row for the given user id string. Any exception is caught here and is logged
     * only when debug logging is on, so callers never see a failure.
     */
    public static void clearUserSettings(String userId) {
        String[] arrayOfString = { userId };
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            int updaRes = contentResolver.delete(MsgSettingContract.msgSettingContentUri, "user_id=?", arrayOfString);
            if (DebugLog.debugEnabled)
                DebugLog.logInfoWithStack("clearCache", "受影响的行" + updaRes);
        } catch (Exception e) {
            if (DebugLog.debugEnabled)
                DebugLog.logException("kugou clearCache", e);
        }
    }

    /**
     * Works on the extra table, whose user column is myuid rather than user_id, and deletes its
     * rows stored with user id 0.
     */
    public static void clearMyUidZeroRows() {
        ContentResolver contentResolver = AppState.getContext().getContentResolver();
        int updaRes = contentResolver.delete(MsgExtraContract.msgExtraContentUri, "myuid= '0' ", null);
        if (DebugLog.debugEnabled)
            DebugLog.logInfoWithStack("clearCache", "受影响的行" + updaRes);
    }

    /**
     * Deletes the settings rows whose user_id is 0, which are rows that belong to no real user.
     */
    public static void clearUserZeroRows() {
        ContentResolver contentResolver = AppState.getContext().getContentResolver();
        int updaRes = contentResolver.delete(MsgSettingContract.msgSettingContentUri, "user_id= '0' ", null);
        if (DebugLog.debugEnabled)
            DebugLog.logInfoWithStack("clearCache", "受影响的行" + updaRes);
    }

    /**
     * Returns null when there is no user, when the query throws, or when there are no rows, and
     * never returns an empty list. Rows come back in _id order, and cursorToEntities closes the
     * cursor.
     */
    public static ArrayList<MsgSettingEntity> getAllSettings() {
        ArrayList<MsgSettingEntity> res = null;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return null;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            cursor = contentResolver.query(MsgSettingContract.msgSettingContentUri, null, "user_id = ? ", new String[] { String.valueOf(myuid) }, "_id");
        } catch (Exception exception1) {
            return null;
        }
        ArrayList<MsgSettingEntity> list = cursorToEntities(cursor);
        if (list != null && list.size() > 0)
            res = list;
        return res;
    }

    /**
     * Unlike getAllSettings, this does not wrap the query, so provider exceptions reach the
     * caller. It returns an empty list when the user has no rows and null only when there is no
     * user.
     */
    public static ArrayList<MsgSettingEntity> getSettingsForUser() {
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return null;
        ContentResolver contentResolver = AppState.getContext().getContentResolver();
        Cursor cursor = contentResolver.query(MsgSettingContract.msgSettingContentUri, null, "user_id = ? ", new String[] { String.valueOf(myuid) }, "_id");
        return cursorToEntities(cursor);
    }

    /**
     * A non-negative status is returned unchanged. For a "gfm:" tag, -2 (the "no row" code from
     * queryStatus) becomes 1 and -1 stays -1. For any other tag, every negative value becomes 0.
     * For example, (-2, "gfm:x") gives 1 and (-2, "fans") gives 0.
     */
    public static int normalizeStatus(@IntRange(from = -2147483648L, to = 2147483647L) int status, String tag) {
        int normalizeStatus = status;
        if (normalizeStatus < 0)
            if (!TextUtils.isEmpty(tag) && tag.startsWith("gfm:")) {
                if (normalizeStatus == -2)
                    normalizeStatus = 1;
            } else {
                normalizeStatus = 0;
            }
        return normalizeStatus;
    }

    /**
     * Builds an insert with user id, tag, status and ser_state. group_msg_notify_flag is left out,
     * so the provider decides its value.
     */
    private static ContentProviderOperation buildInsertOperation(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long myuid, String tag, @IntRange(from = -2147483648L, to = 2147483647L) int status, String serState) {
        ContentValues values = new ContentValues();
        values.put("user_id", Long.valueOf(myuid));
        values.put("tag", tag);
        values.put("status", Integer.valueOf(status));
        values.put("ser_state", serState);
        return ContentProviderOperation.newInsert(MsgSettingContract.msgSettingContentUri).withValues(values).build();
    }

    /**
     * Only whether the tag is a key in tagStatusMap matters, not its stored value. A key leads to
     * an update and no key leads to an insert. Keys exist only for rows found with status >= 0, so
     * a stored row with a negative status gets an insert operation.
     */
    private static ContentProviderOperation buildInsertOrUpdateOperation(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long userId, String tag, @IntRange(from = -2147483648L, to = 2147483647L) int status, String serState, LinkedHashMap<String, Integer> tagStatusMap) {
        ContentProviderOperation result;
        if (TextUtils.isEmpty(tag))
            return null;
        if (tagStatusMap != null && (Integer)tagStatusMap.get(tag) != null) {
            result = buildUpdateOperation(userId, tag, status, serState);
        } else {
            result = buildInsertOperation(userId, tag, status, serState);
        }
        return result;
    }
    /**
     * Reads tag, status and group_msg_notify_flag from each row, while user_id and ser_state are
     * not copied. A null cursor gives an empty list. On a read error the rows read so far are
     * returned. The finally block closes the cursor on every path.
     */
    private static ArrayList<MsgSettingEntity> cursorToEntities(Cursor cursor) {
        ArrayList<MsgSettingEntity> list = new ArrayList<MsgSettingEntity>();
        try {
            if (cursor != null) {
                // On an empty cursor isAfterLast is already true, so the loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MsgSettingEntity tmp = new MsgSettingEntity();
                    tmp.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                    tmp.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    tmp.groupMsgNotifyFlag = cursor.getInt(cursor.getColumnIndexOrThrow("group_msg_notify_flag"));
                    list.add(tmp);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Only the user id is passed as a selection argument, so the tags are written into the SQL as
     * quoted literals with inner quotes doubled. For example, [a, b'c] becomes 'a','b''c'. It
     * returns null for an empty list, no user, or a query that throws.
     */
    public static ArrayList<MsgSettingEntity> querySettingsByTags(List<String> tagList) {
        ArrayList<MsgSettingEntity> settingEntities;
        if (ListUtil.isEmpty(tagList))
            return null;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return null;
        int size = tagList.size();
        String tagIn = "";
        for (int idx = 0; idx < size; idx++) {
            // quotes inside a tag are doubled so the tag stays a single SQL literal
            tagIn = tagIn + "'" + String.valueOf(tagList.get(idx)).replace("'", "''") + "'";
            if (idx != size - 1)
                tagIn = tagIn + ",";
        }
        if (TextUtils.isEmpty(tagIn))
            return null;
        String filter = "user_id = ? AND tag IN (" + tagIn + ") ";
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            cursor = contentResolver.query(MsgSettingContract.msgSettingContentUri, null, filter, new String[] { String.valueOf(myuid) }, "_id");
        } catch (Exception exception) {
            return null;
        }
        return cursorToEntities(cursor);
    }

    /**
     * Applies the same mapping as normalizeStatus to the stored status. A missing "gfm:" row reads
     * as 1, a missing or failed lookup for any other tag reads as 0, and a failed "gfm:" lookup
     * stays -1.
     */
    public static int getStatus(String tag) {
        int mStatus = queryStatus(tag, false);
        if (mStatus < 0)
            if (!TextUtils.isEmpty(tag) && tag.startsWith("gfm:")) {
                if (mStatus == -2)
                    mStatus = 1;
            } else {
                mStatus = 0;
            }
        return mStatus;
    }

    /**
     * Returns -1 for an empty tag, no user, or a query that throws, and -2 when no row matches.
     * Otherwise it returns the status of the matching row with the lowest _id. getStatus,
     * insertOrUpdateSetting and normalizeStatus all depend on these codes.
     */
    public static int queryStatus(String tag, boolean return_1_when_notexists) {
        if (TextUtils.isEmpty(tag))
            return -1;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return -1;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            cursor = contentResolver.query(MsgSettingContract.msgSettingContentUri, null, "user_id = ? AND tag = ? ", new String[] { String.valueOf(myuid), tag }, "_id");
        } catch (Exception exception1) {
            return -1;
        }
        // cursorToStatuses closes the cursor, so the cursor is not touched after this line.
        ArrayList<Integer> statusList = cursorToStatuses(cursor);
        if (statusList != null && statusList.size() > 0)
            return ((Integer)statusList.get(0)).intValue();
        return -2;
    }

    /**
     * Works like cursorToEntities but collects only the status column. It gives an empty list for
     * a null cursor and a partial list if reading fails partway.
     */
    private static ArrayList<Integer> cursorToStatuses(Cursor cursor) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("status"))));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return list;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Selects the current user's rows whose ser_state is the string "0", in _id order, and returns
     * null rather than an empty list when there are none.
     */
    public static ArrayList<MsgSettingEntity> getUnsyncedSettings() {
        ArrayList<MsgSettingEntity> res = null;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return null;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            cursor = contentResolver.query(MsgSettingContract.msgSettingContentUri, null, "user_id = ? AND ser_state = ? ", new String[] { String.valueOf(myuid), "0" }, "_id");
        } catch (Exception exception1) {
            return null;
        }
        ArrayList<MsgSettingEntity> list = cursorToEntities(cursor);
        if (list != null && list.size() > 0)
            res = list;
        return res;
    }

    /**
     * Returns null for an empty tag or a non-positive user id. That null passes up through
     * buildInsertOrUpdateOperation and the batch skips it. Only status and ser_state are written,
     * so the row's group flag stays as it was.
     */
    private static ContentProviderOperation buildUpdateOperation(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long myuid, String tag, @IntRange(from = -2147483648L, to = 2147483647L) int status, String serState) {
        ContentProviderOperation res = null;
        if (TextUtils.isEmpty(tag))
            return null;
        if (myuid <= 0)
            return null;
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        values.put("ser_state", serState);
        res = ContentProviderOperation.newUpdate(MsgSettingContract.msgSettingContentUri).withValues(values).withSelection("user_id = ? AND tag = ? ", new String[] { String.valueOf(myuid), tag }).build();
        return res;
    }

    /**
     * Accepts only "gfm:" tags with a logged-in user. The new row gets ser_state "1", status 1 and
     * the given group flag.
     */
    public static boolean insertGroupSetting(String tag, int groupMsgNotifyFlag) {
        ContentResolver resolver;
        Uri uri;
        long id;
        if (TextUtils.isEmpty(tag))
            return false;
        if (!tag.startsWith("gfm:"))
            return false;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return false;
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("user_id", Long.valueOf(myuid));
        values.put("ser_state", "1");
        values.put("group_msg_notify_flag", Integer.valueOf(groupMsgNotifyFlag));
        values.put("status", (Integer)1);
        resolver = AppState.getContext().getContentResolver();
        uri = resolver.insert(MsgSettingContract.msgSettingContentUri, values);
        id = -1L;
        if (uri != null)
            id = ContentUris.parseId(uri);
        return true;
    }

    /**
     * All entities are checked against the database with one existence lookup before any operation
     * is built, and then every insert and update is sent in one DBBatchUtil.applyBatch2 call. Any
     * "gc_" tag, for example "gc_x", is written as gc_reward, gc_review and gc_star with the same
     * status, and the "gc_" tag itself is not stored.
     */
    public static void batchInsertOrUpdate(ArrayList<MsgSettingEntity> list, String serState) {
        if (ListUtil.isEmpty(list))
            return;
        long userId = CommonEnvManager.getUserId();
        if (userId <= 0L)
            return;
        // The map is built from the database as it was before this batch. So two list entries with
        // the same new tag both become inserts, because neither sees the other.
        LinkedHashMap<String, Integer> tagStatusMap = buildTagStatusMap(list);
        ArrayList<ContentProviderOperation> dataOperation = new ArrayList<ContentProviderOperation>();
        for (MsgSettingEntity entity : list) {
            if (entity == null)
                continue;
            String tag = entity.tag;
            int status = entity.status;
            if (TextUtils.isEmpty(tag))
                continue;
            if (tag.startsWith("gc_")) {
                ContentProviderOperation operationReward = buildInsertOrUpdateOperation(userId, "gc_reward", status, serState, tagStatusMap);
                if (operationReward != null)
                    dataOperation.add(operationReward);
                ContentProviderOperation operationReview = buildInsertOrUpdateOperation(userId, "gc_review", status, serState, tagStatusMap);
                if (operationReview != null)
                    dataOperation.add(operationReview);
                ContentProviderOperation operationStar = buildInsertOrUpdateOperation(userId, "gc_star", status, serState, tagStatusMap);
                if (operationStar != null)
                    dataOperation.add(operationStar);
                continue;
            }
            ContentProviderOperation operation = buildInsertOrUpdateOperation(userId, tag, status, serState, tagStatusMap);
            if (operation != null)
                dataOperation.add(operation);
        }
        // The results are only counted for a debug log, and per-operation outcomes are not
        // checked.
        ArrayList<?> results = DBBatchUtil.applyBatch2(AppState.getContext(), dataOperation);
        if (DebugLog.getReportLogEnabled() && results != null)
            DebugLog.logDebugPair("MsgSettingDao", "批量操作 insertOrUpdateBatchSingleSetting->" + results.size());
    }

    /**
     * Because of short-circuit ||, the insert runs only when the update changed no rows, so an
     * existing "gfm:" row is never inserted a second time.
     */
    public static boolean saveGroupFlag(String tag, int groupFlag) {
        return updateGroupFlag(tag, groupFlag) || insertGroupSetting(tag, groupFlag);
    }

    /**
     * A non-negative queryStatus means a usable row exists, so it is updated and the result is 1
     * on success. Otherwise, including when the lookup failed with -1 or the stored status is
     * negative, a new row is inserted and its id is returned. The result is -1 when nothing was
     * written.
     */
    private static long insertOrUpdateSetting(long myuid, String tag, int status, String serState) {
        long res = -1L;
        if (queryStatus(tag, true) >= 0) {
            if (updateSettingStatus(tag, status, serState))
                res = 1L;
        } else {
            ContentValues values = new ContentValues();
            values.put("user_id", Long.valueOf(myuid));
            values.put("tag", tag);
            values.put("status", Integer.valueOf(status));
            values.put("ser_state", serState);
            Uri uri = null;
            try {
                ContentResolver contentResolver = AppState.getContext().getContentResolver();
                uri = contentResolver.insert(MsgSettingContract.msgSettingContentUri, values);
            } catch (IllegalStateException e) {
                DebugLog.reportException(e);
            }
            if (uri != null)
                res = ContentUris.parseId(uri);
        }
        return res;
    }

    /**
     * This is the single-row path and does not use a batch. A "gc_" tag writes the three fixed gc_
     * tags and returns 1 only if all three writes succeed, otherwise -1. Other tags return the
     * result of insertOrUpdateSetting directly.
     */
    public static long saveSetting(String tag, int status, String serState) {
        if (TextUtils.isEmpty(tag))
            return -1L;
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return -1L;
        if (tag.startsWith("gc_")) {
            long onLike = insertOrUpdateSetting(myuid, "gc_reward", status, serState);
            long on = insertOrUpdateSetting(myuid, "gc_review", status, serState);
            long onStar = insertOrUpdateSetting(myuid, "gc_star", status, serState);
            if (onLike > -1L && on > -1L && onStar > -1L)
                return 1;
            return -1;
        }
        return insertOrUpdateSetting(myuid, tag, status, serState);
    }

    /**
     * Looks up existing tags in slices of 1000 entities so that each IN list stays bounded. For
     * example, 2500 entities are queried as [0,1000), [1000,2000) and [2000,2500), with count
     * running from 1 to 3. If a tag appears in more than one slice, putAll lets the later slice's
     * value win.
     */
    public static LinkedHashMap<String, Integer> buildTagStatusMap(ArrayList<MsgSettingEntity> list) {
        LinkedHashMap<String, Integer> tagStatusMap = new LinkedHashMap<String, Integer>();
        long myuid = CommonEnvManager.getUserId();
        if (myuid > 0L) {
            if (ListUtil.isEmpty(list))
                return tagStatusMap;
            int count = 1;
            int toIndex = 0;
            int fromIndex = 0;
            while (fromIndex < list.size()) {
                toIndex = fromIndex + 1000;
                if (toIndex >= list.size())
                    toIndex = list.size();
                List<MsgSettingEntity> subList = list.subList(fromIndex, toIndex);
                if (!ListUtil.isEmpty(subList)) {
                    // subList is a view onto the caller's list, so it is copied into a new list
                    // before being passed on.
                    ArrayList<MsgSettingEntity> subEntities = new ArrayList<MsgSettingEntity>(subList);
                    LinkedHashMap<String, Integer> map = queryExistingStatusMap(myuid, subEntities);
                    if (map != null)
                        tagStatusMap.putAll(map);
                }
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("MsgSettingDao", "分割次数 count->" + count + ",startIndex=" + fromIndex + ",toIndex=" + toIndex);
                fromIndex = toIndex;
                count++;
            }
        }
        return tagStatusMap;
    }

    /**
     * Collects the non-empty tags of the given entities, queries their rows, and keeps the first
     * row per tag with status >= 0. Rows arrive in _id order, so the lowest _id wins. The keys are
     * the raw tags, so for "gc_" entities the lookup is by the incoming tag and not by the three
     * expanded tags.
     */
    public static LinkedHashMap<String, Integer> queryExistingStatusMap(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long myuid, ArrayList<MsgSettingEntity> list) {
        LinkedHashMap<String, Integer> tagStatusMap = new LinkedHashMap<String, Integer>();
        if (myuid <= 0L)
            return tagStatusMap;
        if (!ListUtil.isEmpty(list)) {
            List<String> tagList = new ArrayList<String>(0);
            for (MsgSettingEntity entity : list) {
                if (entity == null)
                    continue;
                String tag = entity.tag;
                if (TextUtils.isEmpty(tag))
                    continue;
                tagList.add(tag);
            }
            ArrayList<MsgSettingEntity> existEntities = querySettingsByTags(tagList);
            if (!ListUtil.isEmpty(existEntities)) {
                for (MsgSettingEntity exist : existEntities) {
                    if (exist == null)
                        continue;
                    String tag = exist.tag;
                    int status = exist.status;
                    if (!TextUtils.isEmpty(exist.tag) && !tagStatusMap.containsKey(tag) && status >= 0) {
                        tagStatusMap.put(tag, Integer.valueOf(status));
                    }
                }
            }
        }
        return tagStatusMap;
    }

    /**
     * Stores the status as it is, with no status == 0 conversion, unlike most mirrored tags.
     */
    private static void saveArtistDynamic(@IntRange(from = 0L) int status) {
        DefaultPrefs.getInstance().setStarDynamic(status);
    }

    /**
     * Codes 1 to 4 each store a fixed text label as the whisper preference. Any other code leaves
     * the stored preference unchanged.
     */
    private static void applyChatSetting(int data) {
        switch (data) {
            case 2:
                DefaultPrefs.getInstance().setWhisper("好友");
                break;
            case 3:
                DefaultPrefs.getInstance().setWhisper("我关注的人");
                break;
            case 1:
                DefaultPrefs.getInstance().setWhisper("所有人");
                break;
            case 4:
                DefaultPrefs.getInstance().setWhisper("不接收所有聊天");
                break;
        }
    }

    /**
     * Here only a value of 1 turns the setting on, which is the opposite of the status == 0 rule
     * used for most tags.
     */
    private static void applySysPushSwitch(int data) {
        DefaultPrefs.getInstance().setDisturbEnabled((data == 1));
    }

    /**
     * Sets the same flag on every row of the current user, including tags that do not start with
     * "gfm:". It returns true when at least one row changed.
     */
    public static boolean updateAllGroupFlags(int groupFlag) {
        long myuid = CommonEnvManager.getUserId();
        if (myuid <= 0)
            return false;
        ContentValues values = new ContentValues();
        values.put("group_msg_notify_flag", Integer.valueOf(groupFlag));
        return (AppState.getContext().getContentResolver().update(MsgSettingContract.msgSettingContentUri, values, "user_id = ? ",
                new String[] { String.valueOf(myuid) }) > 0);
    }
}
