/*
 * Sends page lifecycle metrics to the ApmMgrDelegate singleton under two records: s4 for creation
 * and rendering, and t4 only when a page fails to load. A normal page calls reportPageCreatedApm
 * and later reportPageRenderedApm, which both write to s4, and the second closes it with
 * recordTime. reportPageLoadFailApm copies whatever s4 holds into t4 before reporting the failure.
 */
package app.jalderel.adapter

import app.bridge.CallStage
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate
import com.lordaren.jalderel.common.knative.api.JalderelStatisticService
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Kuikly统计服务实现类
 * 实现KuiklyStatisticService接口，提供性能统计和监控能力
 */
class JalderelStatisticServiceImpl : JalderelStatisticService {

    /**
     * 上报ApmMgr的性能数据
     * @param createTime 创建时间戳
     * @param pageName 页面名称
     * @param loadMode 加载模式
     * @param knativeVersion Knative版本
     * @param aotVersion AOT版本
     */
    override fun reportPageCreatedApm(
        createTime: Long,
        pageName: String,
        loadMode: String,
        knativeVersion: String,
        aotVersion: String
    ) {
        // 记录s4阶段开始时间
        ApmMgrDelegate.getInstance().reportNow(ApmDataEnum.s4)
        // reportNow comes before the start time and fields are set, so createTime and the values
        // below go into s4 after that report.
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.s4, createTime)

        // 记录页面相关的性能指标
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.s4, "realtime3", pageName)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.s4, "realtime4", loadMode)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.s4, "realtime5", knativeVersion)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.s4, "state_1", aotVersion)
    }

    /**
     * 上报ApmMgr的性能数据
     * @param errorReason 失败原因
     * @param loadMode 加载模式
     */
    override fun reportPageLoadFailApm(errorReason: CallStage?, loadMode: String?) {
        // 保存s4阶段的现有数据
        val map = LinkedHashMap<String, String>()
        // The as cast accepts null but throws ClassCastException if getDetails returns some other
        // type; entries with a null key or value are dropped while copying.
        @Suppress("UNCHECKED_CAST")
        val rawS4Map = ApmMgrDelegate.getInstance()
            .getDetails(ApmDataEnum.s4) as HashMap<String?, String?>?
        rawS4Map?.forEach { (key, value) ->
            // 只保留非空的键值对
            if (key != null && value != null) {
                map[key] = value
            }
        }

        // 结束s4阶段
        ApmMgrDelegate.getInstance().reportNow(ApmDataEnum.s4)

        // 记录t4阶段的开始和失败信息
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.t4, -2)
        // The same -2 goes to setStartTime here and to recordTime at the end.
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.t4, false)
        ApmMgrDelegate.getInstance().recordValue(
            ApmDataEnum.t4, "realtime6", errorReason?.name ?: "UNKNOWN"
        )

        // 将s4阶段的数据复制到t4阶段
        map.forEach { (key, value) ->
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.t4, key, value)
        }

        // 记录加载模式（如果有）
        if (loadMode != null) {
            // This is written after the copied s4 entries, so a non-null loadMode replaces any
            // copied realtime4; realtime6, written earlier, can be replaced by an s4 entry with
            // that key.
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.t4, "realtime4", loadMode)
        }

        // 结束t4阶段
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.t4, -2)
    }

    /**
     * 上报ApmMgr的性能数据
     * @param renderStartTime 渲染开始时间戳
     * @param renderEndTime 渲染结束时间戳
     * @param loadMode 加载模式
     * @param aotVersion AOT版本
     */
    override fun reportPageRenderedApm(
        renderStartTime: Long,
        renderEndTime: Long,
        loadMode: String?,
        aotVersion: String?
    ) {
        // 计算并记录页面打开时间和渲染时间
        ApmMgrDelegate.getInstance().recordValue(
            ApmDataEnum.s4,
            "realtime1",
            "${renderStartTime - ApmMgrDelegate.getInstance().getLongValue(ApmDataEnum.s4)}"
        )
        // realtime1 is renderStartTime minus the stored s4 long value, and realtime2 is the render
        // duration: a start of 1500, an end of 1800 and a stored 1000 give "500" and "300".
        ApmMgrDelegate.getInstance().recordValue(
            ApmDataEnum.s4,
            "realtime2",
            "${renderEndTime - renderStartTime}"
        )

        // 记录加载模式和AOT版本（如果有）
        if (loadMode != null) {
            // A null argument leaves the realtime4 or state_1 value recorded by
            // reportPageCreatedApm in place.
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.s4, "realtime4", loadMode)
        }

        if (aotVersion != null) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.s4, "state_1", aotVersion)
        }

        // 结束s4阶段
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.s4, renderEndTime)
    }
}
