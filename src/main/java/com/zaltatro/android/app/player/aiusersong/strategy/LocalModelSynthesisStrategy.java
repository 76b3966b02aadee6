/*
 * Starts an on-device synthesis by handing the player service a model entity built from the input,
 * then relays the player's status broadcasts on event id 16386 to the caller. The listener is
 * registered before the entity is sent, so statuses raised in reply to the update can reach the
 * callback. Stop asks the player to recover without waiting and unregisters id 16386. Disconnect
 * and error statuses become a finished result with codes -1 and -2, and every other status is
 * forwarded unchanged through onPlayerStatusEvent.
 */
package com.zaltatro.android.app.player.aiusersong.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import app.synthesis.AiUserSongSynthesisBase;

import com.zaltatro.aiusersong.entity.AiSynthesisBaseEntity;
import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity;
import com.zaltatro.android.app.player.aiusersong.AiUserSongSynthesisManager;
import com.zaltatro.common.moduleplugin.ModulePluginSupport;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.ModelInferPlayerEntity;
import com.zaltatro.framework.service.ipc.iservice.globalevent.EventCallback;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.util.PlaybackServiceFacade;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Subscription;

/**
 * 本地合成策略
 */
@ModulePluginSupport(moduleName = "MODULE_PLUGIN_NAME_USER_SONG_SYNTHESIS_STRATEGY", data = LocalModelSynthesisStrategy.TAG)
public class LocalModelSynthesisStrategy extends AiUserSongSynthesisBase<AiSynthesisBaseEntity> {

    static final String TAG = "LocalModelSynthesisStrategy";

    private Subscription subscribe;

    @Override
    public void startSynthesisAiUserSongFragmentImpl(AiSynthesisInputEntity input, AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<AiSynthesisBaseEntity> callBack) {
        // When the switch array is set and the proxy reports the call as supported, the method
        // returns at once and its body is skipped; the same guard opens each method and callback
        // in this class.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(input, callBack, this, 93522914263566L).isSupported) {
            return;
        }

        // Listening must come first, because the update below returns nothing about the outcome
        // and all later progress arrives only through this callback.
        listenerPlayerEvent(callBack);

        ModelInferPlayerEntity modelInferPlayerEntity = new ModelInferPlayerEntity();

        // The entity carries what the input has and the player reads: voice (model) id, accompaniment,
        // gender, song key and evleLioId. The npz/json model paths have no source in the input, so
        // the player ends with its onError broadcast for them.
        modelInferPlayerEntity.setVoiceId(input.getVoiceId());
        modelInferPlayerEntity.setAccompanyPath(input.getAccompanyPath());
        modelInferPlayerEntity.setGender(input.getGender());
        modelInferPlayerEntity.setSongName(input.getSongId());
        modelInferPlayerEntity.setEvleLioId(input.getEvleLioId());

        // Once the entity is handed over, start is done; success, failure and status changes come
        // back later as events on id 16386.
        PlaybackServiceFacade.updateModelEntity(modelInferPlayerEntity);
    }

    @Override
    public void stopSynthesisAiUserSongFragmentImpl(AiSynthesisInputEntity input) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(input, this, 93527209230863L).isSupported) {
            return;
        }
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        // Recovery is requested before the listener goes, so a status the player raises while
        // switching back may still reach the old callback.
        PlaybackServiceFacade.asyncRecoverPlayer();

        GlobalEventManager.getInstance().unregister(16386);

        DebugLog.logDebugPair(TAG, "stopSynthesisAiUserSongFragmentImpl:" + input + " subscribe-> " + (subscribe != null));
    }

    /**
     * Wraps the caller's callback in one event handler for id 16386 that turns the two failure
     * statuses into errors and passes everything else through.
     */
    private void listenerPlayerEvent(AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 93518619296269L).isSupported) {
            return;
        }
        EventCallback eventCallback = new EventCallback() {
            @Override
            public void onEvent(int what, Bundle bundle) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(what, bundle, this, 93462784720904L).isSupported) {
                    return;
                }
                // Sets this class's loader on the bundle before reading it, so any parceled values
                // inside can be unmarshalled with classes this module can load.
                bundle.setClassLoader(LocalModelSynthesisStrategy.class.getClassLoader());
                String key = bundle.getString("KEY_NAME_STATUS_NAME");
                // TextUtils.equals treats two nulls as equal and null against text as unequal, so
                // a bundle with no status key matches neither branch and is forwarded.
                if (TextUtils.equals(key, "onDisconnected")) {
                    //对端服务挂了
                    handleErr(new RuntimeException("service DISCONNECTED"), callback, -1);
                    return;
                } else if (TextUtils.equals(key, "onError")) {
                    //对面播放器错误了，暂时也当作错误处理
                    handleErr(new RuntimeException("player ON_ERROR"), callback, -2);
                    return;
                }
                // Only statuses that are not failures get here; the caller sees the raw what code
                // and bundle under id 16386.
                callback.onPlayerStatusEvent(16386, what, bundle);
            }
        };

        // Unregistering before registering means a repeated start leaves the handler bound to the
        // newest callback as the one for id 16386.
        GlobalEventManager.getInstance().unregister(16386);

        GlobalEventManager.getInstance().register(16386,
                eventCallback);
    }

    private void handleCompleted() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 93531504198664L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, "handleCompleted");
    }

    /**
     * Logs the trace, then reports a finished result: true, the given code (-1 for disconnect, -2
     * for player error) and -1 as status.
     */
    private void handleErr(Throwable e, AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<AiSynthesisBaseEntity> callBack, int errCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(e, callBack, errCode, this, 93535799165961L).isSupported) {
            return;
        }
        DebugLog.logErrorWithTrace(TAG, e);
        callBack.onResult(true, errCode, -1);
    }
}
