package app.evbevik;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;

import app.realtime.ConfigManager2;

public class AudiobookShortcutHelper {

    /**
     * Prefix matches against the play source. A trailing slash matters: "/有声电台/" needs it, while
     * "/我的收藏/电台" also matches longer names.
     */
    private static final String[] audiobookShortcutPaths = new String[]{
            "/有声电台/",
            "/我的收藏/电台",
            "/我的tab/电台/我的订阅",
            "/已购音乐/电台",
            "/本地音乐/电台/"
    };

    public static void markAudiobookShortcut(String playSource) {
        if (!isShortcutEnabled()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudiobookShortCutUtils", "fo:" + playSource);
        }
        // One-shot: after the first matching play the flag blocks further marks.
        if (!EvbeVikPreferences.getInstance().hasPlayedAudiobook() && matchesShortcutPath(playSource)) {
            EvbeVikPreferences.getInstance().setHasPlayedAudiobook(true);
            EvbeVikPreferences.getInstance().setNeedShowShortDialog(true);
        }
    }

    public static boolean isShortcutEnabled() {

        // Default 1; any positive value enables the shortcut.
        int value = ConfigManager2.getInstance().
                getInt(KGConfigKeys.obtaNoShortcut, 1);
        return value > 0;
    }


    /**
     * Writes the audiobook track that starts playing back into its cached song row (the row
     * KugouSongsDao keeps for it, with the playlist covers), so later reads see the played data.
     * A null song is skipped.
     */
    public static void syncSong(KGMusic music) {
        if (music == null) {
            return;
        }
        boolean updated = KugouSongsDao.updateByPlayMusic(music);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AudiobookShortCutUtils", "syncSong:" + music.getDisplayName() + " updated=" + updated);
        }
    }

    private static boolean matchesShortcutPath(String playSource) {
        if (TextUtils.isEmpty(playSource)) {
            return false;
        }
        for (String shortcutPath : audiobookShortcutPaths) {
            if (playSource.startsWith(shortcutPath)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("AudiobookShortCutUtils", "hit.speFo:" + shortcutPath);
                }
                return true;
            }
        }
        return false;
    }
}
