/*
 * Builds and sends the reward-ad and free-mode gateway requests, and turns their replies into
 * result objects. Each request takes the same path: a JSON body is assembled from device, user and
 * task data, then ParamGenerator adds the common params and builds the request parameters from
 * that body, then JaltaVoRequestBuilder sends it with configurable backup URLs, and finally an APM
 * outcome is recorded. Three static fields carry state between calls. areaId is refreshed by the
 * free-mode and qualification fetches and read by getAreaId. sessionId is created lazily and
 * replaced by resetSessionId. cachedResponse is written by fetchFreeModeData and read once by
 * getFreeModeResponse. Each static method first lets SwordProxy supply a result and runs its own
 * body only when the proxy does not claim the call.
 */
package app.sydevo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.ktv.android.common.push.NewMessagePushProxy;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.AdSubTaskFinishBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.ExtraTaskInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.KugouVideoBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdResult;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationEntity;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import app.context2.AppState;
import app.braleren.ObleVelAuthUtils;
import app.freemode2.RewardAdObleVelConfigUtils;
import app.reward.FreeModeLog;
import app.reward.GdtSecondOnTaskManager;
import app.reward.RewardAdHelper;
import app.reward.TaskCountStats;
import app.reward.UniSecondOnTaskManager;
import app.stats2.ApmReportFactory;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;
import app.musicalnote.ApmReporter;
import netapm.NetApmData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from its three static fields this class keeps no state, and every operation is a static
 * method, so the public constructor does nothing.
 */
public class RewardAdObleVelProtocol extends RewardAdAuthUtils {

  /**
   * Area id from the latest successful free-mode or qualification reply. It stays null until one
   * of them succeeds, and until then getAreaId returns a random fallback.
   */
  private static String areaId;
  /**
   * Created on first read by getSessionId and replaced only by resetSessionId.
   */
  private static String sessionId;
  /**
   * Holds the request URL of the last fetchFreeModeData call, not the reply body.
   * getFreeModeResponse(true) hands it out once and then clears it.
   */
  private static String cachedResponse;

  public RewardAdObleVelProtocol() {
  }

  /**
   * Adds the built-in task ids to the given array in place and returns that same array. A caller
   * that reuses one array across calls with hasEvolve true gets the ten ids appended again each
   * time. With hasEvolve false the array comes back untouched.
   */
  public static JSONArray appendTaskIds(JSONArray taskIds, boolean hasEvolve) {
    // When the switch table exists and SwordProxy reports the call as supported, the proxy's
    // result replaces the rest of the method. The same guard opens every method below.
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(taskIds, hasEvolve, null, 380426729303590L);
      if (result.isSupported) {
        return (JSONArray) result.result;
      }
    }
    if (hasEvolve) {
      taskIds.put("HomepageBannerclick");
      taskIds.put("PlaypageClick");
      taskIds.put("Freehomepage");
      taskIds.put("BubbleDoubleTask");
      taskIds.put("BubbleSurpriseTask");
      taskIds.put("DetailPageVideotask");
      taskIds.put("ReleadDialog");
      taskIds.put("startupDialog");
      taskIds.put("expireDialog");
      taskIds.put("Music2_0GuidedPopupVideoTask");
    }
    return taskIds;
  }

  /**
   * Returns a new array holding the six fixed extra-task ids on each call; the qualification
   * request sends it as extra_tasks_id.
   */
  public static JSONArray getExtraTaskIds() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 380431024270887L);
      if (result.isSupported) {
        return (JSONArray) result.result;
      }
    }
    JSONArray taskIds = new JSONArray();
    taskIds.put("DownloadIncentive");
    taskIds.put("ClickIncentive");
    taskIds.put("LandingPageIncentive");
    taskIds.put("LandingPageIncentiveZD");
    taskIds.put("autoOpenBonus");
    taskIds.put("LandingPageBuy");
    return taskIds;
  }

  /**
   * Copies the values of the configured task-id map into a fresh array. The map's keys are
   * dropped, and the order follows the map's iteration order.
   */
  public static JSONArray getLocalTaskIds() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 380422434336293L);
      if (result.isSupported) {
        return (JSONArray) result.result;
      }
    }
    JSONArray localTaskIds = new JSONArray();
    HashMap<String, String> taskIdMap = RewardAdObleVelConfigUtils.getTaskIdMap();
    List<String> taskIds = new LinkedList<>(taskIdMap.values());
    String[] idsArray = taskIds.toArray(new String[taskIds.size()]);
    // Any exception stops the copy, and the ids added so far are returned.
    try {
      for (String id : idsArray) {
        localTaskIds.put(id);
      }
    } catch (Exception ignore) {

    }
    return localTaskIds;
  }

  /**
   * 从网络获取免流请求参数
   * @param taskIds 任务ID
   * @param addEvolveTaskIds 决定 APM 上报所用的任务队列
   * @return 免流返回结果
   */
  public static FreeModeResult fetchFreeModeData(
      String[] taskIds, boolean addEvolveTaskIds) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(
          taskIds,
          addEvolveTaskIds,
          null,
          380405254467105L);
      if (result.isSupported) {
        return (FreeModeResult) result.result;
      }
    }
    // The start time is taken before the body is built, so the reported duration covers payload
    // assembly as well as the network call.
    long startTime = SystemClock.elapsedRealtime();
    if (DebugLog.isLogEnabled()) {
      DebugLog.d(
          "RewardAdObleVelProtocol"," getFreeModeData: 22:");
    }
    Context context = AppState.getContext();
    JSONObject object = new JSONObject();
    // A JSONException while filling the body is only logged, so the request still goes out with
    // whatever fields were set before the failure.
    try {
      object.put("plat", 0);
      object.put("channel", SystemUtils.getChannel(context));
      object.put("networktype", SystemUtils.getNetworkTypeCode(context));
      object.put("operator", SystemUtils.getOperator());
      object.put("kugouid", CommonEnvManager.getUserId());
      object.put("clienttoken", CommonEnvManager.getToken());
      object.put("", TaskCountStats.buildTaskCountJson());
      object.put("tags", UserLabelManager.getInstance().getUserLabel());

      object.put("vip_type", CommonEnvManager.getVipType());
      object.put("m_type", CommonSettingPrefs.getInstance().getMType());

      // 手机品牌
      JSONObject deviceJson = new JSONObject();
      // Brand, model and OS version are each encoded with EncodeUtils, and the device object is
      // then stored as a string under device, not as a nested JSON object.
      deviceJson.put("phonebrand", EncodeUtils.encode(SystemUtils.getPhoneBrand()));
      deviceJson.put("sysmodel", EncodeUtils.encode(SystemUtils.getSysModel()));
      deviceJson.put("osversion", EncodeUtils.encode(SystemUtils.getOsVersion()));
      object.put("m_type", CommonSettingPrefs.getInstance().getMType());
      object.put("device", deviceJson.toString());
      object.put("ad_pos", 1);
      //设置ability能力
      int ability = 1;
      ability |= 2;
      ability |= 4;
      ability |= 8;
      ability |= 16;
      ability |= 32;
      ability |= 64;
      ability |= 128;
      ability |= 256;
      object.put("ability",ability);
      // tasks_id is added only for a non-empty array, so null or empty task ids send no tasks_id
      // key at all.
      if (taskIds != null && taskIds.length > 0) {
        JSONArray localTaskIds = new JSONArray();
        for (String taskId : taskIds) {
          localTaskIds.put(taskId);
        }
        object.put("tasks_id", localTaskIds);
      }


    } catch (JSONException e) {
      DebugLog.d(
          "RewardAdObleVelProtocol"," getFreeModeData: :" + e.getMessage());
      e.printStackTrace();
    }

    String jsonString = object.toString();
    final JaltaVoRequestBuilder<KugouVideoBean> builder =
        new JaltaVoRequestBuilder<KugouVideoBean>(KugouVideoBean.class);
    // The configured task_video_url list is used when present, otherwise the single default
    // free_mode endpoint. The body is sent encrypted, and the query parameters are built from the
    // same JSON string.
    builder.setBackupUrls(
            Utils.getUrlsOrDefault(
                KGConfigKeys.task_video_url,
                "https://gateway.example/ads.gateway/v3/free_mode"))
        .setMethod("POST")
        .setTag("free_mode")
        .setEncrypted(true)
        .setJsonBody(jsonString)
        .setParams(
            ParamGenerator.newInstance().addCommonParams().putString(
                "", DataCollector2.getInstance().getQimei())
                .build(jsonString));
    final KugouVideoBean kugouVideoBean = (KugouVideoBean) builder.execute();
    // Only a successful reply with data updates areaId and syncs the used and total counts. A
    // failed reply leaves the previous areaId in place.
    if (kugouVideoBean
        != null
        && kugouVideoBean.isSuccess() && kugouVideoBean.getData()
        != null) {
      areaId = kugouVideoBean.getData().getAreaId();
      RewardAdAuthUtils.syncUsedAndTotalTimes(kugouVideoBean.getData());

    }
    // Stored even when the request failed, so getFreeModeResponse(true) can still return the URL
    // of a failed call.
    cachedResponse = builder.getRequestUrl();
    if (DebugLog.isLogEnabled()) {
      DebugLog.d(
          "RewardAdObleVelProtocol"," getFreeModeData: kugouVideoBean :"
              + kugouVideoBean);
    }
    // netApmData stays null on success. A missing reply uses the builder's last network result,
    // and a non-success reply gets a record built from its error code.
    final NetApmData netApmData;
    if (kugouVideoBean == null) {
      netApmData = builder.getLastResult();
    } else if (!kugouVideoBean.isSuccess()) {
      netApmData = ApmReportFactory.newFromCode(kugouVideoBean.getErrorCode());
    } else {
      netApmData = null;
    }
    if (DebugLog.isLogEnabled()) {
      DebugLog.d(
          "RewardAdObleVelProtocol"," getFreeModeData: netApmData :"
              + netApmData);
    }
    // endTime is captured here, before the report is queued, so the time at which the queued task
    // later runs does not change the measured duration.
    final long endTime = SystemClock.elapsedRealtime();
    // addEvolveTaskIds only chooses which queue runs the APM report; both runnables send identical
    // data.
    if (addEvolveTaskIds) {
      UniSecondOnTaskManager.INSTANCE
          .addTask(
              new Runnable() {
                public void run() {
                  ads.ApmReporter.sendApm(
                      "",
                      kugouVideoBean
                          != null
                          && kugouVideoBean.isSuccess(),
                      netApmData,
                      startTime,
                      endTime,
                      null,
                      Utils.getUrlsOrDefault(
                          KGConfigKeys.task_video_url,
                          "https://gateway.example/ads.gateway/v3/free_mode")[0],
                      null);
                }
              });
    } else {
      GdtSecondOnTaskManager.INSTANCE
          .addTask(
              new Runnable() {
                public void run() {
                  ads.ApmReporter.sendApm(
                      "",
                      kugouVideoBean
                          != null
                          && kugouVideoBean.isSuccess(),
                      netApmData,
                      startTime,
                      endTime,
                      null,
                      Utils.getUrlsOrDefault(
                          KGConfigKeys.task_video_url,
                          "https://gateway.example/ads.gateway/v3/free_mode")[0],
                      null);
                }
              });
    }
    // The result's response field is the request URL, and videoBean may be null.
    return new FreeModeResult(kugouVideoBean, cachedResponse);
  }


  /**
   * Pairs the parsed free-mode bean, which may be null, with the request URL recorded by
   * fetchFreeModeData.
   */
  public static class FreeModeResult {

    public KugouVideoBean videoBean;
    public String response;

    public FreeModeResult(KugouVideoBean videoBean,String response) {
      this.videoBean =videoBean;
      this.response =response;
    }
  }

  /**
   * While no area id is stored, returns "01" or "02" with equal chance. The choice is not saved,
   * so successive calls can differ until a fetch succeeds.
   */
  public static String getAreaId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 380443909173282L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    if (TextUtils.isEmpty(areaId)) {
      return new Random().nextInt(2) == 0 ? "01" : "02";
    }
    return areaId;
  }

  /**
   * Creates a random UUID on first use and keeps returning it until resetSessionId replaces it.
   */
  public static String getSessionId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 380439614205985L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    if (TextUtils.isEmpty(sessionId)) {
      sessionId = UUID.randomUUID().toString();
    }
    return sessionId;
  }

  /**
   * With needCache true this is a one-shot read: the stored URL is returned and cleared, so a
   * second call returns null until fetchFreeModeData runs again.
   */
  public static String getFreeModeResponse(boolean needCache) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(needCache, null, 380418139368996L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    if (needCache) {
      String cached = cachedResponse;
      cachedResponse = null;
      return cached;
    }
    // Without the cache a fresh fetch runs with no task ids, so the body omits tasks_id and the
    // APM report goes through the UniSecondOnTaskManager queue.
    String[] taskIds = null;
    return fetchFreeModeData(taskIds, true).response;
  }

  /**
   * Builds the reward claim request for a finished ad task and wraps the parsed entity, its APM
   * data and the raw reply in a RewardAdResult; no exception escapes the main body. Error type 1
   * means no parsable reply, 2 means a reply whose status is not 1, and 3 means an exception. A
   * successful reply leaves netApmData null.
   */
  public static RewardAdResult fetchRewardAdEntity(
      String taskId,
      String taskName,
      String id,
      String task_id,
      @IntRange(
          from = -1L,
          to = 2147483647L)
          int add_extra,
      @IntRange(
          from = -1L,
          to = 2147483647L)
          int taskTime,
      @IntRange(
          from = -2147483648L,
          to = 2147483647L)
          int recovered,
      String jsonTaskInfo,
      String numberJson,
      @IntRange(
          from = 0L)
          long nextRequestSeconds,
      String order_num,
      String area_id,
      @IntRange(
          from = 0L)
          long recovered_time,
      @IntRange(
          from = -2147483648L,
          to = 2147483647L) long index,
      boolean isAutoOpenBonus,
      String uniToken) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxyALotArgs(
          new Object[] {
              taskId,
              taskName,
              id,
              task_id,
              Integer.valueOf(add_extra),
              Integer.valueOf(taskTime),
              Integer.valueOf(recovered), jsonTaskInfo, numberJson,
              Long.valueOf(nextRequestSeconds), order_num,
              area_id, Long.valueOf(recovered_time),
              Long.valueOf(index),
              Boolean.valueOf(isAutoOpenBonus),
              uniToken
          },
          null,
          380396664532007L);
      if (result.isSupported) {
        return (RewardAdResult) result.result;
      }
    }
    // The APM span opened here is closed at the end on every path, because the catch below handles
    // all exceptions before endApm runs.
    ApmReporter.startApm("");
    RewardAdEntity rewardAdEntity = null;
    NetApmData netApmData = null;
    Object response = null;
    try {
      JSONObject object = new JSONObject();
      object.put("tags", UserLabelManager.getInstance().getUserLabel());
      object.put("task_id", task_id);
      object.put("", taskId);
      object.put("recovered", recovered);
      object.put("ad_type", taskName);
      // Only a positive add_extra sends 1, and both 0 and -1 send 0. The raw value still goes to
      // getExtraTasksInfo.
      object.put("add_extra", add_extra > 0 ? 1 : 0);
      object.put("area_id", area_id);
      object.put("order_num", order_num);
      object.put("recovered_time", recovered_time);
      object.put("uni_token", uniToken);
      object.put("extra_tasks_info", RewardAdObleVelRecordManager.getInstance().getExtraTasksInfo(add_extra,
          isAutoOpenBonus));
      object.put("recordId", id);
      object.put("ability", 3);
      object.put("area_code", SplashLitePrefs.getInstance().getAreaCode());
      int taskType = RewardAdHelper.getTaskType(task_id);
      /*5 代表步数*/
      object.put("task_type", taskType);
      // The long is truncated to int. It is the duration used when no task info JSON is supplied.
      int taskTimeFromH5 = (int) nextRequestSeconds;
      // Every key in the task info JSON is copied over the fields set above, so it can override
      // task_id, area_id and the rest. optInt gives 0 for a missing or non-numeric seconds, and
      // that 0 later triggers the fallback.
      if (!TextUtils.isEmpty(jsonTaskInfo)) {
        JSONObject taskInfoJSON = new JSONObject(jsonTaskInfo);
        taskTimeFromH5 = taskInfoJSON.optInt("seconds");
        Iterator<String> keys = taskInfoJSON.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          object.put(key, taskInfoJSON.get(key));
        }
      }

      if (DebugLog.isDebug) {
        DebugLog.d(
            "RewardAdObleVelProtocol"," getRewardAdEntity: timeFromH5 :" + taskTimeFromH5);
      }
      // Step tasks ignore any supplied seconds: the time is derived from taskTime through
      // getRewardStepTime, and stepped_info is attached.
      if (taskType == 5) {
        taskTimeFromH5 = RewardAdHelper.getRewardStepTime(taskTime);
        object.put("stepped_info", buildSteppedJson(taskTime));
      } else {
        // For other tasks a non-positive duration falls back to the seconds recorded for task_id.
        if (taskTimeFromH5 <= 0) {
          taskTimeFromH5 =
              RewardAdObleVelRecordManager.getInstance().getTaskSeconds(task_id);
        }
      }

      if (DebugLog.isDebug) {
        DebugLog.d(
            "RewardAdObleVelProtocol"," getRewardAdEntity: taskType :" + taskTimeFromH5 + " name "
                + taskTimeFromH5);
      }
      // Only a positive duration writes seconds and auth_sign. Otherwise any seconds value copied
      // from the task info is sent as it is, with no signature.
      if (taskTimeFromH5 > 0) {
        if (isAutoOpenBonus) {
          int extraSeconds = RewardAdObleVelRecordManager.getInstance()
              .getExtraSeconds("autoOpenBonus");
          if (DebugLog.isDebug) {
            DebugLog.logDebugFormat(
                "RewardAdObleVelProtocol",
                "add AUTO_OPEN_BONUS, time:%s, extraSeconds:%s, final time:%s",
                taskTimeFromH5,
                extraSeconds,
                (taskTimeFromH5
                    + extraSeconds));
          }

          // Example: 30 seconds from the task info plus 15 extra autoOpenBonus seconds sends
          // seconds 45, and the signature is computed over the user id followed by 45.
          taskTimeFromH5 += extraSeconds;

        }
        object.put("seconds",
            taskTimeFromH5);
      /*添加鉴权字段 签名*/
        String uid =
            String.valueOf(CommonEnvManager.getUserId());
        object.put(
            "auth_sign",
            Md5Hasher.hash(
                uid
                    + String.valueOf(
                    taskTimeFromH5)
                    + ""));
      }
      JSONObject externJson = new JSONObject();
      // extern.source_id is the index as text. numberJson entries are added beside it as strings
      // and can replace source_id.
      externJson.put("source_id", String.valueOf(index));
      if (!TextUtils.isEmpty(numberJson)) {
        JSONObject numberJsons = new JSONObject(numberJson);
        Iterator<String> keys = numberJsons.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          externJson.put(key, numberJsons.getString(key));
        }
      }
      object.put("extern", externJson);
      String jsonBody = object.toString();
      FreeModeLog.logForce(
          "RewardAdObleVelProtocol",
          "getRewardAdEntity " + object.toString());
      // The stored authorization is split on '#'. Its second part is taken only if the parts pass
      // validation, and it is sent only when the expiry time is positive.
      String host = ObleVelAuthUtils.getUserAuthorization();
      String userAuth = "";
      boolean hasUserAuth =
          ObleVelAuthUtils.getAuthorizationExpireTime(host) > 0;
      if (host != null) {
        String[] splitResults = host.split("#");
        if (ObleVelAuthUtils.isValidAuthorizationParts(splitResults)) {
          userAuth = splitResults[1];
        }
      }
      String dfid =
          CommonSettingPrefs.getInstance().getDfid();
      // A missing device id is sent as "-" rather than left empty.
      if (TextUtils.isEmpty(dfid)) {
        dfid = "-";
      }
      final JaltaVoRequestBuilder<Object>
          builder =
          new JaltaVoRequestBuilder<Object>(
              Object.class);
      ParamGenerator param = ParamGenerator.newInstance();
      Context context = AppState.getContext();
      param.addCommonParams().putString("dfid", dfid)
          .putInt("plat", 0)
          .putString("channel", SystemUtils.getChannel(context))
          .putInt("networktype", SystemUtils.getNetworkTypeCode(context))
          .putInt("operator", SystemUtils.getOperator())
          .putString("", DataCollector2.getInstance().getQimei())
          .addUserId("kugouid")
          .addToken("clienttoken");
      if (hasUserAuth) {
        param.putString("user_auth", userAuth);
      }
      Map<String, String> params = param.build(jsonBody);

      builder
          .setMethod("POST")
          .setBackupUrls(
              Utils.getUrlsOrDefault(
                  KGConfigKeys.ad_video_reward_url,
                  "https://gateway.example/ads.gateway/v5/task_video/reward"))
          .setTag("RewardAd")
          .setParams(params)
          .setJsonBody(jsonBody)
          .setBody(ParamGenerator.createBody(null));
      // The builder is typed to Object, so the reply is converted to RewardAdEntity by a Gson
      // serialise-then-parse round trip.
      response = builder.execute();
      Gson gson = new Gson();
      String s = gson.toJson(response);
      rewardAdEntity = gson.fromJson(s, RewardAdEntity.class);
      if (rewardAdEntity == null) {
        netApmData = builder.getLastResult();
        if (netApmData != null) {
          netApmData.setErrorType("1");
        }
      } else if (rewardAdEntity.getStatus() != 1) {

        netApmData =
            ApmReportFactory.newFromCode(rewardAdEntity.getError_code());
        netApmData.setErrorType("2");
      }
      // Runs only when nothing above threw, so an exception skips the auto-open bonus report.
      SydeVoManager.INSTANCE
          .reportAutoOpenBonus(isAutoOpenBonus);
      if (DebugLog.isLogEnabled()) {
        DebugLog.d(
            "RewardAdObleVelProtocol"," getRewardAdEntity: netApmData :"
                + netApmData);

      }
    } catch (Exception e) {
      if (DebugLog.isDebug) {
        DebugLog.d(
            "RewardAdObleVelProtocol"," getRewardAdEntity Exception:"
                + Log.getStackTraceString(e));
      }
      // Any failure in building, sending or parsing ends here with error type 3, and
      // rewardAdEntity keeps whatever it held before the exception.
      netApmData = Utils.buildApmDataFromError(e);
      netApmData.setErrorType("3");
    }
    // Success is reported only for a non-null entity whose isSuccess holds, independent of
    // netApmData.
    ApmReporter.setApmState(
        "",
        rewardAdEntity != null && rewardAdEntity
            .isSuccess(),
        netApmData);
    ApmReporter.endApm("");
    RewardAdResult rewardAdResult = new RewardAdResult(rewardAdEntity, netApmData, response);
    return rewardAdResult;
  }

  /**
   * Takes the ad id, ad type and record id from the finished sub-task bean and passes the rest
   * unchanged to fetchRewardAdEntity. A null bean throws here, outside that method's catch.
   */
  public static RewardAdResult fetchRewardAdEntityFromSource(
      AdSubTaskFinishBean bean,
      String taskId,
      @IntRange(
          from = -1L,
          to = 2147483647L)
          int add_extra,
      @IntRange(
          from = -1L,
          to = 2147483647L)
          int taskTime,
      @IntRange(
          from = -2147483648L,
          to = 2147483647L)
          int recovered,
      String jsonTaskInfo,
      String numberJson,
      @IntRange(
          from = 0L)
          long nextRequestSeconds,
      String order_num,
      String area_id,
      @IntRange(
          from = 0L)
      long recovered_time,
      @IntRange(
          from = -2147483648L,
          to = 2147483647L)
          long index,
      boolean isAutoOpenBonus,
      String uniToken) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxyALotArgs(
          new Object[] {
              bean, taskId, Integer.valueOf(add_extra),
              Integer.valueOf(taskTime),
              Integer.valueOf(recovered),
              jsonTaskInfo, numberJson,
              Long.valueOf(nextRequestSeconds),
              order_num, area_id,
              Long.valueOf(recovered_time),
              Long.valueOf(index),
              Boolean.valueOf(isAutoOpenBonus),
              uniToken
          },
          null,
          380392369564710L);
      if (result.isSupported) {
        return (RewardAdResult) result.result;
      }
    }
    return fetchRewardAdEntity(
        bean.getAdId(),
        bean.getAdType(),
        bean.getRecordId(),
        taskId, add_extra,
        taskTime, recovered,
        jsonTaskInfo, numberJson,
        nextRequestSeconds,
        order_num, area_id,
        recovered_time, index,
        isAutoOpenBonus,
        uniToken);
  }

  /**
   * 获取未登录的免流资格信息
   */
  public static RewardQualificationEntity getUnloginQualificationEntity() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 380388074597413L);
      if (result.isSupported) {
        return (RewardQualificationEntity) result.result;
      }
    }
    // Sends only plat and ability 3, with no user id or token, to ask about qualification for a
    // signed-out user.
    ApmReporter.startApm("");
    final Context ctx = AppState.getContext();
    NetApmData netApmData = null;
    RewardQualificationEntity response = null;
    try {
      JSONObject object = new JSONObject();
      object.put("plat", SystemUtils.getPlatform(ctx));
      object.put("ability", 3);
      String jsonBody = object.toString();

      final JaltaVoRequestBuilder<RewardQualificationEntity>
          builder =
          new JaltaVoRequestBuilder<RewardQualificationEntity>(
              RewardQualificationEntity.class);
      // Debug builds always use the default endpoint and ignore configured URLs.
      String[] urls = DebugLog.isDebug
          ? new String[] {"https://gateway.example/ads.gateway/v2/task_video/unlogin_guide"}
          : Utils.getUrlsOrDefault(KGConfigKeys.ad_qualification_activity_url,
          "https://gateway.example/ads.gateway/v2/task_video/unlogin_guide");

      builder.setMethod("POST")
          .setBackupUrls(urls)
          .setTag("RewardAd")
          .setJsonBody(jsonBody)
          .setBody(ParamGenerator.createBody(null))
          .setParams(ParamGenerator.newInstance().addCommonParams().putString("", DataCollector2.getInstance().getQimei())
              .build(jsonBody));
      response = (RewardQualificationEntity) builder.execute();
      if (DebugLog.isDebug) {
        DebugLog.d(
            "RewardAdObleVelProtocol",
            "getRewardAdQualificationEntity success:\n" + response
                .toString());
      }
      // A null reply takes the builder's last network result, and a status other than 1 takes the
      // reply's error code. Either case makes netApmData non-null.
      if (response == null) {
        netApmData = builder.getLastResult();
      } else if (response.getStatus()
          != 1) {
        netApmData =
            ApmReportFactory.newFromCode(response.getError_code());
      }
      if (DebugLog.isLogEnabled()) {
        DebugLog.d(
            "RewardAdObleVelProtocol"," getRewardAdQualificationEntity: netApmData :"
                + netApmData);
      }
    } catch (Exception e) {
      if (DebugLog.isDebug) {
        DebugLog.d(
            "RewardAdObleVelProtocol",
            "getRewardAdQualificationEntity Exception:" + Log
                .getStackTraceString(e));
      }
      // Any exception yields a default APM record, so the span is reported as failed.
      netApmData = ApmReportFactory.createDefault();
    }
    // Here success means only that no APM error was recorded, whereas the other requests check
    // isSuccess.
    ApmReporter.setApmState("", netApmData == null,
        netApmData);
    ApmReporter.endApm("");
    // Returns the parsed entity, or null when nothing was received. Neither areaId nor the stored
    // authorization is updated here.
    return response;
  }

  /**
   * 获取免流资格信息
   * @param taskIdsArray 本地任务ID
   * @return 免流资格
   */
  public static RewardQualificationEntity getRewardQualification(JSONArray taskIdsArray) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(taskIdsArray, null, 380379484662819L);
      if (result.isSupported) {
        return (RewardQualificationEntity) result.result;
      }
    }
    // Delegates with no extension map and hasEvolve true, so the ten built-in ids are appended to
    // the caller's array.
    return fetchRewardQualification(taskIdsArray, null, true);
  }

  /**
   *
   * @param taskIdsArray 上报的本地任务ID
   * @param extMapStr 扩展参数json字符串, {@link JSONObject}
   * @param hasEvolve 是否追加内置的任务ID
   * @return 免流资格
   */
  public static RewardQualificationEntity fetchRewardQualification(
      JSONArray taskIdsArray,
      String extMapStr,
      boolean hasEvolve) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy3Arg(
          taskIdsArray, extMapStr, hasEvolve, null, 380383779630116L);
      if (result.isSupported) {
        return (RewardQualificationEntity) result.result;
      }
    }
    ApmReporter.startApm("");
    NetApmData netApmData = null;
    RewardQualificationEntity response = null;
    Context ctx = AppState.getContext();
    try {
      // tasks_id is the caller's array after appendTaskIds, and extra_tasks_id is a fresh fixed
      // list.
      JSONObject object = new JSONObject();
      object.put(
          "tasks_id",
          appendTaskIds(taskIdsArray, hasEvolve));
      object.put("plat", SystemUtils.getPlatform(ctx));
      object.put("extra_tasks_id", getExtraTaskIds());
      object.put(
          "is_login",
          CommonEnvManager.isLogin() ? "1" : "0");
      // Same mask as in fetchFreeModeData: ability = 511.
      int ability = 1;
      ability |= 2;
      ability |= 4;
      ability |= 8;
      ability |= 16;
      ability |= 32;
      ability |= 64;
      ability |= 128;
      ability |=
          256;
      object.put("ability", ability);
      object.put("area_code", SplashLitePrefs.getInstance().getAreaCode());
      // Extension keys are copied as strings and can overwrite any field set above.
      if (!TextUtils.isEmpty(extMapStr)) {
        JSONObject extJson = new JSONObject(extMapStr);
        Iterator<String> keys = extJson.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          object.put(key, extJson.getString(key));
        }
      }
      String jsonBody = object.toString();
      final JaltaVoRequestBuilder<RewardQualificationEntity>
          builder =
          new JaltaVoRequestBuilder<RewardQualificationEntity>(
              RewardQualificationEntity.class);
      builder
          .setMethod("POST")
          .setBackupUrls(
              Utils.getUrlsOrDefault(
                  KGConfigKeys.ad_qualification_v5_check,
                  "https://gateway.example/ads.gateway/v5/task_video/qualification"))
          .setTag("RewardAd")
          .setJsonBody(jsonBody)
          .setBody(ParamGenerator.createBody(null))
          .setParams(ParamGenerator.newInstance().addCommonParams().addUserId("kugouid").putString("",
              DataCollector2.getInstance().getQimei())
              .addToken("clienttoken")
              .build(jsonBody));
      response = (RewardQualificationEntity) builder.execute();
      // When the reply carries a user config, its auto-open value updates the manager. It also
      // seeds the per-user auto-start preference, but only if that key has never been written, so
      // an existing choice is kept. Any nonzero value counts as enabled.
      if (response
          != null
          && response.getData() != null
          && response.getData().getUserConfig()
          != null) {
        SydeVoManager.INSTANCE
            .setClientAutoOpenFreeMode(
                response
                    .getData()
                    .getUserConfig()
                    .isAutoOpenFreeMode());
        if (!SharedPreferencesForeProcess.containsKey(
            NewMessagePushProxy.keyForUser("key_free_mode_suto_start_status"))) {
          SharedPreferencesForeProcess.setFreeModeAutoStartStatus(
              response
                      .getData()
                      .getUserConfig()
                      .isAutoOpenFreeMode()
                  !=
                  0);
        }
      } else {
        Log.d("", "AutoOpenFreeMode is null");
      }
      DebugLog.d(
          "SydeVoManager",
          "用户可以做额外时长任务 AutoOpenFreeMode:"
              + response.getData()
              .getUserConfig()
              .isAutoOpenFreeMode());
      // The user config is handed to the record manager on every reply that reaches this line.
      RewardAdObleVelRecordManager.getInstance()
          .setUserConfig(response.getData()
              .getUserConfig());
      // A value of 2 only triggers debug logging of the first extra task's used and total counts.
      if (response.getData()
          .getUserConfig()
          .isAutoOpenFreeMode()
          == 2) {
        if (DebugLog.isDebug
            && response.getData()
            .getExtraTaskInfo()
            != null) {
          ExtraTaskInfo extraTaskInfo =
              (ExtraTaskInfo) response.getData()
                  .getExtraTaskInfo().get(0);
          if (extraTaskInfo != null) {
            DebugLog.d(
                "SydeVoManager",
                "额外时长任务剩余次数："
                    + extraTaskInfo.getUsed_times()
                    + ""
                    + extraTaskInfo.getTotal_number());
          }
        }
      }
      if (DebugLog.isDebug) {
        DebugLog.logDebugFormat(
            "RewardAdObleVelProtocol",
            "getRewardAdQualificationEntity success:%s",
            response);
      }
      // A reply whose status is not 1 gets an APM record from its error code, with error type 2.
      if (response.getStatus() != 1) {
        netApmData =
            ApmReportFactory.newFromCode(response.getError_code());
        netApmData.setErrorType("2");
      }
      if (DebugLog.isLogEnabled()) {
        DebugLog.d(
            "RewardAdObleVelProtocol"," getRewardAdQualificationEntity: netApmData :"
                + netApmData);
      }
    } catch (Exception e) {
      if (DebugLog.isDebug) {
        DebugLog.d(
            "RewardAdObleVelProtocol",
            "getRewardAdQualificationEntity Exception:" + Log
                .getStackTraceString(e));
      }
      // Exceptions get error type 3, and the method returns whatever response was parsed, possibly
      // null.
      netApmData = Utils.buildApmDataFromError(e);
      netApmData.setErrorType("3");
    }
    ApmReporter.setApmState(
        "", response != null && response.isSuccess(),
        netApmData);
    ApmReporter.endApm("");
    if (DebugLog.isDebug) {
      DebugLog.logDebugFormat(
          "getRewardAdQualificationEntityV5",
          "taskid:%s,  extBody:%s",
          taskIdsArray,
          extMapStr);
      DebugLog.logDebugFormat(
          "getRewardAdQualificationEntityV5",
          "rewardAdEntity:%s",
          response);
    }
    // Only a successful reply with data saves the authorization asynchronously and updates areaId;
    // every other reply is returned unchanged.
    if (response == null
        || !response.isSuccess()
        || response.getData() == null) {
      return response;
    }
    RewardAdAuthUtils.saveUserAuthAsync(response.getData());
    areaId = response.getData().getArea_id();
    return response;
  }

  /**
   * Builds stepped_info for step tasks. ams_count is the passed value, times is one more than the
   * recorded stepped times, and stepped_duration is the recorded duration. Example: 2 recorded
   * times sends times 3.
   */
  @NonNull
  private static JSONObject buildSteppedJson(int index)
      throws JSONException {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(index, null, 380400959499808L);
      if (result.isSupported) {
        return (JSONObject) result.result;
      }
    }
    JSONObject stepJsonObject = new JSONObject();
    stepJsonObject.put("ams_count", index);
    stepJsonObject.put("times",
        RewardAdObleVelRecordManager.getInstance().getSteppedTimes() + 1);
    stepJsonObject.put("stepped_duration",
        RewardAdObleVelRecordManager.getInstance().getSteppedDuration());
    DebugLog.d(
        "RewardAdObleVelProtocol",
        "getJsonObject: stepJsonObject:" + stepJsonObject);
    return stepJsonObject;
  }


  /**
   * Posts the scanned code to the QR endpoint on a background thread and returns at once. The
   * reply is only logged and exceptions are discarded, so callers get no result. This request
   * sends the token under the key token rather than clienttoken.
   */
  public static void reportQrCodeUsed(final String code) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy1Arg(code, null, 380448204140579L)
        .isSupported) {
      return;
    }
    TaskExecutor.execute(
        new Runnable() {
          public void run() {
            try {
              // The body is an empty JSON object, and the code travels as a query parameter.
              String jsonBody = new JSONObject().toString();
              JaltaVoRequestBuilder<String>
                  builder =
                  new JaltaVoRequestBuilder<String>(
                      String.class);
              builder.setMethod("POST")
                  .setBackupUrls(
                      Utils.getUrlsOrDefault(
                          KGConfigKeys.scan_qr_code_url,
                          "https://gateway.example/ads.gateway/v1/freemode_qrcode/used"))
                  .setTag("RewardAd")
                  .setJsonBody(jsonBody)
                  .setBody(ParamGenerator.createBody(null))
                  .setParams(
                      ParamGenerator.newInstance().addCommonParams().addUserId("kugouid").addToken("token").putString("code",
                          code).build(jsonBody));
              String response = (String) builder.execute();
              if (DebugLog.isDebug) {
                DebugLog.logDebugFormat(
                    "RewardAdObleVelProtocol",
                    "reportQRCode2Server success:%s",
                    response);
              }
            } catch (Exception e) {
              if (DebugLog.isDebug) {
                DebugLog.d(
                    "RewardAdObleVelProtocol",
                    "reportQRCode2Server Exception:" + Log
                        .getStackTraceString(e));
              }
            }
          }
        });
  }

  /**
   * Unconditionally replaces the session id with a new random UUID, which the next getSessionId
   * returns.
   */
  public static void resetSessionId() {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy0Arg(null, 380435319238688L)
        .isSupported) {
      return;
    }
    sessionId = UUID.randomUUID().toString();
  }

  /**
   * Applies the auto-open setting locally at once, then posts it to the server in the background
   * and ignores the reply. For signed-out users nothing happens, neither locally nor on the
   * server.
   */
  public static void updateUserConfig(final int type) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy1Arg(type, null, 380413844401699L)
        .isSupported) {
      return;
    }
    if (DebugLog.isDebug) {
      DebugLog.d(
          "RewardAdObleVelProtocol"," updateUserConfigChange: :");
      // In debug builds the attached Exception only logs the caller's stack trace; nothing is
      // thrown.
      Log.d(
          "SydeVoManager"," updateUserConfigChange: :" + type, new Exception());
    }
    if (!CommonEnvManager.isLogin()) {
      return;
    }
    // Local state changes before the request, so it holds the new value even if the upload fails.
    SydeVoManager.INSTANCE.setClientAutoOpenFreeMode(type);
    TaskExecutor.execute(
        new Runnable() {
          public void run() {
            JSONObject object = new JSONObject();
            try {
              object.put("is_auto_open_fm", type);
            } catch (JSONException e) {
              DebugLog.d(
                  "RewardAdObleVelProtocol"," updateUserConfigChange: :"
                      + e.getMessage());
              e.printStackTrace();
            }
            String jsonBody = object.toString();
            JaltaVoRequestBuilder<String> builder = new JaltaVoRequestBuilder<>(String.class);
            builder.setBackupUrls(
                    Utils.getUrlsOrDefault(KGConfigKeys.ad_auto_entrance_config_url,
                        "https://gateway.example/ads.gateway/v1/task_video/user_conf_update"))
                .setMethod("POST")
                .setTag("free_mode")
                .setJsonBody(jsonBody)
                .setParams(ParamGenerator.newInstance()
                    .addCommonParams()
                    .addUserId("kugouid")
                    .addToken("clienttoken")
                    .build(jsonBody));
            builder.execute();
          }
        });
  }

  /**
   * Maps true to 1 and false to 0. updateUserConfig then applies the value only for logged-in
   * users.
   */
  public static void setAutoOpenFreeMode(boolean auto) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy1Arg(auto, null, 380409549434402L)
        .isSupported) {
      return;
    }
    updateUserConfig(auto ? 1 : 0);
  }
}
