/*
 * Runs a streaming speech-recognition session and text-to-speech playback as a singleton.
 * startRecognize resets state, sends an empty opening request and arms main-thread timers.
 * feedAudio sends or buffers chunks through sendAudio, whose responses are ordered by request
 * number and passed to handleResult. handleResult reports text and, on a final result, stops the
 * session and starts semantic parsing. reset cancels tracked requests and timers, and release also
 * drops the buffer so feedAudio does nothing afterwards.
 */
package app.tvs;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.voicehelper.KGSemanticParse;
import com.zaltatro.android.voicehelper.TtsListener;
import com.zaltatro.android.voicehelper.VoiceRecognizeListener;
import com.zaltatro.android.voicehelper.dingdang.model.DDVoiceMeta;
import com.zaltatro.android.voicehelper.dingdang.model.TtsResult;
import com.zaltatro.android.voicehelper.dingdang.model.VoiceResult;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import app.account3.Base64Codec;
import app.context2.AppState;
import app.voice.TtsManager;
import app.voice.VoicePlayer;
import app.voicelog.VoiceLogger;
import subscription.SubscriptionTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VoiceRecognizer {
    private static volatile VoiceRecognizer instance;
    /**
     * Empty until a recognition response supplies a session id; while it is empty, feedAudio
     * buffers audio instead of sending it.
     */
    private volatile String sessionId = "";
    /**
     * Running byte offset of the audio already sent; it is passed as the payload index of each
     * request and advanced after the request is issued.
     */
    private volatile int bytesSent;
    private volatile boolean openVad = true;//是否启用VAD检测端点  true:开启;false:关闭
    private volatile boolean finished = false;//录音是否结束  true:是;false:否
    /**
     * When true, the next feedAudio chunk is sent at once. reset sets it, and a failed or
     * session-less response before a session exists sets it again, so the next chunk retries.
     */
    private volatile boolean firstChunk = true;
    private DDVoiceMeta voiceMeta;
    /**
     * Holds in-flight recognition requests and the semantic-parse subscription, so reset can
     * cancel them together; null after release.
     */
    private SubscriptionTracker asrClient;
    /**
     * Accumulates chunks between sends; null before the first prepareRecognize and after release,
     * which makes feedAudio a no-op.
     */
    private ByteArrayOutputStream audioBuffer;
    /**
     * Time of the last sendAudio call, which feedAudio uses to throttle sends to one per 200 ms.
     */
    private long lastSendTime;
    /**
     * The current text-to-speech request, cancelled by cancelSubscription.
     */
    private Subscription subscription;
    private VoiceRecognizeListener listener;
    /**
     * Latest non-empty recognized text, delivered as final when the maximum-duration timer fires.
     */
    private String lastResult;

    private int sequenceIndex;//请求序号
    private int resultIndex;//结果序号
    /**
     * Timers run on the main looper. Messages 11 and 12 (no audio or no text within 5 s) end the
     * session as a timeout, and 13 (maximum duration) finalizes with the last partial text.
     */
    private Handler handler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 11:
                case 12:
                    // Both timeout messages are cleared so the other one cannot call onTimeout a
                    // second time.
                    removeMessages(11);
                    removeMessages(12);
                    onTimeout();
                    break;
                case 13:
                    removeCallbacksAndMessages(null);
                    // If no text arrived, handleResult with finished set calls onListenStart and
                    // stops; otherwise lastResult is treated as final and sent to semantic
                    // parsing.
                    handleResult(lastResult, true);
                    break;
            }
        }
    };


    public static VoiceRecognizer getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognizer.class) {
                if (instance == null) {
                    instance = new VoiceRecognizer();
                }
            }
        }
        return instance;
    }

    private VoiceRecognizer() {
    }

    /**
     * Ends the session and calls onListenStart, the same callback that an empty final result
     * triggers.
     */
    private void onTimeout() {
        stopRecognize();
        if (listener != null) {
            listener.onListenStart();
        }
    }

    private void sendAudio(byte[] voiceData, int voiceDataLength) {
        // Each request gets the next sequence number, which its response compares with resultIndex
        // to discard out-of-order partial results.
        final int index = ++sequenceIndex;
        final long startTime = System.currentTimeMillis();
        lastSendTime = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice asr", "index :" + index + " start");
        }
        // After release the tracker is null and nothing is sent.
        if (asrClient == null) return;
        // bytesSent is passed as the index argument before it is advanced, so it is the offset of
        // this chunk. For example, chunks of 3200 and 1600 bytes go out at offsets 0 and 3200.
        asrClient.add(VoiceApi.getInstance().recognize(voiceMeta, openVad, finished, voiceData, sessionId, bytesSent)
                .timeout(2000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VoiceResult>() {
                    @Override
                    public void call(VoiceResult voiceResult) {
                        // Only the first useful response sets the session id. A failed payload or
                        // a missing id sets firstChunk again, so the next fed chunk is sent
                        // immediately as a retry.
                        if (TextUtils.isEmpty(sessionId)) {
                            if (voiceResult.getPayload() != null && voiceResult.getPayload().isFailed()) {
                                firstChunk = true;
                            } else if (voiceResult.getHeader() != null && voiceResult.getHeader().getSession() != null) {
                                sessionId = voiceResult.getHeader().getSession().getSessionId();
                                if (TextUtils.isEmpty(sessionId)) {
                                    firstChunk = true;
                                }
                            }
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("voice recognize", "index(" + index + ")cost time : " + (System.currentTimeMillis() - startTime));
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("voice recognize", "index(" + index + ")voiceResult : " +
                                    (voiceResult != null ? voiceResult.toString() : ""));
                        }

                        // For example, if the response to request 3 arrives before the one to
                        // request 2, resultIndex becomes 3 and the partial text of request 2 is
                        // dropped. A final result is handled whatever its order.
                        if (index > resultIndex) {
                            resultIndex = index;
                            handleResult(voiceResult.getPayload().getResult(), voiceResult.getPayload().isFinalResult());
                        } else {
                            if (voiceResult.getPayload().isFinalResult()) {
                                handleResult(voiceResult.getPayload().getResult(), voiceResult.getPayload().isFinalResult());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request before a session exists sets firstChunk again, so the
                        // next chunk is sent at once instead of being buffered.
                        if (TextUtils.isEmpty(sessionId)) {
                            firstChunk = true;
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("voice recognize", "Throwable : " + throwable.toString());
                        }
                    }
                }));
        // Advanced right after the request is issued, not when it succeeds, so the offset counts
        // this audio even if the request fails.
        bytesSent += voiceDataLength;
    }

    private void handleResult(String result, boolean finished) {
        // Any text, or a final flag, cancels the no-text timer (message 12).
        if (!TextUtils.isEmpty(result) || finished) {
            handler.removeMessages(12);
        }

        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            lastResult = result;
            VoiceLogger.getInstance().log("result : " + result + "  isFinished: " + finished);
            listener.onPartialText(result, finished);
            // stopRecognize unsubscribes everything in asrClient, so the semantic-parse
            // subscription is added after it to survive that reset.
            if (finished) {
                stopRecognize();
                asrClient.add(KGSemanticParse.parseVoiceText(result, listener));
            }
        } else if (finished) {
            // A final result with no text ends the session the same way a timeout does.
            listener.onListenStart();
            stopRecognize();
        }
    }

    /**
     * Cancels a pending text-to-speech request and stops any playback already started.
     */
    private void cancelSubscription() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
        TtsManager.getInstance().stopPlayback();
    }

    /**
     * 添加录音对象
     *
     * @param audioData   录音
     * @param voiceLength 录音长度
     */
    public synchronized void feedAudio(byte[] audioData, int voiceLength) {
        // Before prepareRecognize, or after release, there is no buffer and the chunk is dropped.
        if (audioBuffer == null) {
            return;
        }
        // Any incoming audio cancels the no-audio timer.
        handler.removeMessages(11);
        if (firstChunk) {
            firstChunk = false;

            // Copies only the first voiceLength bytes, since the caller's array may be larger than
            // the data in it.
            final byte[] voiceData = new byte[voiceLength];
            System.arraycopy(audioData, 0, voiceData, 0, voiceLength);
            sendAudio(voiceData, voiceData.length);
        } else if (TextUtils.isEmpty(sessionId)) {
            try {
                audioBuffer.write(audioData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Chunks arriving within 200 ms of the last send are buffered. For example, after a
            // send at t=1000, chunks at 1100 and 1150 are buffered, and a chunk at 1250 triggers
            // sending the buffer.
            if (System.currentTimeMillis() - lastSendTime < 200) {
                try {
                    audioBuffer.write(audioData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (audioBuffer.size() > 0) {
                    sendAudio(audioBuffer.toByteArray(), audioBuffer.size());
                    // The buffer is reset after sending so its contents are not sent twice.
                    if (audioBuffer != null) {
                        audioBuffer.reset();
                    }
                } else {
                    final byte[] voiceData = new byte[voiceLength];
                    System.arraycopy(audioData, 0, voiceData, 0, voiceLength);
                    sendAudio(voiceData, voiceData.length);
                }
            }
        }
    }

    public void release() {
        // reset runs first so in-flight requests are cancelled while the tracker still exists.
        reset();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-speech", "release");
        }
        asrClient = null;
        audioBuffer = null;
        listener = null;
    }

    public void reset() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-speech", "reset");
        }
        // Clears all three timers so none of them fires for a session that has ended.
        handler.removeCallbacksAndMessages(null);
        sessionId = "";
        bytesSent = 0;
        // Set so the next fed chunk is sent immediately.
        firstChunk = true;
        sequenceIndex = 0;
        resultIndex = 0;
        finished = false;
        lastResult = null;
        if (asrClient != null) {
            // Cancels in-flight recognition requests and any semantic parse still tracked.
            asrClient.unsubscribeAll();
        }
        if (audioBuffer != null) {
            audioBuffer.reset();
        }
    }


    public void finishAudio() {
        //流式上传结束
        finished = true;
        // Sends a request with no audio that carries finished=true.
        sendAudio(null, 0);
    }

    public synchronized void parseText(String text, VoiceRecognizeListener listener) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-speech", "startCheckSingerSongs");
        }
        // Pending recognition timers are cleared so they cannot stop or finalize anything while
        // the text is parsed.
        handler.removeCallbacksAndMessages(null);
        this.listener = listener;
        // The returned subscription is not added to asrClient, so reset does not cancel it.
        KGSemanticParse.parseVoiceText(text, listener);
    }

    public synchronized void startRecognize(DDVoiceMeta voiceMeta, boolean openVad, VoiceRecognizeListener recognizeListener) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-speech", "VoiceDingdang startRecognize");
        }
        handler.removeCallbacksAndMessages(null);
        this.voiceMeta = voiceMeta;
        this.openVad = openVad;
        this.listener = recognizeListener;

        // Maximum session length: 12 s with VAD, 20 s without.
        int maxTime = openVad ? 12000 : 20000;
        // Resets state and sends the opening empty request before the timers are armed.
        prepareRecognize();

        //最大5秒没有内容检查
        handler.sendEmptyMessageDelayed(12, 5 * 1000);
        //最大5秒没有录音数据检查
        handler.sendEmptyMessageDelayed(11, 5 * 1000);
        //最大识别时长检查

        handler.sendEmptyMessageDelayed(13, maxTime);
    }


    public void stopRecognize() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-speech", "stopRecognize");
        }
        reset();
    }

    public void prepareRecognize() {
        sessionId = "";
        bytesSent = 0;
        // False because the empty request sent below already opens the session; audio fed before a
        // session id arrives is buffered.
        firstChunk = false;
        sequenceIndex = 0;
        resultIndex = 0;
        finished = false;
        // Starting recognition also cancels any text-to-speech request and playback.
        cancelSubscription();
        if (asrClient != null) {
            asrClient.unsubscribeAll();
        } else {
            asrClient = SubscriptionTracker.create();
        }
        if (audioBuffer != null) {
            audioBuffer.reset();
        } else {
            // Initial capacity is 10240 bytes; the stream grows as needed.
            audioBuffer = new ByteArrayOutputStream(10240);
        }
        sendAudio(null, 0);
    }

    public void speak(final String playText, final TtsListener ttsListener) {
        cancelSubscription();
        // This exact phrase plays a bundled clip instead of synthesized speech, and the listener
        // completes when the clip ends.
        if ("好的".equals(playText)) {
            MediaPlayer.OnCompletionListener callback = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (ttsListener != null) {
                        ttsListener.onComplete();
                    }
                }
            };
            VoicePlayer.play("radio/audio/vh_action_done.mp3", callback);
            return;
        }

        // When this device check is false, synthesis is skipped and the listener completes at
        // once.
        if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
            if (ttsListener != null) {
                ttsListener.onComplete();
            }
            return;
        }

        // Stored so that cancelSubscription, called by a later speak or prepareRecognize, can
        // cancel it.
        subscription = VoiceApi.getInstance().synthesize(playText)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .subscribe(new Action1<TtsResult>() {
            @Override
            public void call(TtsResult ttsResult) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice tts", "voice ttsResult :" + ttsResult.toString());
                }

                // The response carries the audio as Base64; it is decoded, saved through
                // TtsManager, and the saved path is played.
                String audioBase64 = ttsResult.getPayload().getSpeechBase64();


                byte[] audioData = Base64Codec.decode(audioBase64);


                String path = TtsManager.getInstance().saveTtsAudio(audioData);


                TtsManager.getInstance().startPlayback(path, new PlayStateListenerAdapter() {
                    @Override
                    public void onCompletion() throws RemoteException {
                        if (ttsListener != null) {
                            ttsListener.onComplete();
                        }
                    }

                    @Override
                    public void onError(int arg1, int arg2) throws RemoteException {
                        if (ttsListener != null) {
                            ttsListener.onError();
                        }
                    }

                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures, including the 3 s timeout, report onComplete rather than onError, so
                // the listener gets the same callback as a normal finish.
                if (ttsListener != null) {
                    ttsListener.onComplete();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice tts", "voice throwable :" + throwable.toString());
                }
            }
        });
    }
}
