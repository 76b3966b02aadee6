/*
 * Reads ai_voice_opus rows through the content resolver and returns the mix ids for one voice of
 * the current user.
 */
package aivoice.data;

import android.database.Cursor;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class VoiceMixRepository {
    /**
     * The whole SELECT, with the current user id and voiceId inlined, is passed as the selection
     * of a raw query on QUERY_URI. Any exception, including a null cursor, is reported and the ids
     * collected so far are returned, so failure yields a partial or empty list, never null.
     */
    public static List<Long> queryMixIds(long voiceId) {
        List<Long> mixIds = new ArrayList<>();
        String selection = " SELECT ai_voice_opus.mix_id FROM ai_voice_opus WHERE user_id = " + CommonEnvManager.getUserId() + " AND voice_id = " + voiceId;

        Cursor cursor = null;

        try {
            cursor = AppState.getContext().getContentResolver().query(AiVoiceOpusContract.QUERY_URI, null, selection, null, null);
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
            // an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mixIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));
                cursor.moveToNext();
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }


        return mixIds;
    }
}
