/*
 * Keeps a local copy of a user's relation lists in the userinfo_relation table, joined with the
 * friends table for names and avatars, and converts between those rows and UserInfo2 objects.
 * Writes go through bulkInsertUserInfo2, which replaces every row for one (self user, relation)
 * pair and also saves a FriendEntity per entry. Reads build one of several joined SELECT
 * statements and hand the cursor to cursorToUserInfoList. Some columns may be absent from the
 * table, so static Boolean flags and lazily created ColumnExistenceChecker instances report which
 * exist, and both the SQL text and the ContentValues touch only columns found. Every method first
 * lets SwordProxy return a result in place of its own body when SwordSwitches.switches5 is set and
 * the proxy reports the call supported.
 */
package com.zaltatro.common.userCenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.database.tables.UserInfoRelationContract;
import app.database.util.TableUtils;
import app.friends.FriendDbHelper;
import app.provider.ColumnExistenceChecker;
import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used only through its static methods and keeps no
 * per-instance state.
 */
public class UserInfoRelationDao {
    /**
     * Checkers for the optional vip-user and nameplate columns, created on first use by their
     * has...Column methods and kept afterwards. They have no initializer, so unlike the Boolean
     * flags below they are not reset after baseColumns is built during class initialization.
     */
    private static ColumnExistenceChecker userTypeColumnSupported;
    private static ColumnExistenceChecker userYTypeColumnSupported;
    private static ColumnExistenceChecker nameplateIdColumnSupported;
    private static ColumnExistenceChecker nameplateTypeColumnSupported;
    private static ColumnExistenceChecker nameplateUrlColumnSupported;
    private static ColumnExistenceChecker nameplateDynamicColumnSupported;
    private static ColumnExistenceChecker nameplateLovesColumnSupported;
    // Optional columns are only selected when the table already has them.
    private static final String baseColumns = new StringBuilder()
            .append("userinfo_relation._id,userinfo_relation.user_id,userinfo_relation.source,userinfo_relation.gender,userinfo_relation.grade,userinfo_relation.add_time,userinfo_relation.is_star,userinfo_relation.star_vip,userinfo_relation.tme_star_vip,userinfo_relation.auth_info,userinfo_relation.biz_vip,userinfo_relation.kq_talent,userinfo_relation.self_user_id,userinfo_relation.friend_letter,userinfo_relation.remark,userinfo_relation.y_type,")
            .append(hasIdenColumn() ? "userinfo_relation.iden," : "")
            .append(hasUserTypeColumn() ? "userinfo_relation.user_type," : "")
            .append(hasUserYTypeColumn() ? "userinfo_relation.user_y_type," : "")
            .append(hasToyAvatarColumn() ? "userinfo_relation.toy_avatar," : "")
            .append(hasNameplateIdColumn() ? "userinfo_relation.nameplate_id," : "")
            .append(hasNameplateTypeColumn() ? "userinfo_relation.nameplate_type," : "")
            .append(hasNameplateUrlColumn() ? "userinfo_relation.nameplate_url_v1," : "")
            .append(hasNameplateDynamicColumn() ? "userinfo_relation.nameplate_dynamic_v1," : "")
            .append(hasNameplateLovesColumn() ? "userinfo_relation.nameplate_loves," : "")
            .append("userinfo_relation.nameplate_url,userinfo_relation.nameplate_dynamic,userinfo_relation.m_type,userinfo_relation.iden_type,userinfo_relation.extra_params,userinfo_relation.state,userinfo_relation.source_desc,userinfo_relation.vip_type,userinfo_relation.score,friends.friend_id,friends.name_ting,friends.name_kan,friends.name_chang,friends.name_wan,friends.headurl_ting,friends.headurl_kan,friends.headurl_chang,friends.pingyin_name,friends.pingyin_name_simple,friends.headurl_wan")
            .toString();
    /**
     * levelColumns adds level_type and score_type, and publishColumns adds the two publish columns
     * on top of that, so each list is a superset of the one before; queryUserInfoList picks the
     * richest one the table supports.
     */
    private static final String levelColumns = baseColumns + ",userinfo_relation.level_type,userinfo_relation.score_type";
    private static final String publishColumns = levelColumns
            + ",userinfo_relation.publish_list_info,userinfo_relation.show_publish_list_info";
    /**
     * Each query left-joins friends on user_id, so a relation row with no friends row still comes
     * back with the friends columns null; callers append a where clause, which is why each string
     * ends with a space.
     */
    public static final String selectLevelQuery = "select " + levelColumns
            + " from userinfo_relation left join friends on userinfo_relation.user_id = friends.friend_id ";
    /**
     * The Live variants also select is_friend, live_status, live_notice and live_addr;
     * cursorToUserInfoList reads those only when their column index is found, so it handles
     * results of either kind.
     */
    public static final String selectLevelLiveQuery = "select " + levelColumns
            + ",userinfo_relation.is_friend,userinfo_relation.live_status,userinfo_relation.live_notice,userinfo_relation.live_addr from userinfo_relation left join friends on userinfo_relation.user_id = friends.friend_id ";
    public static final String selectPublishQuery = "select " + publishColumns
            + " from userinfo_relation left join friends on userinfo_relation.user_id = friends.friend_id ";
    public static final String selectPublishLiveQuery = "select " + publishColumns
            + ",userinfo_relation.is_friend,userinfo_relation.live_status,userinfo_relation.live_notice,userinfo_relation.live_addr from userinfo_relation left join friends on userinfo_relation.user_id = friends.friend_id ";
    public static final String selectBaseQuery = "select " + baseColumns
            + " from userinfo_relation left join friends on userinfo_relation.user_id = friends.friend_id ";
    public static final String selectBaseLiveQuery = "select " + baseColumns
            + ",userinfo_relation.is_friend,userinfo_relation.live_status,userinfo_relation.live_notice,userinfo_relation.live_addr from userinfo_relation left join friends on userinfo_relation.user_id = friends.friend_id ";
    private static int maxRows = 500;
    /**
     * Lazy caches where null means not yet probed. These declarations come after baseColumns, so
     * Java runs their null initializers after the baseColumns initializer has already called
     * hasIdenColumn and hasToyAvatarColumn; the values cached then are cleared, and the first
     * later call probes the table again. volatile makes a stored value visible to other threads,
     * though two threads may both probe on first use and store the same answer.
     */
    private static volatile Boolean publishColumnsSupported = null;
    private static volatile Boolean idenColumnSupported = null;
    private static volatile Boolean toyAvatarColumnSupported = null;

    /**
     * Serializes the publisher account as a JSON object with keys global_id, name and pic, the
     * same keys cursorToUserInfoList reads back into an AccountInfo. A put that throws is only
     * printed, so the string then holds just the keys added before it.
     */
    private static String publishInfoToJson(AccountInfo info) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(info, null, 487886811115050L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null account is stored as an empty string, which the reading side treats as no publish
        // info.
        if (info == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("global_id", info.getToken());
            json.put("name", info.getNickname());
            json.put("pic", info.getAvatarUrl());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Replaces the stored list for one (self_user_id, relation) pair with infos and returns the
     * row count the provider reports inserted. It first builds one ContentValues row and one
     * FriendEntity per entry, then saves the friends, deletes the old relation rows and
     * bulk-inserts the new ones, in that order.
     */
    public static long bulkInsertUserInfo2(ArrayList<UserInfo2> infos, long userId, int relation) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(infos, Long.valueOf(userId), Integer.valueOf(relation), null, 487809501702696L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // A null list changes nothing and returns -1.
        if (infos == null) {
            return -1;
        }
        // An empty list still clears the pair's existing rows, so the local copy ends up empty; -1
        // tells the caller nothing was inserted.
        if (infos.size() == 0) {
            deleteRelations(userId, relation);
            return -1;
        }
        ContentValues[] values = new ContentValues[infos.size()];
        ArrayList<FriendEntity> friendEntities = new ArrayList<>();
        // Column names and getters are paired as written, e.g. source holds getStarLevel and
        // gender holds getLevel; cursorToUserInfoList reverses exactly these pairings, so a change
        // here needs the matching change there.
        for (int i = 0; i < values.length; i++) {
            UserInfo2 info = infos.get(i);
            values[i] = new ContentValues();
            values[i].put("user_id", Long.valueOf(info.getUserid()));
            values[i].put("source", Integer.valueOf(info.getStarLevel()));
            values[i].put("grade", Integer.valueOf(info.getGrade()));
            values[i].put("gender", Integer.valueOf(info.getLevel()));
            values[i].put("add_time", Long.valueOf(info.getTimestamp()));
            // Optional columns are written only when the table has them, matching the checks the
            // reader uses.
            if (hasIdenColumn()) {
                values[i].put("iden", Integer.valueOf(info.getIden()));
            }
            if (hasToyAvatarColumn()) {
                values[i].put("toy_avatar", info.getToyAvatar());
            }
            values[i].put("is_star", Integer.valueOf(info.getIs_star()));
            // is_friend, live_status, live_addr and live_notice are written here but read back
            // only when a Live query variant selects them.
            values[i].put("is_friend", Integer.valueOf(info.getAuthType()));
            values[i].put("live_status", Integer.valueOf(info.getAccountType()));
            values[i].put("live_addr", info.getRemark2());
            values[i].put("live_notice", Integer.valueOf(info.getRoleType()));
            values[i].put("self_user_id", Long.valueOf(userId));
            values[i].put("relation", Integer.valueOf(relation));
            values[i].put("friend_letter", info.getSortKey());
            values[i].put("remark", info.getRemark());
            values[i].put("biz_vip", Integer.valueOf(info.getStatusCode()));
            values[i].put("m_type", Integer.valueOf(info.getMedalLevel()));
            values[i].put("vip_type", Integer.valueOf(info.getCommentCount()));
            values[i].put("y_type", Integer.valueOf(info.getLikeCount()));
            // level_type and score_type are written together under the same check the reader uses
            // to read them together.
            if (UserInfoRelationContract.hasLevelTypeColumn()) {
                values[i].put("level_type", Integer.valueOf(info.getSvipLevel()));
                values[i].put("score_type", Integer.valueOf(info.getSvipScore()));
            }
            if (hasVipUserColumns()) {
                values[i].put("user_type", Integer.valueOf(info.getVipUserType()));
                values[i].put("user_y_type", Integer.valueOf(info.getVipUserYType()));
            }
            // The five nameplate columns are written only when all five exist; nameplate_url and
            // nameplate_dynamic below are written unconditionally, as baseColumns always selects
            // them.
            if (hasNameplateColumns()) {
                values[i].put("nameplate_id", Integer.valueOf(info.getNameplate_id()));
                values[i].put("nameplate_type", Integer.valueOf(info.getNameplateDataType()));
                values[i].put("nameplate_url_v1", info.getNameplateDataUrlV1());
                values[i].put("nameplate_dynamic_v1", info.getNameplateDynamicDataV1());
                values[i].put("nameplate_loves", info.getNameplateDataLoversPic());
            }
            values[i].put("nameplate_url", info.getNameplate_url());
            values[i].put("nameplate_dynamic", info.getNameplate_dynamic());
            // auth_info gets no value when the display name is empty, so the insert supplies
            // nothing for that column.
            if (!TextUtils.isEmpty(info.getDisplayName())) {
                values[i].put("auth_info", info.getDisplayName());
            }
            values[i].put("kq_talent", Integer.valueOf(info.getFlags()));
            if (hasPublishColumns()) {
                String publishInfo = publishInfoToJson(info.getVipInfo());
                values[i].put("publish_list_info", publishInfo);
                // Stored inverted: an active vip gives 0 and anything else 1. The reader treats 1
                // as hidden and calls setVip(!hidden), so isVipActive() true stores 0, which reads
                // back as setVip(true).
                values[i].put("show_publish_list_info", Integer.valueOf(info.isVipActive() ? 0 : 1));
            }
            values[i].put("iden_type", Integer.valueOf(info.getSongCount()));
            DebugLog.logDebugPair("UserInfoRelationDao", "UserInfoRelationDao::bulkInsertUserInfo() called with: nickname = [" + info.getNickName() + "], info.state = [" + info.state + "]");
            values[i].put("state", Integer.valueOf(info.state));
            values[i].put("source_desc", info.getRegion());
            // extraParams is stored as Gson JSON, or an empty string when null, which the reader
            // turns back into null. If serialization throws, extra_params is left out of this row
            // while the rest of the row is still inserted.
            try {
                if (info.extraParams != null) {
                    values[i].put("extra_params", new Gson().toJson(info.extraParams));
                } else {
                    values[i].put("extra_params", "");
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
            values[i].put("score", Integer.valueOf(info.getFansCount()));
            // Each entry also yields a type-0 FriendEntity carrying the user id as a string, the
            // nickname, the first and last names as pinyin names, and the avatar; these are saved
            // through FriendDbHelper before the relation rows are replaced.
            FriendEntity friendEntity = FriendEntity.create();
            friendEntity.setType(0);
            friendEntity.setFriendId(String.valueOf(info.getUserid()));
            friendEntity.setName(info.getNickName());
            friendEntity.setPinyinName(info.getFirstName());
            friendEntity.setPinyinNameSimple(info.getLastName());
            friendEntity.setHeadUrl(info.getAvatar());
            friendEntities.add(friendEntity);
        }
        // Starts at 0, so a failure in the block below returns 0, distinct from the -1 returned
        // for null or empty input.
        int result = 0;
        try {
            FriendDbHelper.saveFriends(friendEntities);
            deleteRelations(userId, relation);
            result = AppState.getContext().getContentResolver().bulkInsert(UserInfoRelationContract.TYPED_CONTENT_URI, values);
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
        // Posted on every call with a non-empty list, whether or not the writes succeeded.
        EventBus.getDefault().post(new UserCenterStub());
        return (long) result;
    }

    /**
     * Probes the readable database for the iden column and caches the answer; any Throwable,
     * including a failure to open the database, caches false, so the column is treated as absent
     * from then on.
     */
    private static boolean hasIdenColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487959825560107L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (idenColumnSupported == null) {
            try {
                idenColumnSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "userinfo_relation", "iden"));
            } catch (Throwable th) {
                idenColumnSupported = Boolean.FALSE;
            }
        }
        return idenColumnSupported.booleanValue();
    }

    /**
     * Both publish_list_info and show_publish_list_info must exist. Nothing is caught here, so a
     * failed probe leaves the cache null and propagates to the caller, and the next call probes
     * again; in queryUserInfoList that lands in its catch and yields an empty list.
     */
    private static boolean hasPublishColumns() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487955530592810L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (publishColumnsSupported == null) {
            publishColumnsSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "userinfo_relation", "publish_list_info") && TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "userinfo_relation", "show_publish_list_info"));
        }
        return publishColumnsSupported.booleanValue();
    }

    /**
     * Same as hasIdenColumn but catching only Exception, so an Error thrown by the probe is
     * neither cached nor swallowed.
     */
    private static boolean hasToyAvatarColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487964120527404L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (toyAvatarColumnSupported == null) {
            try {
                toyAvatarColumnSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "userinfo_relation", "toy_avatar"));
            } catch (Exception e2) {
                toyAvatarColumnSupported = Boolean.FALSE;
            }
        }
        return toyAvatarColumnSupported.booleanValue();
    }

    /**
     * Deletes every row of the given self user and relation; failures are reported and swallowed,
     * so bulkInsertUserInfo2 carries on with its insert after a failed delete.
     */
    public static void deleteRelations(long userid, int relation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Long.valueOf(userid), Integer.valueOf(relation), null, 487800911767598L).isSupported) {
            return;
        }
        try {
            AppState.getContext().getContentResolver().delete(UserInfoRelationContract.TYPED_CONTENT_URI, "self_user_id = ? and relation = ?", new String[]{"" + userid, "" + relation});
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
    }

    /**
     * Same as queryUserInfoList with publish info off, so publish_list_info is never parsed into
     * the result.
     */
    public static ArrayList<UserInfo2> getUserInfoList(long userId, int relation) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(userId), Integer.valueOf(relation), null, 487813796669993L);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        return queryUserInfoList(userId, relation, false);
    }

    /**
     * Builds a SELECT for the given self user, runs it through the content resolver and converts
     * the cursor. Any exception yields an empty list, so callers cannot tell a failure from an
     * empty relation list.
     */
    public static ArrayList<UserInfo2> queryUserInfoList(long userId, int relation, boolean withPublishInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(userId), Integer.valueOf(relation), Boolean.valueOf(withPublishInfo), null, 487818091637290L);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        try {
            // The stored relation column is matched against 0 whatever relation is passed;
            // relation only adds a filter. E.g. relation 2 keeps rows with is_star = 1, relation 1
            // the rest, relation 3 rows whose biz_vip is 1 or 3, and any other value all rows.
            // userId is a long, so only digits go into the SQL.
            String where = " where userinfo_relation.self_user_id = " + String.valueOf(userId)
                    + " and userinfo_relation.relation = 0";
            if (relation == 1) {
                where = where + " and userinfo_relation.is_star != 1";
            } else if (relation == 2) {
                where = where + " and userinfo_relation.is_star = 1";
            } else if (relation == 3) {
                where = where + " and userinfo_relation.biz_vip IN (1,3)";
            }
            // Picks the richest column set the table supports; the publish query also selects
            // level_type and score_type. None of these are Live variants, so is_friend and the
            // live fields are missing from the cursor and the reader skips them.
            String sql = hasPublishColumns() ? selectPublishQuery + where : UserInfoRelationContract.hasLevelTypeColumn() ? selectLevelQuery + where : selectBaseQuery + where;
            // The whole statement goes in the selection argument, with a null projection and no
            // selection args; cursorToUserInfoList closes the returned cursor.
            return cursorToUserInfoList(AppState.getContext().getContentResolver().query(UserInfoRelationContract.BASE_TYPED_URI, null, sql, null, null), withPublishInfo);
        } catch (Exception e2) {
            DebugLog.reportException(e2);
            return new ArrayList<>();
        }
    }

    /**
     * Turns each row into a UserInfo2 and closes a non-null cursor on every path, so the caller
     * must not use it afterwards. Columns that may be absent are looked up first and skipped when
     * getColumnIndex returns -1; columns read without that check must be selected, or the read
     * throws and the outer catch returns the rows built so far.
     */
    public static ArrayList<UserInfo2> cursorToUserInfoList(Cursor cursor, boolean withPublishInfoParam) {
        int index;
        int index2;
        // cursor and cursor2 are the same object; both names are used below.
        Cursor cursor2 = cursor;
        boolean withPublishInfo = withPublishInfoParam;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cursor2, Boolean.valueOf(withPublishInfo), null, 487869631245358L);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<UserInfo2> result = new ArrayList<>();
        if (cursor2 == null) {
            return result;
        }
        try {
            // Reassigned for each row inside the nameplate branch; -1 marks a column as not found.
            int mIndex_nameplate_id = -1;
            int mIndex_nameplate_type = -1;
            int mIndex_nameplate_url = -1;
            int mIndex_nameplate_dynamic = -1;
            int mIndex_nameplate_loves = -1;
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UserInfo2 info = new UserInfo2();
                info.setUserid(cursor2.getLong(cursor2.getColumnIndex("user_id")));
                info.setStarLevel(cursor2.getInt(cursor2.getColumnIndex("source")));
                info.setGrade(cursor2.getInt(cursor2.getColumnIndex("grade")));
                int is_star_index = cursor2.getColumnIndex("is_star");
                // Tested with > 0 rather than >= 0; in the queries built here column 0 is
                // userinfo_relation._id, so is_star is never at index 0.
                if (is_star_index > 0) {
                    info.setIs_star(cursor2.getInt(is_star_index));
                }
                info.setSortKey(cursor2.getString(cursor2.getColumnIndex("friend_letter")));
                info.setLevel(cursor2.getInt(cursor2.getColumnIndex("gender")));
                info.setTimestamp(cursor2.getLong(cursor2.getColumnIndex("add_time")));
                info.setFollowingCount(cursor2.getInt(cursor2.getColumnIndex("star_vip")));
                info.setPlayCount(cursor2.getInt(cursor2.getColumnIndex("tme_star_vip")));
                info.setFallbackName(cursor2.getString(cursor2.getColumnIndex("auth_info")));
                info.setStatusCode(cursor2.getInt(cursor2.getColumnIndex("biz_vip")));
                int kqTalent = cursor2.getInt(cursor2.getColumnIndex("kq_talent"));
                info.setFlags(kqTalent);
                int iden_type = cursor2.getColumnIndex("iden_type");
                if (iden_type >= 0) {
                    info.setSongCount(cursor2.getInt(iden_type));
                }
                int mIndex_state = cursor2.getColumnIndex("state");
                if (mIndex_state >= 0) {
                    info.state = cursor2.getInt(mIndex_state);
                }
                int sourceDescIndex = cursor2.getColumnIndex("source_desc");
                if (sourceDescIndex >= 0) {
                    info.setRegion(cursor2.getString(sourceDescIndex));
                }
                int scoreIndex = cursor2.getColumnIndex("score");
                if (scoreIndex >= 0) {
                    info.setFansCount(cursor2.getInt(scoreIndex));
                }
                // Parsing extra_params has its own catch, so malformed JSON only loses the extra
                // data and the row is still added.
                try {
                    int extraParamsIndex = cursor2.getColumnIndex("extra_params");
                    if (extraParamsIndex >= 0) {
                        String extraParamsJson = cursor2.getString(extraParamsIndex);
                        if (!TextUtils.isEmpty(extraParamsJson)) {
                            info.extraParams = (UserExtraParams) new Gson().fromJson(extraParamsJson, UserExtraParams.class);
                        } else {
                            info.extraParams = null;
                        }
                    }
                    // A positive singerId is copied into the singer id and, cast to int, into the
                    // collect count; e.g. 42 sets both to 42. An empty stored string gives null
                    // extraParams and skips this.
                    if (info.extraParams != null && info.extraParams.singerId > 0) {
                        info.setCollectCount((int) info.extraParams.singerId);
                        info.setSingerId(info.extraParams.singerId);
                    }
                } catch (Exception e2) {
                    DebugLog.logThrowable(e2);
                }
                // These three and remark are read without an index check, so every query must
                // select them; baseColumns does.
                info.setCommentCount(cursor2.getInt(cursor2.getColumnIndex("vip_type")));
                info.setLikeCount(cursor2.getInt(cursor2.getColumnIndex("y_type")));
                info.setMedalLevel(cursor2.getInt(cursor2.getColumnIndex("m_type")));
                // The select list was fixed when the class loaded, so the vip and nameplate
                // columns also get a per-column index check on top of the table checks the writer
                // uses.
                if (UserInfoRelationContract.hasLevelTypeColumn()) {
                    info.setSvipLevel(cursor2.getInt(cursor2.getColumnIndex("level_type")));
                    info.setSvipScore(cursor2.getInt(cursor2.getColumnIndex("score_type")));
                }
                if (hasVipUserColumns()) {
                    int userTypeColumn = cursor2.getColumnIndex("user_type");
                    if (userTypeColumn >= 0) {
                        info.setVipUserType(cursor2.getInt(userTypeColumn));
                    }
                    int userYTypeColumn = cursor2.getColumnIndex("user_y_type");
                    if (userYTypeColumn >= 0) {
                        info.setVipUserYType(cursor2.getInt(userYTypeColumn));
                    }
                }
                // All five nameplate columns must exist for any to be read; e.g. a table with
                // nameplate_id but no nameplate_loves leaves all five unset.
                if (hasNameplateColumns()) {
                    mIndex_nameplate_id = cursor2.getColumnIndex("nameplate_id");
                    if (mIndex_nameplate_id >= 0) {
                        info.setNameplate_id(cursor2.getInt(mIndex_nameplate_id));
                    }
                    mIndex_nameplate_type = cursor2.getColumnIndex("nameplate_type");
                    if (mIndex_nameplate_type >= 0) {
                        info.setNameplate_type(cursor2.getInt(mIndex_nameplate_type));
                    }
                    mIndex_nameplate_url = cursor2.getColumnIndex("nameplate_url_v1");
                    if (mIndex_nameplate_url >= 0) {
                        info.setNameplate_url_v1(cursor2.getString(mIndex_nameplate_url));
                    }
                    mIndex_nameplate_dynamic = cursor2.getColumnIndex("nameplate_dynamic_v1");
                    if (mIndex_nameplate_dynamic >= 0) {
                        info.setNameplate_dynamic_v1(cursor2.getString(mIndex_nameplate_dynamic));
                    }
                    mIndex_nameplate_loves = cursor2.getColumnIndex("nameplate_loves");
                    if (mIndex_nameplate_loves >= 0) {
                        info.setLovers_pic(cursor2.getString(mIndex_nameplate_loves));
                    }
                }
                int nameplate_index = cursor2.getColumnIndex("nameplate_url");
                if (nameplate_index >= 0) {
                    info.setNameplate_url(cursor2.getString(nameplate_index));
                }
                int nameplate_index2 = cursor2.getColumnIndex("nameplate_dynamic");
                if (nameplate_index2 >= 0) {
                    info.setNameplate_dynamic(cursor2.getString(nameplate_index2));
                }
                info.setRemark(cursor2.getString(cursor2.getColumnIndex("remark")));
                // Only the Live query variants select these; with the others the index is -1 and
                // the fields keep their defaults.
                int is_friend_index = cursor2.getColumnIndex("is_friend");
                if (is_friend_index >= 0) {
                    info.setAuthType(cursor2.getInt(is_friend_index));
                }
                int live_status_index = cursor2.getColumnIndex("live_status");
                if (live_status_index >= 0) {
                    info.setAccountType(cursor2.getInt(live_status_index));
                }
                int live_notice_index = cursor2.getColumnIndex("live_notice");
                if (live_notice_index >= 0) {
                    info.setRoleType(cursor2.getInt(live_notice_index));
                }
                // The index is fetched only when the cached check passes, so iden and toy_avatar
                // are skipped both when the table lacks them and when the select list lacks them.
                if (hasIdenColumn() && (index2 = cursor2.getColumnIndex("iden")) >= 0) {
                    info.setIden(cursor2.getInt(index2));
                }
                if (hasToyAvatarColumn() && (index = cursor2.getColumnIndex("toy_avatar")) >= 0) {
                    info.setToyAvatar(cursor2.getString(index));
                }
                int live_addr_index = cursor2.getColumnIndex("live_addr");
                if (live_addr_index >= 0) {
                    info.setRemark2(cursor2.getString(live_addr_index));
                }
                // The source decides which of the friend's names and avatars is shown.
                switch (info.getStarLevel()) {
                    case 1:
                    case 2:
                    case 10:
                    case 11:
                    case 12:
                    case 74:
                    case 75:
                    case 77:
                    case 121:
                    case 122:
                    case 123:
                    case 124:
                    case 125:
                    case 126:
                    case 129:
                        // Source 1 takes the kan name and avatar, the other listed sources take
                        // the chang ones, and any unlisted source falls to the ting ones; e.g.
                        // source 74 reads name_chang and headurl_chang.
                        if (info.getStarLevel() != 1) {
                            info.setNickName(cursor2.getString(cursor2.getColumnIndex("name_chang")));
                            info.setAvatar(cursor2.getString(cursor2.getColumnIndex("headurl_chang")));
                            break;
                        } else {
                            info.setNickName(cursor2.getString(cursor2.getColumnIndex("name_kan")));
                            info.setAvatar(cursor2.getString(cursor2.getColumnIndex("headurl_kan")));
                            break;
                        }
                    default:
                        info.setNickName(cursor2.getString(cursor2.getColumnIndex("name_ting")));
                        info.setAvatar(cursor2.getString(cursor2.getColumnIndex("headurl_ting")));
                        break;
                }
                // The pinyin names come from the friends columns, and parseNames runs before the
                // fallbacks below test the nickname.
                info.setFirstName(cursor2.getString(cursor2.getColumnIndex("pingyin_name")));
                info.setLastName(cursor2.getString(cursor2.getColumnIndex("pingyin_name_simple")));
                info.parseNames();
                // For a star entry whose source is not 1, the kan name and avatar replace the
                // chosen ones when extraParams.jumpType is 2 or the chosen name is empty; e.g.
                // is_star 1, source 74 and an empty name_chang end up with name_kan.
                if (info.getIs_star() == 1 && info.getStarLevel() != 1 && ((info.extraParams != null && info.extraParams.jumpType == 2) || StringUtils2.isEmpty(info.getNickName()))) {
                    info.setNickName(cursor2.getString(cursor2.getColumnIndex("name_kan")));
                    info.setAvatar(cursor2.getString(cursor2.getColumnIndex("headurl_kan")));
                }
                // Last fallback: a still-empty name takes the ting name and avatar, which are null
                // too when the left join found no friends row.
                if (StringUtils2.isEmpty(info.getNickName())) {
                    info.setNickName(cursor2.getString(cursor2.getColumnIndex("name_ting")));
                    info.setAvatar(cursor2.getString(cursor2.getColumnIndex("headurl_ting")));
                }
                // Publish info is parsed only on request and for eligible entries. The JSON must
                // carry both global_id and name, otherwise no AccountInfo is set and setVip is not
                // called; a parse failure only drops this entry's publish info.
                if (withPublishInfo && info.isEligible()) {
                    int publish_list_index = cursor2.getColumnIndex("publish_list_info");
                    if (publish_list_index > 0) {
                        String publish_list = cursor2.getString(publish_list_index);
                        if (!TextUtils.isEmpty(publish_list)) {
                            try {
                                JSONObject json = new JSONObject(publish_list);
                                String token = json.optString("global_id");
                                String nickname = json.optString("name");
                                String avatarUrl = json.optString("pic");
                                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(nickname)) {
                                    AccountInfo accountInfo = new AccountInfo();
                                    accountInfo.setToken(token);
                                    accountInfo.setNickname(nickname);
                                    accountInfo.setAvatarUrl(avatarUrl);
                                    info.setVipInfo(accountInfo);
                                    int publish_not_show = cursor2.getColumnIndex("show_publish_list_info");
                                    // A stored 1 means hidden and gives setVip(false); any other
                                    // value gives setVip(true).
                                    if (publish_not_show > 0) {
                                        boolean hidden = true;
                                        if (cursor2.getInt(publish_not_show) != 1) {
                                            hidden = false;
                                        }
                                        info.setVip(!hidden);
                                    }
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                }
                result.add(info);
                cursor.moveToNext();
            }
            try {
                cursor.close();
            } catch (Exception e4) {
                DebugLog.reportException(e4);
            }
            return result;
        } catch (Exception e5) {
            try {
                cursor.close();
            } catch (Exception e7) {
                DebugLog.reportException(e7);
                return result;
            }
            DebugLog.reportException(e5);
            return result;
        } catch (Throwable th) {
            try {
                cursor.close();
            } catch (Exception e9) {
                DebugLog.reportException(e9);
                return result;
            }
            throw th;
        }
    }

    /**
     * Looks up the remark the current user, taken from CommonEnvManager, stored for userId; any
     * failure, including in the query, gives an empty string.
     */
    public static String getRemarkByUserId(long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(userId), null, 487942645690415L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" where self_user_id = ");
            sb2.append(CommonEnvManager.getUserId());
            sb2.append(" AND user_id = ");
            sb2.append(userId);
            // The base query suffices because only remark is read; both ids are numbers appended
            // straight into the where clause.
            String sql = selectBaseQuery + sb2.toString();
            return getRemarkFromCursor(AppState.getContext().getContentResolver().query(UserInfoRelationContract.BASE_TYPED_URI, null, sql, null, null));
        } catch (Exception e2) {
            DebugLog.reportException(e2);
            return "";
        }
    }

    /**
     * Walks every row and keeps the last remark, so with several rows for the pair the last one
     * wins. No rows gives an empty string, while a row whose remark is SQL NULL gives null. Any
     * read or close failure returns an empty string, and the cursor is closed on every path.
     */
    public static String getRemarkFromCursor(Cursor cursor) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 487946940658216L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (cursor == null) {
            return "";
        }
        String remark = "";
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                remark = cursor.getString(cursor.getColumnIndex("remark"));
                cursor.moveToNext();
            }
        } catch (Exception e3) {
            try {
                cursor.close();
            } catch (Exception e4) {
                DebugLog.reportException(e4);
                return "";
            }
            DebugLog.reportException(e3);
            return "";
        } catch (Throwable th) {
            try {
                cursor.close();
            } catch (Exception e5) {
                DebugLog.reportException(e5);
                return "";
            }
            throw th;
        }
        try {
            cursor.close();
        } catch (Exception e2) {
            DebugLog.reportException(e2);
            return "";
        }
        return remark;
    }

    /**
     * Creates the checker once, from the typed content URI, the nameplate_dynamic_v1 column and
     * _id; each call asks it again through hasColumn.
     */
    private static boolean hasNameplateDynamicColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487994185298987L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (nameplateDynamicColumnSupported == null) {
            nameplateDynamicColumnSupported = new ColumnExistenceChecker(UserInfoRelationContract.TYPED_CONTENT_URI, "nameplate_dynamic_v1", "_id");
        }
        return nameplateDynamicColumnSupported.hasColumn();
    }

    /**
     * Same pattern as hasNameplateDynamicColumn, for nameplate_id.
     */
    private static boolean hasNameplateIdColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487981300397096L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (nameplateIdColumnSupported == null) {
            nameplateIdColumnSupported = new ColumnExistenceChecker(UserInfoRelationContract.TYPED_CONTENT_URI, "nameplate_id", "_id");
        }
        return nameplateIdColumnSupported.hasColumn();
    }

    /**
     * Same pattern as hasNameplateDynamicColumn, for nameplate_loves.
     */
    private static boolean hasNameplateLovesColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487998480266284L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (nameplateLovesColumnSupported == null) {
            nameplateLovesColumnSupported = new ColumnExistenceChecker(UserInfoRelationContract.TYPED_CONTENT_URI, "nameplate_loves", "_id");
        }
        return nameplateLovesColumnSupported.hasColumn();
    }

    /**
     * Same pattern as hasNameplateDynamicColumn, for nameplate_type.
     */
    private static boolean hasNameplateTypeColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487985595364393L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (nameplateTypeColumnSupported == null) {
            nameplateTypeColumnSupported = new ColumnExistenceChecker(UserInfoRelationContract.TYPED_CONTENT_URI, "nameplate_type", "_id");
        }
        return nameplateTypeColumnSupported.hasColumn();
    }

    /**
     * Same pattern as hasNameplateDynamicColumn, for nameplate_url_v1.
     */
    private static boolean hasNameplateUrlColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487989890331690L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (nameplateUrlColumnSupported == null) {
            nameplateUrlColumnSupported = new ColumnExistenceChecker(UserInfoRelationContract.TYPED_CONTENT_URI, "nameplate_url_v1", "_id");
        }
        return nameplateUrlColumnSupported.hasColumn();
    }

    /**
     * True only when all five nameplate columns exist; the || chain stops at the first missing
     * one, so the later checkers are not consulted.
     */
    private static boolean hasNameplateColumns() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 488002775233581L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!hasNameplateIdColumn() || !hasNameplateTypeColumn() || !hasNameplateUrlColumn() || !hasNameplateDynamicColumn() || !hasNameplateLovesColumn()) {
            return false;
        }
        return true;
    }

    /**
     * True only when both user_type and user_y_type exist; reader and writer use it to handle the
     * two columns together.
     */
    private static boolean hasVipUserColumns() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487977005429295L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!hasUserTypeColumn() || !hasUserYTypeColumn()) {
            return false;
        }
        return true;
    }

    /**
     * Sets the remark on every row of the current user for friendId, whatever its relation, since
     * the selection names no relation. Nothing is caught, so a provider failure reaches the
     * caller; getRemarkByUserId reads the stored remark back.
     */
    public static void updateRemark(long friendId, String remark) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Long.valueOf(friendId), remark, null, 487925465821227L).isSupported) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("remark", remark);
        AppState.getContext().getContentResolver().update(UserInfoRelationContract.TYPED_CONTENT_URI, contentValues, "self_user_id = ? AND user_id = ?", new String[]{String.valueOf(CommonEnvManager.getUserId()), String.valueOf(friendId)});
    }

    /**
     * Lazily creates the user_type checker; hasVipUserColumns combines it with hasUserYTypeColumn.
     */
    private static boolean hasUserTypeColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487968415494701L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (userTypeColumnSupported == null) {
            userTypeColumnSupported = new ColumnExistenceChecker(UserInfoRelationContract.TYPED_CONTENT_URI, "user_type", "_id");
        }
        return userTypeColumnSupported.hasColumn();
    }

    /**
     * Same pattern as hasUserTypeColumn, for user_y_type.
     */
    private static boolean hasUserYTypeColumn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 487972710461998L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (userYTypeColumnSupported == null) {
            userYTypeColumnSupported = new ColumnExistenceChecker(UserInfoRelationContract.TYPED_CONTENT_URI, "user_y_type", "_id");
        }
        return userYTypeColumnSupported.hasColumn();
    }
}
