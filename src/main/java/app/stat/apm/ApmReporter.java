/*
 * Sends download, play and task statistics to AutoApmStatsPrimary under three fixed event ids:
 * 42267 for downloads, 42266 for playback and 42268 for task results. Each method first offers the
 * call to SwordProxy and returns at once when the proxy supports it. The two start methods call
 * getStringValue for their event and record its para value. The two result methods record state
 * and, on failure, te, position and fs from the NetApmData, then call recordEvent.
 */
package app.stat.apm;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download5.DownloadInfo2;
import netapm.NetApmData;

/**
 * APM统计上报类
 */
public class ApmReporter {




    /**
     * 上报任务执行结果
     * 
     * @param task 下载任务信息
     */
    public static void reportTaskResult(DownloadInfo2 task) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(task, null, 94708325255178L).isSupported) {
            return;
        }
        // Field mapping: para gets the total size, state the task type, position the task state
        // and fs the name, while te is a fixed value. Unlike the other reports, this one ends with
        // putString on the file path rather than recordEvent.
        AutoApmStatsPrimary.getInstance().getStringForTime("42268", task.getProgress());
        AutoApmStatsPrimary.getInstance().recordWithDetail("42268", "para", String.valueOf(task.getTotalSize()));
        AutoApmStatsPrimary.getInstance().recordWithDetail("42268", "state", String.valueOf(task.getType()));
        AutoApmStatsPrimary.getInstance().recordWithDetail("42268", "te", "E4");
        AutoApmStatsPrimary.getInstance().recordWithDetail("42268", "position", String.valueOf(task.getState()));
        AutoApmStatsPrimary.getInstance().recordWithDetail("42268", "fs", task.getName());
        AutoApmStatsPrimary.getInstance().putString("42268", task.getFilePath());
    }
    
    /**
     * 上传下载结果信息
     * 
     * @param isSuccess 是否成功
     * @param netApmData 网络APM数据
     */
    public static void reportDownloadResult(boolean isSuccess, NetApmData netApmData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isSuccess, netApmData, null, 94704030287881L).isSupported) {
            return;
        }
        // A success records only state 1 and sends the event without reading netApmData, so it may
        // be null here; a failure reads it and needs it non-null.
        if (isSuccess) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("42267", "state", String.valueOf(1));
            AutoApmStatsPrimary.getInstance().recordEvent("42267");
            return;
        }
        // A failure sends state 0 together with the error type, position and fs from netApmData in
        // the same event.
        AutoApmStatsPrimary.getInstance().recordWithDetail("42267", "state", String.valueOf(0));
        AutoApmStatsPrimary.getInstance().recordWithDetail("42267", "te", netApmData.getErrorType());
        AutoApmStatsPrimary.getInstance().recordWithDetail("42267", "position", String.valueOf(netApmData.getPosition()));
        AutoApmStatsPrimary.getInstance().recordWithDetail("42267", "fs", netApmData.getFs());
        AutoApmStatsPrimary.getInstance().recordEvent("42267");
    }
    
    /**
     * 上传播放结果信息
     * 
     * @param isSuccess 是否成功
     * @param netApmData 网络APM数据
     */
    public static void reportPlayResult(boolean isSuccess, NetApmData netApmData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isSuccess, netApmData, null, 94695440352783L).isSupported) {
            return;
        }
        // Same success and failure split as reportDownloadResult, under id 42266.
        if (isSuccess) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("42266", "state", String.valueOf(1));
            AutoApmStatsPrimary.getInstance().recordEvent("42266");
            return;
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("42266", "state", String.valueOf(0));
        AutoApmStatsPrimary.getInstance().recordWithDetail("42266", "te", netApmData.getErrorType());
        AutoApmStatsPrimary.getInstance().recordWithDetail("42266", "position", String.valueOf(netApmData.getPosition()));
        AutoApmStatsPrimary.getInstance().recordWithDetail("42266", "fs", netApmData.getFs());
        AutoApmStatsPrimary.getInstance().recordEvent("42266");
    }
    
    /**
     * 开始下载上报
     * 
     * @param param 上报参数
     */
    public static void startDownloadReport(String param) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(param, null, 94699735320584L).isSupported) {
            return;
        }
        // getStringValue is called for the event id before para is recorded; its return value is
        // not kept.
        AutoApmStatsPrimary.getInstance().getStringValue("42267");
        AutoApmStatsPrimary.getInstance().recordWithDetail("42267", "para", param);
    }
    
    /**
     * 开始播放上报
     * 
     * @param param 上报参数
     */
    public static void startPlayReport(String param) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(param, null, 94691145385486L).isSupported) {
            return;
        }
        // Mirrors startDownloadReport for the playback event id.
        AutoApmStatsPrimary.getInstance().getStringValue("42266");
        AutoApmStatsPrimary.getInstance().recordWithDetail("42266", "para", param);
    }
}
