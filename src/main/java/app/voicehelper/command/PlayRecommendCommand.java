/*
 * Voice command that plays a recommendation list chosen from the spoken "recommend" entity. The
 * constructor picks the list up front: the daily recommendation (which also requires login), the
 * general recommended songs, or nothing. execute plays the list when one was chosen and is
 * non-empty, and otherwise calls stopPlayback4. getText returns a login prompt instead for the
 * daily list when the user is signed out.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.framework.netmusic.search.protocol.IDailyBillMidProtocolDelegate;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import voice.action.PlayMusicUtils;
import app.context2.AppState;
import app.router.CommonModuleFactory;
import app.user.CommonEnvManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayRecommendCommand extends DeviceResultAction {

    public PlayRecommendCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        boolean isNoArgs = false;
        JSONArray entities = getArguments().optJSONArray("args");
        if (entities != null && entities.length() > 0) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < entities.length(); i++) {
                JSONObject entity = entities.optJSONObject(i);
                if (entity != null) {
                    String key = entity.optString("type");
                    String value = entity.optString("value");
                    map.put(key, value);
                }
            }
            //读取输入参数
            String recommend = map.get("recommend");
            // The daily recommendation is checked first, so it is chosen even when the queue is
            // empty.
            if ("每日推荐".equals(recommend)) {
                recommended = true;
                requiresLogin = true;
                songs = CommonModuleFactory.getInstance().getSingleImpl(IDailyBillMidProtocolDelegate.class)
                        .getDailyRecommendSongs(AppState.getContext());
            } else if ("猜你喜欢".equals(recommend) || "新歌推荐".equals(recommend) ||
                    PlaybackServiceUtil.getQueueIndex2() == 0) {
                // Reached for the two other named values, or for any value while getQueueIndex2()
                // is 0, so an empty queue gets general recommendations.
                recommended = true;
                songs = getRecommendedSongs();
            }
        } else {
            isNoArgs = true;
        }
        // With no args at all, recommendations load only when getQueueIndex2() is 0. Otherwise
        // recommended stays false and execute only calls stopPlayback4.
        if (isNoArgs && PlaybackServiceUtil.getQueueIndex2() == 0) {
            recommended = true;
            songs = getRecommendedSongs();
        }
    }

    /**
     * Set only when the constructor picked a list. An empty or null list makes execute call
     * stopPlayback4 instead of playing.
     */
    public List<KGSong> songs;
    private boolean recommended;
    private boolean requiresLogin;

    @Override
    public int execute(Context context) {
        if (recommended) {
            if (songs == null || songs.isEmpty()) {
                PlaybackServiceUtil.stopPlayback4();
            } else {
                if (songs != null && !songs.isEmpty()) {
                    PlayMusicUtils.playSongs(context, songs.toArray(new KGSong[songs.size()]), false, true);
                }
            }
        } else {
            PlaybackServiceUtil.stopPlayback4();
        }
        return 1;
    }


    @Override
    public String getText() {
        // The login prompt applies only to the daily branch, the only branch that sets
        // requiresLogin; every other case uses the parent's text.
        if (requiresLogin && !CommonEnvManager.isLoggedIn()) {
            return "请登录后再操作";
        }
        return super.getText();
    }
}
