/*
 * Maps ScenePlaylist objects to and from rows behind ScenePlaylistsTable.scenePlaylistsPathUri,
 * with most operations scoped to the current user id from CommonEnvManager. Reads run a query and
 * hand the cursor to readPlaylists. Writes use toValues for full inserts and toPartialValues for
 * updates that keep existing values where a field is empty. The is_active, is_dirty and is_new
 * flags are set by updateFlags and updateWithDirty and filtered on by queryByState, countActive
 * and existsActive. Each resolver call catches and reports its own exceptions instead of throwing.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.android.recommend.scene.enity.ScenePlaylist;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.SQLException;

import app.context2.AppState;
import app.user.CommonEnvManager;

public final class ScenePlaylistTable {

    /**
     * Walks the cursor from its first row until it is past the last, building one ScenePlaylist
     * per row; an empty cursor yields an empty list. The cursor is left open for the caller to
     * close. getColumnIndexOrThrow throws on a missing column. SceneListID is read as text and
     * parsed with Integer.valueOf, which throws NumberFormatException on null or non-numeric text.
     */
    public static List<ScenePlaylist> readPlaylists(Cursor cursor) {

        List<ScenePlaylist> playlists = new ArrayList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ScenePlaylist playlist = new ScenePlaylist();
            playlist.id = Integer.valueOf(cursor.getString(cursor
                    .getColumnIndexOrThrow("SceneListID")));

            playlist.mainTitleCn = cursor.getString(cursor
                    .getColumnIndexOrThrow("Title"));

            playlist.intro = cursor.getString(cursor
                    .getColumnIndexOrThrow("Intro"));

            playlist.coverUrl = cursor.getString(cursor
                    .getColumnIndexOrThrow("CoverUrl"));

            // CoverUrl fills both coverUrl and picNetSave, and toValues and toPartialValues write
            // picNetSave back to that column.
            playlist.picNetSave = cursor.getString(cursor
                    .getColumnIndexOrThrow("CoverUrl"));

            playlist.setWeight(cursor.getInt(cursor
                    .getColumnIndexOrThrow("Weight")));


            playlist.setServiceID(cursor.getInt(cursor
                    .getColumnIndexOrThrow("RemoteId")));
            // Only a stored value of exactly 1 reads as true; any other integer gives false.
            playlist.setFavActive(cursor.getInt(cursor
                    .getColumnIndexOrThrow("is_active")) == 1);
            playlist.setFavDirty(cursor.getInt(cursor
                    .getColumnIndexOrThrow("is_dirty")) == 1);

            playlist.setFavNew(cursor.getInt(cursor
                    .getColumnIndexOrThrow("is_new")) == 1);

            playlists.add(playlist);

            cursor.moveToNext();
        }

        return playlists;
    }


    /**
     * Adds only fields that carry a value, so an update with this map leaves the other columns
     * unchanged. Text is skipped when null or empty, RemoteId when negative, and Weight when zero
     * or negative. For example, a title "A", empty intro, service id 0 and weight 0 give just
     * Title=A and RemoteId=0. SceneListID and the flag columns are never included.
     */
    public static ContentValues toPartialValues(ScenePlaylist playlist) {
        ContentValues cv = new ContentValues();

        if (!TextUtils.isEmpty(playlist.mainTitleCn)) {
            cv.put("Title", playlist.mainTitleCn);
        }

        if (!TextUtils.isEmpty(playlist.intro)) {
            cv.put("Intro", playlist.intro);
        }

        if (!TextUtils.isEmpty(playlist.picNetSave)) {
            cv.put("CoverUrl", playlist.picNetSave);
        }

        // A service id of 0 is kept here, unlike a Weight of 0 below, which is skipped.
        if (playlist.getServiceID() >= 0) {
            cv.put("RemoteId", playlist.getServiceID());
        }


        if (playlist.getWeight() > 0) {
            cv.put("Weight", playlist.getWeight());
        }

        return cv;
    }

    /**
     * Writes every mapped column, nulls included, and stamps the row with the current user's id.
     * is_active and is_dirty are not set, so an insert leaves them at the table's column defaults.
     */
    public static ContentValues toValues(ScenePlaylist playlist) {
        ContentValues cv = new ContentValues();

        cv.put("SceneListID", playlist.id);
        cv.put("Title", playlist.mainTitleCn);
        cv.put("Intro", playlist.intro);
        cv.put("CoverUrl", playlist.picNetSave);
        cv.put("Weight", playlist.getWeight());
        cv.put("RemoteId", playlist.getServiceID());

        cv.put("is_new", playlist.isFavNew());

        cv.put("userID", CommonEnvManager.getUserId());


        return cv;
    }



    /**
     * Deletes the row matching the playlist's id for the current user. Both values are bound as
     * selection arguments rather than concatenated into the SQL.
     */
    public static void deleteByIdAndUser(ScenePlaylist playlist) {
        StringBuilder selection = new StringBuilder();
        selection.append("SceneListID");
        selection.append("=?");
        selection.append(" AND ");
        selection.append("userID");
        selection.append(" =?");
        try {
            AppState.getContext().getContentResolver()
                    .delete(
                            ScenePlaylistsTable.scenePlaylistsPathUri,
                            selection.toString(), new String[]{playlist.id + "",
                                    CommonEnvManager.getUserId() + ""});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }


    /**
     * Counts the current user's rows with is_active = 1 by running the full query and reading the
     * cursor's row count. The Weight sort has no effect on that count. Returns 0 when the cursor
     * is null or the query throws, so 0 can mean either no active rows or a failure.
     */
    public static int countActive() {
        int count = 0;

        Cursor cursor = null;

        StringBuilder sb = new StringBuilder();

        sb.append("userID");
        sb.append(" = ");
        sb.append(CommonEnvManager.getUserId());

        sb.append(" AND ");

        sb.append("( ");

        sb.append("is_active");
        sb.append(" = ");
        sb.append(1);

        sb.append(" )");


        String sortOrder = "Weight";

        try {
            cursor = AppState.getContext().getContentResolver().query(
                    ScenePlaylistsTable.scenePlaylistsPathUri,
                    null, /* columns */
                    sb.toString(), /* selection */
                    null, /* selectionArgs */
                    sortOrder.toString() /* sortOrder */
            );

            if (cursor == null) {
                return count;
            }
            count = cursor.getCount();

        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return count;
    }



    /**
     * Returns the current user's rows whose SceneListID equals sceneId, with Weight passed as the
     * sort order. The result is null when the cursor is null or the query or parsing throws, and
     * an empty list when nothing matches, so callers must handle both.
     */
    public static List<ScenePlaylist> queryBySceneId(int sceneId) {

        List<ScenePlaylist> playlists = null;
        Cursor cursor = null;


        StringBuilder sb = new StringBuilder();
        sb.append("userID");
        sb.append(" = ");
        sb.append(CommonEnvManager.getUserId());


        sb.append(" AND ");
        sb.append("SceneListID");
        sb.append(" = ");
        sb.append(sceneId);

        String sortOrder = "Weight";
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    ScenePlaylistsTable.scenePlaylistsPathUri,
                    null, /* columns */
                    sb.toString(), /* selection */
                    null, /* selectionArgs */
                    sortOrder.toString() /* sortOrder */
            );


            if (cursor == null) {
                return playlists;
            }

            playlists = readPlaylists(cursor);


        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return playlists;

    }


    /**
     * Reports whether the current user has an active row for sceneId. The selection is always
     * built, but the query runs only for sceneId above 0. An id of 0 or below returns false
     * without touching the database, as do a null cursor and an exception.
     */
    public static boolean existsActive(int sceneId) {
        boolean result = false;

        Cursor cursor = null;

        final StringBuilder sb = new StringBuilder();

        sb.append("SceneListID");
        sb.append(" = ");
        sb.append(sceneId);
        sb.append(" AND ");
        sb.append("is_active");
        sb.append(" = ");
        sb.append(1);


        sb.append(" AND ");
        sb.append("userID");
        sb.append(" = ");
        sb.append(CommonEnvManager.getUserId());

        if (sceneId > 0) {
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        ScenePlaylistsTable.scenePlaylistsPathUri,
                        null, /* columns */
                        sb.toString(), /* selection */
                        null, /* selectionArgs */
                        null /* sortOrder */
                );

                if (cursor == null) {
                    return result;
                }
                result = cursor.getCount() > 0;

            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }

        }
        return result;
    }


    /**
     * Inserts the full row from toValues and discards the returned URI, so callers get no sign of
     * whether the insert succeeded. Each catch clause only reports the exception.
     */
    public static void insert4(ScenePlaylist playlist) {
        try {
            ContentValues cv = toValues(playlist);
            AppState.getContext().getContentResolver()
                    .insert(ScenePlaylistsTable.scenePlaylistsPathUri,
                            cv);
        } catch (IllegalArgumentException e) {
            DebugLog.reportException(e);
        } catch (SQLException e) {
            DebugLog.reportException(e);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * state 1 selects the current user's active rows and state 2 the rows described by the comment
     * below. Only these two values add a condition inside the parentheses. As in the other
     * queries, the result is null on failure.
     */
    public static List<ScenePlaylist> queryByState(int state) {
        List<ScenePlaylist> playlists = null;
        Cursor cursor = null;

        final StringBuilder selection = new StringBuilder();
        selection.append("userID");
        selection.append(" = ");
        selection.append(CommonEnvManager.getUserId());

        selection.append(" AND ");

        // The parentheses keep the state 2 OR from binding looser than the userID AND; without
        // them, dirty rows of every user would match.
        selection.append("( ");
        if (state == 1) {
            selection.append("is_active");
            selection.append(" = ");
            selection.append(1);
        } else if (state == 2) {

            // inactive or still marked dirty
            selection.append("is_active");
            selection.append(" = ");
            selection.append(0);

            selection.append(" OR ");

            selection.append("is_dirty");
            selection.append(" = ");
            selection.append(1);
        }
        selection.append(" )");

        String sortOrder = "Weight";

        try {
            cursor = AppState.getContext().getContentResolver().query(
                    ScenePlaylistsTable.scenePlaylistsPathUri,
                    null, /* columns */
                    selection.toString(), /* selection */
                    null, /* selectionArgs */
                    sortOrder.toString() /* sortOrder */
            );

            if (cursor == null) {
                return playlists;
            }

            playlists = readPlaylists(cursor);


        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return playlists;
    }


    /**
     * Applies toPartialValues to the current user's row with the playlist's id and sets is_dirty
     * in the same update.
     */
    public static void updateWithDirty(ScenePlaylist playlist, boolean dirty) {


        final StringBuilder selection = new StringBuilder();
        selection.append("SceneListID");
        selection.append(" =? ");
        selection.append(" AND ");

        selection.append("userID");
        selection.append(" = ");
        selection.append(CommonEnvManager.getUserId());


        try {

            ContentValues cv = toPartialValues(playlist);
            // is_dirty is stored as the opposite of the argument: passing true writes false, and
            // passing false writes true.
            cv.put("is_dirty", !dirty);

            AppState.getContext().getContentResolver()
                    .update(ScenePlaylistsTable.scenePlaylistsPathUri,
                            cv, selection.toString(),
                            new String[]{playlist.id + ""});
        } catch (IllegalArgumentException e) {
            DebugLog.reportException(e);
        } catch (SQLException e) {
            DebugLog.reportException(e);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }


    /**
     * Writes each non-null flag and leaves each null one unchanged; if all three are null, nothing
     * runs and the method returns true. For example, updateFlags(5, null, false, true) sets
     * is_dirty false and is_active true on row 5 for the current user. The affected-row count is
     * ignored, so the result is true even when no row matched, and false only when the update
     * throws.
     */
    public static boolean updateFlags(int id, Boolean newFlag, Boolean dirtyFlag, Boolean activeFlag) {
        if (newFlag != null || dirtyFlag != null || activeFlag != null) {
            final StringBuilder selection = new StringBuilder();
            selection.append("SceneListID");
            selection.append("=?");
            selection.append(" AND ");
            selection.append("userID");
            selection.append(" =?");

            try {
                ContentValues cv = new ContentValues();
                if (newFlag != null) {
                    cv.put("is_new", newFlag);
                }
                if (dirtyFlag != null) {
                    cv.put("is_dirty", dirtyFlag);
                }

                if (activeFlag != null) {
                    cv.put("is_active", activeFlag);
                }

                AppState.getContext().getContentResolver()
                        .update(ScenePlaylistsTable.scenePlaylistsPathUri,
                                cv, selection.toString(),
                                new String[]{id + "", CommonEnvManager.getUserId() + ""});

                return Boolean.TRUE;
            } catch (IllegalArgumentException e) {
                DebugLog.reportException(e);
            } catch (SQLException e) {
                DebugLog.reportException(e);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
