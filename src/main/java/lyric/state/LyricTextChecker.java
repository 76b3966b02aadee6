/*
 * Singleton that reports whether a song has text lyrics. It asks LyricPathHelper for the song's
 * lyric path and treats any non-empty result as a yes.
 */
package lyric.state;

import android.text.TextUtils;

import com.zaltatro.framework.lyric.LyricPathHelper;
import track.SongInfo2;

/**
 * 判断歌曲是否有文字歌词
 */
public class LyricTextChecker {


    private static class SingletonHolder{
        private static final LyricTextChecker INSTANCE = new LyricTextChecker();
    }

    public static LyricTextChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private int cachedValue = 0;

    private LyricTextChecker(){

    }


    public boolean hasLyricText(SongInfo2 songInfo){
        String lyricText = LyricPathHelper.getLyricPath(songInfo,true);
        // TextUtils.isEmpty counts both null and "" as empty, so either result gives false.
        if(!TextUtils.isEmpty(lyricText)){
            return true;
        }
        return false;
    }



}
