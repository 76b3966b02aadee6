/*
 * Voice query that reports which song is playing. The song is captured once in the constructor and
 * exposed through getData. getText uses it to fill the "#singer#" and "#song#" placeholders in the
 * parent's reply text, or builds a default sentence. execute returns 5 when no track is loaded and
 * 1 otherwise.
 */
package app.voicehelper.command;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.action.IWithData;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

public class QueryCurrentSongCommand extends DeviceResultAction implements IWithData<KGSong> {
    private KGSong currentSong;

    public QueryCurrentSongCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        // Captured at construction, so later track changes do not show up in getText or getData.
        currentSong = PlaybackServiceUtil.getCurrentSong();
    }


    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public int execute(Context context) {
        if(PlaybackServiceUtil.getCurrentWrapper() == null) { //没有播放歌曲
            return 5;
        }
        return 1;
    }

    @Override
    public String getText() {
        if (currentSong == null || currentSong.getSongName() == null) {
            // When the song or its name is missing, a getQueueIndex2() value below 1 gives the
            // please-play prompt; otherwise the reply is not-found.
            if (PlaybackServiceUtil.getQueueIndex2() < 1) {
                return "当前没有播放歌曲，请点击播放";
            }
            return "未找到对应歌曲";
        }
        String originText = super.getText();
        // Templating runs only when the text contains "#song#"; "#singer#" is replaced in the same
        // pass if present.
        if(!TextUtils.isEmpty(originText) && originText.contains("#song#")) {
            return originText.replace("#singer#", currentSong.getSingerName()).replace("#song#", currentSong.getSongName());
        }
        return "为您播放的是" + currentSong.getSingerName() + "的" + currentSong.getSongName();
    }

    @Override
    public KGSong getData() {
        return currentSong;
    }
}
