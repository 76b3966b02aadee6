/*
 * Voice command that plays recommendations chosen by the "theme" field of an args object. The
 * constructor decides the list and whether login is needed. execute plays a non-empty chosen list
 * and otherwise calls stopPlayback4. getText returns a login prompt for the daily list when the
 * user is signed out.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.netmusic.search.protocol.IDailyBillMidProtocolDelegate;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import voice.action.PlayMusicUtils;
import app.context2.AppState;
import app.router.CommonModuleFactory;
import app.user.CommonEnvManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 按主题播放，执行播放新歌推荐/每日推荐歌曲
 * args: 形如【theme: daily_recommend】/【theme: recommend】
 */
public class PlayThemeCommand extends DeviceResultAction {

    public PlayThemeCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        boolean isNoArgs = false;
        // Args are read as a single object here, not as the array of type/value entities other
        // commands use. A missing or non-object value yields null and takes the no-args path.
        JSONObject arg = getArguments().optJSONObject("args");
        if (arg != null) {
            //读取输入参数
            String theme = arg.optString("theme");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice helper", "PlaySongCommand theme" + theme);
            }
            // The empty-queue test is in this first branch, so when getQueueIndex2() is 0, even
            // theme "daily_recommend" gets general recommendations with no login requirement.
            if ("recommend".equals(theme) || PlaybackServiceUtil.getQueueIndex2() == 0) {
                recommended = true;
                songs = getRecommendedSongs();
            } else if ("daily_recommend".equals(theme)) {
                recommended = true;
                requiresLogin = true;
                songs = CommonModuleFactory.getInstance().getSingleImpl(IDailyBillMidProtocolDelegate.class)
                        .getDailyRecommendSongs(AppState.getContext());
            }
        } else {
            isNoArgs = true;
        }
        // Without args, general recommendations load only for an empty queue.
        if (isNoArgs && PlaybackServiceUtil.getQueueIndex2() == 0) {
            recommended = true;
            songs = getRecommendedSongs();
        }
    }

    private List<KGSong> songs;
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
        // requiresLogin is set only in the daily branch, so signed-out users see this prompt only
        // there.
        if (requiresLogin && !CommonEnvManager.isLoggedIn()) {
            return "请登录后再操作";
        }
        return super.getText();
    }
}
