/*
 * Performs one blocking HTTP request for the note start of a song in a given magic type, and
 * either returns the parsed body or throws. A new Retrofit client named "viper" is built on each
 * call, with Gson conversion, an RxJava call adapter, and base URLs taken from config or a
 * built-in default. MagicNoteStartCache calls it inside a background FutureTask, so the blocking
 * execute does not run on the thread that waits.
 */
package app.viper;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.musicmagic.MagicInfoApi;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.zaltatro.android.common.protocol.CodedProtocolException;

public class MagicNoteInfoFetcher {

    public static MagicNoteResponse fetchMagicNoteInfo(@IntRange(from = Integer.MIN_VALUE) long mixId,
                                                       @IntRange(from = Integer.MIN_VALUE) int magicType) throws Throwable {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, magicType, null, 244778776708639L);
            if (result.isSupported) {
                return (MagicNoteResponse) result.result;
            }
        }

        MagicInfoApi api = new MultiUrlRetrofitBuilder().name("viper")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.viperMagicNoteStartUrl,
                        "https://gateway.music.example/evbevik/v1/sound_music_magic/get_magic_note_start"))
                .applyDefaults().build().create(MagicInfoApi.class);
        // Sends mixsongid and magic_type, then the common parameters appended by ParamGenerator;
        // magic_type comes from MagicNoteStartCache.magicTypeOf, which gives 1 to 6 or 0.
        Map<String, Object> params = new HashMap<>();
        params.put("mixsongid", mixId);
        params.put("magic_type", magicType);
        ParamGenerator.appendCommonParams(params, null);

        // execute is synchronous, and an IOException from it propagates to the caller through
        // throws Throwable.
        Response<MagicNoteResponse> response = api.getClimaxTime(params).execute();

        // A null response, a non-2xx status or an empty body becomes a CodedProtocolException that
        // carries the HTTP code, or -1 when there is no response.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            throw new CodedProtocolException("失败", response == null ? -1 : response.code());
        }

        return response.body();
    }

}
