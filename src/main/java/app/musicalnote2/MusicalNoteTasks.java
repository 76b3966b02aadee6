/*
 * Runs three blocking HTTP requests for musical-note data: a user's note info, the task profile,
 * and a task submission that claims a reward. Each method first asks a proxy switch and returns
 * its result directly when the proxy reports support. Otherwise it builds parameters with common
 * fields, the user id and a token, runs the request, and wraps the whole call in an APM start,
 * state and end under its own key. A status of 1 counts as success. fetchInfo returns null on
 * failure, while the other two always return an object, with status -1 when the request failed or
 * threw.
 */
package app.musicalnote2;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import netapm.NetApmData;
import app.logging.Logger2;
import app.musicalnote.ApmReporter;
import app.stats2.ApmReportFactory;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.musicalnote.entity.MusicalNoteInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskRewardResult;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * @desc 音符任务相关协议请求
 */
public class MusicalNoteTasks {

    /**
     * 获取用户的音符信息
     */
    public static MusicalNoteInfo fetchInfo(@IntRange(to = Long.MAX_VALUE) long userId, boolean fromSonglabel) {
        // When the switch table exists and the proxy reports support, its result replaces the
        // request entirely and no APM is recorded; the other two methods follow the same pattern.
        byte[] sr_null = SwordSwitches.switches3;
        if (sr_null != null) {
            SwordProxyResult srtRet = SwordProxy.proxy2Arg(userId, fromSonglabel, null, 305866097469982L);
            if (srtRet.isSupported) {
                return (MusicalNoteInfo) srtRet.result;
            }
        }
        MusicalNoteInfo musicalNoteInfo = null;
        NetApmData lastResult = null;
        try {
            ApmReporter.startApm("100047");
            ParamGenerator paramFactory = ParamGenerator.create().addCommonParams().putNumber("userid", userId).addToken("token")
                    .putString("from", "client").putNumber("spec", 13);
            // Requests from the song label add h5=1; the builder parses the response directly into
            // MusicalNoteInfo.
            if (fromSonglabel) {
                paramFactory.putNumber("h5", 1);
            }
            final JaltaVoRequestBuilder<MusicalNoteInfo> builder = new JaltaVoRequestBuilder(MusicalNoteInfo.class)
                    .setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.musicsymbol_info_url, "https://mstc.musicservice.example/musicsymbol/v1/user/info"))
                    .setTag("MusicalNoteProtocol")
                    .setMethod("GET")
                    .setParams(paramFactory.build(""));
            musicalNoteInfo = builder.execute();
            // APM failure data comes from the builder's last result when nothing was parsed, or
            // from the error code when the status is not 1; on success it stays null.
            if (musicalNoteInfo == null) {
                lastResult = builder.getLastResult();
            } else {
                if (musicalNoteInfo.getStatus() != 1) {
                    lastResult = ApmReportFactory.newFromCode(musicalNoteInfo.getErrcode());
                }
            }
        } catch (Exception e) {
            lastResult = Utils.buildApmDataFromError(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MusicalNoteTaskProtocol", "e:" + Log.getStackTraceString(e));
            }
        }
        // Exceptions are caught above, so the APM is always ended and the method returns null or
        // the parsed info without throwing.
        ApmReporter.setApmState("100047",
                musicalNoteInfo != null && musicalNoteInfo.getStatus() == 1, lastResult);
        ApmReporter.endApm("100047");
        return musicalNoteInfo;
    }

    /**
     * 获取音符任务信息
     */
    public static MusicalNoteTaskProfile fetchTaskProfile(long userId, boolean fromSonglabel) {
        byte[] sr_null = SwordSwitches.switches3;
        if (sr_null != null) {
            SwordProxyResult srtRet = SwordProxy.proxy2Arg(userId, fromSonglabel, null, 305874687405080L);
            if (srtRet.isSupported) {
                return (MusicalNoteTaskProfile) srtRet.result;
            }
        }
        MusicalNoteTaskProfile remoteResult;
        try {
            ApmReporter.startApm("100048");
            final JaltaVoRequestBuilder<String> builder = new JaltaVoRequestBuilder(String.class)
                    .setTag("MusicalNoteProtocol")
                    .setMethod("POST");
            ParamGenerator paramFactory = ParamGenerator.create().addCommonParams()
                    .putNumber("userid", userId).addToken("token")
                    .putString("from", "client")
                    .putNumber("vip_user_type", CommonEnvManager.getVipUserType2())
                    .putNumber("ability", 3);
            if (fromSonglabel) {
                paramFactory.putString("tkick", "1");
            }
            builder.setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.cylevel_abnormal_config_param, "https://gateway.musicservice.example/yutc/cylevel/v1/system/profile"));
            JSONObject jObject = new JSONObject();
            // The stored user label string must be JSON object text; otherwise the JSONException
            // lands in the catch and a status -1 profile is returned.
            JSONObject labelJObject = new JSONObject(UserLabelManager.getInstance().getUserLabel());
            jObject.put("user_label", labelJObject);
            String jsParams = jObject.toString();
            // The same body string is given to setJsonBody and to paramFactory.build.
            builder.setJsonBody(jsParams);
            builder.setParams(paramFactory.build(jsParams));
            String rspContent = builder.execute();
            if (!TextUtils.isEmpty(rspContent)) {
                remoteResult = new Gson().fromJson(rspContent, MusicalNoteTaskProfile.class);
                // The request URL, not the response body, is what gets stored through
                // setOriginJsonStr.
                remoteResult.setOriginJsonStr(builder.getRequestUrl());
            } else {
                remoteResult = null;
            }
            if (remoteResult != null) {
                if (remoteResult.getStatus() != 1) {
                    remoteResult.setNetApmData(ApmReportFactory.newFromCode(remoteResult.getErrcode()));
                }
            } else {
                // An empty response becomes a placeholder with status -1 that carries the
                // builder's last network result, so callers never receive null.
                remoteResult = new MusicalNoteTaskProfile();
                remoteResult.setStatus(-1);
                remoteResult.setNetApmData(builder.getLastResult());
            }
        } catch (Exception e) {
            remoteResult = new MusicalNoteTaskProfile();
            remoteResult.setStatus(-1);
            remoteResult.setNetApmData(Utils.buildApmDataFromError(e));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MusicalNoteTaskProtocol", "e:" + Log.getStackTraceString(e));
            }
            Logger2.error("MusicalNoteTaskProtocol", "getMusicalNoteTask exception.detail:%s", Log.getStackTraceString(e));
        }
        // The song-label flag is recorded on every result, including the placeholders.
        remoteResult.setTkick(fromSonglabel);
        ApmReporter.setApmState("100048",
                remoteResult.getStatus() == 1, remoteResult.getNetApmData());
        ApmReporter.endApm("100048");
        return remoteResult;
    }

    /**
     * 提交任务并领取奖励
     */
    public static MusicalNoteTaskRewardResult submitTask(long userId, JSONObject jObject) {
        byte[] sr_null = SwordSwitches.switches3;
        if (sr_null != null) {
            SwordProxyResult srtRet = SwordProxy.proxy2Arg(userId, jObject, null, 305878982372377L);
            if (srtRet.isSupported) {
                return (MusicalNoteTaskRewardResult) srtRet.result;
            }
        }
        MusicalNoteTaskRewardResult rewardResult;
        try {
            ApmReporter.startApm("100049");
            // state_1 records the task id as text, which is "null" when taskid is absent; state_2
            // is "1" only when double_code is present and non-empty.
            ApmReporter.addApmField("100049",
                    "state_1", String.valueOf(jObject.opt("taskid")));
            String field2Value = "0";
            if (jObject.has("double_code") && !TextUtils.isEmpty(jObject.getString("double_code"))) {
                field2Value = "1";
            }
            ApmReporter.addApmField("100049", "state_2", field2Value);
            // Mutates the caller's object: user_label and ticket are added and source is removed
            // before serialization.
            JSONObject labelJObject = new JSONObject(UserLabelManager.getInstance().getUserLabel());
            jObject.put("user_label", labelJObject);
            int taskId = jObject.optInt("taskid");
            long clienttime = SystemUtils.currentTimeSeconds();
            // The ticket is the MD5 of the current user id from CommonEnvManager, not the userId
            // argument, followed by the task id, the client time in seconds and a constant suffix.
            // For example, user 123, task 45 and time 1000 give "123451000" plus the suffix; a
            // missing taskid counts as 0.
            String ticketOriginStr = "" + CommonEnvManager.getUserId() + taskId + clienttime + "TICKET_SALT_PLACEHOLDER";
            jObject.put("ticket", new Md5Hasher().hash(ticketOriginStr));
            Object sourceValue = jObject.remove("source");
            String jsParams = jObject.toString();
            ParamGenerator paramsfac = ParamGenerator.create();
            // When present, source moves from the body to the parameters, ahead of the common
            // ones, and clienttime matches the value hashed into the ticket.
            if (sourceValue != null) {
                paramsfac.putString("source", sourceValue.toString());
            }
            paramsfac.addCommonParams()
                    .putNumber("userid", userId)
                    .putNumber("clienttime", clienttime)
                    .addToken("token")
                    .putNumber("vip_user_type", CommonEnvManager.getVipUserType2())
                    .putNumber("support_more_count", 1)
                    .putString("from", "client");
            // The body is sent with encryption enabled, and the serialized body is also passed to
            // build.
            JaltaVoRequestBuilder<String> builder = new JaltaVoRequestBuilder<>(String.class)
                    .setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.cylevel_abnormal_task_submit_url, "https://gateway.musicservice.example/yutc/cylevel/v1/task/submit"))
                    .setTag("MusicalNoteProtocol")
                    .setJsonBody(jsParams).setEncrypted(true)
                    .setMethod("POST")
                    .setParams(paramsfac.build(jsParams));
            String rspContent = builder.execute();
            if (!TextUtils.isEmpty(rspContent)) {
                rewardResult = new Gson().fromJson(rspContent, MusicalNoteTaskRewardResult.class);
                rewardResult.setOriginJsonStr(builder.getRequestUrl());
            } else {
                rewardResult = null;
            }
            // A non-success status keeps the parsed object but attaches APM data from its error
            // code; an empty response yields a status -1 placeholder.
            if(rewardResult != null){
                if(rewardResult.getStatus() != 1){
                    rewardResult.setNetApmData(ApmReportFactory.newFromCode(rewardResult.getErrcode()));
                }
            } else {
                rewardResult = new MusicalNoteTaskRewardResult();
                rewardResult.setStatus(-1);
                rewardResult.setNetApmData(builder.getLastResult());
            }
        } catch (Exception e) {
            // A null jObject or any other exception ends here, so the method returns a status -1
            // result instead of throwing.
            rewardResult = new MusicalNoteTaskRewardResult();
            rewardResult.setStatus(-1);
            rewardResult.setNetApmData(Utils.buildApmDataFromError(e));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MusicalNoteTaskProtocol", "e:" + Log.getStackTraceString(e));
            }
        }
        ApmReporter.setApmState("100049",
                rewardResult.getStatus() == 1 , rewardResult.getNetApmData());
        ApmReporter.endApm("100049");
        return rewardResult;
    }
}
