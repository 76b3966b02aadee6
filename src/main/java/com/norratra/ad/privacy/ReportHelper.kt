/*
 * Builds a list of PrivacyInfo entries for a named source and hands it to
 * AdSdkCore.privacyCallback. reportWithDefaults fills in defaults and calls report. report returns
 * at once when no callback is set and otherwise runs dispatchReport on the IO executor, where
 * entries are chosen by source and by whether a usable openId and channel are present.
 */
package com.norratra.ad.privacy

import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.privacyreport.PrivacyInfo
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor

internal object ReportHelper {


    fun reportWithDefaults(
        source: String, openId: String? = null, channel: String? = null, posId: Int = 0,
        mode: Int = 0, extraInfo: String? = null, code: Int = 1
    ) {
        report(posId, source, mode, openId, channel, code, extraInfo)
    }

    private fun report(
        posId: Int, source: String, mode: Int, openId: String?, channel: String?,
        code: Int, extraInfo: String?
    ) {
        // Checked before queuing so no background task is scheduled without a listener;
        // dispatchReport checks again with a safe call since the callback may change before the
        // task runs.
        if (AdSdkCore.privacyCallback == null) {
            return
        }

        TaskExecutor.execute(ExecutorType.IO) {
            dispatchReport(code, source, posId, extraInfo, channel, mode, openId)
        }
    }

    private fun dispatchReport(
        code: Int, source: String, posId: Int, extraInfo: String?,
        channel: String?, mode: Int, openId: String?
    ) {
        val privacyInfoList = mutableListOf(
            PrivacyInfo(309, code = code, value = DeviceInfo2.getDeviceId())
        )
        when (source) {
            "fluteReport" -> {}
            "madReport" -> {
                DeviceInfo2.refresh()
                addSdkVersion(privacyInfoList)
            }
            "operationSplashConfig" -> {
                privacyInfoList += PrivacyInfo(226, value = posId.toString())
            }
            "configRequest", "posConfigRequest" -> {}
            "attaReport" -> addSdkVersion(privacyInfoList)

            else -> {
                privacyInfoList += listOf(
                    PrivacyInfo(226, value = posId.toString()),
                    PrivacyInfo(305, value = "0.0.0.0")
                )
                if (!extraInfo.isNullOrEmpty()) {
                    privacyInfoList += PrivacyInfo(306, value = extraInfo)
                }
                DeviceInfo2.refresh()
                addSdkVersion(privacyInfoList)
            }
        }
        // Modes 1 and 2 blank the channel, so only other modes can add an openId entry; with mode
        // 0 and channel "qq" the openId is added under type 11, while an unknown channel maps to 0
        // and adds nothing.
        val refChannel = when (mode) {
            1 -> {
                ""
            }

            2 -> {
                ""
            }

            else -> {
                channel
            }
        }
        if (openId.isNullOrEmpty() || refChannel.isNullOrEmpty()) {
            // 构造上报参数不全，不上报
        } else {
            val type = when (refChannel) {
                "weixin" -> 10
                "qq" -> 11
                else -> 0
            }
            // 未知渠道不上报
            if (type != 0) {
                privacyInfoList += PrivacyInfo(type, value = openId)
            }
        }
        AdSdkCore.privacyCallback?.onPrivacyReport(privacyInfoList)
    }

    private fun addSdkVersion(privacyInfoList: MutableList<PrivacyInfo>) {
        // A version code of 0 adds no entry.
        DeviceInfo2.getAppVersionCode().takeIf { it != 0 }?.let {
            privacyInfoList += PrivacyInfo(311, value = it.toString())
        }
    }
}
