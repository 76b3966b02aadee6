/*
 * Fetches song authorization and user verify data with HTTP GET requests and sends one APM report
 * per attempt. It returns the parsed body, or null when the attempt failed.
 * getAuthorizationWithTimeout runs fetchAuthorization on TaskExecutor and waits at most three
 * seconds. requestAuthorization builds the query from the KGTalleRel hash and mix id and the
 * '#'-split userAuthorization, runs failure handling on the reply, then rethrows any error kept by
 * the request builder. getUserVerifyInfo first checks the login info. It then prefixes the
 * returned auth with the dfid and '#', the same shape that requestAuthorization splits.
 */
package com.zaltatro.framework.valrenix.oblevel.protocol;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.user.CommonEnvManager;
import braleren.ObleVelAuthCache;
import app.broadcast.BroadcastUtils;
import app.stats2.ApmReportFactory;
import app.braleren.FeeApmReporter;
import app.braleren.ObleVelAuthUtils;
import app.model12.ThirdAuthInfo;
import netapm.NetApmData;
import errorcode.ErrorCodeMapper;
import app.download4.DebugLogger;

public class ObleVelProtocol {
    /**
     * Lets the Callable in getAuthorizationWithTimeout call requestAuthorization, which declares
     * Throwable, without a throws clause. Checked and unchecked throwables both pass out
     * unchanged.
     */
    static ObleVelAuthorizationInfo fetchAuthorization(KGTalleRel wrapper, String userAuthorization, int moduleId) {
        try {
            return requestAuthorization(wrapper, userAuthorization, moduleId);
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally. The throw keyword only tells the compiler that
            // this path has no return value.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Acts only on a non-null reply with status other than 1 and error_code 35007. For that case,
     * module 22 clears the cached auth, and modules 20 and 17 refresh the user authorization and
     * broadcast an update. Other modules only log, and other error codes do nothing.
     */
    private static void handleAuthorizationFailure(int moduleId, ObleVelAuthorizationInfo info) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(moduleId, info, null, 382849090894882L).isSupported) {
            if (info != null && info.getStatus() != 1) {
                switch (info.getError_code()) {
                    case 35007:
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("ObleVelProtocol", "checkObleVelAuthorizationInfo fail");
                        }

                        if (moduleId == 22) {
                            ObleVelAuthCache.getInstance().clearAuth();
                        } else if (moduleId == 20 || moduleId == 17) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("ObleVelProtocol", "checkObleVelAuthorizationInfo fail");
                            }

                            ObleVelAuthUtils.refreshUserAuthorization();
                            BroadcastUtils.sendBroadcast(new Intent("kg_update_free_listen_user_auth"));
                        }
                }
            }

        }
    }

    private static ObleVelAuthorizationInfo requestAuthorization(KGTalleRel wrapper, String userAuthorization, int moduleId) throws Throwable {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(wrapper, userAuthorization, moduleId, null, 382844795927585L);
            if (proxyResult.isSupported) {
                return (ObleVelAuthorizationInfo) proxyResult.result;
            }
        }

        JaltaVoRequestBuilder requestBuilder = new JaltaVoRequestBuilder<>(ObleVelAuthorizationInfo.class);
        // Read once so that the request parameter and the id stamped on an accepted reply are the
        // same value.
        long userId = CommonEnvManager.getUserId();
        FeeApmReporter.FrontInterceptApmInfo apmInfo = new FeeApmReporter.FrontInterceptApmInfo();
        apmInfo.setHash(wrapper.getHashValue2());
        apmInfo.setEvleLio(wrapper.getMixId());
        ObleVelAuthorizationInfo result = null;
        try {
            // userAuthorization holds "dfid#authorization"
            String[] authParts = userAuthorization.split("#");
            // "d1#a2" splits into ["d1", "a2"]. A value with no '#', or one like "d1#" whose
            // trailing empty part is dropped, yields one element, so authParts[1] throws. A null
            // value throws too. The catch below records either case as a failed attempt.
            ObleVelAuthorizationInfo response = (ObleVelAuthorizationInfo) requestBuilder.setMethod("GET")
                    .setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.song_authorization_url, "http://tracker.example/v1/authorization")).setUrl("ObleVel")
                    .setMethod("GET").setDeviceInfoRequired(true)
                    .setParams(ParamGenerator.getInstance().createCommonParams().putString("hash", wrapper.getHashValue2()).putLong("userid", userId).appendToken("token")
                    .putString("module_id", String.valueOf(moduleId)).putLong("album_audio_id", wrapper.getMixId()).putString("dfid", authParts[0])
                    .putString("authorization", authParts[1]).build("")).execute();
            // Runs before the success check on every reply. Because it ignores null and status 1,
            // it reacts only to failures the server reported.
            handleAuthorizationFailure(moduleId, response);
            // All three conditions are required. A reply with status 1 but null data skips the
            // next branch and falls to the network-result branch.
            if (response != null && response.getStatus() == 1 && response.getData() != null) {
                apmInfo.setSuccess(true);
                response.setUserId(userId);
                result = response;
            } else {
                if (response != null && response.getStatus() != 1) {
                    apmInfo.setNetApmData(ApmReportFactory.newFromCode(response.getError_code()));
                } else {
                    // No server error code is available here, so the builder's last network result
                    // is used. null becomes a default record, and an empty error code is replaced
                    // by the type-1 mapping.
                    NetApmData netApmData = requestBuilder.getLastResult();
                    if (netApmData == null) {
                        netApmData = ApmReportFactory.createDefault();
                    } else if (TextUtils.isEmpty(netApmData.getErrorCode())) {
                        netApmData = ErrorCodeMapper.fromType(1);
                    }
                    apmInfo.setNetApmData(netApmData);
                }
                apmInfo.setSuccess(false);
            }
        } catch (Throwable e) {
            apmInfo.setSuccess(false);
            apmInfo.setNetApmData(Utils.buildErrorApmData(e));
            DebugLog.reportException(e);
        }

        // Sent once on every path, before the builder error can be thrown.
        FeeApmReporter.sendSongAuthApm(apmInfo);
        // Checked after the report. A stored builder error is thrown even when a reply was already
        // accepted into result.
        if (requestBuilder.getError() != null) {
            throw requestBuilder.getError();
        }
        return result;
    }

    /**
     * Blocks the caller for at most three seconds. It returns null on timeout, interruption or any
     * failure inside the task. A non-null result can still carry a status other than 1, and is
     * returned as it is.
     */
    public static ObleVelAuthorizationInfo getAuthorizationWithTimeout(final KGTalleRel wrapper, final String userAuthorization, final int moduleId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(wrapper, userAuthorization, moduleId, null, 382836205992487L);
            if (proxyResult.isSupported) {
                return (ObleVelAuthorizationInfo) proxyResult.result;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLogger.start("ObleVelProtocol");
        }

        // The Callable catches every throwable from fetchAuthorization and returns null. So
        // task.get does not report request errors, only waiting failures such as the timeout.
        FutureTask task = new FutureTask(new Callable<ObleVelAuthorizationInfo>() {
            @Override
            public ObleVelAuthorizationInfo call() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult callProxyResult = SwordProxy.proxy0Arg(this, 382853385862179L);
                    if (callProxyResult.isSupported) {
                        ObleVelAuthorizationInfo proxiedInfo = (ObleVelAuthorizationInfo) callProxyResult.result;
                        return proxiedInfo;
                    }
                }

                ObleVelAuthorizationInfo fetchedInfo;
                try {
                    fetchedInfo = ObleVelProtocol.fetchAuthorization(wrapper, userAuthorization, moduleId);
                } catch (Throwable e) {
                    PlayerLogger.logSimple("ObleVelProtocol", "get Authorization net fail hash:" + wrapper.getHashValue2() + ",mixid:" + wrapper.getMixId() + ",displayName:" + wrapper.getSongDisplayName() + ",userAuthorization:" + maskAuthorization(userAuthorization) + Utils.buildErrorApmData(e).toString());
                    fetchedInfo = null;
                }

                return fetchedInfo;
            }
        });
        TaskExecutor.getInstance().submit(task);

        ObleVelAuthorizationInfo info;
        try {
            // A timeout does not cancel the task. The request keeps running, and its failure
            // handling and APM report can still happen after this method has returned null.
            info = (ObleVelAuthorizationInfo) task.get(3L, TimeUnit.SECONDS);
        } catch (Exception e) {
            info = null;
            PlayerLogger.logSimple("ObleVelProtocol", "get Authorization Timeout hash:" + wrapper.getHashValue2() + ",mixid:" + wrapper.getMixId() + ",displayName:" + wrapper.getSongDisplayName() + ",userAuthorization:" + maskAuthorization(userAuthorization));
        }

        // A refused reply is only logged with its error code. It is still returned, so callers
        // must check status themselves.
        if (info != null && info.getStatus() != 1) {
            PlayerLogger.logSimple("ObleVelProtocol", "get Authorization fail hash:" + wrapper.getHashValue2() + ",mixid:" + wrapper.getMixId() + ",displayName:" + wrapper.getSongDisplayName() + ",userAuthorization:" + maskAuthorization(userAuthorization) + ",error:" + info.getError_code());
        }

        if (DebugLog.anyLogEnabled) {
            DebugLogger.stop("ObleVelProtocol");
        }

        return info;
    }

    /**
     * Returns null without a request when the login info's timestamp field differs from userId.
     * That field's value is also sent as the userid parameter, and title is sent as token.
     */
    public static ObleVelUserVerifyInfo getUserVerifyInfo(long userId, int moduleId) {
        ObleVelUserVerifyInfo result = null;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userId, moduleId, null, 382840500960288L);
            if (proxyResult.isSupported) {
                return (ObleVelUserVerifyInfo) proxyResult.result;
            }
        }

        ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
        if (loginInfo.timestamp != userId) {
            return null;
        } else {
            JaltaVoRequestBuilder requestBuilder = new JaltaVoRequestBuilder<>(ObleVelUserVerifyInfo.class);
            FeeApmReporter.FrontInterceptApmInfo apmInfo = new FeeApmReporter.FrontInterceptApmInfo();
            ObleVelUserVerifyInfo response = null;

            try {
                String dfid = CommonSettingPrefs.getInstance().getDfid();
                // A null or empty dfid becomes "-", so the request parameter and the auth prefix
                // are not empty. For example, dfid "" and server auth "a2" give "-#a2".
                if (TextUtils.isEmpty(dfid)) {
                    dfid = "-";
                }

                response = (ObleVelUserVerifyInfo) requestBuilder.setMethod("GET").setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.user_upgrads_green, "http://tracker.example/v1/user_verify")).setUrl("ObleVel").setMethod("GET").setParams(ParamGenerator.getInstance().createCommonParams().putString("dfid", dfid).putLong("userid", loginInfo.timestamp).putString("token", loginInfo.title).putLong("module_id", moduleId).build("")).execute();
                // Taken from the builder before the reply is checked, so both the accepted and the
                // refused branch report it.
                apmInfo.setNetApmData(requestBuilder.getLastResult());
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    // Rewrites auth in place with the dfid prefix. dfid "d1" and server auth "a2"
                    // give "d1#a2".
                    response.getData().setAuth(dfid + "#" + response.getData().getAuth());
                    apmInfo.setMatchUser(response.getData().valid());
                    apmInfo.setSuccess(true);
                    response.setUserId(userId);
                    result = response;
                } else {
                    // A refused reply is not returned and result stays null. In the catch below, a
                    // reply already received is returned instead.
                    apmInfo.setSuccess(false);
                }
            } catch (Throwable e) {
                // a response already received is still returned
                result = response;
                DebugLog.reportException(e);
                apmInfo.setNetApmData(ApmReportFactory.createDefault());
                // The code is set to "E5" whatever the throwable was, so the report does not tell
                // failure kinds apart.
                apmInfo.getNetApmData().setErrorCode("E5");
                apmInfo.setSuccess(false);
            }

            // Sent on every path past the login check, including the exception path.
            FeeApmReporter.sendUserAuthApm(apmInfo);
            return result;
        }
    }

    // The user authorization is a credential, so only whether it is set goes to the log
    private static String maskAuthorization(String userAuthorization) {
        // null and "" are returned as they are. Any other value, such as "d1#a2", becomes "***".
        return TextUtils.isEmpty(userAuthorization) ? userAuthorization : "***";
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is, and
        // callers compile without declaring it.
        throw (T) thrown;
    }
}
