/*
 * Reacts to messages posted to the main screen and to the extras of the Intent that opened it.
 * handleMessage dispatches on msg.what: -1 goes to the playing-bar state handler, 10 runs
 * handleIntent on a TaskExecutor thread, and 11 shows a String payload as a toast. handleIntent
 * reads a title and a JSON song list from the Intent and turns them into KGSong objects with
 * parseSongs. It can then save them as a new playlist through createPlaylistWithSongs, start
 * playback at a wrapped position, or do both. Playlist outcomes come back as code-11 messages on
 * the page helper's handler.
 */
package app.media4;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.VipJsonHelper;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.lyric2.LyricStatusHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core2.MediaActivityController;

/**
 * @Description: 主页面 Handler
 */
public class MediaHandler extends SafeHandler
{
    /**
     * Fully qualified class name of MediaActivity, handed to CloudFavManager.addToPlaylist as the
     * caller label when a playlist is filled.
     */
    private final String activityName = MediaActivity.class.getName();
    private MediaActivity activity;
    private MediaActivityController delegate;
    /**
     * The activity is read from the controller once, here, so later calls use this cached
     * reference rather than asking the controller again.
     */
    public MediaHandler(MediaActivityController delegate)
    {
        activity = delegate.getMediaActivity();
        this.delegate = delegate;
    }
    /**
     * Driven by handleMessage for msg.what == -1, with the player state code in msg.arg1; codes
     * outside the six cases are ignored.
     */
    private void handlePlayingBarMessage(Message msg)
    {
    	// When SwordSwitches.switches2 is set and the proxy reports the call as supported, the
    	// proxy handles it and the local body is skipped; the other methods with a numeric id use
    	// the same early return.
    	if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(msg, this, 103534481644049L).isSupported) {
    		return;
    	}
        // With no playing bar attached there is nothing to refresh, so the message is dropped
        // before the state code is read.
        PlayingBar playingBar = delegate.getPlayingBar();
        if (playingBar == null) {
            return;
        }
        switch (msg.arg1) {
            case 13140:
            {
                if (DebugLog.anyLogEnabled){
                    DebugLog.logInfoWithStack("playingBarBuffering","FMPlayStateCode.STATE_ONPLAY");
                }
                playingBar.refreshLayout();
                playingBar.setPlayButtonState(false);
                // Codes 13140 and 13145 both record the PLAY_START sty/state_2 values and a
                // duration of -2; they differ in that 13140 sets the flag to true and 13145 sets
                // it to false and adds "fs" = "1".
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PLAY_START, true);
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_START, "sty", "1");
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_START, "state_2", "3");
                ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.PLAY_START, -2L);
                break;
            }
            case 13141:
                playingBar.refreshLayout();
                playingBar.setPlayButtonState(true);
                break;
            case 13142:
                playingBar.showBar();
                playingBar.setPlayButtonState(false);
                break;
            case 13143:
                playingBar.refreshLayout();
                break;
            case 13144:
                playingBar.refreshLayout();
                playingBar.setPlayButtonState(true);
                break;
            case 13145:
            {
                playingBar.refreshLayout();
                playingBar.setPlayButtonState(true);
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PLAY_START, false);
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_START, "fs", String.valueOf(1));
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_START, "sty", "1");
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_START, "state_2", "3");
                ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.PLAY_START, -2L);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Returns null for a null or empty string and for any parse failure, and an empty list for
     * "[]"; otherwise one KGSong per array object that has a "hash" key.
     */
    private ArrayList<KGSong> parseSongs(String jsonString) {
    	if (SwordSwitches.switches2 != null) {
    		SwordProxyResult result = SwordProxy.proxy1Arg(jsonString, this, 103543071578643L);
    		if (result.isSupported) {
    			return (ArrayList) result.result;
    		}
    	}
        // A single bad element fails the whole list: a non-object entry makes the cast throw and
        // the catch returns null instead of a partial list.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsons = new JSONArray(jsonString);
                ArrayList<KGSong> songs = new ArrayList();
                for (int i = 0, size = jsons.length(); i < size; i ++) {
                    // Each song is created with the same fixed source label, whatever the JSON
                    // contains.
                    KGSong song = new KGSong("未知来源");
                    JSONObject json = (JSONObject) jsons.get(i);
                    // Objects without "hash" are skipped silently, so the result can be shorter
                    // than the array, e.g. 3 entries with one hashless give 2 songs.
                    if (json.has("hash")) {
                        song.setHashValue(json.getString("hash"));
                        if (json.has("filename")) {
                            song.setFileName(json.getString("filename"));
                        }
                        if (json.has("mp3size")) {
                            song.setFileSize(json.getLong("mp3size"));
                        }
                        if (json.has("bitrate")) {
                            song.setBitrate(json.getInt("bitrate"));
                        }
                        if (json.has(KEY_M4ASIZE)) {
                            song.setM4aSize(json.getInt(KEY_M4ASIZE));
                        }
                        // A missing extname defaults to "mp3"; the other optional fields are left
                        // at the KGSong defaults.
                        if (json.has(KEY_EXTNAME)) {
                            song.setExtName(json.getString(KEY_EXTNAME));
                        } else {
                            song.setExtName("mp3");
                        }
                        if (json.has(KEY_TIME_LENGTH)) {
                            song.setDuration(json.getLong(KEY_TIME_LENGTH));
                        }
                        if (json.has(KEY_TYPE)) {
                            song.setSongType(json.getInt(KEY_TYPE));
                        }
                        songs.add(song);
                    }
                }
                return songs;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static final String KEY_M4ASIZE = "m4asize";
    private static final String KEY_EXTNAME = "extname";
    private static final String KEY_TIME_LENGTH = "timelength";
    private static final String KEY_TYPE = "type";

    /**
     * Reached from handleMessage case 10 on a TaskExecutor thread, so the database and playback
     * calls below run off the handler's thread.
     */
    public void handleIntent(Intent intent) {
    	if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 103538776611346L).isSupported) {
    		return;
    	}
        if (intent == null) {
            return;
        }
        Initiator initiator = Initiator.fromId(4194304L);
        String title = IntentExtras.getStringExtra(intent, "title");
        boolean isCreatePlaylist = IntentExtras.getBooleanExtra(intent, "isCreatePlaylist", false);
        boolean isPlay = IntentExtras.getBooleanExtra(intent, "isPlay", false);
        // Math.abs accepts a negative extra: -7 becomes 7.
        int position = Math.abs(IntentExtras.getIntExtra(intent, "position", 0));
        String songsJson = IntentExtras.getStringExtra(intent, "data");
        // Both a title and a song payload are required, even when only playback is requested and
        // the title is never used.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(songsJson)) {
            ArrayList<KGSong> songs = parseSongs(songsJson);
            if (songs != null && songs.size() != 0) {
                // The playlist is created before playback starts; the two flags are independent,
                // so either step or both may run.
                if (isCreatePlaylist) {
                    createPlaylistWithSongs(initiator, title, songs);
                }
                if (isPlay) {
                    KGSong[] list = new KGSong[songs.size()];
                    songs.toArray(list);
                    // Wraps the position into range: 7 with 3 songs gives 7 % 3 = 1, the second
                    // song.
                    position = position % songs.size();
                    PlaybackServiceUtil.enqueueSongsAt(this.activity, list, position, 0L, initiator, this.activity.getValreNixDelegate());
                }
            }
        }
    }
    /**
     * Reports its outcome only through failure messages (code 11) on the page helper's handler;
     * success sends nothing here and leaves it to CloudFavManager.addToPlaylist.
     */
    private void createPlaylistWithSongs(final Initiator initiator, final String title, final ArrayList<KGSong> songs) {
    	if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(initiator, title, songs, this, 103547366545940L).isSupported) {
    		return;
    	}
        // Uses code 11, the same code handleMessage treats as a request to show a String toast.
        Message msg = delegate.getPageHelper().obtainMessage();
        msg.what = 11;
        if (TextUtils.isEmpty(title)) {
            msg.obj = this.activity.getString(R.string.tip_create_new_playlist_failure_null);
            msg.sendToTarget();
            return;
        }
        // Duplicate names are checked against type code 1, the same type code the new playlist is
        // given below.
        if (KGPlayListDao.existsByName(title, 1)) {
            msg.obj = this.activity.getString(R.string.tip_create_new_playlist_failure_Repeat);
            msg.sendToTarget();
            return;
        }
        Playlist createPlaylist = new Playlist();
        createPlaylist.setPlaylistName(title);
        createPlaylist.setTypeCode(1);
        createPlaylist.setCount(1);
        createPlaylist.setLevel(0);
        Uri uri = KGPlayListDao.insertPlaylistWithName(createPlaylist);
        // A null Uri means the insert failed and falls through to the fixed failure text sent at
        // the end.
        if (uri != null) {
            // The row id is parsed from the returned Uri and narrowed to int to load the stored
            // playlist by id.
            int playlistId = (int) ContentUris.parseId(uri);
            new Playlist();
            Playlist playlist = KGPlayListDao.getPlaylistById(playlistId);
            CloudFavManager.getInstance().addToPlaylist(initiator, true, KGMusic.fromKgSongs(songs), playlist, false, false, null, this.activityName, false, this.activity.getValreNixDelegate(), "其他");
            return;
        }
        msg.obj = "本地收藏创建失败";
        msg.sendToTarget();
    }

    @Override
    public void handleMessage(Message msg)
    {
        this.delegate.getPlayingBar();
        switch (msg.what)
        {
            case -1:
                handlePlayingBarMessage(msg);
                break;
            // The Intent is read from the activity at the time the task runs, not when message 10
            // was posted.
            case 10:
            {
                TaskExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        MediaHandler.this.handleIntent(MediaHandler.this.activity.getIntent());
                    }
                });
                break;
            }
            case 11:
            {
                Object showMessage = msg.obj;
                // Only String payloads are shown; any other object or null is ignored.
                if ((showMessage != null) && ((showMessage instanceof String))) {
                    this.activity.showToast((String) showMessage);
                }
                break;
            }
            case 12:
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.change_avatar"));
                break;
            case 104:
                this.activity.isFinishing();
                break;
            case 105:
                LyricStatusHelper.showCustomLyricStatusBar();
                break;
            // Case 62 has no break and falls into default, which only breaks, so nothing else
            // runs.
            case 62:
                boolean enableLyric = CommonSettingPrefs.getInstance().isLyricEnabled();
                SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.LYRIC_SWITCH, enableLyric);
            default:
                break;
        }
    }
}
