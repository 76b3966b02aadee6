/*
 * Finds local songs that match spoken singer, song and language conditions and plays them. The
 * constructor turns the "args" array of type/value objects into a map and reads the three
 * conditions. It then scans the in-memory local music list, or the database list when that is
 * empty, keeping every song that matchesMusic accepts. isValid, execute and getText all depend
 * only on whether that match list is empty.
 */
package app.voicehelper.command;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.LocalMusicDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import voice.action.PlayMusicUtils;

/**
 * Plays local songs matching the singer, song and language arguments ("播放本地歌曲").
 */
public class PlayLocalMusicCommand extends DeviceResultAction {
    /**
     * Filled once in the constructor and never null, so an empty list means nothing matched.
     */
    private List<LocalMusic> matches = new ArrayList<>();
    private String singer;
    private String song;
    private String language;

    public PlayLocalMusicCommand(SemanticResult result, JSONObject arguments) {
        super(result, arguments);
        
        // getArguments must be non-null here; a missing "args" key leaves all three conditions
        // null, and null conditions match every song.
        JSONArray args = getArguments().optJSONArray("args");
        if (args != null && args.length() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < args.length(); i++) {
                JSONObject object = args.optJSONObject(i);
                // A later object with the same type overwrites an earlier one, and optString
                // yields "" for a missing key, which also counts as no condition.
                if (object != null)
                    map.put(object.optString("type"), object.optString("value"));
            }
            singer = map.get("singer");
            song = map.get("song");
            language = map.get("language");
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 播放本地歌曲指令 条件："
                        + "singer=" + singer + " song=" + song + " language=" + language);
            }
        }
                
        List<LocalMusic> localSongs = MyLocalMusicManager.localMusicList.getSongs();
        if (localSongs == null || localSongs.size() == 0) {
            // The database is consulted only when the in-memory list is null or empty; the
            // argument 3 is passed through unchanged.
            localSongs = LocalMusicDao.loadLocalMusics(3);
        }
        if (localSongs != null) {
            for (LocalMusic localMusic : localSongs) {
                if (matchesMusic(localMusic))
                {
                    matches.add(localMusic);
                }
            }
        }
    }
    
    /**
     * The parameter shadows the song field: this.song is the spoken title and song is the
     * candidate being tested.
     */
    private boolean matchesMusic(LocalMusic song)
    {
        // An empty singer condition matches at once; otherwise the artist name, then each
        // singer-info name, then the display name are tried until one of them contains it.
        boolean matchSinger = TextUtils.isEmpty(singer);
        if (!matchSinger && !TextUtils.isEmpty(song.getArtistName()))
        {
            matchSinger = song.getArtistName().contains(singer);
        }
        if (!matchSinger && song.getSingerInfos() != null)
        {
            SingerInfo[] singerInfos = song.getSingerInfos();
            for (SingerInfo singerInfo : singerInfos)
            {
                // This is a substring test, so a condition "Li" matches a singer named "Lily".
                if (singerInfo.getSingerName().contains(singer)) {
                    matchSinger = true;
                    break;
                }
            }
        }
        if (!matchSinger && !TextUtils.isEmpty(song.getDisplayName()))
        {
            matchSinger = song.getDisplayName().contains(singer);
        }
        
        // Title and language conditions need the field to be present; a song with no display name
        // or no language fails a non-empty condition.
        boolean matchSong = TextUtils.isEmpty(this.song);
        if (!matchSong)
        {
            if (!TextUtils.isEmpty(song.getDisplayName()))
            {
                matchSong = song.getDisplayName().contains(this.song);
            } else  { 
                matchSong = false;
            }  
        }
        
        boolean matchLanguage = TextUtils.isEmpty(this.language);
        if (!matchLanguage)
        {
            if (!TextUtils.isEmpty(song.getLanguage()))
            {
                matchLanguage = song.getLanguage().contains(this.language);
            } else  { 
                matchLanguage = false;
            }
        }
        // All three tests must hold: singer "A" with no song or language condition keeps every
        // song whose artist, singer names or display name contain "A".
        if (matchSinger && matchSong && matchLanguage)
            return true;
        return false;
    }

    @Override
    public boolean isValid() {
        return !matches.isEmpty();
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 播放本地歌曲指令 ");
        }
        if (!matches.isEmpty()) {
            // The whole match list is handed over in the order the local list produced it.
            PlayMusicUtils.playLocalSongs(context,matches);
            return 1;
        }
        return 5;
    }

    @Override
    public String getText() {
        if (matches.isEmpty()) {
            return "暂未找到本地歌曲";
        }
        return "好的";
    }
}
