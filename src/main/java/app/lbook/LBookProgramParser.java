package app.lbook;

import android.content.Context;

import com.zaltatro.android.audiobook.detail.listensize.ValroVelModel;
import com.zaltatro.android.common.entity.KGSong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Songs of the long-audio (lbook) program lists. A channel's program list answers in the shape
 * of an album's audio list (status, data.total, data.list), so each program item is parsed as an
 * album audio item.
 */
public class LBookProgramParser {

    /**
     * One program item of a list as a song with the given source name (its source path) and
     * source id (its source type). Returns null for an item that is not a program (no audio_name)
     * or that cannot be parsed, so the caller drops it and keeps the rest of the list.
     *
     * @param context not needed by this parse (the caller passes null)
     * @param fromProgramList not needed by this parse (the caller passes true)
     */
    public static KGSong parseSong(Context context, JSONObject item, String sourceName, String sourceId, boolean fromProgramList) {
        if (item == null) {
            return null;
        }
        try {
            return ValroVelModel.parseEvbeVik(item, sourceName, sourceId, 0, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
