/*
 * Preloads splash ads for a position by running an AMS preloader and then a MAD preloader, both
 * built from the same context, entry and params. execute builds an OperationSplashConfig for the
 * position. The AMS branch checks member type and frequency control before it copies config values
 * into params and starts. The MAD branch runs afterwards whatever the AMS branch decided, and both
 * preloaders report to this adapter's mAdListener.
 */
package com.norratra.ad.adapter.madams.splash

import android.content.Context
import com.norratra.ad.adapter.ams.AMSSplashPreloadAdapter
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.adapter.mad.splash.MADSplashPreloadAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.frequency.FrequencyControl
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reader.ConfigReader
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.splashconfig.OperationSplashConfig

/**
 * 预加载的广告 相当于 AMSSplashPreloadAdapter / MADSplashPreloadAdapter
 */
internal class OperationPreloadAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: AdParams
) : SplashPreloadAdapter(context, entry, params) {

  companion object {
    private const val TAG = "OperationPreloadAdapter"
  }

  private val madSplashPreloader: MADSplashPreloadAdapter = MADSplashPreloadAdapter(context, entry, params)

  private val amsSplashPreloader: AMSSplashPreloadAdapter = AMSSplashPreloadAdapter(context, entry, params)

  /**
   * Sends a banSplashFrequency event tagged with position, hot start flag and member level; only
   * the member-type rejection below calls it, with type 1 and times 0.
   */
  private fun attaReport(banType: Int, config: String, times: Long) {
    val report = ReportEvent("banSplashFrequency")
    report.posId = adnEntry.tmePosId
    report.hotStart = params.getBoolean("hot_start", false)
    report.memberLevel = params.getInt("member_level", 0).toLong()
    report.type = banType.toString()
    report.config = config
    report.times = times
    AttaReportManager.reportModelAsync(report)
  }

  /**
   * 预加载AMS
   */
  private fun executeAms(config: OperationSplashConfig) {

    // 获取当前用户类型
    val currentMemberLevel = params.getInt("member_level", 0)
    // 如果是不允许展示的会员类型,则不展示
    if (!config.canShowAdByMemberType(currentMemberLevel, true)) {
      CoreLog.debug(TAG, "no executeAms filter memberType")
      onAdapterLoadFail(1003, "invalid memberType $currentMemberLevel")
      attaReport(1, config.amsEnableUserType, 0)
      return
    }
    // Frequency control is given params and config before isBlocked is asked, and a block fails
    // the load without an atta report.
    FrequencyControl.initConfig(params, config)
    if (FrequencyControl.isBlocked(true, config, params, currentMemberLevel)) {
      CoreLog.logWarn(TAG, "block by frequency, not request")
      onAdapterLoadFail(1003, "block by frequency")
      return
    }
    // These keys are set only after both checks pass and before the AMS preloader executes;
    // enableBroadFirstBrush is read with 0 as its default.
    params.paramsMap["ams_enable_member_level"] = config.amsEnableUserType

    params.paramsMap["enableBroadFirstBrush"] =
      ConfigReader.readInt(config, StringBuilder(), "enableBroadFirstBrush", config.store, 0)

    amsSplashPreloader.setAdListener(this.mAdListener)
    amsSplashPreloader.execute()
  }

  /**
   * 预加载MAD
   */
  private fun executeMad() {
    madSplashPreloader.setAdListener(this.mAdListener)
    madSplashPreloader.execute()
  }

  /**
   * 依次预加载 AMS 和 MAD
   */
  override fun execute() {
    val config = OperationSplashConfig(adnEntry.tmePosId)
    CoreLog.debug(TAG, "execute 执行ams mad 预加载")
    // An early return from executeAms does not stop executeMad, so an AMS failure can be followed
    // by MAD results on the same listener.
    executeAms(config)
    executeMad()
  }

  /**
   * 强制更新配置
   */
  fun forceUpdateConfig() {
    // Only the MAD preloader is asked to refresh its configuration.
    madSplashPreloader.forceUpdateConfig()
  }

}
