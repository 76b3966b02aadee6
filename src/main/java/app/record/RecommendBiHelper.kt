/*
 * Attaches algorithm and business-ID data to trace tasks, gated by a config switch that is read
 * once on first use. Both extensions return the receiver, or null for a null receiver, so calls
 * can be chained.
 */
@file:JvmName("RecommendBiHelper")

package app.record

import app.logging.Logger2
import app.realtime.ConfigManager2
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.ThreadUtils2

/**
 * Synchronized lazy: the first caller reads the config value (default 1) and schedules a log line
 * two seconds later on an IO thread; later reads reuse the cached value.
 */
private val typeValue: Lazy<Int> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
	val type = ConfigManager2.getInstance().getInt(CONFIG_KEY, 1)
	ThreadUtils2.runOnIoAfterDelay({
		Logger2.info("recommend_bi", "type $type")
	}, 2_000)
	return@lazy type
}

private val type: Int
	get() = typeValue.value

private val isAlgEnabled: Boolean
	get() = type == 1 || type == 2

/**
 * 附加算法信息与业务 ID（当实验开关允许时）。
 */
fun FunctionTraceTask?.applyAlgAndBusinessId(algPath: String?, contentBusinessid: String?): FunctionTraceTask? {
	if (this == null) return null
	if (isAlgEnabled) {
		this.setAlgInfor(algPath)
		this.setContentBusinessid(contentBusinessid)
	}
	return this
}

/**
 * 仅关联算法信息（与 [applyAlgAndBusinessId] 共享同一实验开关）。
 */
fun FunctionTraceTask?.applyAlgInfor(algPath: String?): FunctionTraceTask? {
	if (this == null) return null
	if (isAlgEnabled) {
		this.setAlgInfor(algPath)
	}
	return this
}

/* ------------------------------ private ------------------------------ */

private val CONFIG_KEY = ConfigKey("listen.otherparam.bi_report.add_alginfor")
