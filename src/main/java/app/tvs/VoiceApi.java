/*
 * Sends speech-recognition and text-to-speech requests through a shared Retrofit client. Each call
 * wraps a payload and an empty header in a TVSRequest and signs it with TvsSigner.buildAuthHeader.
 * It then returns the Observable from the matching TVSService method. The request goes out only
 * when that Observable is subscribed.
 */
package app.tvs;

import com.zaltatro.android.voicehelper.dingdang.TVSService;
import com.zaltatro.android.voicehelper.dingdang.model.DDVoiceMeta;
import com.zaltatro.android.voicehelper.dingdang.model.TVSHeader;
import com.zaltatro.android.voicehelper.dingdang.model.TVSRequest;
import com.zaltatro.android.voicehelper.dingdang.model.TtsRequestPayload;
import com.zaltatro.android.voicehelper.dingdang.model.TtsResult;
import com.zaltatro.android.voicehelper.dingdang.model.VoiceRequestPayload;
import com.zaltatro.android.voicehelper.dingdang.model.VoiceResult;
import com.zaltatro.common.utils.DebugLog;

import app.account3.Base64Codec;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class VoiceApi {

    private static volatile VoiceApi instance;

    /**
     * Gson converts request and response bodies, and the RxJava adapter makes service methods
     * return Observables.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl("https://aiwx.html5.qq.com/api/")
            .build();

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static VoiceApi getInstance() {
        if (instance == null) {
            synchronized (VoiceApi.class) {
                if (instance == null) {
                    instance = new VoiceApi();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads one audio chunk of a streaming session. sessionId is empty until a response has
     * supplied one, index is passed through to the payload, and finished marks the closing
     * request.
     */
    public Observable<VoiceResult> recognize(DDVoiceMeta meta, boolean openVad, boolean finished, byte[] voice, String sessionId, int index) {
        //请求体
        TVSRequest requestBody = new TVSRequest<>();

        TVSHeader header = new TVSHeader();
        VoiceRequestPayload payload = new VoiceRequestPayload();
        payload.setVoiceMeta(meta);
        payload.setIndex(index);
        payload.setSessionId(sessionId);
        payload.setOpenVad(openVad);
        payload.setVoiceFinished(finished);
        // A null chunk is sent as an empty Base64 string, so callers can send requests that carry
        // only the flags.
        if (voice != null) {
            payload.setVoiceBase64(Base64Codec.encode(voice));
        } else {
            payload.setVoiceBase64("");
        }

        requestBody.setHeader(header);
        requestBody.setPayload(payload);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice api", "asr voicePayload : " + payload.toString());
        }
        // A service proxy is created on every call, and the auth header is computed from the fully
        // filled request body.
        return retrofit.create(TVSService.class)
                .asr(TvsSigner.buildAuthHeader(requestBody), requestBody);

    }

    public Observable<TtsResult> synthesize(String content) {
        //请求体
        TVSRequest requestTtsBody = new TVSRequest<>();

        TVSHeader headerTts = new TVSHeader();
        TtsRequestPayload ttsPayload = new TtsRequestPayload();
        TtsRequestPayload.SpeechMeta speechMeta = ttsPayload.new SpeechMeta();
        // Asks for MP3 audio; the payload is marked as a single request at index 0.
        speechMeta.setCompress("MP3");
        ttsPayload.setContent(ttsPayload.new Content(content));
        ttsPayload.setIndex(0);
        ttsPayload.setSingleRequest(true);
        ttsPayload.setSpeechMeta(speechMeta);

        requestTtsBody.setHeader(headerTts);
        requestTtsBody.setPayload(ttsPayload);

        return retrofit.create(TVSService.class)
                .tts(TvsSigner.buildAuthHeader(requestTtsBody), requestTtsBody);
    }


    private VoiceApi() {}

}
