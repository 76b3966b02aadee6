/*
 * Reads and writes friend rows through the content resolver at FriendsContract.TYPED_CONTENT_URI,
 * matched by friend_id, with a separate name and head URL column for each type: type 0 uses the
 * _ting columns, 1 the _kan columns, 2 the _chang columns, and any other value falls back to
 * _ting. saveFriends checks each entity with findByFriendId, sends the ones that already have a
 * row to applyUpdates, and bulk-inserts the rest. applyUpdates builds operations with buildUpdate
 * and submits them through applyBatch3. Reads go through readFriends, which turns each cursor row
 * into a FriendEntity. Each method first calls SwordProxy when SwordSwitches.switches5 is set, and
 * returns early with the proxy's result if it reports isSupported.
 */
package app.friends;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import app.database.tables.FriendsContract;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FriendDbHelper {
    /**
     * Largest number of operations applyBatch3 sends in one applyBatch call; -1 turns splitting
     * off and sends everything in a single call.
     */
    private static int maxBatchSize = 500;

    /**
     * 批量保存好友
     * 1.先将新加的和需要更新的分开
     * 2.更新已有的，批量插入新的
     *
     * @param list 需要插入到DB的数据list
     * @return 返回插入的item数，没有可插入的数据或插入失败时返回-1
     */
    public static long saveFriends(ArrayList<FriendEntity> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 479395660644393L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Null or empty input returns -1 without touching the database, the same value a failed
        // insert returns.
        if (list == null || list.size() == 0) {
            return -1;
        }
        ArrayList<FriendEntity> insertList = new ArrayList<>();
        ArrayList<FriendEntity> updateList = new ArrayList<>();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // An entity is skipped only when its friend id is "0" and its name is also empty;
            // either a real id or a non-empty name is enough to keep it.
            if (!"0".equals(list.get(i).getFriendId()) || !TextUtils.isEmpty(list.get(i).getName())) {
                // Each kept entity costs one findByFriendId query before any write happens, so a
                // list of n entities means n reads.
                FriendEntity entity = findByFriendId(list.get(i).getFriendId(), list.get(i).getType());
                if (entity != null) {
                    updateList.add(list.get(i));
                } else {
                    insertList.add(list.get(i));
                }
            }
        }
        // Updates run before the insert and do not depend on its result; a list made only of
        // existing friends is updated and then still returns -1 below, because insertList is
        // empty.
        applyUpdates(updateList);

        ContentValues[] cvs = new ContentValues[insertList.size()];
        int bulkInsertCount = 0;
        for (int i = 0, len = insertList.size(); i < len; ++i) {
            cvs[i] = new ContentValues();
            cvs[i].put("friend_id", insertList.get(i).getFriendId());
            cvs[i].put("pingyin_name", insertList.get(i).getPinyinName());
            cvs[i].put("pingyin_name_simple", insertList.get(i).getPinyinNameSimple());
            // An insert sets only the name and head URL columns for the entity's type, so the
            // other types' columns are left unset in the new row.
            switch (insertList.get(i).getType()) {
                case 0:
                    cvs[i].put("name_ting", insertList.get(i).getName());
                    cvs[i].put("headurl_ting", insertList.get(i).getHeadUrl());
                    break;
                case 1:
                    cvs[i].put("name_kan", insertList.get(i).getName());
                    cvs[i].put("headurl_kan", insertList.get(i).getHeadUrl());
                    break;
                case 2:
                    cvs[i].put("name_chang", insertList.get(i).getName());
                    cvs[i].put("headurl_chang", insertList.get(i).getHeadUrl());
                    break;
                default:
                    cvs[i].put("name_ting", insertList.get(i).getName());
                    cvs[i].put("headurl_ting", insertList.get(i).getHeadUrl());
                    break;
            }
        }
        if (insertList.size() == 0) {
            return -1;
        }
        // 执行数据库操作
        bulkInsertCount = 0;
        try {
            // The count the provider reports from bulkInsert becomes this method's result.
            bulkInsertCount = AppState.getContext().getContentResolver().bulkInsert(FriendsContract.TYPED_CONTENT_URI, cvs);
        } catch (IllegalArgumentException e) {
            ERM.getInstance().report(11177804);
            DebugLog.reportException(e);
            bulkInsertCount = -1;
        }
        return bulkInsertCount;
    }

    /**
     * Submits operations against the authority of TYPED_CONTENT_URI, in one call when they fit
     * within maxBatchSize and in consecutive slices otherwise. Any exception, including one from a
     * later slice, is reported and not rethrown, so slices already applied stay applied and the
     * caller gets no signal.
     */
    public static void applyBatch3(Context context, ArrayList<ContentProviderOperation> operations) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, operations, null, 479434315350570L).isSupported) {
            return;
        }
        try {
            // A null or empty operation list does nothing.
            if (operations != null && operations.size() > 0) {
                if (operations.size() <= maxBatchSize || maxBatchSize == -1) {
                    context.getContentResolver().applyBatch(FriendsContract.TYPED_CONTENT_URI.getAuthority(), operations);
                    return;
                }
                // 操作过多时分批提交，每批最多 maxBatchSize 条
                int totalSize = operations.size();
                // batchSize is the number of full slices, and one more slice takes the remainder;
                // with 1201 operations and a limit of 500, batchSize is 2 and batchCount is 3,
                // giving slices 0-499, 500-999 and 1000-1200.
                int batchSize = totalSize / maxBatchSize;
                int batchCount = batchSize + 1;
                for (int i = 0; i < batchCount; i++) {
                    ArrayList<ContentProviderOperation> subList = new ArrayList<>();
                    int batchSize_ = maxBatchSize;
                    if (batchCount == i + 1) {
                        // The last slice size is the total minus the items in the full slices, for
                        // example 1201 - 500 * 2 = 201.
                        batchSize_ = totalSize - (batchSize_ * batchSize);
                    }
                    // Slice i starts at maxBatchSize * i, so slices never overlap and keep the
                    // original order of operations.
                    for (int j = maxBatchSize * i; j < (maxBatchSize * i) + batchSize_; j++) {
                        subList.add(operations.get(j));
                    }
                    context.getContentResolver().applyBatch(FriendsContract.TYPED_CONTENT_URI.getAuthority(), subList);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Turns each entity into an update operation and sends them together through applyBatch3 with
     * the application context; entities for which buildUpdate returns null are dropped without
     * notice.
     */
    public static void applyUpdates(ArrayList<FriendEntity> friendUpdates) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(friendUpdates, null, 479421430448175L).isSupported) {
            return;
        }
        if (friendUpdates == null || friendUpdates.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (FriendEntity friend : friendUpdates) {
            ContentProviderOperation operation = buildUpdate(friend);
            if (operation != null) {
                operations.add(operation);
            }
        }
        applyBatch3(AppState.getContext(), operations);
    }

    /**
     * Builds an update on TYPED_CONTENT_URI that matches every row whose friend_id equals the
     * entity's id, or returns null when the id is "0" or the name is empty. Only non-empty fields
     * go into the values, so blank fields in the entity never overwrite stored data; for example,
     * a type 1 entity with a name and head URL but no pinyin sets only name_kan and headurl_kan.
     */
    public static ContentProviderOperation buildUpdate(FriendEntity friend) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(friend, null, 479430020383273L);
            if (result.isSupported) {
                return (ContentProviderOperation) result.result;
            }
        }
        final StringBuilder where = new StringBuilder();
        where.append("friend_id");
        where.append(" =? ");
        String[] whereArgs = {friend.getFriendId()};
        // This is stricter than the filter in saveFriends, where a real id was enough: here an
        // empty name alone rejects the update.
        if ("0".equals(friend.getFriendId()) || TextUtils.isEmpty(friend.getName())) {
            return null;
        }
        final ContentValues cv = new ContentValues(1);
        if (!TextUtils.isEmpty(friend.getName())) {
            switch (friend.getType()) {
                case 0:
                    cv.put("name_ting", friend.getName());
                    break;
                case 1:
                    cv.put("name_kan", friend.getName());
                    break;
                case 2:
                    cv.put("name_chang", friend.getName());
                    break;
                default:
                    cv.put("name_ting", friend.getName());
                    break;
            }
        }
        if (!TextUtils.isEmpty(friend.getPinyinNameSimple())) {
            cv.put("pingyin_name_simple", friend.getPinyinNameSimple());
        }
        if (!TextUtils.isEmpty(friend.getPinyinName())) {
            cv.put("pingyin_name", friend.getPinyinName());
        }
        if (!TextUtils.isEmpty(friend.getHeadUrl())) {
            switch (friend.getType()) {
                case 0:
                    cv.put("headurl_ting", friend.getHeadUrl());
                    break;
                case 1:
                    cv.put("headurl_kan", friend.getHeadUrl());
                    break;
                case 2:
                    cv.put("headurl_chang", friend.getHeadUrl());
                    break;
                default:
                    cv.put("headurl_ting", friend.getHeadUrl());
                    break;
            }
        }
        if (TextUtils.isEmpty(cv.toString())) {
            return null;
        }
        ContentProviderOperation contentProviderOperation = ContentProviderOperation.newUpdate(FriendsContract.TYPED_CONTENT_URI).withValues(cv).withSelection(where.toString(), whereArgs).build();
        return contentProviderOperation;
    }

    /**
     * Returns the row with the smallest _id among those matching friendId. It returns null when
     * the id is empty, when nothing matches, or when the query or read throws an Exception.
     */
    public static FriendEntity findByFriendId(String friendId, int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(friendId, type, null, 479404250578987L);
            if (result.isSupported) {
                return (FriendEntity) result.result;
            }
        }
        if (TextUtils.isEmpty(friendId)) {
            return null;
        }
        Cursor cr = null;
        ArrayList<FriendEntity> friends = null;
        try {
            cr = AppState.getContext().getContentResolver().query(FriendsContract.TYPED_CONTENT_URI, null,
                    "friend_id =?",
                    new String[]{friendId}, "_id");
            friends = readFriends(cr, type);
            if (friends == null || friends.size() <= 0) {
                if (cr != null) {
                    cr.close();
                }
                return null;
            }
            FriendEntity friendEntity = friends.get(0);
            if (cr != null) {
                cr.close();
            }
            return friendEntity;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
            if (cr != null) {
                cr.close();
            }
            return null;
        } catch (Throwable th) {
            if (cr != null) {
                cr.close();
            }
            throw th;
        }
    }

    /**
     * Reads every row of the cursor into a new FriendEntity. It copies the names and head URLs for
     * all types, then sets the plain name and head URL from getAvailableName and
     * getAvailableHeadUrl. A null cursor gives an empty list. A missing column makes
     * getColumnIndexOrThrow throw, which is reported and leaves only the rows read before it. A
     * non-null cursor is closed in the finally block, so callers get it back closed.
     */
    private static ArrayList<FriendEntity> readFriends(Cursor c, int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(c, type, null, 479425725415976L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<FriendEntity> friends = new ArrayList<>();
        if (c != null) {
            try {
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    FriendEntity friend = FriendEntity.newInstance();
                    friend.setFriendId(c.getString(c.getColumnIndexOrThrow("friend_id")));
                    friend.setHeadUrlTing(c.getString(c.getColumnIndexOrThrow("headurl_ting")));
                    friend.setHeadUrlKan(c.getString(c.getColumnIndexOrThrow("headurl_kan")));
                    friend.setHeadUrlChang(c.getString(c.getColumnIndexOrThrow("headurl_chang")));
                    friend.setHeadUrlWan(c.getString(c.getColumnIndexOrThrow("headurl_wan")));
                    friend.setNameTing(c.getString(c.getColumnIndexOrThrow("name_ting")));
                    friend.setNameKan(c.getString(c.getColumnIndexOrThrow("name_kan")));
                    friend.setNameChang(c.getString(c.getColumnIndexOrThrow("name_chang")));
                    friend.setNameWan(c.getString(c.getColumnIndexOrThrow("name_wan")));
                    friend.setName(friend.getAvailableName());
                    friend.setHeadUrl(friend.getAvailableHeadUrl());
                    friends.add(friend);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                c.close();
            }
        }
        return friends;
    }

    /**
     * Loads friend rows for the non-zero ids in the set. It returns null, not an empty list, for a
     * null or empty set.
     */
    public static List<FriendEntity> queryByIds(Set<Long> ids, int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ids, type, null, 479399955611690L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (ids == null || ids.size() == 0) {
            return null;
        }
        List<String> selectionArgs = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder();
        // Builds one placeholder per non-zero id; for example, {5, 0, 9} gives "?,?" with the
        // arguments "5" and "9", in the set's iteration order.
        for (Long id : ids) {
            long id_ = id.longValue();
            if (id_ != 0) {
                if (!TextUtils.isEmpty(whereClause)) {
                    whereClause.append(",");
                }
                whereClause.append("?");
                selectionArgs.add(String.valueOf(id_));
            }
        }
        // The group by clause sits inside the selection string itself, because
        // ContentResolver.query takes no separate grouping argument.
        String whereClause_ = "friend_id in (" + whereClause + ") group by friend_id";
        Cursor c = AppState.getContext().getContentResolver().query(FriendsContract.TYPED_CONTENT_URI, null, whereClause_, (String[]) selectionArgs.toArray(new String[selectionArgs.size()]), "_id");
        // readFriends closes c, so it is not closed again here.
        ArrayList<FriendEntity> friends = readFriends(c, type);
        return friends;
    }

    /**
     * Inserts a friend row with the name and URL in the columns for type and returns the new row
     * id parsed from the returned URI. It returns -1 when the id or name is empty or the provider
     * returns no URI. If a row with this friend_id already exists, it is updated through
     * updateFriend instead and the method returns 1, which is not a row id.
     */
    public static long insertFriend(String friendId, String name,
                                    String url, int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(friendId, name, url, type, null, 479391365677096L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (TextUtils.isEmpty(friendId) || TextUtils.isEmpty(name)) {
            return -1;
        }
        FriendEntity entity = findByFriendId(friendId, type);
        if (entity != null) {
            updateFriend(friendId, name, url, type);
            return 1;
        }
        ContentValues cv = new ContentValues();
        cv.put("friend_id", friendId);
        switch (type) {
            case 0:
                cv.put("name_ting", name);
                // Unlike updateFriend, the URL is stored as given here, even when it is empty or
                // null.
                cv.put("headurl_ting", url);
                break;
            case 1:
                cv.put("name_kan", name);
                cv.put("headurl_kan", url);
                break;
            case 2:
                cv.put("name_chang", name);
                cv.put("headurl_chang", url);
                break;
            default:
                cv.put("name_ting", name);
                cv.put("headurl_ting", url);
                break;
        }
        Uri uri = AppState.getContext().getContentResolver().insert(FriendsContract.TYPED_CONTENT_URI, cv);
        if (uri != null) {
            // parseId reads the last path segment of the returned URI as the row id.
            return ContentUris.parseId(uri);
        }
        return -1;
    }

    /**
     * Writes name and url into the columns for type on every row with this friendId, leaving out
     * whichever of the two is empty so that stored values are kept. The update count from the
     * resolver is not returned.
     */
    public static void updateFriend(String friendId, String name,
                                    String url, int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(friendId, name, url, type, null, 479408545546284L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(name)) {
            switch (type) {
                case 0:
                    cv.put("name_ting", name);
                    break;
                case 1:
                    cv.put("name_kan", name);
                    break;
                case 2:
                    cv.put("name_chang", name);
                    break;
                default:
                    cv.put("name_ting", name);
                    break;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            switch (type) {
                case 0:
                    cv.put("headurl_ting", url);
                    break;
                case 1:
                    cv.put("headurl_kan", url);
                    break;
                case 2:
                    cv.put("headurl_chang", url);
                    break;
                default:
                    cv.put("headurl_ting", url);
                    break;
            }
        }
        AppState.getContext().getContentResolver().update(FriendsContract.TYPED_CONTENT_URI, cv, "friend_id =?", new String[]{"" + friendId});
    }
}
