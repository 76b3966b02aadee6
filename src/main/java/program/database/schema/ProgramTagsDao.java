/*
 * Reads and writes rows of program_tags_info through the app's ContentResolver at
 * ProgramTagsInfoTable.itemUri, mapping each row to a RadioAlbumTag. save looks up an existing row
 * by album id and then either updates it or inserts a new one. findByAlbumId runs the query, and
 * readAll turns the cursor into tags. Each optional column is touched only when
 * ProgramTagsColumnCache reports that it exists, so the same code works before and after the
 * add-column migrations. Writing a secondary tag id can also post a background call to
 * NorriTiaServiceHelper.seekToChannel through scheduleRefresh.
 */
package program.database.schema;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.norritia.NorriTiaServiceHelper;
import app.lbook.util.RadioAlbumTag;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

public class ProgramTagsDao {

    /**
     * Only a positive albumId posts work; zero or negative is ignored. secTagId is passed on
     * unchecked. seekToChannel is handed to ThreadUtils2.executeOnScheduler, not called
     * directly.
     */
    public static void scheduleRefresh(@IntRange(from = Integer.MIN_VALUE) final long albumId,
                                       @IntRange(from = Integer.MIN_VALUE) final int secTagId) {
        if (albumId > 0L) {
            ThreadUtils2.executeOnScheduler(new Runnable() {
                @Override
                public void run() {
                    // albumId and secTagId are final captures, so the task uses the values passed
                    // in even though it runs later on the scheduler.
                    NorriTiaServiceHelper.seekToChannel(albumId, secTagId);
                }
            });
        }
    }

    /**
     * Returns the row with the lowest _id for the album, because results are sorted by _id
     * ascending and only the first is kept. An empty result, or any exception from the query,
     * gives null, and the exception is reported first.
     */
    public static RadioAlbumTag findByAlbumId(long albumId) {
        RadioAlbumTag tag;
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ProgramTagsInfoTable.itemUri,
                    null, "pro_albumid =?", new String[]{albumId + ""}, "_id");
            List<RadioAlbumTag> tagsList = readAll(cursor);
            if (CollectionUtils.isNotEmpty(tagsList)) {
                tag = tagsList.get(0);
            } else {
                tag = null;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            tag = null;
        } finally {
            // Closing here also covers the case where the query throws before readAll gets the
            // cursor.
            IoCloseUtils.closeCursor(cursor);
        }
        return tag;
    }

    /**
     * Returns null for a null cursor or on any exception. It returns an empty list when the cursor
     * has no rows, since a failed moveToFirst on an empty cursor leaves isAfterLast true. It
     * closes the cursor itself in every case.
     */
    private static ArrayList<RadioAlbumTag> readAll(Cursor cursor) {
        ArrayList<RadioAlbumTag> result = null;
        try {
            if (cursor != null) {
                result = new ArrayList<RadioAlbumTag>(cursor.getCount());
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    RadioAlbumTag tag  = new RadioAlbumTag();
                    // _id, pro_albumid and pro_sec_tag_id are read without any check through
                    // getColumnIndexOrThrow. A cursor missing one of them throws, and the whole
                    // read returns null.
                    tag.setSourceId(cursor.getInt(cursor
                            .getColumnIndexOrThrow(ProgramTagsInfoTable._ID)));
                    tag.setAlbumId(cursor.getLong(cursor
                            .getColumnIndexOrThrow(ProgramTagsInfoTable.PRO_ALBUMID)));
                    tag.setTagId(cursor.getInt(cursor
                            .getColumnIndexOrThrow(ProgramTagsInfoTable.PRO_SEC_TAG_ID)));

                    // Each optional column is read only if the table has it; otherwise the tag
                    // keeps whatever value the RadioAlbumTag constructor gave it.
                    if (ProgramTagsColumnCache.hasTxtBookIdColumn()) {
                        tag.setTxtBookId(cursor.getString(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.TXT_BOOK_ID)));
                    }
                    if (ProgramTagsColumnCache.hasRadioNameColumn()) {
                        tag.setAlbumName(cursor.getString(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.RADIO_NAME)));
                    }
                    if (ProgramTagsColumnCache.hasRadioImgColumn()) {
                        tag.setImgUrl(cursor.getString(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.RADIO_IMG)));
                    }
                    if (ProgramTagsColumnCache.hasTotalColumn()) {
                        tag.setTotal(cursor.getInt(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.TOTAL)));
                    }
                    if (ProgramTagsColumnCache.hasSpecialTagColumn()) {
                        tag.setSpecialTag(cursor.getInt(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.SPECIAL_TAG)));
                    }
                    if (ProgramTagsColumnCache.hasThreeTagsIdColumn()) {
                        tag.setThreeTagsId(cursor.getString(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.THREE_TAGS_ID)));
                    }
                    if (ProgramTagsColumnCache.hasThreeTagsNameColumn()) {
                        tag.setThreeTagsName(cursor.getString(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.THREE_TAGS_NAME)));
                    }
                    if (ProgramTagsColumnCache.hasAllTagsColumn()) {
                        tag.setAllTags(cursor.getString(cursor
                                .getColumnIndexOrThrow(ProgramTagsInfoTable.ALL_TAGS)));
                    }
                    result.add(tag);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            result = null;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Gives 0 when no row is found or the stored tag id is 0 or negative. For example, a stored -3
     * returns 0 and a stored 12 returns 12.
     */
    public static int getSecTagId(@IntRange(from = Integer.MIN_VALUE) long albumId) {
        RadioAlbumTag tag = findByAlbumId(albumId);
        if (tag != null && tag.getTagId() > 0) {
            return tag.getTagId();
        }
        return 0;
    }

    /**
     * Returns the new row id parsed from the URI the resolver returns. It returns -1 when albumTag
     * is null, its album id is not positive, or the resolver returns no URI.
     */
    public static long insert(RadioAlbumTag albumTag) {
        long rowId = -1L;
        if (albumTag != null && albumTag.getAlbumId() > 0L) {
            ContentValues values = new ContentValues();
            values.put(ProgramTagsInfoTable.PRO_ALBUMID, albumTag.getAlbumId());
            values.put(ProgramTagsInfoTable.PRO_SEC_TAG_ID, albumTag.getTagId());
            // The refresh is posted before the insert runs, and it is posted whether or not the
            // insert succeeds.
            scheduleRefresh(albumTag.getAlbumId(), albumTag.getTagId());

            if (ProgramTagsColumnCache.hasTxtBookIdColumn()) {
                values.put(ProgramTagsInfoTable.TXT_BOOK_ID, albumTag.getTxtBookId());
            }
            if (ProgramTagsColumnCache.hasRadioNameColumn()) {
                values.put(ProgramTagsInfoTable.RADIO_NAME, albumTag.getAlbumName());
            }
            if (ProgramTagsColumnCache.hasRadioImgColumn()) {
                values.put(ProgramTagsInfoTable.RADIO_IMG, albumTag.getImgUrl());
            }
            if (ProgramTagsColumnCache.hasTotalColumn()) {
                values.put(ProgramTagsInfoTable.TOTAL, albumTag.getTotal());
            }
            if (ProgramTagsColumnCache.hasSpecialTagColumn()) {
                values.put(ProgramTagsInfoTable.SPECIAL_TAG, albumTag.getSpecialTag());
            }
            // The three-tag id and name are written only when getAssignThirdTags is true, and
            // all_tags only when getThirdTagsFlag is true. Otherwise those TEXT columns stay NULL
            // in the new row.
            if (albumTag.getAssignThirdTags()) {
                if (ProgramTagsColumnCache.hasThreeTagsIdColumn()) {
                    values.put(ProgramTagsInfoTable.THREE_TAGS_ID, albumTag.getThreeTagsId());
                }
                if (ProgramTagsColumnCache.hasThreeTagsNameColumn()) {
                    values.put(ProgramTagsInfoTable.THREE_TAGS_NAME, albumTag.getThreeTagsName());
                }
            }
            if (albumTag.getThirdTagsFlag() && ProgramTagsColumnCache.hasAllTagsColumn()) {
                values.put(ProgramTagsInfoTable.ALL_TAGS, albumTag.getAllTags());
            }
            Uri uri = AppState.getContext().getContentResolver().insert(ProgramTagsInfoTable.itemUri, values);
            rowId = uri == null ? -1L : ContentUris.parseId(uri);
        }
        return rowId;
    }

    /**
     * dataChanged means different things on the two paths. On update it records whether the
     * secondary tag id differs and only steers the refresh, while the method returns update's
     * result. On insert it records whether a row id above 0 came back. Example: a stored tag 5 and
     * a new tag 7 make dataChanged true, so update writes 7 and posts a refresh.
     */
    public static boolean save(RadioAlbumTag albumTag) {
        boolean dataChanged = false;
        if (albumTag != null && albumTag.getAlbumId() > 0L) {
            RadioAlbumTag oldAlbum = findExisting(albumTag.getAlbumId());
            if (oldAlbum != null) {
                dataChanged = oldAlbum.getTagId() != albumTag.getTagId();
                boolean result = update(albumTag, dataChanged);
                return result;
            }
            dataChanged = insert(albumTag) > 0L;
        }
        return dataChanged;
    }

    /**
     * Skips the query for a zero or negative album id and returns null.
     */
    private static RadioAlbumTag findExisting(long albumId) {
        RadioAlbumTag result = null;
        if (albumId > 0L) {
            result = findByAlbumId(albumId);
        }
        return result;
    }

    /**
     * Writes only the columns built below to every row whose pro_albumid matches, and returns true
     * when at least one row changed.
     */
    public static boolean update(RadioAlbumTag albumTag, boolean contentChanged) {
        boolean result = false;
        if (albumTag != null && albumTag.getAlbumId() > 0L) {
            ContentValues values = new ContentValues();
            // A tag id of 0 or less is left out, so the stored secondary tag is kept. The refresh
            // is posted only when the id is positive and contentChanged is true. With a new tag 0
            // against a stored 5, save passes contentChanged true, yet neither the write nor the
            // refresh happens.
            if (albumTag.getTagId() > 0) {
                values.put(ProgramTagsInfoTable.PRO_SEC_TAG_ID, albumTag.getTagId());
                if (contentChanged) {
                    scheduleRefresh(albumTag.getAlbumId(), albumTag.getTagId());
                }
            }
            if (ProgramTagsColumnCache.hasTxtBookIdColumn()) {
                values.put(ProgramTagsInfoTable.TXT_BOOK_ID, albumTag.getTxtBookId());
            }
            if (ProgramTagsColumnCache.hasRadioNameColumn()) {
                values.put(ProgramTagsInfoTable.RADIO_NAME, albumTag.getAlbumName());
            }
            if (ProgramTagsColumnCache.hasRadioImgColumn()) {
                values.put(ProgramTagsInfoTable.RADIO_IMG, albumTag.getImgUrl());
            }
            if (ProgramTagsColumnCache.hasTotalColumn()) {
                values.put(ProgramTagsInfoTable.TOTAL, albumTag.getTotal());
            }
            if (ProgramTagsColumnCache.hasSpecialTagColumn()) {
                values.put(ProgramTagsInfoTable.SPECIAL_TAG, albumTag.getSpecialTag());
            }
            if (albumTag.getAssignThirdTags()) {
                if (ProgramTagsColumnCache.hasThreeTagsIdColumn()) {
                    values.put(ProgramTagsInfoTable.THREE_TAGS_ID, albumTag.getThreeTagsId());
                }
                if (ProgramTagsColumnCache.hasThreeTagsNameColumn()) {
                    values.put(ProgramTagsInfoTable.THREE_TAGS_NAME, albumTag.getThreeTagsName());
                }
            }
            if (albumTag.getThirdTagsFlag() && ProgramTagsColumnCache.hasAllTagsColumn()) {
                values.put(ProgramTagsInfoTable.ALL_TAGS, albumTag.getAllTags());
            }
            // values is empty only when the tag id is not positive and no optional column is
            // written. In that case the resolver is not called and false is returned.
            if (values.size() <= 0) {
                return false;
            }
            int rowsAffected = AppState.getContext().getContentResolver()
                    .update(ProgramTagsInfoTable.itemUri, values,
                            "pro_albumid = ?", new String[]{albumTag.getAlbumId() + ""});
            result = rowsAffected > 0;
        }
        return result;
    }
}
