package telrenor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.TextUtils;

import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.eq.manager.AIMusicArgs;
import com.zaltatro.android.app.eq.musicmagic.MagicPlayListHelper;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.DebugLog;

/**
 * The AI magic setting of a playlist in the ai_magic_play_list table (TelreNorPlaylistContract),
 * one row per playlist (global collection id) and user.
 */
public class TelreNorPlaylistDao {

    private static final String TAG = "AI_MAGIC_PlaylistDao";

    private static final String WHERE_LIST_AND_USER = "global_collection_id = ? AND user_id = ?";

    /**
     * Keeps the playlist's setting for the signed-in user: with args, its magic type and arguments
     * (open), written over the stored row or as a new one; without args the stored row is removed.
     * The playlist is known by its global id (its tag); without one nothing is written. from names
     * the caller for the log.
     */
    public static void savePlaylist(Playlist playlist, AIMusicArgs args, String from) {
        if (playlist == null || TextUtils.isEmpty(playlist.getTag())) {
            return;
        }
        String globalCollectionId = playlist.getTag();
        String userId = String.valueOf(CommonEnvManager.getUserId());
        String[] whereArgs = new String[]{globalCollectionId, userId};
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            if (args == null) {
                resolver.delete(TelreNorPlaylistContract.LIST_URI, WHERE_LIST_AND_USER, whereArgs);
            } else {
                ContentValues values = new ContentValues();
                values.put("global_collection_id", globalCollectionId);
                values.put("type", MagicPlayListHelper.toMagicType(args.getMagicKey()));
                values.put("args", args.getArgs());
                values.put("is_open", 1);
                values.put("user_id", userId);
                values.put("update_time", System.currentTimeMillis());
                int updated = resolver.update(TelreNorPlaylistContract.LIST_URI, values, WHERE_LIST_AND_USER, whereArgs);
                if (updated <= 0) {
                    resolver.insert(TelreNorPlaylistContract.LIST_URI, values);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "savePlaylist from " + from + ": " + globalCollectionId + ", args " + args);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
