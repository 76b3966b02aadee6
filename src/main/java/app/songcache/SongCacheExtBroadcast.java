/*
 * Announces a saved song cache extension entry with an app-wide broadcast. Nothing is sent if the
 * save failed or if there is neither a mix id nor a hash. The hash is trimmed and lower-cased
 * before sending, and the return value tells whether the broadcast went out.
 */
package app.songcache;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

import java.util.Locale;

import app.broadcast.BroadcastUtils;

public class SongCacheExtBroadcast {
    private static String normalizeHash(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.trim().toLowerCase(Locale.US);
    }

    public static boolean broadcastSongCacheExt(boolean succeeded, long mixId, String fileHash, long fileId, String coverUrl, String source) {
        // A mixId of 0 or less counts as absent, so at least one of mixId or fileHash must
        // identify the song.
        if (!succeeded || (mixId <= 0 && TextUtils.isEmpty(fileHash))) {
            return false;
        }
        try {
            Intent mIntent = new Intent("com.zaltatro.android.action.song_cache_ext_saved");
            mIntent.putExtra("extra_song_cache_ext_mix_id", mixId);
            mIntent.putExtra("extra_song_cache_ext_hash", normalizeHash(fileHash));
            mIntent.putExtra("extra_song_cache_ext_file_id", fileId);
            mIntent.putExtra("extra_song_cache_ext_cover_url", coverUrl);
            mIntent.putExtra("extra_song_cache_ext_source", source);
            BroadcastUtils.sendBroadcast(mIntent);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("SongCacheExtBroadcast", new StringBuilder()
                        .append("notify song_cache_ext saved, mixId:").append(mixId)
                        .append(", fileId:").append(fileId)
                        .append(", source:").append(source)
                        .toString());
            }
            return true;
        } catch (Exception e) {
            // Any failure while building or sending the intent is reported and turned into false
            // instead of being thrown to the caller.
            DebugLog.reportException(e);
            return false;
        }
    }
}
