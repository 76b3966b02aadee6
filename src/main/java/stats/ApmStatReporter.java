package stats;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.network.Utils;

import netapm.NetApmData;

/**
 * 自动网络埋点上报器：统一封装 {@link AutoApmStatsPrimary} 调用。
 *
 * <p>上报逻辑：
 * <ul>
 *   <li>成功：仅上报 {@code state=1} 事件（不带 te/position 等字段）</li>
 *   <li>失败：上报 {@code state=0} 事件并附带来自 {@link NetApmData} 的错误字段（te/position/fs/para2）</li>
 * </ul>
 */
public class ApmStatReporter {

    /**
     * 核心上报入口。
     *
     * @param key       AutoApmStatsPrimary 事件 key
     * @param ok        是否成功
     * @param errorData 错误信息（ok=false 时 te/position/fs/para2 来源）
     */
    private static void reportEvent(String key, boolean ok, NetApmData errorData) {
        // Success records only state=1. Failure also reads te, position, fs and para2 from
        // errorData, so errorData must be non-null whenever ok is false.
        if (ok) {
            AutoApmStatsPrimary.getInstance().recordWithDetail(key, "state", String.valueOf(1));
        } else {
            AutoApmStatsPrimary.getInstance().recordWithDetail(key, "state", String.valueOf(0));
            AutoApmStatsPrimary.getInstance().recordWithDetail(key, "te", errorData.getErrorType());
            AutoApmStatsPrimary.getInstance().recordWithDetail(key, "position", String.valueOf(errorData.getPosition()));
            AutoApmStatsPrimary.getInstance().recordWithDetail(key, "fs", errorData.getErrorCode());
            AutoApmStatsPrimary.getInstance().recordWithDetail(key, "para2", errorData.getPara2());
        }
        // Runs last on both paths, after all detail fields for this key are recorded.
        AutoApmStatsPrimary.getInstance().recordEvent(key);
    }

    /** 上报失败事件。 */
    private static void reportFailure(String key, int errorType) {
        // The error code travels as the E3 code string with position 2. For example, errorType 7
        // builds NetApmData("E3", "7", 2).
        NetApmData errorData = buildE3Event(errorType);
        reportEvent(key, false, errorData);
    }

    /** 上报成功事件。 */
    private static void reportSuccess(String key) {
        reportEvent(key, true, null);
    }

    private static NetApmData buildE3Event(int errorType) {
        return new NetApmData("E3", String.valueOf(errorType), 2);
    }

    private static NetApmData buildE2Event() {
        // Fixed default failure with no caller input: code "800" under E2 at position 1.
        return new NetApmData("E2", "800", 1);
    }

    /**
     * 默认失败上报（E2/800）。
     *
     * @param key 事件 key
     */
    public static void reportWithDefaultEvent(String key) {
        NetApmData defaultData = buildE2Event();
        reportEvent(key, false, defaultData);
    }

    /**
     * 从异常构建错误上报数据。
     *
     * @param key AutoApm 事件 key
     * @param e   异常
     */
    public static void reportException(String key, Throwable e) {
        // Unlike the other failure paths, the error fields here come from the throwable rather
        // than a fixed type.
        NetApmData errorData = Utils.buildApmDataFromError(e);
        reportEvent(key, false, errorData);
    }

    /** 结果上报入口：result==1 为成功，其余为失败。 */
    public static void reportResult(String key, int result, int errorCode) {
        // Only result 1 counts as success. Results such as 0, -1 or 2 all report an E3 failure
        // carrying errorCode, and errorCode is ignored on success.
        if (result == 1) {
            reportSuccess(key);
        } else {
            reportFailure(key, errorCode);
        }
    }
}
