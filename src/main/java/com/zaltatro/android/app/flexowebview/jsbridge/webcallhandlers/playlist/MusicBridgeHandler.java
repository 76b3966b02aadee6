/*
 * Answers music-related calls from a web page. Each @WebCallCmd method takes the page's JSON
 * string, acts on playback, playlists, favorites, volume, seeking or the alarm through static
 * helpers, and returns a string reply that is often empty. Every public command and onDestroy
 * first checks SwordSwitches.switches1; when SwordProxy reports the call as supported, the proxy's
 * result is returned and the body is skipped. Results that arrive later reach the page by loading
 * a javascript: URL through mWebCallback, either to a callback name the page supplied or to a
 * fixed KgWebMobileCall function. The only state kept across calls is a lazily built cloud-music
 * listener, which onDestroy unregisters.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.flexowebview.FlexoWebUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.entity.MusicActionTaskData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.alarm.store.AdConfig;
import app.music.favorite.CloudMusicReceiver;
import app.music.favorite.MusicFavHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class MusicBridgeHandler extends JsBridgeHandler {
    /**
     * Built on the first 871 command and reused afterwards. It pushes favorite changes to the page
     * and is unregistered in onDestroy.
     */
    private CloudMusicReceiver mSongListenerDelegate;
    private MusicFavHelper mWebViewSongDelegate;

    /**
     * Passes every argument to JsBridgeHandler. The mPublicHelper, mWebCallback, mDelegateFragment
     * and mContext fields used below are not declared in this class.
     */
    public MusicBridgeHandler(int command, String sUrl, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(command, sUrl, webCallback, fragment, config);
    }

    @WebCallCmd(cmdCode = 107)
    public String downloadMusic(String params) {
        // When the proxy switch table exists and the proxy supports this call, its result is
        // returned as the reply. The same guard opens every method here, each with its own id.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74779676704778L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Hands the raw JSON to the shared helper and replies empty straight away, so the page
        // gets no download result from this call.
        mPublicHelper.downloadMusicFromJson(params);
        return "";
    }

    @WebCallCmd(cmdCode = 125)
    public String playOrPause(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74792561606669L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns whatever the dispatcher produces, so the reply format for play or pause is
        // decided there.
        return WebCommandDispatcher.handlePlaybackCommand(params);
    }

    @WebCallCmd(cmdCode = 108)
    public String callPlayNetMusic(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74783971672075L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // When FlexoWebUtils.isClickAllowed returns true, playback starts through the web
        // callback. Otherwise the queue info is handled and the music info is passed back to the
        // page's JavaScript instead of being played.
        if (FlexoWebUtils.isClickAllowed()) {
            if(mDelegateFragment instanceof KGFelxoWebFragment){
                handleQueueInfo(params);
                try {
                    // The initiator is built from the page path for the helper's current listType,
                    // so the playback source follows the list the page shows.
                    mWebCallback.playNetMusicUtil(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), mPublicHelper.createInitiator(mPublicHelper.buildPagePath(mPublicHelper.listType)), params, mDelegateFragment.getContext().getValreNixDelegate());
                } catch (Exception e) {
                    DebugLog.logException(e);
                    mWebCallback.playNetMusicUtil(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), mPublicHelper.createInitiator(mPublicHelper.buildPagePath(mPublicHelper.listType)), params, mDelegateFragment.getContext().getValreNixDelegate());
                }
            }else{
                // Hosts other than KGFelxoWebFragment skip the queue handling and go straight to
                // playback with the same arguments.
                mWebCallback.playNetMusicUtil(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), mPublicHelper.createInitiator(mPublicHelper.buildPagePath(mPublicHelper.listType)), params, mDelegateFragment.getContext().getValreNixDelegate());
            }
        }else{
            handleQueueInfo(params);
            FlexoWebUtils.callJsWithMusicInfo(mWebCallback, params);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 114)
    public String addToPlaylist(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74788266639372L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty params return an empty reply before any JSON parsing.
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        String callback = "";
        String extra = "";
        String listtype = "";
        try {
            // The callback name, playlist id and ids are read only when the top fragment is not
            // the main delegate. Otherwise they stay empty and the plain add path below is taken.
            if (!TopFragmentProvider.isMainDelegate()) {
                callback = new JSONObject(params).optString("fo");
                listtype = new JSONObject(params).optString("pid");
                extra = new JSONObject(params).optString("ids");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty parsed list adds nothing, and the reply is still empty.
        List<KGMusic> mKGMusicInfos = mPublicHelper.parseMusicList(params);
        if (mKGMusicInfos != null && mKGMusicInfos.size() > 0) {
            // A non-empty callback selects the source-aware add, which also carries the page's
            // list type, ids and callback name. Both branches pass the same 2L, null and
            // empty-string arguments.
            if (!TextUtils.isEmpty(callback)) {
                CloudPlaylistManager.getInstance().addToPlaylistWithSource(mDelegateFragment.getContext(), mPublicHelper.createInitiator(null), mKGMusicInfos, 2L, null, "", listtype, extra, callback);
            } else {
                CloudPlaylistManager.getInstance().addToNamedPlaylist(mDelegateFragment.getContext(), mPublicHelper.createInitiator(null), mKGMusicInfos, 2L, null, "");
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 111)
    public String insertMusic(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74848396182538L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        List<KGMusic> mKGMusicInfos = mPublicHelper.parseMusicList(params);
        if (mKGMusicInfos != null && mKGMusicInfos.size() > 0) {
            // The parsed list is converted to an array and inserted into the play queue, with an
            // initiator built from "82" and the delegate taken from the fragment's context.
            PlaybackServiceUtil.insertPlay(mContext, mPublicHelper.toMusicArray(mKGMusicInfos), false, mPublicHelper.createInitiator("82"), mDelegateFragment.getContext().getValreNixDelegate());
        }
        return "";
    }

    /**
     * 从h5设置歌曲的收藏状态
     */
    @WebCallCmd(cmdCode = 869)
    public String setFavStatus(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74818331410955L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Replies with success as soon as the helper returns, without checking what the helper
        // did.
        MusicFavHelper.playSongFromH5(mDelegateFragment, json);
        return "{\"success\":1}";
    }

    /**
     * 获取歌曲的收藏状态
     */
    @WebCallCmd(cmdCode = 868)
    public String getFavStatus(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74805446509064L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The reply string comes straight from MusicFavHelper.isFavorite, so its format is set
        // there.
        return MusicFavHelper.isFavorite(json);
    }

    @WebCallCmd(cmdCode = 1328)
    public String getZalroVexLibFavStatusBatch(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74809741476361L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The helper receives mWebCallback, so any result reaches the page through it rather than
        // through this empty direct reply.
        MusicFavHelper.sendExtFavState(mDelegateFragment,mWebCallback,json);
        return "";
    }

    /**
     * 批量获取
     * 音乐库 + 非音乐库收藏状态
     */
    @WebCallCmd(cmdCode = 1362)
    public String getMusicLibFavStatusBatch(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74814036443658L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // As with command 1328, the helper gets the fragment and web callback, and the direct
        // reply stays empty.
        MusicFavHelper.sendFavStateMap(mDelegateFragment, mWebCallback, json);
        return "";
    }

    @WebCallCmd(cmdCode = 11414)
    public String currentSongAddToFav(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74895640823309L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A parse failure or any exception from the helpers is printed and the call still replies
        // empty. Results reach the page only through the named callback.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing action or callback keys fall back to empty strings.
            String type = jsonObject.optString("action", "");
            String callbackFuncName = jsonObject.optString("callback", "");

            KGSong kgSong = PlaybackServiceUtil.getCurrentSong();
            // With nothing playing, handleCurrentSongInfo(null, false) yields an empty string, so
            // the page's callback is invoked with no argument, for example window.cb().
            if(kgSong == null){
                this.handleCallBackAction(this.handleCurrentSongInfo(null, false), callbackFuncName);
            }else{
                // Only the exact values like and unlike take effect. Any other action leaves the
                // favorite unchanged and sends no callback. The reported like flag is the
                // requested state, not one read back after the toggle.
                if("like".equals(type)){
                    MusicFavHelper.toggleFav(mDelegateFragment, kgSong, true);
                    this.handleCallBackAction(this.handleCurrentSongInfo(kgSong, true), callbackFuncName);
                }else if("unlike".equals(type)){
                    MusicFavHelper.toggleFav(mDelegateFragment, kgSong, false);
                    this.handleCallBackAction(this.handleCurrentSongInfo(kgSong, false), callbackFuncName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 11413)
    public String getCurrentSongInfo(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74882755921418L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String callbackFuncName = jsonObject.optString("callback", "");

            // The favorite flag is looked up by hash and mix id only when a song is playing. With
            // no song, false is passed and the payload comes out empty.
            KGSong kgSong = PlaybackServiceUtil.getCurrentSong();
            boolean isFav = false;
            if(kgSong != null){
                long evleLioId = kgSong.getMixId();
                String hash = kgSong.getHashValue();
                isFav = MyFavUtils.isFavorite(hash, evleLioId);
            }

            this.handleCallBackAction(this.handleCurrentSongInfo(kgSong, isFav), callbackFuncName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the JSON sent to the page for a song. It returns an empty string when there is no
     * song, or when the song has neither a positive mix id nor a hash.
     */
    private String handleCurrentSongInfo(@Nullable KGSong kgSong, boolean isFavorited) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(kgSong, isFavorited, this, 74887050888715L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (kgSong == null) {
            return "";
        }
        long mixId = kgSong.getMixId();
        String hash = kgSong.getHashValue();
        // Example: a mixId of 0 with an empty hash returns an empty string, while a mixId of 0
        // with a non-empty hash still produces a full object.
        if (mixId <= 0 && TextUtils.isEmpty(hash)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mixsongid", mixId);
            jsonObject.put("songHash", hash);
            jsonObject.put("songName", kgSong.getSongName());
            jsonObject.put("singerName", kgSong.getSingerName());
            jsonObject.put("cover", kgSong.getCoverUrl());
            jsonObject.put("duration", kgSong.getDuration());
            // like is encoded as 1 or 0 rather than as a JSON boolean.
            jsonObject.put("like", isFavorited ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Calls window.<callbackFuncName>(jsonString) in the page. The JSON text is inserted as
     * written, so an empty jsonString produces a call with no arguments.
     */
    private void handleCallBackAction(String jsonString,String callbackFuncName) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(jsonString, callbackFuncName, this, 74891345856012L).isSupported) {
            return;
        }
        // Without a callback name there is nothing to call, so the payload is dropped.
        if(TextUtils.isEmpty(callbackFuncName)){
            return;
        }
        // The payload is written to the error log under the QHC tag before delivery.
        Log.e("QHC", jsonString);
        // Delivery is skipped when no web callback is attached.
        if (mWebCallback != null) {
            mWebCallback.loadUrl("javascript:window." + callbackFuncName + "(" + jsonString + ")");
        }

    }

    @WebCallCmd(cmdCode = 11406)
    public String playNextSong(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74874165986824L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Passes 706 to the playback service, the same argument playPreviousSong uses. The input
        // is ignored.
        PlaybackServiceUtil.playNext(706);
        return "";
    }

    @WebCallCmd(cmdCode = 11407)
    public String playPreviousSong(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74878460954121L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        PlaybackServiceUtil.playPrevious(706);
        return "";
    }

    @WebCallCmd(cmdCode = 1167)
    public String setVolume(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74856986117132L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty input returns an empty reply without touching the volume.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing volume key gives an empty string, so Float.parseFloat throws. The
            // Throwable catch below swallows that, and the volume is left unchanged.
            float volume = Float.parseFloat(jsonObject.optString("volume"));
            PlaybackServiceUtil.setVolume4(volume);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1166)
    public String seekMusicPos(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74861281084429L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // currentTime defaults to 0 when absent. It is compared against the segment bounds,
            // which are in milliseconds.
            int currentTime = jsonObject.optInt("currentTime");
            HashOffset hashOffset = PlaybackServiceUtil.getHashOffset();
            //超出片段范围时从片段起点开始
            if (hashOffset != null && hashOffset.getEndMs() > 0) {
                // Example: with a segment from 30000 to 60000, a request for 75000 or 10000 seeks
                // to 30000, while 45000 is kept. A segment end of 0 or less turns off the
                // clamping.
                if (currentTime < hashOffset.getStartMs() || currentTime > hashOffset.getEndMs()) {
                    currentTime = (int) hashOffset.getStartMs();
                }
            }
            PlaybackServiceUtil.seekTo(currentTime);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 871)
    public String setSongCollectStatusChange(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74826921345549L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zbj", "setSongCollectStatusChange 871");
        }
        // The listener is created only once per handler. Later 871 commands find it already set
        // and just reply empty.
        if (mSongListenerDelegate == null) {
            mSongListenerDelegate = new CloudMusicReceiver() {
                @Override
                public void onCloudMusicChanged() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74762496835086L).isSupported) {
                        return;
                    }
                    // Any cloud favorite change calls the page's
                    // KgWebMobileCall.songCollectStatusChange with no arguments.
                    mWebCallback.loadUrl("javascript:KgWebMobileCall" + ".songCollectStatusChange()");
                }

                @Override
                public void onCloudMusicResult(MusicActionTaskData data, int resultState) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(data, resultState, this, 74766791802383L).isSupported) {
                        return;
                    }
                    // Sends the page an object with mixId, extraId and state, filled from the task
                    // data's taskTime and rewardDesc fields and from resultState.
                    if (mWebCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("mixId", data.taskTime);
                            jsonObject.put("extraId", data.rewardDesc);
                            jsonObject.put("state", resultState);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zbj", "favCallBack : " + jsonObject.toString());
                        }
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.updateMusicFavState(" + jsonObject.toString() + ")");
                    }
                }
            };
        }
        return "";
    }

    @WebCallCmd(cmdCode = 872)
    public String startSongMore(String json) {//直接忽略
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74844101215241L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1346)
    public String setSongCommentCountChange(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74831216312846L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Replies with the base class's getResult(1, 0, "") and ignores the input.
        // updateCommentCount and setSongFavCountChange give the same reply.
        return getResult(1, 0, "").toString();
    }

    @WebCallCmd(cmdCode = 1349)
    public String updateCommentCount(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74835511280143L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getResult(1, 0, "").toString();
    }

    @WebCallCmd(cmdCode = 1352)
    public String setSongFavCountChange(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74839806247944L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getResult(1, 0, "").toString();
    }

    @Override
    public void onDestroy() {
        // The base class cleanup runs before the listener is unregistered. The listener exists
        // only if an 871 command was received.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74869871019023L).isSupported) {
            return;
        }
        super.onDestroy();
        if (mSongListenerDelegate != null) {
            mSongListenerDelegate.unregister();
        }
    }

    @WebCallCmd(cmdCode = 870)
    public String dialogType(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74822626378252L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The params go to MusicFavHelper.shareSongById, and the reply is empty.
        MusicFavHelper.shareSongById(mDelegateFragment, params);
        return "";
    }

    @WebCallCmd(cmdCode = 1421)
    public String getSongListOfQuality(String params) {//直接忽略
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74899935790606L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unless the proxy answers, always replies {"status":1,"data":[]}, whatever the input.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", 1);
            jsonObject.put("data", new JSONArray(new ArrayList<JSONObject>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @WebCallCmd(cmdCode = 1188)
    public String getCurrentAlarmTime(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74852691149835L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // time stays 0 while the alarm is snoozing, or when AdConfig.getCountLimit() returns -1.
        // The page then sees 0 seconds.
        long time = 0;
        if (!MusicAlarmHelper.isSnoozing() && AdConfig.getCountLimit() != -1) {
            time = MusicAlarmHelper.getAlarmTime();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Long division truncates: an alarm time of 90500 becomes 90 seconds.
            jsonObject.put("seconds", time / 1000);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jsonObject.toString();
    }

    @WebCallCmd(cmdCode = 1377)
    public String getCanInsertStatus(String params) {//直接忽略
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74801151541263L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Replies with an empty JSON object, {}, whatever the input.
        return new JSONObject().toString();
    }

    @WebCallCmd(cmdCode = 729)
    public String getCurrentPlayStatus(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 74796856573966L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The status string comes straight from the shared helper.
        return mPublicHelper.getPlaybackStatus();
    }

    private void handleQueueInfo(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 74865576051726L).isSupported) {
            return;
        }
    }

}
