/*
 * Handles a web command that brings up the player screen with a standby effect. If the playback
 * queue index is above zero, the player opens after a short delay. Otherwise the JSON's mixsongid
 * is fetched on the io scheduler and played as a one-song list, and a receiver opens the player
 * once the metachanged broadcast arrives. The source field carries the "from" value from the web
 * call to that later broadcast. onDestroy removes the receiver in case no broadcast ever came.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.filemanager.protocol.MusicInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.service.player.GetMusicInfoProtocol;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import retrofit2.Response;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.ui.thread.MainThreadUtil;

/**
 * 唤起播放器
 */
@WebBridgeSupport
public class CallStandbyHandler extends JsBridgeHandler {

    /**
     * Bundle keys for the player fragment. The effect flag is always set to true, and the source
     * key is added only when the source is non-empty.
     */
    public static final String SHOW_STANDBY_EFFECT = "show_standby_effect";
    public static final String SHOW_STANDBY_EFFECT_SOURCE = "show_standby_effect_SOURCE";
    /**
     * Each callStandby call overwrites this, so the receiver uses the value from the latest call,
     * not the one that registered it.
     */
    private String source = "";

    public CallStandbyHandler(int mId, String url, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(mId, url, callback, fragment, config);
    }

    /**
     * One-shot listener: on the metachanged action it opens the player and then unregisters
     * itself. Any other action is ignored and leaves it registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent receiverIntent) {
            // When switches1 is set and the proxy reports support, the normal body is skipped. The
            // same guard opens every method here.
            if (SwordSwitches.switches1 != null){
                final SwordProxyResult proxyResult=SwordProxy.proxy2Arg(context,receiverIntent,this,73559905974286L);
                if (proxyResult.isSupported){
                    return;
                }
            }
            String ac = receiverIntent.getAction();
            if ("com.zaltatro.android.music.metachanged".equals(ac)) {
                showHorizontalPlayerEffect(source);
                BroadcastUtils.unregisterReceiver(receiver);
            }

        }
    };

    /**
     * Web call 1563. It expects JSON with from, mixsongid and no_song_toast. A non-empty queue
     * opens the player at once. Otherwise the song is played by id and the player opens only after
     * the track changes. Parse errors are reported and swallowed.
     */
    @WebCallCmd(cmdCode = 1563)
    public String callStandby(String data) {
        if (SwordSwitches.switches1 != null){
            // On this path the proxy's result is returned in place of the usual empty string.
            final SwordProxyResult proxyResult=SwordProxy.proxy1Arg(data,this,73607150615561L);
            if (proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString yields an empty string when "from" is missing, so no source is put in the
            // bundle.
            source = jsonObject.optString("from");
            int position = PlaybackServiceUtil.getQueueIndex2();
            // An empty queue takes the play-by-id path.
            if (position > 0) {
                showHorizontalPlayerEffect(source);
            } else {
                // optLong gives 0 for a missing or non-numeric id. For example, {"from":"x"} with
                // queue index 0 gives 0 here and takes the toast branch.
                long evleLioId = jsonObject.optLong("mixsongid");
                String noSongToast = jsonObject.optString("no_song_toast");
                if (evleLioId <= 0) {
                    // An empty or missing no_song_toast falls back to the built-in message.
                    if (TextUtils.isEmpty(noSongToast)) {
                        noSongToast = "歌曲不存在";
                    }
                    ToastUtil.show(AppState.getContext(), noSongToast);
                } else {
                    // Without a delegate fragment nothing is played and no receiver is registered,
                    // so the call ends silently.
                    if(mDelegateFragment != null) {
                        playByMixId(evleLioId);
                        // The player is not opened here. The receiver opens it when the
                        // track-change broadcast comes.
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.zaltatro.android.music.metachanged");
                        BroadcastUtils.registerLocalReceiver(receiver,filter);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON, is reported and the method still returns
            // normally.
            DebugLog.reportException(e);
        }
        return "";
    }

    private void playByMixId(long evleLioId) {
        if (SwordSwitches.switches1 != null){
            final SwordProxyResult proxyResult=SwordProxy.proxy1Arg(evleLioId,this,73611445582858L);
            if (proxyResult.isSupported){
                return;
            }
        }
        // Only subscribeOn is applied, so both callbacks are not moved to the main thread. The
        // subscription is not kept, so it is never cancelled.
        GetMusicInfoProtocol.getMusicInfo2(evleLioId, 506, "").subscribeOn(Schedulers.io()).subscribe(new Action1<Response<MusicInfo>>() {
            @Override
            public void call(Response<MusicInfo> converter) {
                if (SwordSwitches.switches1 != null){
                    final SwordProxyResult proxyResult=SwordProxy.proxy1Arg(converter,this,73602855648264L);
                    if (proxyResult.isSupported){
                        return;
                    }
                }
                KGMusic music = null;
                // The failure toast covers a null or unsuccessful response, a null body or data,
                // and a nonzero error code. A null conversion result or null context returns
                // without any toast.
                if (converter != null && converter.isSuccessful()) {
                    MusicInfo musicInfo = converter.body();
                    if (musicInfo != null && musicInfo.getData() != null && musicInfo.getErrorCode() == 0) {
                        music = musicInfo.toKGMusic(musicInfo, null, false);
                        if (music != null) {
                            KGMusic[] list = {music};
                            Initiator initiator = Initiator.fromPageKey(mDelegateFragment.getPageKey());
                            AbsBaseActivity context = mDelegateFragment.getContext();
                            if (context != null) {
                                // Plays the single-song list from index 0, tagged with an
                                // initiator built from the fragment's page key.
                                PlaybackServiceUtil.playMusicList(context, list, 0, 0L, initiator,
                                        context.getValreNixDelegate());
                            }
                        }
                        return;
                    }
                }
                ToastUtil.show(AppState.getContext(), "获取歌曲信息失败");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network or stream errors are reported and shown as a retry toast.
                DebugLog.reportException(throwable);
                ToastUtil.show(AppState.getContext(), "请求失败，请重试");
            }
        });
    }

    /**
     * Static and given the source explicitly, so it can be called from the receiver with the
     * field's value at broadcast time.
     */
    private static void showHorizontalPlayerEffect(String source) {
        if (SwordSwitches.switches1 != null){
            final SwordProxyResult proxyResult=SwordProxy.proxy1Arg(source,null,73620035517452L);
            if (proxyResult.isSupported){
                return;
            }
        }
        // After 200 ms on the main thread, the top fragment is read at run time. If there is none,
        // nothing opens.
        MainThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
                if (fragment == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean(SHOW_STANDBY_EFFECT, true);
                if (!TextUtils.isEmpty(source)) {
                    bundle.putString(SHOW_STANDBY_EFFECT_SOURCE, source);
                }
                fragment.getDelegate().startPlayerFragmentWithBundle(true, bundle);
            }
        },200L);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null){
            final SwordProxyResult proxyResult=SwordProxy.proxy0Arg(this,73615740550155L);
            if (proxyResult.isSupported){
                return;
            }
        }
        super.onDestroy();
        // Unregisters after the parent cleanup, so a receiver still waiting for a track change
        // does not outlive this handler.
        BroadcastUtils.unregisterReceiver(receiver);
    }
}
