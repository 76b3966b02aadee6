/*
 * Runs a server-side synthesis by polling a request every 2 seconds until a response shows the job
 * is over, reporting each response to the caller, while player events on id 16385 are forwarded as
 * they come. Start cancels any earlier poll and re-registers the listener, then builds an Rx chain
 * in which interval ticks become requests through flatMap, and which ends through takeUntil with
 * checkResult. handleResp turns each response into onResult and, when the status is 2, also into
 * onData. A stream error becomes one finished result with code -1. The subscribe field holds the
 * live poll so that stop, or the next start, can cancel it.
 */
package com.zaltatro.android.app.player.aiusersong.strategy;

import android.os.Bundle;

import app.synthesis.AiUserSongSynthesisBase;

import com.zaltatro.aiusersong.entity.AISynthesisSongEntity;
import com.zaltatro.aiusersong.entity.AIUserSynthesisSongResp;
import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity;
import com.zaltatro.android.app.player.aiusersong.AiUserSongSynthesisManager;
import com.zaltatro.android.app.player.aiusersong.protocol.AIUserSongSynthesisFragmentProtocol;
import com.zaltatro.common.moduleplugin.ModulePluginSupport;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.globalevent.EventCallback;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络合成策略
 */
@ModulePluginSupport(moduleName = "MODULE_PLUGIN_NAME_USER_SONG_SYNTHESIS_STRATEGY", data = NetSynthesisStrategy.TAG)
public class NetSynthesisStrategy extends AiUserSongSynthesisBase<AISynthesisSongEntity> {

    static final String TAG = "NetSynthesisStrategy";

    private Subscription subscribe;

    @Override
    public void startSynthesisAiUserSongFragmentImpl(AiSynthesisInputEntity input, AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<AISynthesisSongEntity> callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(input, callBack, this, 93492849491983L).isSupported) {
            return;
        }

        // Cancelling first keeps two polls from running at once and reporting to different
        // callbacks.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }

        listenerPlayerEvent(callBack);

        // 每 2 秒轮询一次合成结果
        this.subscribe = Observable.interval(0, 2L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(new Func1<Long, Observable<AIUserSynthesisSongResp>>() {
                    // The first tick fires at once, then one every 2 s, and observeOn moves each
                    // tick to an io thread before the request is built; flatMap merges the
                    // results, so a request slower than 2 s overlaps the next one and responses
                    // may arrive out of order.
                    @Override
                    public Observable<AIUserSynthesisSongResp> call(Long aLong) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(aLong, this, 93467079688201L);
                            if (result.isSupported) {
                                return (Observable) result.result;
                            }
                        }
                        // Every tick sends the same input, so the server is asked about one job
                        // until the stream ends.
                        return AIUserSongSynthesisFragmentProtocol.requestSynthesisFragment(input);
                    }
                }).takeUntil(new Func1<AIUserSynthesisSongResp, Boolean>() {
                    // takeUntil emits the matching response before it completes, so the last
                    // response still reaches onNext and handleResp, and then onCompleted runs and
                    // the interval stops.
                    @Override
                    public Boolean call(AIUserSynthesisSongResp aiUserSynthesisSongResp) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(aiUserSynthesisSongResp, this, 93484259557389L);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        return checkResult(aiUserSynthesisSongResp);
                    }
                }).subscribe(new Subscriber<AIUserSynthesisSongResp>() {
                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 93479964590092L).isSupported) {
                            return;
                        }
                        handleCompleted();
                    }

                    // A failed request ends the whole stream with no retry, and the caller gets a
                    // single finished result with code -1.
                    @Override
                    public void onError(Throwable e) {
                        handleErr(e, callBack);
                    }

                    @Override
                    public void onNext(AIUserSynthesisSongResp aiUserSynthesisSongResp) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aiUserSynthesisSongResp, this, 93475669622795L).isSupported) {
                            return;
                        }
                        handleResp(aiUserSynthesisSongResp, callBack);
                    }
                });
    }

    @Override
    public void stopSynthesisAiUserSongFragmentImpl(AiSynthesisInputEntity input) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(input, this, 93497144459784L).isSupported) {
            return;
        }

        // The field is not set back to null, so the log below shows true after any earlier start,
        // even when the poll has already ended by itself.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        GlobalEventManager.getInstance().unregister(16385);

        DebugLog.logDebugPair(TAG, "stopSynthesisAiUserSongFragmentImpl:" + input + " subscribe-> " + (subscribe != null));
    }

    /**
     * Forwards every event on id 16385 to the caller unchanged, with no mapping of failure
     * statuses.
     */
    private void listenerPlayerEvent(AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 93488554524686L).isSupported) {
            return;
        }
        EventCallback eventCallback = new EventCallback() {
            @Override
            public void onEvent(int what, Bundle bundle) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(what, bundle, this, 93471374655498L).isSupported) {
                    return;
                }
                //对接本地对端网络合成播放器
                callback.onPlayerStatusEvent(16385, what, bundle);
            }
        };

        // Unregistering first makes a second start replace the earlier handler instead of keeping
        // the one tied to an old callback.
        GlobalEventManager.getInstance().unregister(16385);

        GlobalEventManager.getInstance().register(16385, eventCallback);
    }

    private void handleCompleted() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 93505734394378L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, "handleCompleted");
    }

    private void handleErr(Throwable e, AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<AISynthesisSongEntity> callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(e, callBack, this, 93510029361675L).isSupported) {
            return;
        }
        DebugLog.logErrorWithTrace(TAG, e);
        callBack.onResult(true, -1, -1);
    }

    private void handleResp(AIUserSynthesisSongResp aiUserSynthesisSongResp, AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<AISynthesisSongEntity> callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(aiUserSynthesisSongResp, callBack, this, 93514324328972L).isSupported) {
            return;
        }

        DebugLog.logDebugPair(TAG, "handleResp : " + aiUserSynthesisSongResp);

        // The first argument reports whether polling is over. For example, errcode 0 with status 1
        // gives false, 0, 1. errcode 0 with status 2 gives true, 0, 2, and onData follows. errcode
        // 7 with no data gives true, 7, 0, because a missing status is reported as 0.
        callBack.onResult(checkResult(aiUserSynthesisSongResp), aiUserSynthesisSongResp.getErrcode(),
                aiUserSynthesisSongResp.getData() != null ? aiUserSynthesisSongResp.getData().getSynthesisStatus() : 0);

        if (aiUserSynthesisSongResp.getData() != null && aiUserSynthesisSongResp.getData().getSynthesisStatus() == 2) {
            //完成
            callBack.onData(aiUserSynthesisSongResp.getData());
        }
    }

    private boolean checkResult(AIUserSynthesisSongResp aiUserSynthesisSongResp) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(aiUserSynthesisSongResp, this, 93501439427081L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DebugLog.logDebugPair(TAG, "checkResult : " + aiUserSynthesisSongResp);
        // Any nonzero errcode ends polling at once, even while data says the job is still running.
        if (aiUserSynthesisSongResp.getErrcode() != 0) {
            return true;
        }
        // A successful response with no data is treated as not done yet, so polling goes on.
        if (aiUserSynthesisSongResp.getData() == null) {
            return false;
        }
        // Any status other than 1 ends polling, including unknown values; only status 2 also
        // triggers onData in handleResp.
        return aiUserSynthesisSongResp.getData().getSynthesisStatus() != 1; //1:合成中, 2:合成完毕
    }
}
