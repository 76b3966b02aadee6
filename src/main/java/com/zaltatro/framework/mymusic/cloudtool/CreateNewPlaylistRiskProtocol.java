/*
 * Asks a server whether creating a playlist, a folder or the other ReqType action should be
 * stopped by risk control. checkRisk is the entry point: for the create type it first reads a
 * config switch and, when that switch is off, returns a local entity with status 1 without a
 * network call. Otherwise requestRiskCheck posts a JSON body with the user id, token and type
 * through a Retrofit service built by MultiUrlRetrofitBuilder and returns the parsed
 * CreateNewPlaylistRiskRespEntity. The call runs synchronously through execute, which is why both
 * methods are marked @WorkerThread.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.CreateNewPlaylistRiskRespEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class CreateNewPlaylistRiskProtocol {
    /**
     * Builds the common query parameters (app id, client version, client time, mid, uuid, dfid,
     * platform) under the given keys; requestRiskCheck hands the JSON body to it through withBody
     * before turning it into the query map.
     */
    private ParamGenerator buildParamGenerator() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 316204082369573L);
            if (result.isSupported) {
                return (ParamGenerator) result.result;
            }
        }
        return ParamGenerator.create()
                .addAppId("appid")
                .addClientVer("clientver")
                .addClientTime("clienttime")
                .addMid("mid")
                .addUuid("uuid")
                .addDfid("dfid")
                .addPlat("plat");
    }

    /**
     * Retrofit service with a single call that takes the JSON body and the parameter map as the
     * query string.
     */
    private interface CreateNewPlaylistRiskProtocolService {
        @POST
        Call<CreateNewPlaylistRiskRespEntity> request(@Body RequestBody body, @QueryMap Map<String, String> options);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
        /**
         * 创建歌单
         */
        int create = 1;

        int post = 2;

        /**
         * 创建目录
         */
        int create_folder = 3;
    }

    @WorkerThread
    private CreateNewPlaylistRiskRespEntity requestRiskCheck(@ReqType int reqType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(reqType, this, 316199787402276L);
            if (result.isSupported) {
                return (CreateNewPlaylistRiskRespEntity) result.result;
            }
        }
        ParamGenerator paramGenerator = buildParamGenerator();
        Response<CreateNewPlaylistRiskRespEntity> response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            jsonObject.put("type", reqType);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The endpoint list is read through Utils.getUrlsOrDefault from the antiBrushV1Url
            // key, with a fixed fallback address passed in.
            String[] playlistRiskUrls = Utils.getUrlsOrDefault(KGConfigKeys.antiBrushV1Url, "https://cloudlist.service.example/v1/anti_brush");
            // execute blocks the current thread until the call finishes.
            response = new MultiUrlRetrofitBuilder().name("CreateNewPlaylistRisk").addConverterFactory(GsonConverterFactory.create()).baseUrls(playlistRiskUrls)
                    .useSecondaryClient(true)
                    .applyDefaults()
                    .build()
                    .create(CreateNewPlaylistRiskProtocolService.class).request(body, paramGenerator.withBody(jsonObject.toString()).toMap())
                    .execute();
        } catch (Exception e) {
            // Any failure, from building the JSON through the network call, is caught here: logged
            // when debug logging is on, reported otherwise, after which the method returns null.
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("CreateNewPlaylistRiskProtocol", e.toString());
            } else {
                DebugLog.reportException(e);
            }
        }
        // Retrofit's body() is null for a non-2xx response, so callers get null both on failure
        // and on a rejected HTTP status.
        return response != null ? response.body() : null;
    }

    /**
     * 是否触发风控
     */
    @WorkerThread
    public CreateNewPlaylistRiskRespEntity checkRisk(@ReqType int reqType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(reqType, this, 316195492434979L);
            if (result.isSupported) {
                return (CreateNewPlaylistRiskRespEntity) result.result;
            }
        }
        //创建歌单时风控开关关闭则直接放行
        if (reqType == ReqType.create) {
            // The switch defaults to 1 when unset, which keeps the server check; any other value
            // skips it. Other request types always go to the server.
            int controlSwitch = ConfigManager2.getInstance().getInt(CommonConfigKeys.createPlaylistRiskCtrEnable, 1);
            if (controlSwitch != 1) {
                CreateNewPlaylistRiskRespEntity entity = new CreateNewPlaylistRiskRespEntity();
                entity.setStatus(1);
                return entity;
            }
        }
        return requestRiskCheck(reqType);
    }
}
