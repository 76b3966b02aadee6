/*
 * Plain holder for one software download task's fields, filled by callers and printed by toString.
 * Only create sets values; every other field keeps its Java default until assigned.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/*
 * 软件下载信息结构体。
 *
 * 字段说明：
 * - business    : 业务线标识（kcweb）
 * - privData    : 自定义数据字段
 * - pkgName     : 软件包名
 * - downloadUrl : 下载链接
 * - workflow    : 下载工作流
 * - channel     : 下载渠道来源
 * - status      : 当前下载任务状态
 * - taskTime    : 任务时间
 * - validTime   : 有效时间
 * - systemTaskId: 系统下载任务ID
 * - filePath    : 下载文件路径
 * - optData1    : 复用数据域1
 * - optData2    : 复用数据域2
 */
@SdkMark(code = 58)
public final class SoftDownInfo {
    public String business;
    public String downloadUrl;
    public String filePath;
    public String optData1;
    public String optData2;
    public String pkgName;
    public String privData;
    public int channel;
    public int status;
    public int workflow;
    public long validTime;
    public long systemTaskId;
    public long taskTime;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /*
     * 创建新的软件下载任务信息。
     *
     * @param downloadUrl 下载链接
     * @return 软件下载任务信息
     */
    public static SoftDownInfo create(String downloadUrl) {
        // Sets business to "kcweb", workflow to 0, channel to 1 and taskTime to the current
        // wall-clock milliseconds; pkgName, status, validTime, systemTaskId, filePath and both
        // optional data fields stay null or 0.
        SoftDownInfo info = new SoftDownInfo();
        info.business = "kcweb";
        info.downloadUrl = downloadUrl;
        info.workflow = 0;
        info.channel = 1;
        info.taskTime = System.currentTimeMillis();
        return info;
    }

    @Override
    public final String toString() {
        // Lists every field, with strings quoted and a null string printed as 'null' inside the
        // quotes.
        return "SoftDownInfo{" +
                "business='" + business + '\'' +
                ", privData='" + privData + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", workflow=" + workflow +
                ", channel=" + channel +
                ", status=" + status +
                ", taskTime=" + taskTime +
                ", validTime=" + validTime +
                ", systemTaskId=" + systemTaskId +
                ", filePath='" + filePath + '\'' +
                ", optData1='" + optData1 + '\'' +
                ", optData2='" + optData2 + '\'' +
                '}';
    }
}
