/*
 * Declares Retrofit GET calls whose query strings come entirely from the caller's map. Each
 * returns a Call that the caller must execute or enqueue, yielding an audio URL response or
 * desktop pet details wrapped in MvServerResponse.
 */
package com.zaltatro.common.module.ringtone.api;

import com.zaltatro.android.netmusic.mv.entity.MvServerResponse;
import com.zaltatro.common.module.ringtone.model.DesktopPetDetail;
import com.zaltatro.common.module.ringtone.model.GetAudioUrlResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RingAPI$RingService {
        @GET
        Call<GetAudioUrlResp> getAudioUrl(
                @QueryMap Map<String, String> params
        );

        @GET
        Call<MvServerResponse<DesktopPetDetail>> getDesktopPetDetail(
                @QueryMap Map<String, String> params
        );
    }
