package com.zaltatro.android.skin.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import app.realtime.ConfigManager2;

import retrofit2.Call;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.Response;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Keeps the user's skin in the cloud: the skin in use (theme record save) and a custom skin made
 * from an uploaded image (theme record custom save). The endpoints come from the config keys
 * listen.skin.url.theme_record_save / theme_record_custom_save; the params are sent as JSON.
 */
public class SkinUploadCloundProtocol {

    /** The skin now in use: 1 online theme (id = skin code), 2 downloaded theme with its version. */
    public static class SkinRecordSaveParams {
        public String currentThemeId;
        public int currentThemeType;
        public String currentThemeVersion;
    }

    public static class SkinRecordSaveResult {
    }

    public static class SkinCustomSaveParams {
        public String imageUrl;
    }

    public static class SkinCustomSaveResult {
        public String customThemeId;
    }

    interface SkinRecordService {
        @Headers({"Content-Type:application/json; charset=UTF-8"})
        @POST
        Observable<NetResponseWrapperModel1<SkinRecordSaveResult>> recordSave(@Body SkinRecordSaveParams params);

        @Headers({"Content-Type:application/json; charset=UTF-8"})
        @POST
        Call<NetResponseWrapperModel1<SkinCustomSaveResult>> recordCustomSkin(@Body SkinCustomSaveParams params);
    }

    private static SkinRecordService service(String url) {
        return new MultiUrlRetrofitBuilder()
                .name("SkinUploadCloundProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{url})
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults()
                .build()
                .create(SkinRecordService.class);
    }

    /** Saves the skin in use; the caller picks the threads. */
    public static Observable<NetResponseWrapperModel1<SkinRecordSaveResult>> recordSave2(SkinRecordSaveParams params) {
        String url = ConfigManager2.getInstance().getString(CommonConfigKeys.listenSkinUrlThemeRecordSave);
        return service(url).recordSave(params);
    }

    /**
     * Saves a custom skin made from imageUrl, on the calling thread. A failed request gives an
     * empty model (not successful).
     */
    public static NetResponseWrapperModel1<SkinCustomSaveResult> recordCustomSkin(SkinCustomSaveParams params) {
        String url = ConfigManager2.getInstance().getString(CommonConfigKeys.listenSkinUrlThemeRecordCustomSave);
        try {
            Response<NetResponseWrapperModel1<SkinCustomSaveResult>> response = service(url).recordCustomSkin(params).execute();
            if (response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return new NetResponseWrapperModel1<>();
    }

    /**
     * A skin of the user's own (type 1, as the custom skins record it) was applied: the cloud
     * record is saved with the skin name now in use, in the background; its result is ignored.
     */
    public static void upload() {
        SkinRecordSaveParams params = new SkinRecordSaveParams();
        params.currentThemeId = com.zaltatro.common.setting.CommonSettingPrefs.getInstance().getCurrentSkinName();
        params.currentThemeType = 1;
        recordSave2(params).subscribeOn(Schedulers.io()).subscribe(result -> {
        }, throwable -> {
        });
    }

    /**
     * The default or a free skin is in use: the cloud record is saved with no current skin, in
     * the background; its result is ignored.
     */
    public static void clearRecord() {
        SkinRecordSaveParams params = new SkinRecordSaveParams();
        params.currentThemeId = "";
        recordSave2(params).subscribeOn(Schedulers.io()).subscribe(result -> {
        }, throwable -> {
        });
    }
}
