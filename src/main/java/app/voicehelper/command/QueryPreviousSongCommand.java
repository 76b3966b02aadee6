/*
 * Voice query that names the song played before the current one. The constructor reads the two
 * newest recent-play records and looks up the second one's song, storing it in lastSong. execute
 * returns 5 when lastSong is null. getText fills the parent's "#singer#"/"#song#" template or
 * builds a default sentence, and getData returns the same song.
 */
package app.voicehelper.command;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.TrackSegment;
import com.zaltatro.android.voicehelper.action.IWithData;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.RecentPlayDao;

import java.util.List;

import org.json.JSONObject;

public class QueryPreviousSongCommand extends DeviceResultAction implements IWithData<KGMusic> {
    public QueryPreviousSongCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        List<TrackSegment> list = RecentPlayDao.getRecentPlaysWithLimit(2);
        // Index 0 is skipped, so at least two records are needed; with one or none, lastSong stays
        // null.
        if (list.size() > 1) {
            TrackSegment record = list.get(1);
            if (record != null) {
                // Looked up by the record's getEndPos() value, the same field PlayRecentCommand
                // uses as the song id.
                lastSong = KugouSongsDao.findById(record.getEndPos());
            }
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }

    private KGMusic lastSong;

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 查询上一首 ");
        }
        if (lastSong == null) {
            return 5;
        }
        return 1;
    }

    @Override
    public String getText() {
        if (lastSong == null) {
            return "未找到对应歌曲";
        }
        String originText = super.getText();
        // Placeholders are replaced only when "#song#" appears; otherwise the fixed sentence below
        // is used.
        if (!TextUtils.isEmpty(originText) && originText.contains("#song#")) {
            return originText.replace("#singer#", lastSong.getArtistName()).replace("#song#",
                    lastSong.getTrackName());
        }
        return "上一首为您播放的是" + lastSong.getArtistName() + "的" + lastSong.getTrackName();
    }

    @Override
    public KGMusic getData() {
        return lastSong;
    }
}
