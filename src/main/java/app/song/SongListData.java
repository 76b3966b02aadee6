package app.song;

import org.json.JSONObject;

/**
 * The parameters of one avatar request: the JSON body, the query's isAuto (hasNext) and isNetPlay
 * (fromCache) flags, and the error code to report with it (0 = none).
 */
public class SongListData {

    public JSONObject json;
    public boolean hasNext;
    public boolean fromCache;
    public int errorCode;
}
