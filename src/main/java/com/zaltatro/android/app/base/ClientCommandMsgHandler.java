/*
 * Receives remote log-collection commands that arrive as push broadcasts, runs them one at a time
 * on a single background thread, and reports each stage back to the server. handlePushMsg parses
 * the JSON envelope. Command 1 turns the requested log types into a bitmask, packs a log zip,
 * checks its size against the limit for the current network, and hands it to uploadLogZip. Command
 * 2 asks the server whether this user is flagged and stores the answer. When there is no
 * connection, or the device check fails, the raw message is saved in settings, and retryPendingMsg
 * replays it from the constructor and on network-state events. The last handled command id is also
 * kept in settings so that repeated broadcasts are dropped.
 */
package com.zaltatro.android.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.broadcast.BroadcastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.feedback.FeedbackUtil;

import app.context2.AppState;

import app.user.CommonEnvManager;

import app.network.stats.FileUploader;

import logging.LogDispatcher;

import netstate.NetStateEvent;

/**
 * initIfEnabled keeps the only instance in a static field, and the constructor registers it both
 * as a global broadcast receiver and as an EventBus subscriber.
 */
public class ClientCommandMsgHandler extends BroadcastReceiver {
    private String logTag = "ClientCommand";
    /**
     * One worker thread with an unbounded queue, so commands never run in parallel. handlePushMsg
     * clears the queue, so at most one newest message waits behind the one already running.
     */
    private ThreadPoolExecutor executor = null;//为了控制同时只有一个任务在进行

    public ClientCommandMsgHandler() {
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        // Needed so that onEventMainThread receives NetStateEvent and can replay a message that
        // was saved while offline.
        EventBus.getDefault().register(this);//注册一下，去接管断网重连后的push
        // onReceive expects this action to carry the extras "msg" and "msg_id".
        BroadcastUtils.registerGlobalReceiver(this, new IntentFilter("client.command.msg.received"));//接收push信息

        // Replays a message saved in an earlier session. It must come after the executor is built,
        // because handlePushMsg submits to it.
        retryPendingMsg();
    }

    private static ClientCommandMsgHandler instance = null;

    public static void initIfEnabled() {
        // When the switch table is present and the proxy reports the call as supported, the method
        // returns without running its own body. The other methods and callbacks below open with
        // the same guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 81728933893132L).isSupported) {
            return;
        }

        // Other processes never create an instance, so they never receive these commands. The null
        // check makes repeated calls reuse the first instance.
        if (AppState.isForeProcess()) {//只在前台进程初始化
            if (instance == null) {
                instance = new ClientCommandMsgHandler();
            }
        }
    }

    /**
     * Decoded from the URL-encoded JSON in PushMessage2.data. Command 1 reads every field used
     * below, while command 2 reads only cmdId.
     */
    public static class LogUploadParams {
        /**
         * start_time and end_time are seconds. handlePushMsg multiplies them by 1000 to build Date
         * values and uses the range only when both are non-zero.
         */
        @SerializedName(value = "start_time")
        public int startTime;//开始
        @SerializedName(value = "end_time")
        public int endTime;//结束
        /**
         * Numeric text. It is the deduplication key, and both report methods convert it to an int,
         * so a non-numeric id makes those reports throw before sending.
         */
        @SerializedName(value = "cmd_id")
        public String cmdId;
        /**
         * Each recognised name sets one bit in handlePushMsg's logType, and unknown names are
         * ignored.
         */
        @SerializedName(value = "log_type")
        public String[] logTypes;//日志类型 config:修改的配置 db:数据库 local_log:本地日志 h5_data:H5缓存 other:其它日志
        /**
         * Both limits are compared against the zip length in whole megabytes. A value of 0 or
         * below means there is no limit.
         */
        @SerializedName(value = "wifi_package_limit")
        public int wifiPackageLimit;//日志包大小限制阈值，超出则不上传（0 不限制）
        @SerializedName(value = "cellular_package_limit")
        public int cellularPackageLimit;//日志包大小限制阈值，超出则不上传（0 不限制）
        @SerializedName(value = "user_status")
        public int userStatus;
    }

    /**
     * Outer push envelope. Only msgType 13 with cmd 1, or with cmd 2 for broadcasts, leads to any
     * action, and every other combination is parsed and then ignored.
     */
    public static class PushMessage2 {
        @SerializedName(value = "cmd")
        public int cmd;
        @SerializedName(value = "data")
        public String data;//执行命令的参数
        @SerializedName(value = "msgtype")
        public int msgType;//消息类型
        /**
         * handlePushMsg fills this from the decoded data string. It stays null when decoding or
         * parsing fails, and that ends processing without any report.
         */
        public LogUploadParams params = null;//data解码后的参数
    }
    /**
     * 处理Push消息
     *
     * @param message 消息体
     */
    void handlePushMsg(final String message, final boolean fromReceiver, final long msgId) {
        // Returns at once, because all the work runs on the executor thread, so onReceive and the
        // network callback never block on packing or uploading. Replays from retryPendingMsg pass
        // fromReceiver false and msgId -1.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(message, fromReceiver, msgId, this, 81737523827726L).isSupported) {
            return;
        }

        if (message == null) return;

        //策略是后面的覆盖前面的 只执行最后一条
        executor.getQueue().clear();
        // Clearing removes only tasks that have not started; a running task is not interrupted.
        // For example, if broadcasts B and C arrive while A runs, B is queued, then dropped when C
        // arrives, and C runs after A.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every task first removes any saved message, so a newer message replaces an
                    // older pending one. The branches below save the current message again only
                    // when it still cannot be handled.
                    CommonSettingPrefs.getInstance().remove("LOG_COLOR_LAST_REMOTE_PUSH_MSG");
                    //解析
                    Gson gson = new Gson();
                    // Malformed JSON throws here, and the outer catch at the end only logs it, so
                    // nothing is reported to the server.
                    PushMessage2 msg = gson.fromJson(message, PushMessage2.class);

                    // Becomes 1 only when none of the requested log types is recognised. Then
                    // nothing is packed, uploaded or saved for retry.
                    int newUserLogPermitted = 0;//1: 没有需要处理的日志类型
                    // Replayed messages can only take this branch, because the cmd 2 branch
                    // requires fromReceiver, and only cmd 1 messages are ever saved.
                    if (msg.cmd == 1 && msg.msgType == 13) {//cmd=1,打包上传日志参数
                        //日志上传相关的参数解码
                        if (msg.data != null) {
                            try {
                                //url 解码 拿到原始json
                                String jsonStr = URLDecoder.decode(msg.data, "UTF-8");
                                // The data field is URL-encoded JSON; decoding it as UTF-8 gives
                                // back the JSON text that is parsed next.
                                DebugLog.logDebugPair(logTag, "decode msg data:" + jsonStr);
                                //解析日志相关的参数
                                msg.params = gson.fromJson(jsonStr, LogUploadParams.class);
                            } catch (Exception e) {
                                DebugLog.logErrorPair(logTag, "decode error" + e.getMessage());
                            }
                            // A failed decode or parse leaves params null, and the task ends with
                            // no report.
                            if (msg.params == null) {
                                return;
                            }

                            //日志类型
                            int logType = 0;
                            // The names form a bitmask. ["db","local_log"] gives 2|4 = 6,
                            // ["config","other"] gives 0x20|0x10 = 0x30, and ["x"] or a missing
                            // array gives 0.
                            if (msg.params.logTypes != null) {
                                for (int i = 0; i < msg.params.logTypes.length; ++i) {
                                    String t = msg.params.logTypes[i];
                                    if (t.equals("config")) {
                                        logType |= 0x20;
                                    } else if (t.equals("db")) {
                                        logType |= 2;
                                    } else if (t.equals("local_log")) {
                                        logType |= 4;
                                    } else if (t.equals("h5_data")) {
                                        logType |= 8;
                                    } else if (t.equals("other")) {
                                        logType |= 0x10;
                                    }
                                }
                            }

                            // Without a command id nothing can be reported or deduplicated, so the
                            // message is dropped silently.
                            if (msg.params.cmdId == null) {
                                return;
                            }
                            // Only broadcasts are deduplicated. A replay carries the cmdId that
                            // was stored on its first pass, and without this condition it would
                            // always be rejected as a repeat.
                            if (fromReceiver) {
                                String oldIdString = CommonSettingPrefs.getInstance().getString("LOG_COLOR_LAST_REMOTE_PUSH_MSG_ID", "");
                                //去重
                                //cmdid相同不处理
                                if (Objects.equals(oldIdString, msg.params.cmdId)) {
                                    DebugLog.logDebugPair(logTag, "repeat msg " + msg.params.cmdId);
                                    return;
                                }
                            }
                            // Stored before any outcome is known, so a message that is later saved
                            // for retry still counts as seen, and a second broadcast of it is
                            // dropped.
                            CommonSettingPrefs.getInstance().putString("LOG_COLOR_LAST_REMOTE_PUSH_MSG_ID", msg.params.cmdId);
                            if (logType == 0) {
                                newUserLogPermitted = 1;
                            }

                            //先判断是否是特殊机型，再发起上传
                            if (newUserLogPermitted == 0 && SystemUtils.isSpecialDevice()) {
                                //push消息接受日志之前，先合并所以日志
                                if (fromReceiver) {//接收离线消息不用重新打包
                                    // Only a fresh broadcast packs logs. A replay uploads whatever
                                    // zip the first pass left at LOG_COLOR_ZIP_PATH.
                                    Date start = null;
                                    Date end = null;
                                    if (msg.params.startTime != 0 && msg.params.endTime != 0) {
                                        // The cast to long comes before the multiply so that the
                                        // product cannot overflow an int. For example, 3,000,000 s
                                        // × 1000 = 3,000,000,000, which is above Integer.MAX_VALUE
                                        // (2,147,483,647).
                                        start = new Date((long) msg.params.startTime * 1000);
                                        end = new Date((long) msg.params.endTime * 1000);
                                    }
                                    // If either bound is zero, null start and end are passed.
                                    FeedbackUtil.packFeedbackLogs(true,
                                            logType, GlobalEnv.LOG_COLOR_ZIP_PATH, start, end);
                                }
                                File f = new PathFile(GlobalEnv.LOG_COLOR_ZIP_PATH);
                                // If packing produced nothing or the file is gone, a finish with
                                // status 0 is reported and the message is not kept for retry.
                                if (!f.exists()) {//如果日志组装zip 报错
                                    reportCmdResult("finish", msg.params.cmdId, null, "no valid zip", 0);
                                    return;
                                }
                                //上报开始上传
                                reportCmdResult("start", msg.params.cmdId, null, "begin upload", 1);

                                //判断网络类型，是否符合上传条件
                                int type = SystemUtils.getNetworkTypeCode2(AppState.getContext());
                                // Integer division rounds down. For example, 6,186,598 bytes →
                                // 6041 KiB → 5 MB, so a file under 1 MB counts as 0.
                                long lenM = f.length() / 1024 / 1024;

                                // Network code 2 is handled as wifi, 0 as no connection, and any
                                // other value as cellular.
                                if (type == 2) {//wifi
                                    // With wifiPackageLimit 5, a 5 MB zip fails because 5 >= 5.
                                    // With a limit of 0 the second condition is false, so the size
                                    // is never rejected.
                                    if (lenM >= msg.params.wifiPackageLimit && msg.params.wifiPackageLimit > 0) {//超出日志大小限制直接返回结果
                                        String debugMsg = "wifi zip too big:" + lenM + " MB limit:" + msg.params.wifiPackageLimit + " MB";
                                        reportCmdResult("finish", msg.params.cmdId, null, debugMsg, 0);
                                        //返回就行 不需要抛出去
                                        return;
                                    }

                                    // uploadLogZip has already reported any failure, and both
                                    // outcomes end the task. The zip is kept unless the upload
                                    // succeeded.
                                    if (!uploadLogZip(msg.params.cmdId)) {
                                        //这里uploadLogZip已经上报失败结果
                                        DebugLog.logErrorPair(logTag, "upload failed , discard the msg");
                                        return;
                                    }
                                    return;
                                } else if (type != 0) {//非wifi（2G/3G/4G）
                                    // Same rule as the wifi branch, but with the cellular limit.
                                    if (lenM >= msg.params.cellularPackageLimit && msg.params.cellularPackageLimit > 0) {//超出日志大小限制直接返回结果
                                        String debugMsg = "cellular zip too big:" + lenM + " MB limit:" + msg.params.cellularPackageLimit + " MB";
                                        reportCmdResult("finish", msg.params.cmdId, null, debugMsg, 0);
                                        //返回就行 不需要抛出去
                                        return;
                                    }

                                    if (!uploadLogZip(msg.params.cmdId)) {
                                        //这里uploadLogZip已经上报失败结果
                                        DebugLog.logErrorPair(logTag, "upload failed , discard the msg");
                                        return;
                                    }
                                    return;
                                } else {//网络断开
                                    //保留消息，等待网络连上之后，再去拉起
                                    CommonSettingPrefs.getInstance().putString("LOG_COLOR_LAST_REMOTE_PUSH_MSG", message);
                                    return;
                                }
                            } else {//非特殊机型，保留消息
                                // Requests with at least one recognised type are saved. Each
                                // replay reaches this same branch unless isSpecialDevice answers
                                // differently, so the message stays pending until a newer one
                                // replaces it.
                                if (newUserLogPermitted == 0) {
                                    CommonSettingPrefs.getInstance().putString("LOG_COLOR_LAST_REMOTE_PUSH_MSG", message);
                                }
                                return;
                            }
                        }
                    } else if (fromReceiver && msg.cmd == 2 && msg.msgType == 13) {//cmd=2 用户是否白名单校验
                        // Command 2 is neither deduplicated nor saved for retry; a missing data
                        // field does nothing.
                        if (msg.data != null) {
                            try {
                                //url 解码 拿到原始json
                                String jsonStr = URLDecoder.decode(msg.data, "UTF-8");
                                DebugLog.logDebugPair(logTag, "cmd=2 decode msg data:" + jsonStr);
                                //解析用户标记变更相关的参数
                                msg.params = gson.fromJson(jsonStr, LogUploadParams.class);
                            } catch (Exception e) {
                                DebugLog.logErrorPair(logTag, "cmd=2 decode error" + e.getMessage());
                            }
                            if (msg.params == null) {
                                return;
                            }
                            // Only cmdId is used from the decoded params. The broadcast's msgId is
                            // passed on so the result report can name the message.
                            checkWhiteListUser(msg.params.cmdId, msgId);
                        }
                    }
                } catch (Exception e) {
                    // Catches anything thrown in the task, such as a parse error or a null field,
                    // and only logs it; no server report follows.
                    DebugLog.logErrorPair(logTag, e.getMessage());
                }
            }
        });
    }

    /**
     * Called with step "start" and status 1 before an upload, and with step "finish" and status 1
     * or 0 at the end. It returns before the request completes, and the outcome is only logged.
     */
    void reportCmdResult(final String step, final String cmdId, final String filename, final String reportMsg, @IntRange(from = Integer.MIN_VALUE) final int status) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(step, cmdId, filename, reportMsg, status, this, 81754703697418L).isSupported) {
            return;
        }
        // A new client is built on every call. Its base URLs come from Utils.getUrlsOrDefault with
        // the config key and a fixed fallback address.
        try {
            //上传Retrofit结构
            Retrofit retrofit = new MultiUrlRetrofitBuilder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.LOG_COLOR_REPORT_RESULT, "https://gateway.example/gtools/v1/log_color/report_cmd_result"))
                    .name("ClientCommandMsgHandler")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .applyDefaults()
                    .build();

            // 请求体注入参数
            JSONObject postMap = new JSONObject();
            postMap.put("step", step);//上报节点
            // cmd_id is sent as a number. A non-numeric cmdId throws here, the catch below logs
            // it, and no request is made.
            postMap.put("cmd_id", Integer.valueOf(cmdId));//命令id
            // A null filename or reportMsg omits that key. uploadLogZip passes "" on failure, so
            // the filename key is then present but empty.
            if (filename != null) {
                postMap.put("filename", filename);//上传zip的路径
            }
            if (reportMsg != null) {
                postMap.put("report_msg", reportMsg);
            }
            postMap.put("status", status);//是否成功
            // The body is built from the JSON text of postMap.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), postMap.toString());

            //Query参数
            ParamGenerator generator = ParamGenerator.create();
            if (CommonEnvManager.isLoggedIn()) {
                generator.addUserId("userid");
            }
            // The same JSON text that is posted as the body is handed to the generator before
            // sign() builds the query map.
            generator.setBody(postMap.toString());
            Map<String, String> QueryMap = generator.addCommonParams().sign().build();

            // Runs on the io scheduler without retry, so a failed report is only logged.
            retrofit.create(NotifyService.class)
                    .getResult(QueryMap, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody result) {
                            // The success callback only logs the response.
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 81724638925835L).isSupported) {
                                return;
                            }

                            // A null response is ignored.
                            if (result != null) {
                                try {
                                    // string() consumes the response body, so it is read only
                                    // once, for this log line.
                                    DebugLog.logDebugPair(logTag, "notify  cmdid:" + cmdId + " succeed" + " => " + "step:" + step + " msg:" + reportMsg + " res:" + result.string());
                                } catch (IOException e) {
                                    DebugLog.logErrorPair(logTag, "parse error " + e.getMessage());
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error callback only logs; nothing is retried.
                            if (throwable != null) {
                                DebugLog.logErrorPair(logTag, "notify cmdid: " + cmdId + " failed" + " => " + "step:" + step + " msg:" + reportMsg + " res:" + throwable.getMessage());
                            } else {
                                DebugLog.logErrorPair(logTag, "notify cmdid: " + cmdId + " failed=> " + "step " + step + " msg:" + reportMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            DebugLog.logErrorPair(logTag, e.getMessage());
        }
    }

    /**
     * Reports the outcome of command 2 in the same way as reportCmdResult, but report_msg is
     * always sent and all logging depends on DebugLog.getReportLogEnabled.
     */
    void reportWhiteListResult(final String cmdId, final String msgId, final String step, final int status, final String reportMsg, int beforeUserStatus, int afterUserStatus) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy7Arg(cmdId, msgId, step, status, reportMsg, beforeUserStatus, afterUserStatus, this, 81763293632012L).isSupported) {
            return;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(logTag, "上报指令结果（白名单标记变更）");
        }

        try {
            //上传Retrofit结构
            Retrofit retrofit = new MultiUrlRetrofitBuilder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.LOG_COLOR_REPORT_WHITE_RESULT, "https://gateway.example/gtools/v1/log_color/report_white_list_cmd_result"))
                    .name("ClientCommandMsgHandler")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .applyDefaults()
                    .build();

            // 请求体注入参数
            JSONObject postMap = new JSONObject();
            // parseInt throws on non-numeric text, and the catch below logs it without sending
            // anything.
            postMap.put("cmd_id", Integer.parseInt(cmdId));//命令id
            // Sent as text. For command 2 it comes from the broadcast's msg_id extra, which is 0
            // when that extra is missing.
            postMap.put("msg_id", msgId);// 消息id,string类型
            postMap.put("step", step);//上报节点
            postMap.put("status", status);//是否成功
            // before_user_status and after_user_status come from checkWhiteListUser, so the server
            // can compare the flag before and after the query.
            postMap.put("report_msg", reportMsg);
            postMap.put("before_user_status", beforeUserStatus);//变更前的白名单状态
            postMap.put("after_user_status", afterUserStatus);//变更后的白名单状态

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), postMap.toString());

            //Query参数
            ParamGenerator generator = ParamGenerator.create();
            if (CommonEnvManager.isLoggedIn()) {
                generator.addUserId("userid");
            }
            generator.setBody(postMap.toString());
            Map<String, String> QueryMap = generator.addCommonParams().sign().build();

            // Sent on the io scheduler; the outcome is only logged when report logging is enabled.
            retrofit.create(NotifyService.class)
                    .reportWhiteListCmdResult(QueryMap, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<ResponseBody>() {
                        @Override
                        public void call(ResponseBody responseBody) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(responseBody, this, 81621559709195L).isSupported) {
                                return;
                            }
                            //上报结果
                            if (responseBody != null) {
                                if (DebugLog.getReportLogEnabled()) {
                                    try {
                                        DebugLog.logDebugPair(logTag, "notify  cmdid:" + cmdId + " succeed" + " => " + "step:" + step + " msgId:" + msgId + " res:" + responseBody.string());
                                    } catch (IOException e) {
                                        DebugLog.logErrorPair(logTag, "parse error " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            //上报结果
                            if (DebugLog.getReportLogEnabled()) {
                                if (throwable != null) {
                                    DebugLog.logErrorPair(logTag, "notify cmdid: " + cmdId + " failed" + " => " + "step:" + step + " msgId:" + msgId + " res:" + throwable.getMessage());
                                } else {
                                    DebugLog.logErrorPair(logTag, "notify cmdid: " + cmdId + " failed=> " + "step " + step + " msgId:" + msgId);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            DebugLog.logErrorPair(logTag, e.getMessage());
        }
    }

    void checkWhiteListUser(final String cmdId, final long msgId) {
        // Queries the server for the user flag without a cache, then stores the result. Each
        // outcome, success or error, ends in exactly one reportWhiteListResult call with step
        // "finish".
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(cmdId, msgId, this, 81758998664715L).isSupported) {
            return;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(logTag, "客户端查询是否白名单用户（无缓存）");
        }
        int savedStatus = CommonSettingPrefs.getInstance().getLogColorUserStatus();
        // A stored -1 is reported as 0, so the server never sees -1 as the previous status.
        final int beforeStatus = (savedStatus == -1 ? 0 : savedStatus);

        //上传Retrofit结构
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.LOG_COLOR_CHECK_NO_CACHE_USER, "https://gateway.example/gtools/v1/log_color/check_user_no_cache"))
                .name("ClientCommandMsgHandler")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();

        //Query参数
        ParamGenerator generator = ParamGenerator.create();
        if (CommonEnvManager.isLoggedIn()) {
            generator.addUserId("userid");
        }
        // The GET request has no body, so null is given to the generator before signing.
        generator.setBody(null);
        Map<String, String> QueryMap = generator.addCommonParams().sign().build();

        // Unlike the report methods, the builder and request setup here are not wrapped in their
        // own try, so an exception reaches the outer catch in handlePushMsg.
        retrofit.create(NotifyService.class)
                .getCheckUserNoCache(QueryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ColorLogUserVerify.DataResult>() {
                    @Override
                    public void call(ColorLogUserVerify.DataResult res) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(res, this, 81862077881355L).isSupported) {
                            return;
                        }
                        // These defaults are reported when the response is null.
                        int status = 0;
                        String reportMsg = "";
                        int afterStatus = 0;
                        if (res != null) {
                            status = res.status;
                            // Status 1 with null data falls to the else branch and is reported
                            // with status 1 and the server's errmsg.
                            if (status == 1 && res.data != null) {
                                if (DebugLog.getReportLogEnabled())
                                    DebugLog.logDebugPair(logTag, "updateNoCache is hit succeed:" + res.data.ishit);

                                int ishit = res.data.ishit;
                                afterStatus = ishit;
                                //接收到ishit，设置用户白名单标记
                                CommonSettingPrefs.getInstance().setLogColorUserStatus(ishit);//有整型值，就覆盖
                                // Forced logging turns on only when ishit is 1; any other value
                                // turns it off.
                                LogDispatcher.setForceLog(res.data.ishit == 1);
                            } else {
                                reportMsg = res.errmsg;
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logErrorPair(logTag, res.errmsg);
                                }
                            }

                        } else {
                            // A null response is reported as status 0 with this message.
                            reportMsg = "response is null";
                        }

                        reportWhiteListResult(cmdId, String.valueOf(msgId), "finish", status, reportMsg, beforeStatus, afterStatus);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //上报结果
                        String errmsg = "";
                        if (throwable != null) {
                            DebugLog.logErrorPair(logTag, throwable.getMessage());
                            errmsg = throwable.getMessage();
                        }
                        // On a request error the stored flag is left unchanged, and the report
                        // carries status 0 and after status 0.
                        reportWhiteListResult(cmdId, String.valueOf(msgId), "finish", 0, errmsg, beforeStatus, 0);
                    }
                });
    }

    /**
     * Returns false only when a synchronous upload reports failure, which is reported here first,
     * so callers only log it. It returns true when the async path takes over, when a synchronous
     * upload succeeds, or after an exception.
     */
    boolean uploadLogZip(final String cmdId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cmdId, this, 81750408730121L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String zip = null;
        try {
            FileUploader uploader = new FileUploader(0, 1);
            // Used on the async path: the result is reported from onError or onSuccess2 instead of
            // from the return value.
            UploadFileTask.UploadFileTaskListener listener = new UploadFileTask.UploadFileTaskListener() {

                @Override
                public void onStart(UploadFileTask task, String name) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(task, name, this, 81784768469001L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onProgress(UploadFileTask task, String name, long current, long total) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(task, name, current, total, this, 81780473501704L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onError(UploadFileTask task, String name, int code, String message) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(task, name, code, message, this, 81776178533903L).isSupported) {
                        return;
                    }
                    // An empty filename is sent, so the report carries an empty filename key.
                    reportCmdResult("finish", cmdId, "", "upload failed", 0);

                }

                @Override
                public void onSuccess2(UploadFileTask task, String name, String data) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(task, name, data, this, 81771883566606L).isSupported) {
                        return;
                    }
                    // The returned data becomes the filename in the success report.
                    FileUploader.UploadResult2 res = new FileUploader.UploadResult2();
                    res.code = 1;
                    res.fileName = data;
                    if (data != null) {
                        DebugLog.logDebugPair(logTag, "uploadZip: " + res.fileName);
                    }
                    // The zip is deleted only after a success report; after a failure it stays at
                    // its path.
                    reportCmdResult("finish", cmdId, res.fileName, "upload succeed", 1);
                    try {
                        File f = new File(GlobalEnv.LOG_COLOR_ZIP_PATH);
                        f.delete();
                    } catch (Exception e) {
                    }

                }

            };
            // The same path that handlePushMsg checked for existence.
            zip = GlobalEnv.LOG_COLOR_ZIP_PATH;
            // When UploadFileTask.enabled is set, res is not examined, and the listener alone
            // reports the result.
            FileUploader.UploadResult2 res = uploader.upload(zip, listener);


            //异步上传时结果由listener上报
            if (UploadFileTask.enabled) {
                // true here does not mean the upload finished.
                return true;
            }

            // Synchronous path: the failure is reported here, and the zip is kept.
            if (!res.isSuccess()) {
                reportCmdResult("finish", cmdId, "", "upload failed", 0);

                return false;
            } else {
                // A null fileName is still reported as success, just without being logged.
                if (res.fileName != null) {
                    DebugLog.logDebugPair(logTag, "uploadZip: " + res.fileName);
                }
                reportCmdResult("finish", cmdId, res.fileName, "upload succeed", 1);

            }
            //删除zip文件
            try {
                // A delete failure is ignored.
                File f = new File(zip);
                f.delete();
            } catch (Exception e) {

            }
        } catch (Exception e) {
            // Logged only through Log.e; no failure is reported to the server.
            Log.e(logTag, "uploadZip: " + e.getMessage());
        }
        // Reached after a synchronous success or after an exception.
        return true;
    }

    // 接口定义
    public interface NotifyService {
        // 请求上报结果
        @POST()
        Observable<ResponseBody> getResult(@QueryMap Map<String, String> options, @Body okhttp3.RequestBody params);

        // 请求上报结果
        @POST()
        Observable<ResponseBody> reportWhiteListCmdResult(@QueryMap Map<String, String> options, @Body okhttp3.RequestBody params);

        // 请求用户是否白名单用户
        @GET()
        Observable<ColorLogUserVerify.DataResult> getCheckUserNoCache(@QueryMap Map<String, String> options);
    }

    /**
     * 网络状态变化 网络连上后重发一次本地保存的push数据
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(NetStateEvent event) {
        // Any event that reports wifi or mobile connectivity replays the saved message, and events
        // with neither are ignored. handlePushMsg only submits a task, so this callback's thread
        // does no heavy work.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 81746113762824L).isSupported) {
            return;
        }
        // A connect event with no saved message does nothing, because retryPendingMsg checks
        // settings first.
        if (event.wifiNet || event.mobNet) {
            retryPendingMsg();
        }
    }

    /**
     * Removes the saved message before replaying it. If the replay again cannot proceed, it saves
     * the message anew; otherwise nothing stays pending. Replays pass fromReceiver false and msgId
     * -1.
     */
    public void retryPendingMsg() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81741818795023L).isSupported) {
            return;
        }
        // A null default means "nothing pending", so retryPendingMsg returns without submitting a
        // task.
        String message = CommonSettingPrefs.getInstance().getString("LOG_COLOR_LAST_REMOTE_PUSH_MSG", null);
        if (message != null) {
            CommonSettingPrefs.getInstance().remove("LOG_COLOR_LAST_REMOTE_PUSH_MSG");
            handlePushMsg(message, false, -1);
        }
    }

    /**
     * 接收push广播消息
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the thread that delivers the broadcast, and only passes the message on to the
        // executor.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 81733228860429L).isSupported) {
            return;
        }
        if (intent != null) {
            String msg = intent.getStringExtra("msg");
            // msg_id defaults to 0 when the extra is missing.
            long msgId = intent.getLongExtra("msg_id", 0);
            // Broadcasts without a msg extra are ignored.
            if (msg != null) {
                DebugLog.logDebugPair(logTag, "onReceivePushMsg" + msg);
                // Broadcasts are the only path that packs logs and the only path that accepts
                // command 2.
                handlePushMsg(msg, true, msgId);
            }
        }
    }
}
