/*
 * Connects a web page command to local playlist operations: creating a playlist from a song list
 * the page sends, checking whether a playlist with a given name exists, and deleting it.
 * operationPlaylist parses the JSON parameters, stores the name in mPlaylistName and dispatches on
 * the action code. Check and delete reply at once through operationPlaylistCallback. Add hands the
 * songs to CloudFavManager, and its final result arrives later through a local broadcast receiver
 * that the constructor registers and onDestroy unregisters. Each reply reaches the page as a
 * JavaScript call carrying action, status, err_code and err_msg.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist;

import app.artist.CollectionUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavTraceModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import track.FileNameInfo;

import app.broadcast.BroadcastUtils;

/**
 * 操作歌单桥接
 */
@WebBridgeSupport
public class OperationPlaylistBridgeHandler extends JsBridgeHandler {

    /**
     * Name from the most recent operationPlaylist call. The broadcast receiver reads it to check
     * whether the added playlist now exists, so a newer call replaces the name checked for an
     * earlier add.
     */
    private String mPlaylistName;
    /**
     * 添加歌单
     */
    public static final int OPERATION_ACTION_ADD = 1;
    /**
     * 查询歌单是否存在
     */
    public static final int OPERATION_ACTION_CHECK = 2;
    /**
     * 删除歌单
     */
    public static final int OPERATION_ACTION_DELETE = 3;
    /**
     * Handles the two broadcasts registered in the constructor. Either one triggers a lookup of
     * mPlaylistName and a reply for action 1: status 1 with err_code 0 if the playlist is found,
     * otherwise status 0 with err_code -1.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When SwordSwitches.switches1 is set and the proxy reports the call as supported, the
            // body is skipped. The other methods open with the same check.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 74775381737481L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.add_net_fav_success".equals(action) || "com.zaltatro.android.cloud_music_saved".equals(action)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The count query runs on TaskExecutor rather than in onReceive. Every
                        // lookup in this class passes 2 as the second argument.
                        if (KGPlayListDao.countByName(mPlaylistName, 2) > 0) {
                            operationPlaylistCallback(1, 1, 0, "收藏成功");
                        } else {
                            operationPlaylistCallback(1, 0, -1, "收藏失败");
                        }
                    }
                });
            }
        }
    };

    /**
     * 执行操作歌单状态回调
     * @param action 操作
     * @param status 状态
     */
    private void operationPlaylistCallback(@IntRange(from = -9223372036854775808L,to = 9223372036854775807L) int action, @IntRange(from = -9223372036854775808L,to = 9223372036854775807L) int status) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(action, status, this, 74921410627595L).isSupported) {
            return;
        }
        // Short form for replies without an error: err_code 0 and an empty message.
        operationPlaylistCallback(action, status, 0, "");
    }

    /**
     * 执行操作歌单状态回调
     * @param action 操作
     * @param status 状态
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    private void operationPlaylistCallback(@IntRange(from = -9223372036854775808L,to = 9223372036854775807L) int action, @IntRange(from = -9223372036854775808L,to = 9223372036854775807L) int status, @IntRange(from = -9223372036854775808L,to = 9223372036854775807L) int errCode, String errMsg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(action, status, errCode, errMsg, this, 74925705594892L).isSupported) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("action", action);
            object.put("status", status);
            object.put("err_code", errCode);
            object.put("err_msg", errMsg);
            // For example, action 1, status 0, err_code -1 and message "歌单已经存在" produce the call
            // javascript:KgWebMobileCall.addSongListStatusCallback({"action":1,"status":0,"err_code":-1,"err_msg":"歌单已经存在"}).
            mWebCallback.loadUrl("javascript:KgWebMobileCall.addSongListStatusCallback(" + object + ")");
        } catch (Throwable e) {
            // A failure while building or sending the reply is only logged, so the page receives
            // no reply.
            DebugLog.logException("playlist_ls", e);
        }
    }

    public OperationPlaylistBridgeHandler(int classId, String method, IKugouBaseWebCallback webCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(classId, method, webCallback, delegateFragment, handlerConfig);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.add_net_fav_success");
        intentFilter.addAction("com.zaltatro.android.cloud_music_saved");
        // Registered at construction so that add results can be reported to the page. The receiver
        // stays registered until onDestroy.
        BroadcastUtils.registerLocalReceiver(mReceiver, intentFilter);
    }

    /**
     * 操作歌单： 添加 删除 存在性判断
     * @param params
     * {
     *     "action": 1,//1添加，3删除，2判断是否存在
     *     "name": "我的歌单",//歌单名字
     *     "songList": [//action等于1的时候， 取里面的歌曲列表去添加
     *         {
     *             "album_id": "33483722",//专辑id
     *             "bitrate": 48,//音质
     *             "filesize": "957894",//文件大小
     *             "hash": "aa77196bc561209743b8eb254636ffd0",//歌曲hash
     *             "mixsongid": "175908",//mix id
     *             "name": "陈雪凝 - I Know突然的自我2018.m4a",//歌名
     *             "timelength": "105555"//时长
     *         }
     *     ]
     * }
     * @return 空字符串
     */
    @WebCallCmd(cmdCode = 1403)
    public String operationPlaylist(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74912820693001L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optInt yields 0 when "action" is missing, which falls to the default branch and
            // sends no reply. A missing "name" becomes an empty string.
            int action = jsonObject.optInt("action");
            String name = jsonObject.optString("name");
            // Stored before dispatch, so the receiver later checks the name from this call.
            mPlaylistName = name;
            switch (action) {
                case 1:
                    List<KGMusic> list = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("songList");
                    // A missing or empty songList leaves the list empty, and addAllFavorite then
                    // replies with the empty-list error.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject songObjectJson = jsonArray.getJSONObject(i);
                            KGMusic song = new KGMusic("H5");
                            // The raw file name is normalized and then parsed, giving both the
                            // display name and the full name.
                            FileNameInfo fileNameInfo = SongTitleParser.parseTitle(StringUtils2.normalize(songObjectJson.optString("name")));
                            song.setDisplayName(fileNameInfo.getDisplayName());
                            song.setFullName(fileNameInfo.getFullName());
                            song.setSize(songObjectJson.optLong("filesize"));
                            song.setHashValue(songObjectJson.optString("hash"));
                            // Each song gets the fixed hash type 300, whatever the page sent.
                            song.setHashType(300);
                            song.setBitrate(songObjectJson.optInt("bitrate"));
                            // timelength is multiplied by 1000, so "105555" becomes a duration of
                            // 105555000.
                            song.setDuration(songObjectJson.optLong("timelength") * 1000);
                            song.setFeeAlbumId(songObjectJson.optString("album_id"));
                            song.setMixId(songObjectJson.optLong("mixsongid"));
                            list.add(song);
                        }
                    }
                    addAllFavorite(name, list);
                    break;
                case 2:
                    // Replies status 1 when at least one playlist has this name, otherwise 0.
                    operationPlaylistCallback(2, KGPlayListDao.countByName(name, 2) > 0 ? 1 : 0);
                    break;
                case 3:
                    JSONArray songListArray = jsonObject.optJSONArray("songList");
                    // Only the number of entries in songList is used, as the count recorded in the
                    // trace model. The count is 0 when the array is absent.
                    delete(name, songListArray != null ? songListArray.length() : 0);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Any parse or lookup error is logged and no reply is sent. The command returns an
            // empty string in every case.
            DebugLog.logException("playlist_ls", e);
        }
        return "";
    }

    /**
     * 删除同名歌单
     * @param name 歌单名字
     * @param source 歌曲数量
     */
    private void delete(String name, @IntRange(from = -9223372036854775808L,to = 9223372036854775807L) int source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(name, source, this, 74917115660298L).isSupported) {
            return;
        }
        // The number of playlists with this name is passed as the type argument of
        // deletePlaylistWithToast.
        int type = KGPlayListDao.countByName(name, 2);
        Initiator initiator = Initiator.fromEvent(mDelegateFragment.getPageKey());
        CloudFavTraceModel model = CloudFavTraceModel.create("收藏歌单", mDelegateFragment.getSourcePath(), "歌单", MusicActionTask.SelectMode.ALl, source, "歌单封面");
        // The toast texts come from string resources, and the boolean result is reported as status
        // 1 or 0 for action 3.
        boolean success = CloudPlaylistUtil.getInstance().deletePlaylistWithToast(getContext(), initiator, type, getContext().getString(R.string.kg_tip_unfoucusplaylist_success), getContext().getString(R.string.kg_tip_unfoucusplaylist_fail), model);
        operationPlaylistCallback(3, success ? 1 : 0);
    }

    /**
     * 添加至收藏
     *
     * @param playlistName 收藏的歌单名字
     */
    public void addAllFavorite(String playlistName, List<? extends KGMusic> datas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(playlistName, datas, this, 74930000562189L).isSupported) {
            return;
        }
        // Checks run in order: network, then a duplicate name, then an empty list. The first
        // failing check replies with status 0 and err_code -1 and ends the add.
        if (!SystemUtils.checkNetworkState(getContext())) {
            operationPlaylistCallback(1, 0, -1, "无效网络");
            return;
        } else if (KGPlayListDao.countByName(playlistName, 2) > 0) {
            operationPlaylistCallback(1, 0, -1, "歌单已经存在");
            return;
        } else {
            if (CollectionUtils.isNotEmpty(datas)) {
                Playlist playlist = new Playlist();
                playlist.setPlaylistName(playlistName);
                playlist.setSourceType(1);
                playlist.setTypeCode(2);
                playlist.setOwnerType(0);
                CloudMusicModel cloudMusicModel = new CloudMusicModel();
                cloudMusicModel.setSuccessTips(getContext().getString(R.string.kg_collect_playlist_success));
                cloudMusicModel.setCheckFull(true);
                cloudMusicModel.setToast(true);
                cloudMusicModel.setCallbackKey("");
                cloudMusicModel.setSelectedMode(MusicActionTask.SelectMode.ALl);
                cloudMusicModel.setFavSource("歌单封面");
                Initiator initiator = Initiator.fromEvent(this.mDelegateFragment.getPageKey());
                // No reply is sent here. Success reaches the page only when the receiver gets one
                // of the two broadcasts and finds the playlist by name.
                CloudFavManager.getInstance().addToPlaylist(initiator, true, datas, playlist, cloudMusicModel, mDelegateFragment.getContext().getValreNixDelegate());
            } else {
                operationPlaylistCallback(1, 0, -1, getContext().getResources().getString(R.string.all_favorite_song_is_empty));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74908525725704L).isSupported) {
            return;
        }
        super.onDestroy();
        // Unregistering stops later broadcasts from triggering replies through this handler after
        // it is destroyed.
        BroadcastUtils.unregisterReceiver(mReceiver);
    }
}
