/*
 * Exposes playlist, playback and cloud commands to a web page through the JS bridge: each method
 * tagged with a WebCallCmd code takes the page's argument string and returns a string reply.
 * Several commands also answer later by loading a javascript: URL through mWebCallback, after a
 * database read on BackgroundExecutor. getFavPlayList, getPlaylistsPrePage, getUsingSkinPlaylists
 * and uploadToCloud register the shared mReceiver on local broadcasts, and it unregisters itself
 * when a matching broadcast arrives. release() drops that receiver and the EventBus subscription
 * when the handler finishes or is destroyed. Insert-play commands read and rewrite the player
 * queue through PlaybackServiceUtil and report what they inserted to statistics.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.flexowebview.FlexoWebUtils;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.utils.DownloadStateChecker;
import com.zaltatro.android.common.utils.FavTypeUtils;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CheckPrivilegeEvent;
import com.zaltatro.common.player.queuelist.MusicPushReceiverMixIdManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;
import com.zaltatro.framework.mymusic.cloudtool.ImportListSyncTracker;
import com.zaltatro.framework.scan.ScanStatusUpdater;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import favorite.PlaylistSkinChangedEvent;

import app.caltabex.ReportContext;
import app.artist.CollectionUtils;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.datacollect.CloudBackupManager;
import zenralin.CloudZenraLinUtils;
import caltabex.MusicCheckResult;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many commands here only return an empty string and do nothing else; the rest either reply with
 * JSON directly or reply later through mWebCallback.
 */
@WebBridgeSupport
public class PlaylistBridgeHandler extends JsBridgeHandler {

    /**
     * mContext, mPublicHelper, mWebCallback and mDelegateFragment, used throughout, are not
     * declared here and come from JsBridgeHandler.
     */
    public PlaylistBridgeHandler(int id, String topicName, IKugouBaseWebCallback webCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig config) {
        super(id, topicName, webCallback, delegateFragment, config);
    }

    /**
     * Builds the JSON by string concatenation; getStatus(1) gives {"status":1}.
     */
    private String getStatus(int status) {
        return "{\"status\":" + status + "}";
    }

    /**
     * If the first parsed song is already the current song, this toggles between pause and play;
     * otherwise it replaces the queue with all parsed songs and starts at index 0. The reply is
     * always empty, and nothing happens for an empty argument or an empty parse result.
     */
    @WebCallCmd(cmdCode = 127)
    public String playNetMusicAndClearQueue(String arg) {
        if (TextUtils.isEmpty(arg))
            return "";
        List<KGMusic> kgMusics = mPublicHelper.parseMusicList(arg);
        if (kgMusics != null && kgMusics.size() > 0) {
            // Only the first song decides between toggling and replacing, so for [A, B] with A
            // current, B is not queued.
            if (PlaybackServiceUtil.isCurrentSong(kgMusics.get(0))) {
                if (PlaybackServiceUtil.isPlaying())
                    PlaybackServiceUtil.pause(32);
                else
                    PlaybackServiceUtil.play();
            } else {
                // Index 0 starts playback at the first parsed song; -3L and the initiator built
                // from "82" are passed through as they are.
                PlaybackServiceUtil.playAll(mContext, mPublicHelper.toMusicArray(kgMusics), 0, -3L, mPublicHelper.createInitiator("82"), mDelegateFragment.getContext().getValreNixDelegate());
            }
        }
        return "";
    }

    /**
     * Acknowledges the command with an empty reply and has no side effect, like the other
     * empty-bodied commands below.
     */
    @WebCallCmd(cmdCode = 146)
    public String callAddSongToHistory(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 776)
    public String alreadyFavorite(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 840)
    public String alreadyFavoriteAlbum(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 119)
    public String playRadio(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 841)
    public String downloadPlayList(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 842)
    public String downloadPlayListALBUM(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 721)
    public String handlePlaylistEditResult(String jsonString) {
        return "";
    }

    @WebCallCmd(cmdCode = 760)
    public String jumpToPostPlaylist(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 835)
    public String startContributePlaylistFragment(String arg) {
        return "";
    }

    @WebCallCmd(cmdCode = 867)
    public String toPlaylistPostGuide(String arg) {
        return "";
    }

    /**
     * Expects {"info": ...} where info is a JSON array of {"filename","hash","mixId"} or a string
     * holding one, since getString also returns an array's text. Replies with
     * [{"hash":h,"isDown":"1"|"0"}] in input order. An empty array, a missing key or any
     * JSONException in the loop gives "" instead of a partial result.
     */
    @WebCallCmd(cmdCode = 846)
    public String getDownloadStatus(String jsonString) {
        try {
            JSONObject jo = new JSONObject(jsonString);
            String info = jo.getString("info");
            JSONArray arrayList = new JSONArray(info);
            List<KGSong> songs = new ArrayList();
            int size = arrayList.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject song = arrayList.getJSONObject(i);
                    // The constructor argument is a fixed source label, not song data.
                    KGSong kgSong = new KGSong("亲子模式h5歌单/专辑查询下载状态");
                    String filename = song.getString("filename");
                    // The filename is normalised first and then reduced to its track name, which
                    // becomes the display name used when looking up the song's status.
                    filename = StringUtils2.formatFileName(filename);
                    filename = SongTitleParser.parseTitle(filename).getTrackName();
                    kgSong.setDisplayName(filename);
                    kgSong.setHashValue(song.getString("hash"));
                    // mixId is optional and defaults to 0; filename and hash are required, because
                    // getString throws when they are missing.
                    kgSong.setMixId(song.optLong("mixId", 0));
                    songs.add(kgSong);
                }

                // Local status is refreshed only while the host activity is alive; otherwise each
                // KGSong keeps the flags it was built with and the reply reflects those.
                if (mDelegateFragment.getActivity() != null && !mDelegateFragment.getActivity().isFinishing()) {
                    ScanStatusUpdater.updateSongStatus(songs, false);
                }
                List<JSONObject> resultList = new ArrayList();
                for (KGSong s : songs) {
                    // A song counts as downloaded based on both its downloaded and its cached
                    // flags, combined by DownloadStateChecker.
                    boolean isDownloaded = DownloadStateChecker.isDownloaded(s.isDownloaded(), s.isCached());
                    try {
                        JSONObject result = new JSONObject();
                        result.put("hash", s.getHashValue());
                        // The page receives the strings "1" and "0", not JSON booleans.
                        result.put("isDown", isDownloaded ? "1" : "0");
                        resultList.add(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray result = new JSONArray(resultList);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("yyt", "resultList:" + result.toString());
                }
                return result.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1094)
    public String startPlaylistPostPlazaFragment(String arg) {
        return "";
    }

    /**
     * Replies {"status":1} at once; the real data arrives later when the worker thread calls
     * KgWebMobileCall.returnRecentPlayList. Input {"length":n} limits how many recent songs are
     * read.
     */
    @WebCallCmd(cmdCode = 926)
    public String getRecentPlay(String arg) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Sent unchanged when length is 0 or missing, when no recent songs exist, or when
                // parsing fails, so the page always gets a callback.
                String info = "{\"isEnd\":1,\"data\":[]}";
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    int length = jsonObject.optInt("length", 0);

                    long currentMixId = 0;
                    List<KGFileForUI> recentPlayList = null;
                    if (length > 0) {
                        recentPlayList = RecentPlayDao.getRecentMusicList2(length);
                    }
                    if (CollectionUtils.isNotEmpty(recentPlayList)) {
                        JSONArray songidlist = new JSONArray();
                        for (int i = 0; i < recentPlayList.size(); i++) {
                            KGFileForUI recentPlay = recentPlayList.get(i);
                            // Reset for each item so an id from the previous song cannot carry
                            // over to one that has none.
                            currentMixId = 0;
                            if (recentPlay != null) {
                                // Prefers the item's own mixId and falls back to its music's. For
                                // example, items with mixIds 5, 0 (music 9) and 0 (no music) yield
                                // data [{"mixsongid":5},{"mixsongid":9}].
                                if (recentPlay.getMixId() > 0) {
                                    currentMixId = recentPlay.getMixId();
                                } else if (recentPlay.getMusic() != null && recentPlay.getMusic().getMixId() > 0) {
                                    currentMixId = recentPlay.getMusic().getMixId();
                                }
                            }
                            if (currentMixId > 0) {
                                JSONObject item = new JSONObject().put("mixsongid", currentMixId);
                                songidlist.put(item);
                            }
                        }
                        // isEnd is always 1 because the whole requested length is read in one go.
                        info = new JSONObject().put("isEnd", 1).put("data", songidlist).toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KgWebMobileCall.returnRecentPlayList", info);
                }
                // The JSON object is inlined as the function argument, so it is sent from the
                // worker thread without quoting.
                mWebCallback.loadUrl("javascript:KgWebMobileCall.returnRecentPlayList(" + info + ")");
            }
        });

        return getStatus(1);
    }

    /**
     * Input {"id":skin,"userid":u,"action":a,"listid":"12,15"}; the skin is written to every
     * listed playlist of that user and PlaylistSkinChangedEvent is posted afterwards so
     * subscribers read the updated rows.
     */
    @WebCallCmd(cmdCode = 1392)
    public String batchModifyPlaylistsSkin(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(arg);

            //皮肤id
            String skinId = jsonObject.optString("id");

            //用户id
            long userId = jsonObject.optLong("userid");

            //2表示关闭
            int action = jsonObject.optInt("action");
            // Action 2 clears the skin by storing an empty id instead of the one sent.
            if (action == 2) {
                skinId = "";
            }

            //歌单列表
            String[] listIdArray = jsonObject.optString("listid").split(",");

            // For example, "12,15" splits to ["12","15"] and both playlists are updated in one DAO
            // call.
            if (listIdArray.length > 0) {
                KGPlayListDao.updateSkinTheme(skinId, listIdArray, userId);
                EventBus.getDefault().post(new PlaylistSkinChangedEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Pushes collected playlist ids to KgWebMobileCall.getCollectionStatus. A logged-out user
     * first gets an empty list at once; the database read then runs on a worker thread and pushes
     * its own result. mReceiver is registered so a later cloud_music_saved broadcast pushes the
     * list again.
     */
    @WebCallCmd(cmdCode = 1232)
    public String getFavPlayList(String arg) {

        if (!CommonEnvManager.isLoggedIn()) {
            sendFavPlaylistIdsToH5(new ArrayList<Playlist>());
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.cloud_music_saved");
        BroadcastUtils.registerLocalReceiver(mReceiver, intentFilter);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<Playlist> list = KGPlayListDao.getPlaylistsByListType(
                        2, false,
                        1);

                sendFavPlaylistIdsToH5(list);
            }
        });
        return "";
    }

    @WebCallCmd(cmdCode = 1556)
    public String getPlaylistInfo(String jsonString) {
        return "";
    }

    /**
     * Input {"num":n,"page":p,"cb":name}; replies through the page function named by cb with one
     * page of the user's playlists and the total count. A logged-out user first gets an empty page
     * with total 0.
     */
    @WebCallCmd(cmdCode = 1393)
    public String getPlaylistsPrePage(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(arg);
            int num = jsonObject.optInt("num");
            int page = jsonObject.optInt("page");
            String callbackName = jsonObject.optString("cb");

            if (!CommonEnvManager.isLoggedIn()) {
                sendMinePlaylistIdsToH5(new ArrayList<Playlist>(), 0, callbackName);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.cloud_music_saved");
            BroadcastUtils.registerLocalReceiver(mReceiver, intentFilter);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Playlist> list = KGPlayListDao.getPlaylistsByListType(
                            2, false,
                            0);

                    // The default-collection playlist is removed before paging, so it never
                    // appears in any page and is not counted in total.
                    filterDefaultOfFav(list);

                    // With 25 playlists, num 10 and page 2: start 20, end 30 clamped to 25, so 5
                    // playlists are sent with total 25. A start below 0 or past the end is reset
                    // to 0; num 0 gives an empty page.
                    int start = page * num;
                    int end = (page + 1) * num;
                    int total = list.size();
                    if (!(start >= 0 && start <= list.size()))
                        start = 0;
                    if (end > list.size())
                        end = list.size();

                    // The sub-list is copied so the page sent does not depend on the full list.
                    ArrayList<Playlist> listGet = start < end ? new ArrayList<Playlist>(list.subList(start, end)) : new ArrayList<Playlist>();

                    sendMinePlaylistIdsToH5(listGet, total, callbackName);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Removes, in place, every playlist whose name equals the fixed default-collection name; a
     * null list is left alone. Removal goes through the iterator so the loop can keep walking the
     * list while it shrinks.
     */
    private void filterDefaultOfFav(ArrayList<Playlist> list) {
        if (list == null) return;
        Iterator<Playlist> iterator = list.iterator();
        if (iterator == null) return;
        while (iterator.hasNext()) {
            Playlist next = iterator.next();
            if (next != null && TextUtils.equals(next.getPlaylistName(), "默认收藏")) {
                iterator.remove();
            }
        }
    }

    /**
     * Unregisters itself on the first matching broadcast, whichever command registered it.
     * add_to_download_manager only unregisters. cloud_music_saved also re-reads the collected
     * playlists on a worker thread and pushes them through getCollectionStatus, even when the
     * registration came from a paging or skin query.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zaltatro.android.add_to_download_manager".equals(intent.getAction())) {
                BroadcastUtils.unregisterReceiver(this);
                return;
            } else if ("com.zaltatro.android.cloud_music_saved".equals(intent.getAction())) {
                BroadcastUtils.unregisterReceiver(this);

                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Playlist> list = KGPlayListDao.getPlaylistsByListType(
                                2, false,
                                1);

                        sendFavPlaylistIdsToH5(list);
                    }
                });

            }
        }
    };

    /**
     * Both onFinish and onDestroy call release, so it can run twice.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Unregistering from EventBus or the broadcast system when not registered is caught here and
     * reported instead of propagating to the lifecycle callback.
     */
    private void release() {
        try {
            EventBus.getDefault().unregister(this);
            BroadcastUtils.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Builds {"list":[{"id","isAlbum","timestamp"}]}. Playlists with isSourceType2 send their seq
     * as a string id with isAlbum 1; all others send their tag with isAlbum 0. An item whose put
     * throws is left out, and nothing is sent when mWebCallback is null.
     */
    private void sendFavPlaylistIdsToH5(List<Playlist> playlists) {
        JSONArray array = new JSONArray();
        for (Playlist p : playlists) {
            JSONObject item = new JSONObject();
            try {
                if (p.isSourceType2()) {
                    item.put("id", String.valueOf(p.getSeq()));
                    item.put("isAlbum", 1);
                } else {
                    item.put("id", p.getTag());
                    item.put("isAlbum", 0);
                }

                item.put("timestamp", p.getCreateTime());

                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject result = new JSONObject();
        try {
            result.put("list", array);
            if (mWebCallback != null) {
                mWebCallback.loadUrl("javascript:KgWebMobileCall.getCollectionStatus(" + result.toString() + ")");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the page function callbackName with {"total","status":1,"totalVer","songList":[...]}.
     * Playlists with isSourceType2 are skipped, so songList can be shorter than the page while
     * total still counts them. The callback name is inserted into the javascript: URL exactly as
     * received.
     */
    private void sendMinePlaylistIdsToH5(List<Playlist> playlists, @IntRange(from = Integer.MIN_VALUE) int total, String callbackName) {
        JSONArray array = new JSONArray();
        for (Playlist p : playlists) {
            JSONObject item = new JSONObject();
            try {
                if (p.isSourceType2()) {
                    continue;
                }
                item.put("userid", p.getUpdateSeq());
                item.put("listid", p.getPosition());
                item.put("listName", p.getPlaylistName());
                item.put("listImg", p.getListIconPath());
                item.put("listCount", p.getTotalCount());

                // source is always 1 for these entries.
                item.put("source", 1);

                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject result = new JSONObject();
        try {
            result.put("total", total);
            result.put("status", 1);
            // totalVer comes from the stored settings, not from the playlists sent.
            result.put("totalVer", CommonSettingPrefs.getInstance().getPlaylistTotalVer());
            result.put("songList", array);
            if (mWebCallback != null) {
                mWebCallback.loadUrl("javascript:" + callbackName + "(" + result + ")");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Input {"id":skin,"cb":name}; an empty id asks for every skin in use. A logged-out user first
     * gets an empty result, and the full answer follows from the worker thread.
     */
    @WebCallCmd(cmdCode = 1391)
    public String getUsingSkinPlaylists(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(arg);
            String skinId = jsonObject.optString("id");
            String callbackName = jsonObject.optString("cb");

            if (!CommonEnvManager.isLoggedIn()) {
                sendSkinPlaylistIdsToH5(skinId, new ArrayList<Playlist>(), callbackName);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.cloud_music_saved");
            BroadcastUtils.registerLocalReceiver(mReceiver, intentFilter);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Playlist> list = KGPlayListDao.getPlaylistsByListType(
                            2, false,
                            0);

                    sendSkinPlaylistIdsToH5(skinId, list, callbackName);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Groups playlists by banner URL, which holds the skin id, and sends
     * {"status":1,"list":[{"id":skin,"useListid":"3,7"}]}. Playlists with isSourceType2, or with
     * no banner, are skipped, and only the requested skin is kept when skinId is non-empty. For
     * example, A(s1, pos 3), B(s1, pos 7) and C(s2, pos 9) with an empty skinId give s1 → "3,7"
     * and s2 → "9", in HashMap key order.
     */
    private void sendSkinPlaylistIdsToH5(String skinId, List<Playlist> playlists, String callbackName) {
        HashMap<String, List<Playlist>> skinArray = new HashMap<>();
        for (Playlist pl : playlists) {

            if (!pl.isSourceType2() && !TextUtils.isEmpty(pl.getBannerUrl()) && (TextUtils.isEmpty(skinId) || skinId.equals(pl.getBannerUrl()))) {
                if (skinArray.containsKey(pl.getBannerUrl())) {
                    skinArray.get(pl.getBannerUrl()).add(pl);
                } else {
                    List<Playlist> skinList = new ArrayList<>();
                    skinList.add(pl);
                    skinArray.put(pl.getBannerUrl(), skinList);
                }
            }
        }

        try {
            JSONObject result = new JSONObject();
            JSONArray skins = new JSONArray();
            for (String skinKey : skinArray.keySet()) {
                List<Playlist> followPl = skinArray.get(skinKey);
                if (followPl == null || followPl.size() == 0) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("id", skinKey);
                StringBuilder listid = new StringBuilder();
                for (Playlist p : followPl) {
                    listid.append(p.getPosition());
                    listid.append(",");
                }
                // Drops the trailing comma left by the join loop, so "3,7," becomes "3,7".
                if (listid.length() > 0) {
                    listid.deleteCharAt(listid.length() - 1);
                }
                item.put("useListid", listid.toString());
                skins.put(item);
            }
            result.put("status", 1);
            result.put("list", skins);
            if (mWebCallback != null) {
                mWebCallback.loadUrl("javascript:" + callbackName + "(" + result + ")");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * greenrobot EventBus delivers CheckPrivilegeEvent to this method on a background thread once
     * uploadToCloud has registered the handler; the body is empty, so those events are received
     * and ignored.
     */
    public void onEventBackgroundThread(CheckPrivilegeEvent event) {
    }

    /**
     * Holds the report context of the most recent uploadToCloud call and is overwritten on each
     * call.
     */
    private ReportContext params = null;
    /**
     * arg is URL-encoded JSON with global_collection_id. The command needs an id, a network
     * connection and a logged-in user, and returns "" otherwise. It loads the playlist's songs,
     * builds UI song objects carrying cloud and quality data, shows a progress dialog and starts a
     * privilege check. Decoding, JSON and illegal-argument errors are caught and also give "".
     */
    @WebCallCmd(cmdCode = 1236)
    public String uploadToCloud(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "";
        }
        try {
            // URLDecoder also turns '+' into a space before the JSON is parsed.
            String decodeString = URLDecoder.decode(arg, "utf-8");
            JSONObject jsonObject = new JSONObject(decodeString);
            String globalId = jsonObject.optString("global_collection_id");
            if (TextUtils.isEmpty(globalId) ||
                    !SystemUtils.checkNetworkSimple(mDelegateFragment.getContext(), false)) {
                return "";
            }
            if (!CommonEnvManager.isLoggedIn()) {
                return "";
            }

            // The registration lets onEventBackgroundThread receive CheckPrivilegeEvent while the
            // check runs; release() removes it.
            EventBus.getDefault().register(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.add_to_download_manager");
            BroadcastUtils.registerLocalReceiver(mReceiver, filter);
            Playlist playlist = KGPlayListDao.findPlaylistByGlobalId(true, globalId);

            List<KGPlaylistMusic> playlistMusics = PlaylistSongDao.getPlaylistMusicsWithFlags(playlist.getListId(), true, mDelegateFragment.getSourcePath(), true);

            final List<KGMusicForUI> songs = new ArrayList<>();
            for (int i = 0; i < playlistMusics.size(); i++) {
                KGMusicForUI item = new KGMusicForUI(playlistMusics.get(i).getKGMusic());
                item.setCloudFileId(playlistMusics.get(i).getCloudFileId());
                item.setFileType(playlistMusics.get(i).getFileType());
                item.setTimestamp(playlistMusics.get(i).getTimestamp());
                item.setQuality(playlistMusics.get(i).getQuality());
                item.setVipUrl(playlistMusics.get(i).getVipUrl());
                item.setExtUrl(playlistMusics.get(i).getExtUrl());
                item.setDolbyUrl(playlistMusics.get(i).getDolbyUrl());
                item.setViperUrl(playlistMusics.get(i).getViperUrl());

                item.setHqUrl(playlistMusics.get(i).getHqUrl());
                item.setSuperUrl(playlistMusics.get(i).getSuperUrl());
                item.setCoverUrl(playlistMusics.get(i).getCoverUrl());
                item.setLyricUrl(playlistMusics.get(i).getLyricUrl());
                item.setDownloadStatus(playlistMusics.get(i).getDownloadStatus());
                // Song source is derived from the playlist name, and every song gets the same fee
                // source 10005 and module "collection".
                item.setSongSource(CloudPlaylistManager.getInstance().getPlaylistSourceId(playlist.getPlaylistName(), 0));
                item.setQualityFeeSource(10005);
                item.setModule("collection");

                item.setCaltaBexInfo(CaltaBexManager.getInstance().getCloudInfo(playlistMusics.get(i).getKGMusic()));
                // Playlist identity is copied onto each song after its own fields are set.
                addPlaylistExtInfo(item, playlist);
                songs.add(item);
            }
            // Runs over the complete song list before the dialog is shown and the privilege check
            // starts.
            CloudZenraLinUtils.checkEncryptLocalFile(songs, playlist.getListId());

            mDelegateFragment.showProgressDialog();
            params = ReportContext.create(5, 2, 3, songs,
                    mDelegateFragment.getSourcePath(), playlist);
            // autoReport is turned off after create() and before the context is passed to
            // checkPrivilege.
            params.autoReport = false;
            // Passing the fragment through a WeakReference means the backup manager does not keep
            // a strong reference to it.
            CloudBackupManager.getInstance().checkPrivilege(
                    new WeakReference<DelegateFragment>(mDelegateFragment), 3, songs, params);
        } catch (UnsupportedEncodingException | IllegalArgumentException | JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private MusicCheckResult checkMusicResult;

    /**
     * Copies the playlist's identity, owner, source, name, cover and base info onto the song. For
     * sourceType 2 the album id is filled from collectType only when the song has none (≤ 0); for
     * owner type 1 the special id comes from sortIndex. buildLocalPlayList runs last, after every
     * field above has been set.
     */
    public void addPlaylistExtInfo(KGMusicForUI songForUi, Playlist playList) {
        songForUi.setPlayListId(playList.getListId());
        songForUi.setPlayListCreateUserId(playList.getUpdateSeq());
        songForUi.setPlayListCreateListId(playList.getSourceId());
        songForUi.setPlayListCloudListId(playList.getPosition());
        songForUi.setPlayListType(playList.getOwnerType());
        songForUi.setPlayListSource(playList.getSourceType());
        songForUi.setPlayListName(playList.getPlaylistName());
        songForUi.setMusiclibId(playList.getSeq());
        songForUi.setPlayListCreateUserName(playList.getListName());
        songForUi.musicLinkSource = FavTypeUtils.getFavType(playList.getOwnerType(), playList.getSeq(), playList.getPlaylistName());
        songForUi.setmSpecialOrAlbumName(playList.getPlaylistName());
        songForUi.setGlobalCollectionId(playList.getTag());
        songForUi.setPlaylistBaseInfo(com.zaltatro.android.common.entity.PlaylistBaseInfoKtKt.toBaseInfo(playList));

        songForUi.setPlayListPicPath(playList.getListIconPath());

        if (playList.getSourceType() == 2) {
            if (songForUi.getAlbumID() <= 0) {
                songForUi.setAlbumID(playList.getCollectType());
            }
        } else if (1 == playList.getOwnerType()) {
            songForUi.setSpecialId(playList.getSortIndex());
        }
        songForUi.buildLocalPlayList();
    }

    /**
     * Parses songs with the source path and a true flag. A single song already in the queue,
     * matched by hash or mixId, is jumped to or replayed instead of being inserted again. Any
     * other case inserts the songs and reports the push only when insertion succeeds. Finally, the
     * interested and not-interested mixIds are passed to MusicPushReceiverMixIdManager.
     */
    @WebCallCmd(cmdCode = 990)
    public String newInsertPlay(String arg) {
        if (TextUtils.isEmpty(arg))
            return "";
        List<KGMusic> kgSongs = new FlexoWebUtils().parseMusicListWithFlag(mDelegateFragment.getSourcePath(), arg, true);
        if (kgSongs != null && kgSongs.size() > 0) {
            // The queue snapshot is taken before any insert, so the report receives the queue as
            // it was before the new songs went in.
            KGTalleRel[] currentSongArray = PlaybackServiceUtil.getQueue();
            if (kgSongs.size() == 1) {
                KGMusic song = kgSongs.get(0);
                if (song == null)
                    return "";
                String hash = song.getHashValue();
                final long mixId = song.getMixId();

                int curIndex = PlaybackServiceUtil.getCurrentIndex();
                int toPlayIndex = -1;
                if (currentSongArray != null) {
                    for (int i = 0; i < currentSongArray.length; i++) {
                        KGTalleRel wrapSong = currentSongArray[i];
                        if (wrapSong == null)
                            continue;
                        // The first queue entry matching either hash or mixId wins; a song with a
                        // different hash but the same mixId still matches.
                        if (TextUtils.equals(hash, wrapSong.getHash()) || mixId == wrapSong.getMixId()) {
                            toPlayIndex = i;
                            break;
                        }
                    }
                }

                String logInfo = "newInsertPlay - hash: " + hash + ", mixId: " + mixId + ", curIndex: " + curIndex + ", index: " + toPlayIndex + ". ";

                if (toPlayIndex >= 0) {
                    if (song.getExtraInfo() != null) {
                        // The interested flag is copied onto the queued copy only when the
                        // incoming song carries extra info.
                        currentSongArray[toPlayIndex].getMusic().getExtraInfo().interested = song.getExtraInfo().interested;
                    }
                    // For business 1 the sign, ztcmark and source are copied onto the queued
                    // entry, and the queue is written back before jumping so the updated entry is
                    // the one played.
                    if (song.getBusiness() == 1) {
                        currentSongArray[toPlayIndex].getMusic().setBusiness(1);
                        currentSongArray[toPlayIndex].getMusic().setSign(song.getSign());
                        currentSongArray[toPlayIndex].getMusic().setZtcmark(song.getZtcmark());
                        currentSongArray[toPlayIndex].getMusic().setSource(song.getSource());

                        PlaybackServiceUtil.updateQueueTracks(currentSongArray);
                        PlaybackServiceUtil.jumpToIndex(toPlayIndex);
                    } else {
                        // Re-selecting the song that is already current restarts it instead of
                        // jumping to its own index.
                        if (toPlayIndex == curIndex) {
                            PlaybackServiceUtil.replayCurrent();
                            if (DebugLog.debugEnabled)
                                DebugLog.logDebugPair(TAG, logInfo + "replayCurrent");
                        } else {
                            PlaybackServiceUtil.jumpToIndex(toPlayIndex);
                            if (DebugLog.debugEnabled)
                                DebugLog.logDebugPair(TAG, logInfo + "openByIndex");
                        }
                    }
                } else {
                    boolean result = PlaybackServiceUtil.insertPlay(mContext, new KGMusic[]{song}, true, mPublicHelper.createInitiator("82"), mDelegateFragment.getContext().getValreNixDelegate());
                    if (DebugLog.debugEnabled)
                        DebugLog.logDebugPair(TAG, logInfo + "insertPlay");
                    if(result){
                        reportMusicPushBI(kgSongs, currentSongArray);
                    }
                }
            } else {
                // Several songs are always inserted together, without checking whether they are
                // already queued.
                boolean result = PlaybackServiceUtil.insertPlay(mContext, kgSongs.toArray(new KGMusic[]{}), true, mPublicHelper.createInitiator("82"), mDelegateFragment.getContext().getValreNixDelegate());
                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair(TAG, "newInsertPlay - kgSongs.size(): " + kgSongs.size() + ", insertPlay");
                if(result){
                    reportMusicPushBI(kgSongs, currentSongArray);
                }
            }

            ArrayList<Long> pushList = new ArrayList<>();
            ArrayList<Long> uninterestList = new ArrayList<>();
            // Songs without extra info go into neither list; the others are split by their
            // interested flag.
            for (int j = 0; j < kgSongs.size(); j++) {
                if (kgSongs.get(j).getExtraInfo() != null && kgSongs.get(j).getExtraInfo().interested) {
                    pushList.add(kgSongs.get(j).getMixId());
                }else if(kgSongs.get(j).getExtraInfo() != null && !kgSongs.get(j).getExtraInfo().interested){
                    uninterestList.add(kgSongs.get(j).getMixId());
                }
            }
            MusicPushReceiverMixIdManager.Companion.getInstance().updateMixIds(pushList,uninterestList);
        }

        return "";
    }
    /**
     * Reports an insert-play: the queue mixIds with the new ones placed right after the current
     * index, numbered from 1. For example, queue [11,12,13], current index 0 and inserted [21]
     * give
     * [{"index":1,"mixsongid":11},{"index":2,"mixsongid":21},{"index":3,...12},{"index":4,...13}].
     * curIndex + 1 must be between 0 and the queue length for addAll.
     */
    public void reportMusicPushBI(List<KGMusic> kgExtraList,KGTalleRel[] currentSongArray) {
        String[] idArray = new String[currentSongArray.length];
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < currentSongArray.length; i++) {
            idArray[i] = String.valueOf(currentSongArray[i].getMixId());
            idList.add(currentSongArray[i].getMixId());
        }
        int curIndex = PlaybackServiceUtil.getCurrentIndex();
        List<Long> idListcust = new ArrayList<>();
        for (int i = 0; i < kgExtraList.size(); i++) {
            idListcust.add(kgExtraList.get(i).getMixId());
        }
        idList.addAll(curIndex + 1, idListcust);

        List<Map<String,Object>> list = new ArrayList<>();

        for (int i = 0; i < idList.size(); i++) {

            Map<String,Object> map = new HashMap<>();
            map.put("index", i+1);
            map.put("mixsongid", idList.get(i));
            list.add(map);
        }
        String reportScids = new Gson().toJson(list);

        StringBuilder scext = new StringBuilder();
        StringBuilder cztext = new StringBuilder();
        for (int i = 0; i < kgExtraList.size(); i++) {

            // The inserted mixIds are joined with commas and their ztcmarks with semicolons; the
            // trailing separator is cut when the text is longer than one character, so "21,"
            // becomes "21".
            scext.append(kgExtraList.get(i).getMixId());
            scext.append(",");
            cztext.append(kgExtraList.get(i).getZtcmark());
            cztext.append(";");
        }
        if (scext.length() > 1) {
            scext.setLength(scext.length() - 1);
        }
        if (cztext.length() > 1) {
            cztext.setLength(cztext.length() - 1);
        }
        String sexc2;
        // The label depends only on the count: one song gets the single-insert label, two or more
        // get the batch label.
        if(kgExtraList.size() == 1){
            sexc2 = "单曲插播";
        }else {
            sexc2 = "批量插播";
        }

        BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys2.MUSIC_PUSH_INSERT_PLAY)
                .setCustom("scid_albumid", scext.toString())
                .setSvar1(reportScids)//歌曲列表scid,自增序列index
                .setSvar2(sexc2)//"单曲插播"/"批量插播"
                .setCustom("ztc_mark",cztext.toString())
        );
    }
    /**
     * Import-task record for the bridge, holding the inherited taskId, listId and userId plus a
     * status. fromJson requires id and userid, whose absence throws, and defaults listid to 0.
     * toJson2 fills and returns the object passed in, including status, which fromJson never
     * reads.
     */
    private static class PlaylistSyncItem extends ImportListSyncTracker.ImportTask{
        public int status;


        public JSONObject toJson2(JSONObject json)throws JSONException{
            json.put("id", taskId);
            json.put("listid", listId);
            json.put("userid", userId);
            json.put("status", status);
            return json;
        }

        public void fromJson(JSONObject json)throws JSONException{
            taskId = json.getLong("id");
            userId = json.getLong("userid");
            listId = json.optInt("listid");
        }
    }

    /**
     * Acknowledges the command with an empty reply and no side effect.
     */
    @WebCallCmd(cmdCode = 1248)
    public String importPlaylist(String jsonString) {
        return "";
    }

    /**
     * Input {"list":[{"id","userid","listid"}]}. Success replies
     * {"status":1,"data":[{"id","listid","userid","status"}]}, where an entry's status is 1 when
     * ImportListSyncTracker no longer has its task and 0 while it does. Failure replies
     * {"status":0,"err_code","err_msg"}.
     */
    @WebCallCmd(cmdCode = 1400)
    public String queryPlaylistImportState(String jsonString) {
        JSONArray result=new JSONArray();
        String errorMessage = null;
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray list = jsonObject.optJSONArray("list");
            // A missing list leaves status at -1 with its own message; a present list starts at 0
            // and stays there unless an entry is invalid.
            if(list != null){
                status = 0;
                for(int i=0; i<list.length(); i++){
                    PlaylistSyncItem item = new PlaylistSyncItem();
                    item.fromJson(list.getJSONObject(i));
                    if(item.taskId != 0){
                        item.status = !ImportListSyncTracker.INSTANCE.hasTask(item.taskId) ? 1 : 0;
                    }else if(item.userId == 0 || item.listId == 0){
                        status = -1;
                        errorMessage = "参数错误";
                        break;
                    }else{
                        item.status = !ImportListSyncTracker.INSTANCE.hasTask(item.taskId) ? 1 : 0;
                    }
                    result.put(item.toJson2(new JSONObject()));
                }
            }else{
                errorMessage = "参数错误, list空";
            }
        }catch(Exception e){
            DebugLog.reportException(e);
            // A JSON parsing error gives err_code -2, any other exception -3, and err_msg carries
            // the stack trace text.
            status = e instanceof JSONException ? -2 : -3;
            errorMessage = "exception occur:" + Log.getStackTraceString(e);
        }
        try{
            JSONObject jsonResult = new JSONObject();
            // Internal status 0 is reported to the page as status 1; every negative code becomes
            // status 0 plus err_code.
            if(status == 0){
                jsonResult.put("status", 1);
                jsonResult.put("data", result);
            }else{
                jsonResult.put("status", 0);
                jsonResult.put("err_code", status);
                jsonResult.put("err_msg", errorMessage);
            }
            return jsonResult.toString();
        }catch(Exception e){
            DebugLog.reportException(e);
        }
        return "";
    }

    /**
     * Both remaining commands acknowledge with an empty reply and have no side effect.
     */
    @WebCallCmd(cmdCode = 1554)
    public String playlistDeepSeekGetInfo(String jsonString) {
        return "";
    }

    @WebCallCmd(cmdCode = 1358)
    public String playlistCollectForDiscPlayer(String jsonString) {
        return "";
    }
}
