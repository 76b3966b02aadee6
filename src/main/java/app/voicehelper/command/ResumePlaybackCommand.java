/*
 * Voice command for resuming playback. The constructor reads a "theme" only from the first element
 * of the args array. A "recommend" theme or an empty queue loads general recommendations; missing
 * args load them only for an empty queue. execute plays loaded recommendations, or calls
 * stopPlayback4 when they came back empty. Otherwise it returns 5 if no track is loaded, else
 * calls stopPlayback4.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import voice.action.PlayMusicUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumePlaybackCommand extends DeviceResultAction {
    public ResumePlaybackCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        boolean isNoArgs = false;
        JSONArray args = getArguments().optJSONArray("args");
        if (args != null && args.length() > 0) {
            // Only element 0 is read; later entries are ignored.
            JSONObject jsonObject1 = args.optJSONObject(0);
            if (jsonObject1 != null) {
                String theme = jsonObject1.optString("theme");
                if ("recommend".equals(theme) || PlaybackServiceUtil.getQueueIndex2() == 0) {
                    recommended = true;
                    songs = getRecommendedSongs();
                }
            } else {
                // A non-object first element is treated the same as having no args.
                isNoArgs = true;
            }
        } else {
            isNoArgs = true;
        }
        if(isNoArgs && PlaybackServiceUtil.getQueueIndex2() == 0) {
            recommended = true;
            songs = getRecommendedSongs();
        }
    }

    private List<KGSong> songs;
    private boolean recommended;

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 恢复播放");
        }
        if (recommended) {
            if (songs == null || songs.isEmpty()) {
                PlaybackServiceUtil.stopPlayback4();
            } else {
                if (songs != null && !songs.isEmpty()) {
                    PlayMusicUtils.playSongs(context, songs.toArray(new KGSong[songs.size()]), false, true);
                }
            }
        } else {
            // This no-track check runs only outside the recommendation path, so an empty queue
            // with recommendations still plays.
            if (PlaybackServiceUtil.getCurrentWrapper() == null) { //没有播放歌曲
                return 5;
            }
            PlaybackServiceUtil.stopPlayback4();
        }
        return 1;
    }
}
