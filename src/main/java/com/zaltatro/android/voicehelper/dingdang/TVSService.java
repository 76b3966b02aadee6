package com.zaltatro.android.voicehelper.dingdang;

import com.zaltatro.android.voicehelper.dingdang.model.TVSRequest;
import com.zaltatro.android.voicehelper.dingdang.model.TtsResult;
import com.zaltatro.android.voicehelper.dingdang.model.VoiceResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit service of the TVS voice API (base URL set by VoiceApi): streaming speech recognition
 * and speech synthesis. Each call carries the signed Authorization header TvsSigner builds from
 * the request body.
 */
public interface TVSService {

    @POST("asr")
    Observable<VoiceResult> asr(@Header("Authorization") String authorization, @Body TVSRequest request);

    @POST("tts")
    Observable<TtsResult> tts(@Header("Authorization") String authorization, @Body TVSRequest request);
}
