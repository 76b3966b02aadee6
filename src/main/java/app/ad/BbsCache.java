/*
 * Reads and writes a per-music string under the key "playerPage" in an ACache placed in a
 * directory named "bbs_" plus the music id, under the app's files directory.
 */
package app.ad;

import app.context2.AppState;

import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.PathFile;

public class BbsCache {
    private static String readBbsCache(String key, long musicId) {
        // The cache handle is rebuilt on every call from the same directory name, so a write with
        // one music id is read back only with that same id.
        PathFile faceCache = new PathFile(AppState.getContext().getFilesDir(), "bbs_" + musicId);
        ACache faceConfig = ACache.get(faceCache);
        return faceConfig.getAsString(key);
    }

    public static String getPlayerPage(long musicId) {
        return readBbsCache("playerPage", musicId);
    }

    private static void writeBbsCache(String key, String value, long musicId) {
        PathFile faceCache = new PathFile(AppState.getContext().getFilesDir(), "bbs_" + musicId);
        ACache faceConfig = ACache.get(faceCache);
        faceConfig.put(key, value);

    }

    public static void setPlayerPage(String value, long musicId) {
        writeBbsCache("playerPage", value, musicId);
    }
}
