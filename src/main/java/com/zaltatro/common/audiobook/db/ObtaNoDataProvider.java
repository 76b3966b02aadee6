/*
 * Exposes fifteen SQLite tables through one content provider, each reachable by a table URI and by
 * the same URI followed by a numeric row id. A static UriMatcher turns an incoming URI into a code
 * from 1 to 30, and query, insert, update, delete and getType each switch on that code to pick a
 * table name and, for row URIs, an _id condition. The database helper is assigned in onCreate and
 * shared by all later calls, which take a readable or writable database from it per call. Every
 * public method first offers the call to SwordProxy when SwordSwitches.switches4 is non-null,
 * returning the proxy's result instead of running its body when that result is supported.
 */
package com.zaltatro.common.audiobook.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.sqlite.database.SQLException;

import app.audiobook.db.AudioRecordColumns;
import app.audiobook.db.NovelRecordColumns;
import app.video.provider.AiVideoInfoColumns;
import telbetec.ListenAudioContract;
import app.incentive2.IncentiveFreeColumns;
import obtano.ObtaNoDbHelper;
import selretra.SelreTraColumns;
import paster.PasterFeeColumns;
import listen.playduration.PlayDurationContract;
import radio.provider.RadioDetailContract;
import app.radio2.RadioDetailAdsContract;
import radionovel.RadioDetailNovelContract;
import subscribe.SubscribeGuideContract;
import ugc.UgcCacheDataContract;
import ugc.UgcCloseTimeContract;
import ugc.UgcShowRecContract;

/**
 * 听书相关的表
 */
public class ObtaNoDataProvider extends ContentProvider {

    /**
     * Authority under which every URI pattern below is registered; it is read once when the class
     * initializes, so reassigning this public non-final field later does not change which URIs the
     * matcher accepts.
     */
    public static String AUTOHORITY = CommonProfile.AUTHORITY;


    /**
     * Maps an incoming URI to an integer code: each odd code is a bare table path and the next
     * even code is that path plus a numeric row id, e.g. incentive_free is 1 and incentive_free/42
     * is 2. A URI matching no pattern yields UriMatcher.NO_MATCH, which every method below rejects
     * with IllegalArgumentException.
     */
    private static final UriMatcher mMatcher;

    /**
     * Assigned only in onCreate; the CRUD methods dereference it without a null check.
     */
    private SQLiteHelperBase mDBHelper;

    static {
        // Passing NO_MATCH to the constructor makes the bare authority URI, with no path, resolve
        // to -1 rather than to a table code.
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The '#' wildcard in each item pattern matches only a run of digits, so a path such as
        // incentive_free/abc matches neither code 1 nor code 2 and is rejected.
        mMatcher.addURI(AUTOHORITY, "incentive_free", 1);
        mMatcher.addURI(AUTOHORITY, "incentive_free/#", 2);

        // Each path string here is also the SQLite table name that the switches below use for the
        // same codes, so listen_audio_duration/5 targets row 5 of table listen_audio_duration.
        mMatcher.addURI(AUTOHORITY, "listen_audio_duration", 3);
        mMatcher.addURI(AUTOHORITY, "listen_audio_duration/#", 4);

        mMatcher.addURI(AUTOHORITY, "subscribe_guide_opt", 5);
        mMatcher.addURI(AUTOHORITY, "subscribe_guide_opt/#", 6);

        mMatcher.addURI(AUTOHORITY, "radio_detail_ads", 7);
        mMatcher.addURI(AUTOHORITY, "radio_detail_ads/#", 8);

        mMatcher.addURI(AUTOHORITY, "radio_detail_novel", 9);
        mMatcher.addURI(AUTOHORITY, "radio_detail_novel/#", 10);

        mMatcher.addURI(AUTOHORITY, "ugc_close_time", 11);
        mMatcher.addURI(AUTOHORITY, "ugc_close_time/#", 12);

        mMatcher.addURI(AUTOHORITY, "ugc_show_rec", 13);
        mMatcher.addURI(AUTOHORITY, "ugc_show_rec/#", 14);

        mMatcher.addURI(AUTOHORITY, "ugc_cache_data", 15);
        mMatcher.addURI(AUTOHORITY, "ugc_cache_data/#", 16);

        mMatcher.addURI(AUTOHORITY, "ai_parent_audio", 17);
        mMatcher.addURI(AUTOHORITY, "ai_parent_audio/#", 18);

        mMatcher.addURI(AUTOHORITY, "ai_parent_novel_record", 19);
        mMatcher.addURI(AUTOHORITY, "ai_parent_novel_record/#", 20);

        // radio_detail_info (21/22) is a separate table from radio_detail_ads (7/8) and
        // radio_detail_novel (9/10); each keeps its own table name in every switch.
        mMatcher.addURI(AUTOHORITY, "radio_detail_info", 21);
        mMatcher.addURI(AUTOHORITY, "radio_detail_info/#", 22);

        mMatcher.addURI(AUTOHORITY, "listen_audio_play_duration", 23);
        mMatcher.addURI(AUTOHORITY, "listen_audio_play_duration/#", 24);

        mMatcher.addURI(AUTOHORITY, "long_audio_real_time_rec", 25);
        mMatcher.addURI(AUTOHORITY, "long_audio_real_time_rec/#", 26);

        mMatcher.addURI(AUTOHORITY, "paster_fee_opt", 27);
        mMatcher.addURI(AUTOHORITY, "paster_fee_opt/#", 28);

        // The codes registered here must stay in step with the case labels in all five switch
        // statements; adding a table means registering a new odd/even pair and adding both codes
        // to each switch.
        mMatcher.addURI(AUTOHORITY, "ai_video_info", 29);
        mMatcher.addURI(AUTOHORITY, "ai_video_info/#", 30);
    }

    /**
     * Returns the proxy's Boolean when it is supported; otherwise fetches the helper for this
     * provider's context and reports success only when a non-null helper came back.
     */
    @Override
    public boolean onCreate() {
        // When SwordSwitches.switches4 is non-null the call is offered to SwordProxy first, and a
        // supported result ends the method with that result cast to the return type. The same
        // guard opens every method in this class, each with its own numeric key and its own cast.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 392822005104676L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // getContext() is non-null here because the platform attaches the context to a provider
        // before calling onCreate.
        mDBHelper = ObtaNoDbHelper.getInstance(getContext());
        // If getInstance returns null, onCreate reports false and mDBHelper stays null.
        return mDBHelper != null;

    }

    /**
     * Deletes rows from the table chosen by the URI and returns the count reported by the
     * database, or 0 after a disk or lock error.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 392839184974368L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        // Assigned on every path that reaches the return: from the database call, or 0 in either
        // catch branch.
        int count;
        String table;
        // Stays null only when a table URI arrives with a null selection, in which case no WHERE
        // clause text is passed on.
        String where = null;
        switch (mMatcher.match(uri)) {
            // Table URIs pass the caller's selection through unchanged, so its ? placeholders bind
            // to selectionArgs exactly as given.
            case 1:
                table = "incentive_free";
                where = selection;
                break;
            // For a row URI the id is placed before the caller's selection: ugc_show_rec/7 with
            // selection "flag=?" runs with where "_id=7 AND flag=?", while a null or empty
            // selection leaves just "_id=7". The id is written into the text literally, so
            // selectionArgs still bind only to the caller's placeholders.
            case 2:
                table = "incentive_free";
                // ContentUris.parseId reads the last path segment as a long; the matcher already
                // guaranteed digits, but a digit string beyond the long range makes Long.parseLong
                // throw NumberFormatException before any database work.
                long rowId = ContentUris.parseId(uri);
                where = "_id=" + rowId + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 3:
                table = "listen_audio_duration";
                where = selection;
                break;
            case 4:
                table = "listen_audio_duration";
                long rowId1 = ContentUris.parseId(uri);
                where = "_id=" + rowId1 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 5:
                table = "subscribe_guide_opt";
                where = selection;
                break;
            case 6:
                table = "subscribe_guide_opt";
                long rowId2 = ContentUris.parseId(uri);
                where = "_id=" + rowId2 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 7:
                table = "radio_detail_ads";
                where = selection;
                break;
            case 8:
                table = "radio_detail_ads";
                long rowId3 = ContentUris.parseId(uri);
                where = "_id=" + rowId3 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 9:
                table = "radio_detail_novel";
                where = selection;
                break;
            case 10:
                table = "radio_detail_novel";
                long rowId4 = ContentUris.parseId(uri);
                where = "_id=" + rowId4 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 11:
                table = "ugc_close_time";
                where = selection;
                break;
            case 12:
                table = "ugc_close_time";
                long rowId5 = ContentUris.parseId(uri);
                where = "_id=" + rowId5 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 13:
                table = "ugc_show_rec";
                where = selection;
                break;
            case 14:
                table = "ugc_show_rec";
                long rowId6 = ContentUris.parseId(uri);
                where = "_id=" + rowId6 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 15:
                table = "ugc_cache_data";
                where = selection;
                break;
            case 16:
                table = "ugc_cache_data";
                long rowId7 = ContentUris.parseId(uri);
                where = "_id=" + rowId7 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 17:
                table = "ai_parent_audio";
                where = selection;
                break;
            case 18:
                table = "ai_parent_audio";
                long rowId8 = ContentUris.parseId(uri);
                where = "_id=" + rowId8 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 19:
                table = "ai_parent_novel_record";
                where = selection;
                break;
            case 20:
                table = "ai_parent_novel_record";
                long rowId9 = ContentUris.parseId(uri);
                where = "_id=" + rowId9 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 21:
                table = "radio_detail_info";
                where = selection;
                break;
            case 22:
                table = "radio_detail_info";
                long rowId10 = ContentUris.parseId(uri);
                where = "_id=" + rowId10 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            // listen_audio_play_duration is a different table from listen_audio_duration (codes 3
            // and 4); the names differ only by the word play, so check the table string when
            // editing either case.
            case 23:
                table = "listen_audio_play_duration";
                where = selection;
                break;
            case 24:
                table = "listen_audio_play_duration";
                long rowId11 = ContentUris.parseId(uri);
                where = "_id=" + rowId11 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 25:
                table = "long_audio_real_time_rec";
                where = selection;
                break;
            case 26:
                table = "long_audio_real_time_rec";
                long rowId12 = ContentUris.parseId(uri);
                where = "_id=" + rowId12 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 27:
                table = "paster_fee_opt";
                where = selection;
                break;
            case 28:
                table = "paster_fee_opt";
                long rowId13 = ContentUris.parseId(uri);
                where = "_id=" + rowId13 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            case 29:
                table = "ai_video_info";
                where = selection;
                break;
            case 30:
                table = "ai_video_info";
                long rowId14 = ContentUris.parseId(uri);
                where = "_id=" + rowId14 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                break;
            // Codes outside 1..30, including NO_MATCH, end here before any database is opened.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        // Deletes always ask for the writable database, even when the where clause ends up
        // matching no rows.
        SQLiteDatabaseInterface sqLiteDatabaseInterface = mDBHelper.getWritableDatabase();
        try {
            count = sqLiteDatabaseInterface.delete(table, where, selectionArgs);
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            count = 0;
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Answers the MIME type for a URI without touching the database: table codes give the
     * vnd.android.cursor.dir/ form and row codes the vnd.android.cursor.item/ form, followed by
     * the table name, e.g. ai_video_info/3 gives vnd.android.cursor.item/ai_video_info.
     */
    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, this, 392830595039270L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Each case returns directly, so only a URI outside the 30 registered codes falls through
        // to the throw after the switch.
        switch (mMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/incentive_free";
            case 2:
                return "vnd.android.cursor.item/incentive_free";

            case 3:
                return "vnd.android.cursor.dir/listen_audio_duration";
            case 4:
                return "vnd.android.cursor.item/listen_audio_duration";

            case 5:
                return "vnd.android.cursor.dir/subscribe_guide_opt";
            case 6:
                return "vnd.android.cursor.item/subscribe_guide_opt";

            case 7:
                return "vnd.android.cursor.dir/radio_detail_ads";
            case 8:
                return "vnd.android.cursor.item/radio_detail_ads";

            case 9:
                return "vnd.android.cursor.dir/radio_detail_novel";
            case 10:
                return "vnd.android.cursor.item/radio_detail_novel";

            case 11:
                return "vnd.android.cursor.dir/ugc_close_time";
            case 12:
                return "vnd.android.cursor.item/ugc_close_time";

            case 13:
                return "vnd.android.cursor.dir/ugc_show_rec";
            case 14:
                return "vnd.android.cursor.item/ugc_show_rec";

            case 15:
                return "vnd.android.cursor.dir/ugc_cache_data";
            case 16:
                return "vnd.android.cursor.item/ugc_cache_data";

            case 17:
                return "vnd.android.cursor.dir/ai_parent_audio";
            case 18:
                return "vnd.android.cursor.item/ai_parent_audio";

            case 19:
                return "vnd.android.cursor.dir/ai_parent_novel_record";
            case 20:
                return "vnd.android.cursor.item/ai_parent_novel_record";

            case 21:
                return "vnd.android.cursor.dir/radio_detail_info";
            case 22:
                return "vnd.android.cursor.item/radio_detail_info";

            case 23:
                return "vnd.android.cursor.dir/listen_audio_play_duration";
            case 24:
                return "vnd.android.cursor.item/listen_audio_play_duration";
            // The subtype after the slash is the same table name the other methods use for that
            // code, so the type string and the table always agree.
            case 25:
                return "vnd.android.cursor.dir/long_audio_real_time_rec";
            case 26:
                return "vnd.android.cursor.item/long_audio_real_time_rec";
            case 27:
                return "vnd.android.cursor.dir/paster_fee_opt";
            case 28:
                return "vnd.android.cursor.item/paster_fee_opt";

            case 29:
                return "vnd.android.cursor.dir/ai_video_info";
            case 30:
                return "vnd.android.cursor.item/ai_video_info";
        }
        throw new IllegalArgumentException("Unknown Uri: " + uri);
    }

    /**
     * Inserts one row into the table chosen by the URI and returns a base URI with the new row id
     * appended. The base comes from the matching contract or columns class rather than from the
     * incoming URI, so the returned URI need not share the caller's prefix.
     */
    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(uri, values, this, 392834890006567L);
            if (proxyResult.isSupported) {
                return (Uri) proxyResult.result;
            }
        }

        // Both stay null only on the default branch, which throws, so the code after the switch
        // always has a table and a base URI.
        Uri base = null;
        String table = null;
        switch (mMatcher.match(uri)) {
            case 1:
                base = IncentiveFreeColumns.incentiveFreeUri;
                table = "incentive_free";
                break;
            // Row URIs are accepted for insert but their id is ignored: the row goes into the
            // whole table and the id in the returned URI comes from the database, not from the 5
            // in a URI such as incentive_free/5.
            case 2:
                base = IncentiveFreeColumns.incentiveFreeUri;
                table = "incentive_free";
                break;
            case 3:
                base = ListenAudioContract.contentUri;
                table = "listen_audio_duration";
                break;
            case 4:
                base = ListenAudioContract.contentUri;
                table = "listen_audio_duration";
                break;

            case 5:
                base = SubscribeGuideContract.optUri;
                table = "subscribe_guide_opt";
                break;
            case 6:
                base = SubscribeGuideContract.optUri;
                table = "subscribe_guide_opt";
                break;

            case 7:
                base = RadioDetailAdsContract.radioDetailAdsRootUri;
                table = "radio_detail_ads";
                break;
            case 8:
                base = RadioDetailAdsContract.radioDetailAdsRootUri;
                table = "radio_detail_ads";
                break;

            case 9:
                base = RadioDetailNovelContract.radioDetailNovelUri;
                table = "radio_detail_novel";
                break;
            case 10:
                base = RadioDetailNovelContract.radioDetailNovelUri;
                table = "radio_detail_novel";
                break;

            case 11:
                base = UgcCloseTimeContract.ugcCloseTimeUri;
                table = "ugc_close_time";
                break;
            case 12:
                base = UgcCloseTimeContract.ugcCloseTimeUri;
                table = "ugc_close_time";
                break;

            case 13:
                base = UgcShowRecContract.ugcShowRecUri;
                table = "ugc_show_rec";
                break;
            case 14:
                base = UgcShowRecContract.ugcShowRecUri;
                table = "ugc_show_rec";
                break;

            case 15:
                base = UgcCacheDataContract.ugcCacheDataUri;
                table = "ugc_cache_data";
                break;
            case 16:
                base = UgcCacheDataContract.ugcCacheDataUri;
                table = "ugc_cache_data";
                break;

            case 17:
                base = AudioRecordColumns.AUDIO_RECORD_ROOT_URI;
                table = "ai_parent_audio";
                break;
            case 18:
                base = AudioRecordColumns.AUDIO_RECORD_ROOT_URI;
                table = "ai_parent_audio";
                break;

            case 19:
                base = NovelRecordColumns.NOVEL_RECORD_ROOT_URI;
                table = "ai_parent_novel_record";
                break;
            case 20:
                base = NovelRecordColumns.NOVEL_RECORD_ROOT_URI;
                table = "ai_parent_novel_record";
                break;
            case 21:
                base = RadioDetailContract.DETAIL_CONTENT_URI;
                table = "radio_detail_info";
                break;
            case 22:
                base = RadioDetailContract.DETAIL_CONTENT_URI;
                table = "radio_detail_info";
                break;

            case 23:
                base = PlayDurationContract.playDurationUri;
                table = "listen_audio_play_duration";
                break;
            case 24:
                base = PlayDurationContract.playDurationUri;
                table = "listen_audio_play_duration";
                break;
            case 25:
                // The base URIs come from several contract and columns classes; which one is
                // paired with a table decides only the prefix of the URI returned for rows
                // inserted into that table.
                base = SelreTraColumns.realtimeRecordBaseUri;
                table = "long_audio_real_time_rec";
                break;
            case 26:
                base = SelreTraColumns.realtimeRecordBaseUri;
                table = "long_audio_real_time_rec";
                break;
            case 27:
                base = PasterFeeColumns.pasterFeeOptContentUri;
                table = "paster_fee_opt";
                break;
            case 28:
                base = PasterFeeColumns.pasterFeeOptContentUri;
                table = "paster_fee_opt";
                break;

            case 29:
                base = AiVideoInfoColumns.AI_VIDEO_INFO_ROOT_URI;
                table = "ai_video_info";
                break;
            case 30:
                base = AiVideoInfoColumns.AI_VIDEO_INFO_ROOT_URI;
                table = "ai_video_info";
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Kept at -1 when the insert throws, so a failed insert still returns a URI, namely the
        // base with -1 appended, rather than null.
        long rowId = -1;
        SQLiteDatabaseInterface sQLiteDatabaseInterface = mDBHelper.getWritableDatabase();
        try {
            rowId = sQLiteDatabaseInterface.insertOrThrow(table, null, values);
        } catch (SQLException e) {
            DebugLog.reportException(e);
        }

        // ContentUris.withAppendedId adds the id as a new path segment, e.g. the ugc_cache_data
        // base with new row 12 becomes that base followed by /12.
        return ContentUris.withAppendedId(base, rowId);
    }

    /**
     * Runs a SELECT on the table chosen by the URI with the caller's projection, selectionArgs and
     * sortOrder, passing null for GROUP BY and HAVING. For a row URI the id condition comes after
     * the caller's selection, the opposite order from delete and update:
     * long_audio_real_time_rec/9 with selection "type=?" becomes "type=? AND _id=9". The id is
     * literal text, so the order does not change which ? each selectionArgs entry binds to.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sortOrder, this, 392826300071973L);
            if (proxyResult.isSupported) {
                return (Cursor) proxyResult.result;
            }
        }

        // Stays null unless the database query returns normally, which makes null the result of
        // any failure below.
        Cursor cur = null;
        String table = null;
        // Left null for a table URI called with a null selection, so the query then has no WHERE
        // clause.
        String where = null;
        switch (mMatcher.match(uri)) {
            case 1:
                table = "incentive_free";
                where = selection;
                break;
            // TextUtils.isEmpty treats null and "" alike, so either yields the bare "_id=N"
            // clause; only one branch of the ternary runs, so parseId is evaluated once per call.
            case 2:
                table = "incentive_free";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 3:
                table = "listen_audio_duration";
                where = selection;
                break;
            case 4:
                table = "listen_audio_duration";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 5:
                table = "subscribe_guide_opt";
                where = selection;
                break;
            case 6:
                table = "subscribe_guide_opt";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 7:
                table = "radio_detail_ads";
                where = selection;
                break;
            case 8:
                table = "radio_detail_ads";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 9:
                table = "radio_detail_novel";
                where = selection;
                break;
            case 10:
                table = "radio_detail_novel";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 11:
                table = "ugc_close_time";
                where = selection;
                break;
            case 12:
                table = "ugc_close_time";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 13:
                table = "ugc_show_rec";
                where = selection;
                break;
            case 14:
                table = "ugc_show_rec";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 15:
                table = "ugc_cache_data";
                where = selection;
                break;
            case 16:
                table = "ugc_cache_data";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 17:
                table = "ai_parent_audio";
                where = selection;
                break;
            case 18:
                table = "ai_parent_audio";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 19:
                table = "ai_parent_novel_record";
                where = selection;
                break;
            case 20:
                table = "ai_parent_novel_record";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 21:
                table = "radio_detail_info";
                where = selection;
                break;
            case 22:
                table = "radio_detail_info";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 23:
                table = "listen_audio_play_duration";
                where = selection;
                break;
            case 24:
                table = "listen_audio_play_duration";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 25:
                table = "long_audio_real_time_rec";
                where = selection;
                break;
            case 26:
                table = "long_audio_real_time_rec";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 27:
                table = "paster_fee_opt";
                where = selection;
                break;
            case 28:
                table = "paster_fee_opt";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            case 29:
                table = "ai_video_info";
                where = selection;
                break;
            case 30:
                table = "ai_video_info";
                where = TextUtils.isEmpty(selection) ?
                        ("_id=" + ContentUris.parseId(uri)) :
                        (selection + " AND _id=" + ContentUris.parseId(uri));
                break;
            // Reached before any database is requested, so an unknown URI never opens a readable
            // database.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Reads use the readable database; per the ContentProvider contract the caller owns the
        // returned cursor and has to close it.
        SQLiteDatabaseInterface sQLiteDatabaseInterface = mDBHelper.getReadableDatabase();
        // Every exception is caught, so an unknown column in the projection or a malformed
        // selection yields a null cursor instead of an error reaching the caller.
        try {
            cur = sQLiteDatabaseInterface.query(table, projection, where, selectionArgs, null, null, sortOrder);
            return cur;
        } catch (Exception e) {
            // Ignore
            return cur;
        }
    }

    /**
     * Updates rows in the table chosen by the URI with the given values and returns the count the
     * database reports. The where clause is built as in delete, id first, so radio_detail_info/4
     * with selection "a=?" becomes "_id=4 AND a=?", and a null or empty selection leaves just
     * "_id=4".
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(uri, values, selection, selectionArgs, this, 392843479941665L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        // Only the default branch leaves table null, and it throws, so the update below always
        // receives a table name.
        String table = null;
        String where = null;
        switch (mMatcher.match(uri)) {
            case 1:
                table = "incentive_free";
                where = selection;
                break;
            case 2:
                // Here the id is parsed before the table is named; neither step depends on the
                // other, so the order within these cases has no effect on the result.
                long rowId = ContentUris.parseId(uri);
                where = "_id=" + rowId + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "incentive_free";
                break;
            case 3:
                table = "listen_audio_duration";
                where = selection;
                break;
            case 4:
                long rowId1 = ContentUris.parseId(uri);
                where = "_id=" + rowId1 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "listen_audio_duration";
                break;
            case 5:
                table = "subscribe_guide_opt";
                where = selection;
                break;
            case 6:
                long rowId2 = ContentUris.parseId(uri);
                where = "_id=" + rowId2 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "subscribe_guide_opt";
                break;
            case 7:
                table = "radio_detail_ads";
                where = selection;
                break;
            case 8:
                long rowId3 = ContentUris.parseId(uri);
                where = "_id=" + rowId3 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "radio_detail_ads";
                break;
            case 9:
                table = "radio_detail_novel";
                where = selection;
                break;
            case 10:
                long rowId4 = ContentUris.parseId(uri);
                where = "_id=" + rowId4 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "radio_detail_novel";
                break;
            case 11:
                table = "ugc_close_time";
                where = selection;
                break;
            case 12:
                long rowId5 = ContentUris.parseId(uri);
                where = "_id=" + rowId5 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "ugc_close_time";
                break;
            case 13:
                table = "ugc_show_rec";
                where = selection;
                break;
            case 14:
                long rowId6 = ContentUris.parseId(uri);
                where = "_id=" + rowId6 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "ugc_show_rec";
                break;
            case 15:
                table = "ugc_cache_data";
                where = selection;
                break;
            case 16:
                long rowId7 = ContentUris.parseId(uri);
                where = "_id=" + rowId7 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "ugc_cache_data";
                break;
            case 17:
                table = "ai_parent_audio";
                where = selection;
                break;
            case 18:
                long rowId8 = ContentUris.parseId(uri);
                where = "_id=" + rowId8 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "ai_parent_audio";
                break;
            case 19:
                table = "ai_parent_novel_record";
                where = selection;
                break;
            case 20:
                long rowId9 = ContentUris.parseId(uri);
                where = "_id=" + rowId9 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "ai_parent_novel_record";
                break;
            case 21:
                table = "radio_detail_info";
                where = selection;
                break;
            case 22:
                long rowId10 = ContentUris.parseId(uri);
                where = "_id=" + rowId10 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "radio_detail_info";
                break;
            case 23:
                table = "listen_audio_play_duration";
                where = selection;
                break;
            case 24:
                long rowId11 = ContentUris.parseId(uri);
                where = "_id=" + rowId11 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "listen_audio_play_duration";
                break;
            case 25:
                table = "long_audio_real_time_rec";
                where = selection;
                break;
            case 26:
                long rowId12 = ContentUris.parseId(uri);
                where = "_id=" + rowId12 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "long_audio_real_time_rec";
                break;
            case 27:
                table = "paster_fee_opt";
                where = selection;
                break;
            case 28:
                long rowId13 = ContentUris.parseId(uri);
                where = "_id=" + rowId13 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "paster_fee_opt";
                break;
            case 29:
                table = "ai_video_info";
                where = selection;
                break;
            case 30:
                long rowId14 = ContentUris.parseId(uri);
                where = "_id=" + rowId14 + (!TextUtils.isEmpty(selection) ? (" AND " + selection) : "");
                table = "ai_video_info";
                break;
            // Like the other methods, an unmatched URI is rejected here before the writable
            // database is requested.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Unlike delete and insert, no exception is caught around the update, so database errors
        // propagate to the caller.
        SQLiteDatabaseInterface sQLiteDatabaseInterface = mDBHelper.getWritableDatabase();
        return sQLiteDatabaseInterface.update(table, values, where, selectionArgs);

    }

}
