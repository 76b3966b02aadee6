/*
 * Turns recognized voice text or a JSON slot string into a VoiceRecognizeResult and passes it to a
 * listener or callback. parseVoiceText and parseSemantic send text to KGSemanticApi.
 * parseSemanticSlots either builds and runs a control action locally or sends the slots to the
 * server. Server replies go through parseSemanticResult: on an IO thread it checks whether the
 * first song can be played using a fee query, then on the main thread it routes the result to
 * onFinalResult or onRecognizeResult. The Subscriptions returned by parseVoiceText and
 * parseSemantic let callers unsubscribe.
 */
package com.zaltatro.android.voicehelper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.action.RecognizeResultAction;
import com.zaltatro.android.voicehelper.api.KGSemanticApi;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.android.voicehelper.model.ThirdAuth;
import com.zaltatro.android.voicehelper.scheme.SemanticResultHelper;
import com.zaltatro.android.voicehelper.scheme.SemanticSlots;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.FeeTypeResolver;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import app.mediastore.FeeGoods;
import app.mediastore.MediaStoreResult;
import app.radio.playback.PlaybackFacade;
import app.user.CommonEnvManager;
import voice.action.ActionFactory;
import voiceevent.VoiceTextEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KGSemanticParse {

    /**
     * Calls onListenStop right away, before subscribing. The request and the mapping both run on
     * IO threads, and the listener is called on the main thread.
     */
    private static Subscription parseSemanticResult(Observable<SemanticResult> observable,
            final VoiceRecognizeListener listener) {
        if (listener != null) {
            listener.onListenStop();
        }
        return observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).map(new Func1<SemanticResult,
                        VoiceRecognizeResult>() {
                    @Override
                    public VoiceRecognizeResult call(SemanticResult kgSemanticResult) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("voice-semantic", "KGSemanticApi.kgSemantic : " + kgSemanticResult.toString());
                            // The text event is posted only when debug logging is on.
                            EventBus.getDefault().post(new VoiceTextEvent(kgSemanticResult));
                        }
                        VoiceRecognizeResult voiceRecognizeResult = new VoiceRecognizeResult(kgSemanticResult);
                        // Only the first song in the list is checked for playability.
                        List<KGSong> songList = voiceRecognizeResult.getSongList();
                        if (songList != null && songList.size() > 0) {
                            // queryFee returns its result directly, so the fee lookup happens here
                            // on the IO thread.
                            MediaStoreResult result = new FeeListUtils().queryFee(BelriVikUtils
                                    .buildSongFeeParam(songList.get(0)), songList.get(0).getFeeKey(),
                                    "play", 0);
                            // When the query returns no items, the result stays as it was built
                            // from the server reply.
                            if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                                FeeGoods feeGoods = (FeeGoods) result.getItems().get(0);
                                //判断当前歌曲是否可以播放
                                if (feeGoods.isAvailable() || BelriVikUtils.isFreeOrVipEntity(feeGoods) ||
                                        CommonEnvManager.isUnicomUser() && CommonEnvManager.getMusicPackCount() > 0
                                                && FeeTypeResolver.getInstance().getFeeType(feeGoods) == 10) {
                                    voiceRecognizeResult.setSuccess(true);
                                    voiceRecognizeResult.setSongCannotPlay(false);
                                } else {
                                    // A song that cannot be played still counts as success; it is
                                    // flagged, and the spoken text is replaced with a purchase
                                    // prompt.
                                    voiceRecognizeResult.setSuccess(true);
                                    voiceRecognizeResult.setSongCannotPlay(true);
                                    voiceRecognizeResult.getAction().setVoiceText("当前歌曲需购买后才能试听，请在手机端进行确认");
                                }
                            }
                        }
                        return voiceRecognizeResult;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VoiceRecognizeResult>() {
                    @Override
                    public void call(VoiceRecognizeResult voiceRecognizeResult) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("voice-semantic", "parseSemanticResult end");
                        }
                        // With no listener, the result is dropped.
                        if (listener != null) {
                            if (voiceRecognizeResult.isSuccess()) {
                                //电台模式下不支持该操作时返回错误提示
                                if (voiceRecognizeResult.getAction().isValid() && PlaybackFacade.isRadioActive()) {
                                    voiceRecognizeResult.setErrorCode(-1);
                                    voiceRecognizeResult.setErrorMessage("当前模式暂不支持该功能");
                                    listener.onRecognizeResult(voiceRecognizeResult);
                                } else {
                                    listener.onFinalResult(voiceRecognizeResult);
                                }
                            } else {
                                listener.onRecognizeResult(voiceRecognizeResult);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the request or the mapping, the fee query included, becomes
                        // one network error with code 0.
                        VoiceRecognizeResult result = new VoiceRecognizeResult();
                        result.setSuccess(false);
                        result.setErrorCode(0);
                        result.setErrorMessage("网络异常，请重试");
                        if (listener != null) {
                            listener.onRecognizeResult(result);
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("voice-semantic", "KGSemanticApi.kgSemantic throwable: " + throwable.toString());
                        }
                    }
                });
    }

    /**
     * 解析对话文本
     *
     * @param voiceText 语音文本
     * @param listener  回调
     * @return Subscription
     */
    public static Subscription parseVoiceText(final String voiceText, final VoiceRecognizeListener listener) {
        // The source is the voice history id, replaced by the driving-mode label when that mode is
        // on.
        String recognizeFrom = CommonEnvManager.getVoiceHistoryId();
        if (VoiceDialogManager.getInstance().isDrivingMode()) {
            recognizeFrom = "驾驶模式";
        }
        return parseSemantic(voiceText, recognizeFrom, null, listener);
    }

    /**
     * 传入指令文本进行语义解析
     *
     * @param voiceText   指令文本
     * @param recognizeFrom 识别来源
     */
    public static Subscription parseSemantic(final String voiceText, final String recognizeFrom, final ThirdAuth third,
                                             final VoiceRecognizeListener listener) {
        // Sends the text to the server with optional third-party auth, then hands the reply to
        // parseSemanticResult.
        Subscription subscription = null;
        subscription = parseSemanticResult(KGSemanticApi.getInstance().semanticQuery
                (voiceText, recognizeFrom, third), listener);
        return subscription;
    }

    /**
     * @param semanticSchemeSearch 语义槽位JSON
     */
    public static void parseSemanticSlots(final Context context, final String semanticSchemeSearch,
                                          String recognizeFrom, ThirdAuth third,
                                          final VoiceRecognizeListener listener, final Callback callback) {
        // Only JSON syntax errors are caught here; they report code -2 to the callback, show a
        // toast and send a semantic result report. Errors inside the control Observable go to its
        // own error handler.
        try {
            Gson gson = new Gson();
            final SemanticSlots slots = gson.fromJson(semanticSchemeSearch, SemanticSlots.class);
            // Control intents are run locally without asking the server for a parse.
            if (slots.isControl()) {
                // 控制类
                Observable.create(new Observable.OnSubscribe<RecognizeResultAction>() {

                    @Override
                    public void call(Subscriber<? super RecognizeResultAction> subscriber) {
                        // 构造行为类
                        SemanticResult result = new SemanticResult();
                        // Builds a SemanticResult from the slots: status 1, type "命令", the slot
                        // intent, and the raw JSON tree as data, so ActionFactory can create the
                        // action from it.
                        result.status = 1;
                        result.typeResult = "命令";
                        result.intent = slots.getIntent();
                        result.data = new JsonParser().parse(semanticSchemeSearch);

                        RecognizeResultAction action = ActionFactory.create(result);
                        subscriber.onNext(action);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<RecognizeResultAction>() {
                            @Override
                            public void call(RecognizeResultAction action) {
                                VoiceRecognizeResult res = new VoiceRecognizeResult();
                                res.setAction(action);
                                res.setSuccess(true);
                                // The action runs on the main thread; its result type is reported
                                // through SemanticResultHelper and to the callback with code 0.
                                int resultType = action.execute(context);
                                SemanticResultHelper.sendRecognizeResult(resultType, res);
                                if (callback != null) {
                                    callback.onResult(0, "", resultType, res);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Reports code -1 to the callback, shows a toast and sends a
                                // failure report.
                                throwable.printStackTrace();
                                if (callback != null) {
                                    callback.onResult(-1, "执行指令出错", 0, null);
                                }
                                ToastUtil.showToast(context, "发生错误");
                                SemanticResultHelper.sendSemanticResult(2,
                                        1, 11, "执行指令出错", "执行指令出错", "throwable=" + throwable.getMessage());
                            }
                        });
            } else {
                //非控制类，请求服务端解析
                parseSemanticResult(KGSemanticApi.getInstance().semanticSearch
                        (semanticSchemeSearch, recognizeFrom, third), listener);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(-2, "参数错误", 0, null);
            }
            ToastUtil.showToast(context, "参数错误");
            SemanticResultHelper.sendSemanticResult(2,
                    1, 11, "参数错误", "参数错误", "JsonSyntaxException=" + e.getMessage());
        }
    }

    /**
     * In this file, errorCode is 0 on success, -1 when the action fails and -2 for bad JSON; res
     * is null on failure.
     */
    public interface Callback {
        void onResult(int errorCode, String msg, int result, VoiceRecognizeResult res);
    }
}
