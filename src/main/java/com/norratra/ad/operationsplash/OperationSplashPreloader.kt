/*
 * Fetches the operation splash position config from the strategy service, copies its fields into
 * an OperationSplashConfig, and preloads splash materials. updateOperationSplashConfig builds the
 * request from AdParams. Its callback parses the JSON response, decides whether to download a
 * vector-layout card again, applies the values the response contains to the config, and stores the
 * raw response through PosConfigManager. On a bad retCode, a missing config array, a parse
 * exception or a request failure, the listener still receives onLoaded with the same config
 * object, so callers must accept a config that holds only defaults or partial values.
 * preloadMaterials works on its own and reports the material download result as cache code 1000 or
 * 1001.
 */
package com.norratra.ad.operationsplash

import android.content.Context
import android.text.TextUtils
import android.webkit.ValueCallback
import kotlin.lazy
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestError
import com.norratra.ad.listener.AdLoadListener
import com.norratra.ad.splash2.SplashMaterialManager
import com.norratra.ad.splashconfig.OperationSplashConfig
import com.norratra.ad.storage2.FileUtils
import com.norratra.ad.strategy.StrategyManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.vectorlayout.VectorLayoutUtil
import org.json.JSONObject
import java.io.File

/**
 * entry supplies tmePosId, which keys both the config request and material preloading; params
 * supplies user identity values and the vector-layout debug switch.
 */
class OperationSplashPreloader(
    val context: Context, val entry: AdNetworkEntry, val params: AdParams) {
   private companion object {
      private const val TAG = "OperationSplashPreloader"

      /**
       * Maps the boolean download result to a cache code before calling onCached: true gives 1000,
       * false gives 1001.
       */
      private fun onPreloadResult(listener: AdLoadListener, success: Boolean) {
         CoreLog.debug(TAG, "preload 运营闪屏预加载 素材下载情况:$success")
         listener.onCached(if (success) 1000 else 1001)
      }
   }

   /**
    * Receives the whole raw response string, not the parsed config.
    */
   private fun saveOperationConfig(configJson: String) {
      PosConfigManager.saveConfig(configJson)
   }

   /**
    * Download work and its outcome are handed to VectorLayoutUtil, with a
    * VectorLayoutDownloadCallback bound to this config and card name.
    */
   private fun downloadVectorLayout(cardName: String, vectorLayoutUrl: String, config: OperationSplashConfig) {
      VectorLayoutUtil.downloadVLIfNeed(cardName, vectorLayoutUrl, VectorLayoutDownloadCallback(config, cardName))
   }

   /**
    * Missing identity values fall back to 0 or an empty string. The config is created before the
    * request so that both the response and failure paths deliver the same object. The listener may
    * be null.
    */
   internal fun updateOperationSplashConfig(listener: AdLoadListener?) {
      val member_level = params.getInt("member_level", 0)
      val source_type = params.getInt("source_type", 0)
      val uin = params.getString("uin", "")
      val login_type = params.getString("login_type", "")
      val device_uuid = params.getString("device_uuid", "")

      val config = OperationSplashConfig(entry.tmePosId)
      StrategyManager.getInstance().fetchConfigOnly(
         entry.tmePosId, member_level, source_type, uin, login_type,
         device_uuid, try {
            params.getParamsMap().get("experiment_id")
         } catch (e: Exception) {
            null
         }.let { experimentIds ->
            if (experimentIds is Array<out String?>) experimentIds else null
         }?.joinToString(","), object : RequestTypeCallback<String>() {
            override fun onRequestStart() {
            }

            @Override
            override fun onResponse(request: Request, response: String) {
               CoreLog.debug(TAG, "updateOperationSplashConfig res:$response")
               try {
                  val jsonObject = JSONObject(response)
                  // A missing retCode counts as -1, so only an explicit 0 goes on to apply values.
                  val isSucceed = jsonObject.optInt("retCode", -1)
                  if (isSucceed != 0) {
                     CoreLog.logInfo(TAG, "config error: retCode:$isSucceed")
                     return
                  }

                  // Only the first element of the config array is read. A missing array or a
                  // non-object first element stops processing with the config untouched.
                  val json = jsonObject.optJSONArray("config")?.optJSONObject(0)
                  if (json == null) {
                     CoreLog.debug(TAG, "config error: json obj null")
                     return
                  }
                  val expInfos = jsonObject.optJSONArray("madExpInfos")?.toString()
                  // -1 marks a value as not sent. The guarded setters below skip it, so the config
                  // keeps whatever it held before.
                  val p0MaxShowTimes = json.optInt("p0MaxShowTimes", -1)
                  val p0MaxShowTimesPeriod = json.optLong("p0MaxShowTimesPeriod", -1)
                  val maxShowTimes = json.optInt("maxShowTimes", -1)
                  val maxShowTimesPeriod = json.optLong("maxShowTimesPeriod", -1)
                  val adCreativeShowInterval = json.optLong("adCreativeShowInterval", -1)
                  val enableNetworkLevel = json.optInt("enableNetworkLevel", -1)
                  val showSkipOffset = json.optBoolean("showSkipOffset", false)
                  val showWifiPreload = json.optBoolean("showWifiPreload", false)
                  val showAppLogo = json.optBoolean("showAppLogo", true)
                  val amsEnableMemberLevels = json.optJSONArray("amsEnableMemberLevels")?.toString()
                  val tmeEnableMemberLevels = json.optJSONArray("tmeEnableMemberLevels")?.toString()
                  val adShowTime: Long = json.optLong("adShowTime", -1)
                  json.optBoolean("voiceOpenDuringAdPlaying", false)
                  // The boot timeouts default to 4000 and 3000 when absent and are always applied,
                  // unlike the -1 guarded fields.
                  val coldBoot = json.optLong("coldBootProcessTimeout", 4000)
                  val warmBoot = json.optLong("warmBootProcessTimeout", 3000)
                  val operateImageScaleType = json.optInt("operateImageScaleType", 0)
                  val amsMaxCount = json.optInt("amsMaxCount", 1)
                  val amsExpids = json.optJSONArray("amsExpids")?.toString()
                  val isXLevels = json.optJSONArray("isXLevels")?.toString()
                  val pbGzip = json.optBoolean("pbGzip", false)
                  val requestAdByPb = json.optInt("requestAdByPb", 0)
                  val splashPickTimeData = json.opt("splashPickTimeData")
                  val preDownInterval = json.optInt("preDownInterval", 0)
                  val coldStartAmsReducesTime = json.optInt("coldStartAmsReducesTime", 0)
                  val hotStartAmsReducesTime = json.optInt("hotStartAmsReducesTime", 0)
                  val preAmsSplash = json.optInt("preAmsSplash", 0)
                  val rewardToastShowTime = json.optInt("rewardToastShowTime", 0)
                  val rewardReceiveTimes = json.optInt("rewardReceiveTimes", 0)
                  val rewardTodayShowTimes = json.optInt("rewardTodayShowTimes", 0)
                  val rewardToastIcon = json.optString("rewardToastIcon")
                  val rewardToastText = json.optString("rewardToastText")
                  val featureSplashConf = json.optString("featureSplashConf")
                  val levelAdType = json.optInt("LevelAdType", 0)
                  val adRespExtMap = json.optJSONObject("ext")

                  CoreLog.debug(TAG, "extMap = $adRespExtMap")
                  val firstSplashHotLaunchEnable = json.optBoolean("firstSplashHotLaunchenable", false)
                  val firstSplashFetchDelay = json.optLong("firstSplashFetchDelay", 0)
                  val vectorLayoutDebug = this@OperationSplashPreloader.params.getCustomParam("key_render_by_vl_debug")

                  // a debug branch name replaces the configured card url
                  val compatibleVectorLayoutUrl = lazy {
                     if (vectorLayoutDebug.isNotBlank()) {
                        // Leading slashes are stripped, so "/abc" and "abc" build the same test
                        // URL.
                        val vectorLayoutBranchName = vectorLayoutDebug.dropWhile { it == '/' }
                        "https://static.example/unisdk/vltest/$vectorLayoutBranchName.card"
                     } else {
                        json.optString("vectorLayoutUrl", "")
                     }
                  }

                  CoreLog.logInfo(TAG, "vectorLayoutUrl:${compatibleVectorLayoutUrl.value}")

                  if (compatibleVectorLayoutUrl.value.isNotBlank()) {
                     // The card name is the last path segment without its ".card" suffix, so
                     // ".../x/home.card" gives "home".
                     val cardName = compatibleVectorLayoutUrl.value
                        .substringAfterLast("/")
                        .substringBeforeLast(".card")

                     // The stored card id is read under the config's key prefix. It is empty when
                     // nothing was stored.
                     val oldCardName = config.getStore().getString(config.keyPrefix() + "vlCardId", "")
                     val oldCardFile = File(FileUtils.getVlBundleDir() + oldCardName + ".card")

                     // A new download starts when the name changed, the local file is missing, or
                     // a debug branch is set. The debug case therefore downloads on every config
                     // update. The old file is deleted first, and the delete result is only
                     // logged.
                     if (cardName != oldCardName || !oldCardFile.exists() || vectorLayoutDebug.isNotBlank()) {
                        CoreLog.logInfo(TAG, "$oldCardName will be delete : ${oldCardFile.delete()}")
                        downloadVectorLayout(cardName, compatibleVectorLayoutUrl.value, config)
                     } else {
                        CoreLog.logInfo(TAG, "$cardName already exist")
                     }
                  } else {
                     // With no card URL, the stored card id is cleared, so a later URL will never
                     // match an old name.
                     config.getStore().putString(config.keyPrefix() + "vlCardId", "")
                     CoreLog.w(TAG, "delete vl bundle while vectorLayoutUrl is empty !!!")
                  }

                  if (p0MaxShowTimes != -1)
                     config.setP0SplashMaxShow(p0MaxShowTimes)

                  if (p0MaxShowTimesPeriod != -1L)
                     // Periods arrive in seconds and are stored in milliseconds, so 3600 becomes
                     // 3600000.
                     config.setP0SplashMaxShowDuration(p0MaxShowTimesPeriod * 1000)

                  if (maxShowTimes != -1)
                     config.setOtherSplashMaxShow(maxShowTimes)

                  if (maxShowTimesPeriod != -1L)
                     config.setOtherSplashMaxShowDuration(maxShowTimesPeriod * 1000)

                  if (adCreativeShowInterval != -1L)
                     config.setAdShowInterval(adCreativeShowInterval * 1000)

                  if (enableNetworkLevel != -1)
                     config.setEnableNetwork(enableNetworkLevel)

                  if (adShowTime != -1L) {
                     // adShowTime arrives in milliseconds, and integer division keeps whole
                     // seconds, so 5500 gives 5.
                     val skipSeconds = (adShowTime / 1000).toInt()
                     config.setSkipTime(skipSeconds)
                  }

                  // These booleans are always applied, using their defaults (false, false, true)
                  // when absent.
                  config.setShowSkipTime(showSkipOffset)

                  config.setShowWifiPreload(showWifiPreload)

                  config.setNeedShowAppLogo(showAppLogo)

                  // TextUtils.isEmpty is true for null as well as "", so a missing array leaves
                  // the stored value alone.
                  if (!TextUtils.isEmpty(amsEnableMemberLevels)) {
                     config.setAmsEnableUserType(amsEnableMemberLevels?: "")
                  }

                  if (!TextUtils.isEmpty(tmeEnableMemberLevels)) {
                     config.setTmeEnableUserType(tmeEnableMemberLevels?: "")
                  }

                  config.setColdBootProcessTimeout(coldBoot)
                  config.setWarmBootProcessTimeout(warmBoot)
                  config.setOperateImageScaleType(operateImageScaleType)

                  config.setAmsMaxCount(amsMaxCount)
                  // A missing array falls back to the literal strings "[]" and "[3]".
                  config.setAmsExpids(amsExpids?: "[]")
                  config.setIsXLevels(isXLevels?: "[3]")
                  config.setMadExpInfos(expInfos?: "")
                  config.setRequestAdByPb(requestAdByPb)
                  config.setPbGzip(pbGzip)
                  // Seconds become milliseconds. The conversion to Long happens before the
                  // multiply, so large values do not overflow Int; 5 becomes 5000.
                  config.setPreDownInterval(preDownInterval.toLong() * 1000)
                  // splashPickTimeData may be any JSON value and is stored in its string form, or
                  // as "" when absent.
                  config.setSplashPickTime(splashPickTimeData?.toString()?: "")
                  config.setFirstSplashFetchDelay(firstSplashFetchDelay)
                  config.setFirstSplashHotLaunchEnable(firstSplashHotLaunchEnable)
                  config.setColdStartAmsReducesTime(coldStartAmsReducesTime)
                  config.setHotStartAmsReducesTime(hotStartAmsReducesTime)
                  config.setPreAmsSplash(preAmsSplash)
                  config.setRewardReceiveTimes(rewardReceiveTimes)
                  config.setRewardTodayShowTimes(rewardTodayShowTimes)
                  config.setRewardToastShowTime(rewardToastShowTime)
                  config.setRewardToastIcon(rewardToastIcon)
                  config.setRewardToastText(rewardToastText)
                  config.setFeatureSplashConf(featureSplashConf)
                  config.setLevelAdType(levelAdType)
                  // Ext values are applied only when the ext object exists. A missing key uses its
                  // default, so contractAdExpoInterval becomes 600 and superVipOnlyLocalSelect
                  // becomes true, because its default is 1.
                  adRespExtMap?.let {
                     config.setEnableBroadFirstBrush(it.optInt("enableBroadFirstBrush", 0))
                     config.setEnableRewardDialog(it.optInt("enableRewardDialog"))
                     config.setEnableDoubleCheck(it.optInt("enableDoubleCheck"))
                     config.setUseNewAlpha(it.optInt("useNewAlphaPlayer"))
                     config.setDynamicFloorEcpmAdTypeStatus(it.optString("dynamicFloorEcpmAdTypeStatus"))
                     config.setMediaOfUseScheme(it.optString("mediaOfUseSchemeProxy"))
                     config.setContractAdExpoInterval(it.optInt("contractAdExpoInterval", 600))
                     config.setVipNoSplashAdLevel(it.optString("vipNoSplashAdLevel"))
                     config.setVipNoSplashAdBtnTxt(it.optString("vipNoSplashAdBtnTxt"))
                     config.setVipNoSplashAdBtnIcon(it.optString("vipNoSplashAdBtnIcon"))
                     config.setVipNoSplashAdBtnUrl(it.optString("vipNoSplashAdBtnUrl"))
                     config.setSuperVipOnlyLocalSelect(it.optInt("superVipOnlyLocalSelectValid", 1) == 1)
                     config.setVipNoSplashAdType(it.optString("vipNoSplashAdType"))
                     config.setUseDayShowMaxTimes(it.optInt("useDayShowMaxTimes", 0) == 1)
                  }


                  // The save is reached only if every step above ran without an exception.
                  saveOperationConfig(response)
               } catch (e: Exception) {
                  // The exception is only logged, so the listener may receive a config with only
                  // some setters applied.
                  CoreLog.debug(TAG, "config error:" + e.message)
               } finally {
                  listener?.onLoaded(config)
               }
            }

            @Override
            override fun onFailure(request: Request, error: RequestError) {
               CoreLog.debug(TAG, "updateOperationSplashConfig error")
               listener?.onLoaded(config)
            }
         }
      )
   }

   internal fun preloadMaterials(infos: List<AdInfo>, listener: AdLoadListener) {
      // The uin defaults to an empty string. The ValueCallback routes the boolean download result
      // through onPreloadResult, which requires a non-null listener here.
      SplashMaterialManager.preload(params.getString("uin", ""), entry.tmePosId, infos, ValueCallback<Boolean> {
         onPreloadResult(listener, it)
      }
      )
   }
}
