/*
 * Finds author ids for a hash and file name by falling through three stores: AuthorIdCache first,
 * then KugouSongsDao, then KGFileDao, each consulted only when the step before produced no ids.
 * Writes go the other way: updateAuthorIdsAndNotify puts the first id into both DAOs and the full
 * list into AuthorIdCache. It broadcasts "action_fetch_singer_info" when the cache update
 * succeeds. The single-id entry points reduce a list to its first element, or to 0.
 */
package avatar.util;

import android.content.Intent;
import android.text.TextUtils;

import app.author.AuthorIdCache;
import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthorIdUpdater {

    @Deprecated
    public static int getAuthorId(String hash, long albumId, String fileName) {
        // Same as resolveAuthorId with evleLioId 0.
        return resolveAuthorId(hash, albumId, fileName, 0L);
    }

    public static int resolveAuthorId(String hash, long albumId, String fileName, long evleLioId) {
        List<Integer> list = queryAuthorIds(hash, albumId, fileName, evleLioId);
        return firstOrZero(list);
    }

    public static List<Integer> queryAuthorIds(String hash, long albumId, String fileName, long evleLioId) {
        List<Integer> list = null;
        try {
            list = AuthorIdCache.getAuthorId(fileName, hash, evleLioId);
            if (!isNotEmpty(list)) {
                // Each DAO fallback adds at most one id, and only a positive one, so a DAO result
                // of 0 leaves the list empty for the next step.
                list = new ArrayList<>(1);
                int authorId = KugouSongsDao.getAuthorIdByName(fileName, hash, evleLioId);
                if (authorId > 0) {
                    list.add(authorId);
                }
            }

            if (!isNotEmpty(list)) {
                list = new ArrayList<>(1);
                int authorId = KGFileDao.queryAuthorId(albumId, hash, fileName, evleLioId);
                if (authorId > 0) {
                    list.add(authorId);
                }
            }
        } catch (IllegalStateException e) {
            DebugLog.reportException(e);
        }


        if (!CollectionUtil.isEmpty(list)) {
            DebugLog.logDebugPair("hjt_ff", "getAuthorIdList return " + list.get(0));
        } else {
            DebugLog.logErrorPair("hjt_ff", "getAuthorIdList return  null");
        }

        // May return null or an empty list; resolveAuthorId maps both to 0.
        return list;
    }

    private static int firstOrZero(List<Integer> integers) {
        return integers == null || integers.size() == 0 ? 0 : integers.get(0);
    }

    private static boolean isNotEmpty(List<Integer> integers) {
        return integers != null && integers.size() > 0;
    }

    public static boolean saveAuthorIds(String hash, String fileName, List<Integer> authors, long timestamp) {
        // Nothing is written when hash is empty or there are no ids.
        if (TextUtils.isEmpty(hash) || !isNotEmpty(authors)) {
            return false;
        }
        AuthorIdCache.AuthorInfo2 authorInfo2 = AuthorIdCache.AuthorInfo2.create(authors, hash, fileName, timestamp);
        return AuthorIdCache.insertAuthorInfo(authorInfo2);
    }

    public static boolean updateAuthorIds(String hash, String fileName, List<Integer> authors, long timestamp) {
        return updateAuthorIdsAndNotify(hash, fileName, authors, timestamp, -1L);
    }

    public static boolean updateAuthorIdsAndNotify(String hash, String fileName, List<Integer> authors, long timestamp,
                                                   long convertTime) {
        if (TextUtils.isEmpty(hash) || !isNotEmpty(authors))
            return false;

        // The DAO rows take only the first id, while the cache keeps the whole list.
        boolean ret1 = KugouSongsDao.updateAuthorIdByHash(firstOrZero(authors), hash);
        boolean ret2 = KGFileDao.updateAuthorIdByHash(firstOrZero(authors), hash);
        boolean ret3 = AuthorIdCache.updateAuthorIdByHash(authors, hash, fileName, timestamp, convertTime);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerFragment_rbn", ("updateAuthorIdListByHash  ret3:" + ret3));
        }
        if (ret3) {
            Intent intent = new KGIntent("action_fetch_singer_info");
            intent.putExtra("authorDBInfo", AuthorIdCache.AuthorInfo2.create(authors, fileName, hash, timestamp));
            BroadcastUtils.sendBroadcast(intent);
        }
        // All three updates have already run, so the result is true if any one succeeded: ret1
        // false, ret2 false and ret3 true still gives true.
        return ret1 || ret2 || ret3;
    }
}
