package lyricai;

import com.zaltatro.android.app.config.KGConfigKeys;

import app.realtime.ConfigManager2;

/** The AI lyric switch of the lyric maker (config listen.lyricmodule.make.ai_gray). */
public class LyricAiSwitch {

    public static boolean isEnabled() {
        return ConfigManager2.getInstance().isSwitchOn(KGConfigKeys.listenLyricmoduleMakeAiGray);
    }
}
