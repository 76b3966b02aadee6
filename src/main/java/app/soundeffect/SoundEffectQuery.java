/*
 * Looks up one sound_effect row by eqid and eqType through the content resolver and turns it into
 * a PlaylistSoundEffectEntity. querySoundEffect builds the SQL, runs it, closes the cursor and
 * hands the first row to fromCursor, which maps columns to fields. On an empty id, no match, a
 * missing column or any query error the result is null; query errors are also reported through
 * DebugLog.
 */
package app.soundeffect;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.android.app.eq.database.PlaylistSoundEffectEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectQuery {

    /**
     * The whole SELECT is passed as the selection string, with eqid and eqType bound to its two
     * placeholders as text, e.g. eqType 5 is bound as "5".
     */
    public static @Nullable PlaylistSoundEffectEntity querySoundEffect(String eqId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int eqType) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(eqId, eqType,
                    null, 248919125243931L);

            if (proxyResult.isSupported) {

                return (PlaylistSoundEffectEntity) proxyResult.result;
            }
        }

        // An empty or null id returns before any query is made.
        if (TextUtils.isEmpty(eqId)) {

            return null;
        }

        Cursor cursor = null;

        try {

            StringBuilder stringBuilder = new StringBuilder("SELECT ")
                    .append(" * ")
                    .append(" FROM ")
                    .append("sound_effect")
                    .append(" WHERE ")
                    .append("eqid")
                    .append(" =? ")
                    .append(" AND ")
                    .append("eqtype")
                    .append(" =? ");

            String sql = stringBuilder.toString();

            cursor = AppState.getContext()
                    .getContentResolver().query(SoundEffectContract.CONTENT_URI, null, sql, new String[]{

                            eqId, String.valueOf(eqType)}, null);

            if (cursor != null) {

                // moveToFirst is false for an empty result, which falls through to null; only the
                // first row is ever read, even when several match.
                if (!cursor.isClosed() && cursor.moveToFirst() && !cursor.isAfterLast()) {

                    return fromCursor(cursor);
                }
            }

        } catch (Exception exception) {

            DebugLog.reportException(exception);

        } finally {

            // Runs on every path, including the early return of the mapped entity, so the cursor
            // is never left open.
            if (cursor != null) {

                cursor.close();
            }
        }

        return null;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, which turns
     * the whole row into null rather than a half-filled entity. No column feeds playlistV20Icon,
     * so that field stays unset.
     */
    private static @Nullable PlaylistSoundEffectEntity fromCursor(final @NonNull Cursor cursor) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 248936305113119L);

            if (proxyResult.isSupported) {

                return (PlaylistSoundEffectEntity) proxyResult.result;
            }
        }

        try {

            PlaylistSoundEffectEntity entity = new PlaylistSoundEffectEntity();
            entity.setEqId(cursor.getString(cursor.getColumnIndexOrThrow("eqid")));
            entity.setEqType(cursor.getInt(cursor.getColumnIndexOrThrow("eqtype")));
            entity.setSoundId(cursor.getString(cursor.getColumnIndexOrThrow("sound_id")));
            entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            entity.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
            entity.setSingerId(cursor.getInt(cursor.getColumnIndexOrThrow("singerid")));
            entity.setSoundUrl(cursor.getString(cursor.getColumnIndexOrThrow("sound")));
            entity.setSoundIcon(cursor.getString(cursor.getColumnIndexOrThrow("sound_bk")));
            entity.setSoundTitle(cursor.getString(cursor.getColumnIndexOrThrow("vpf")));
            entity.setSoundSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("vpf_bk")));
            entity.setSoundCover(cursor.getString(cursor.getColumnIndexOrThrow("playlist_on_icon_url")));
            entity.setSoundBanner(cursor.getString(cursor.getColumnIndexOrThrow("playlist_off_icon_url")));
            entity.setExtraInfo(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
            return entity;

        } catch (IllegalArgumentException ignored) {

        }
        return null;
    }
}
