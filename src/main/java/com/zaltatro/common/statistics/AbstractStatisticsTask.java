package com.zaltatro.common.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Hashtable;

import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;

import app.stats4.BaseNetworkRequest;

/**
 * 统计任务基类：checkSendable 决定是否上报，onPrepare 填好 params，然后按 getRequestType 向 getUrl 发出请求；
 * 响应体交给 handleResponse，失败交给 onFailure（实现 IExceptionDetail 的任务改由 onException 收到异常本身）。
 * StatisticsDispatcher 负责在哪个线程上执行。
 */
public abstract class AbstractStatisticsTask extends BaseNetworkRequest {

    /**
     * 需要拿到发送失败时的异常对象（而不只是描述）的任务实现此接口
     */
    public interface IExceptionDetail {
        void onException(Exception e);
    }

    protected Context context;

    public AbstractStatisticsTask(Context context) {
        this.context = context;
    }

    /**
     * 上报地址所在的配置项
     */
    public abstract ConfigKey getConfigKey();

    /**
     * 返回 false 时本次不上报
     */
    public abstract boolean checkSendable();

    /**
     * 发送前填写请求参数
     */
    public abstract void onPrepare();

    public abstract void handleResponse(byte[] data);

    public abstract void onFailure(String message);

    /**
     * 无网络时是否仍允许发出（交给网络层离线处理）；默认不允许
     */
    protected boolean allowsOffline() {
        return false;
    }

    @Override
    protected boolean isOfflineDisabled() {
        return !allowsOffline();
    }

    @Override
    public String getRequestModuleName() {
        return "Statistics";
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.RAW;
    }

    @Override
    public void setContext(byte[] context) {
        handleResponse(context);
    }

    /**
     * The nettype code of a network name as SystemUtils.getNetworkType gives it: the same numbers
     * as SystemUtils.getNetworkTypeCode (0 none, 1 2G, 2 wifi, 3 3G, 4 4G, 5 5G); "" for no name.
     */
    protected String getNetworkTypeCode(String networkType) {
        if (networkType == null || networkType.length() == 0) {
            return "";
        }
        switch (networkType) {
            case "nonetwork":
                return "0";
            case "2G":
                return "1";
            case "wifi":
                return "2";
            case "4G":
                return "4";
            case "5G":
                return "5";
            default:
                return "3";
        }
    }

    /**
     * Device facts the start and day-use records carry beside the model: brand and maker.
     */
    protected void putDeviceInfo(Hashtable<String, String> params) {
        params.put("brand", Build.BRAND == null ? "" : Build.BRAND);
        params.put("manufacturer", Build.MANUFACTURER == null ? "" : Build.MANUFACTURER);
    }

    /**
     * The installed sword patch version as "sword_ver", as the trace tasks send it; left out when
     * no patch is installed.
     */
    protected void putSwordVersion(Hashtable<String, String> params) {
        String ver = SwordEnv.getInstance().getInstallCmd();
        if (!TextUtils.isEmpty(ver)) {
            params.put("sword_ver", ver);
        }
    }

    /**
     * The common tail of a record's params, put after its own fields: the device facts
     * (putDeviceInfo) and the sword patch version (putSwordVersion), as the start and day-use
     * records end theirs.
     */
    protected void addCommonParams(Hashtable<String, String> params) {
        putDeviceInfo(params);
        putSwordVersion(params);
    }

    protected void sendRequest() throws Exception {
        execute();
    }

    /**
     * 在当前线程上执行一次上报
     */
    public void send() {
        if (!checkSendable()) {
            return;
        }
        try {
            onPrepare();
            sendRequest();
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("AbstractStatisticsTask", getClass().getSimpleName() + " failed: " + e);
            }
            if (this instanceof IExceptionDetail) {
                ((IExceptionDetail) this).onException(e);
            } else {
                onFailure(e.getMessage());
            }
        }
    }
}
