/*
 * Decides whether to show a mobile-data usage reminder and, if so, broadcasts the dialog's text,
 * button label, jump URL and IMSI. A lazily created singleton parses a JSON config once in its
 * constructor. Each recordUsageTraffic call adds bytes to a per-IMSI total, then shows the
 * reminder only when the config exists, the configured day interval has passed, the call's own
 * size reaches the MB threshold and the app is in the foreground. clearUseRecord zeroes the total
 * and restarts the interval. Every method first asks SwordProxy, and a supported proxy result
 * replaces the rest of the body.
 */
package traffic2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.vipinfo.VipOverdueChecker;

import app.broadcast.BroadcastUtils;

import app.label.LabelContentManager;

import app.user.CommonEnvManager;
import com.zaltatro.android.common.utils.KGSystemUtil;

import carrier.proxy.SimUtils;

import valbenia.timeout.VipCommonFeePreference;

/**
 * @Description: 流量提醒弹窗管理
 */
public class TrafficTipDialogManager {
    /**
     * Filled only by loadConfig, which only the constructor calls, so it is never reloaded. It
     * stays null when the label content is empty or fails to parse.
     */
    private TrafficTipConfig config;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private volatile static TrafficTipDialogManager instance;


    private TrafficTipDialogManager() {
        loadConfig();
    }

    public static TrafficTipDialogManager getInstance() {
        // When switches5 is set and the proxy reports support, its result is returned instead of
        // the local singleton.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 488251883340335L);
            if (proxyResult.isSupported) return (TrafficTipDialogManager) proxyResult.result;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from building two instances.
        if (instance == null) {
            synchronized (TrafficTipDialogManager.class) {
                if (instance == null) {
                    instance = new TrafficTipDialogManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取可用显示的 Bean , 无则为null
     */
    private TrafficTipConfig.TrafficTipBean findTrafficTipBean(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi, this, 488269063210027L);
            if (proxyResult.isSupported)
                return (TrafficTipConfig.TrafficTipBean) proxyResult.result;
        }
        // Checks run in the order Unicom, Telecom, Mobile, with any other IMSI falling to
        // getUnknow. Any of these getters may yield null, which sendShowBroadcast handles. It
        // assumes config is non-null, and the one caller path checks that first.
        return SimUtils.isUnicomImsi(imsi) ? config.getUnicom() :
                (SimUtils.isTelecomImsi(imsi) ? config.getTelecom() :
                        (SimUtils.isMobileImsi(imsi) ? config.getMobile() : config.getUnknow()));
    }

    private void loadConfig() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488256178308136L);
            if (proxyResult.isSupported) return;
        }
        String trafficTipDialogConfig = LabelContentManager.getInstance().getContent(195);
        if (!TextUtils.isEmpty(trafficTipDialogConfig)) {
            try {
                Gson gson = new Gson();
                // Any parse exception is only logged, leaving config null so recordUsageTraffic
                // stops early.
                config = gson.fromJson(trafficTipDialogConfig, TrafficTipConfig.class);
            } catch (Exception e) {
                DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "initTrafficTipDialogConfig e:" + Log.getStackTraceString(e));
            }
        }
    }

    private void sendShowBroadcast(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi, this, 488264768242730L);
            if (proxyResult.isSupported) return;
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "sendShowBroadcast imsi:" + imsi);

        // Without a matching bean nothing is broadcast, so a carrier missing from the config
        // simply gets no dialog.
        TrafficTipConfig.TrafficTipBean mobileBean = findTrafficTipBean(imsi);
        if (mobileBean != null) {

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "sendShowBroadcast mobileBean:" + mobileBean);

            // Receivers read the four extras by these exact keys.
            Intent intent = new KGIntent("com.zaltatro.show_traffic_tip_dialog");
            intent.putExtra("tip_text", mobileBean.getText());
            intent.putExtra("btn_text", mobileBean.getBtnText());
            intent.putExtra("jump_url", mobileBean.getJumpUrl());
            intent.putExtra("show_imsi", imsi);
            BroadcastUtils.sendBroadcast(intent);
        } else {

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "sendShowBroadcast mobileBean is null");

        }
    }


    /**
     * 清空累积流量并重置弹窗时间
     *
     * @param simImsi SIM卡IMSI
     */
    public synchronized void clearUseRecord(String simImsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(simImsi, this, 488273358177324L);
            if (proxyResult.isSupported) return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "clearTrafficTipDialogUseRecord imsi:" + simImsi);

        //已使用清空
        VipCommonFeePreference.getInstance().setTrafficUseRecord(simImsi, 0L);
        // Storing the current server time makes the day-interval check in recordUsageTraffic count
        // from this moment.
        VipCommonFeePreference.getInstance().setTrafficTipDialogLastTime(simImsi, VipOverdueChecker.getServerTimeMillis());
    }

    /**
     * 记录累积流量或 处理当日提醒
     *
     * @param size 本次使用的流量(字节)
     */
    public synchronized void recordUsageTraffic(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long size) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 488260473275433L);
            if (proxyResult.isSupported) return;
        }
        // 1. 判断是否用WO免流量
        if (UnicomProxyManager.canUseUnicomProxy()) {
            return;
        }
        // 2. 获取SIM卡IMSI，判断是否为空
        String simImsi = SimUtils.getCurrentImsi();
        if (TextUtils.isEmpty(simImsi)) {
            return;
        }

        // 3. 计算累积流量：取出历史累积流量 + 本次使用流量
        long trafficUseRecord = VipCommonFeePreference.getInstance().getTrafficUseRecord(simImsi);
        // The total is written back before any config or interval check, so it grows even when no
        // dialog follows. Its annotation lets size be negative, which lowers the stored total, and
        // nothing clamps it.
        trafficUseRecord = trafficUseRecord + size;

        // 累计流量存起来
        VipCommonFeePreference.getInstance().setTrafficUseRecord(simImsi, trafficUseRecord);

        // 4. 读取配置项，判空
        if (config == null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "recordUsageTraffic config is null");

            return;
        }

        // 5. 判断是否已经超过配置的弹窗间隔
        long lastTime = VipCommonFeePreference.getInstance().getTrafficTipDialogLastTime(simImsi);
        // With space 3 and the last dialog two days ago, daysBetween returns 2, which is less than
        // 3, so the method returns.
        if (MsgTimeUtils.daysBetween(lastTime, VipOverdueChecker.getServerTimeMillis()) < config.getSpace()) {

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "recordUsageTraffic lastTime:" + MsgTimeUtils.formatFullDateTime(lastTime)
                        + ",curTime:" + MsgTimeUtils.formatFullDateTime(VipOverdueChecker.getServerTimeMillis()));

            return;
        }

        // 6. 判断本次流量(MB)是否达到配置阈值
        long userTrafficM = (long) (size / 1024.0f / 1024.0f);
        if (userTrafficM < config.getFlow()) {

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "recordUsageTraffic userTrafficM:" + userTrafficM + ",config:" + config.getFlow());

            return;
        }

        // 7. 检查当前是否在前台
        if (!KGSystemUtil.isAppOnForeground()) {

            // Background calls keep the accumulated total but show nothing until a later
            // foreground call meets every condition again.
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("TrafficTipDialogManagerLog", "recordUsageTraffic is no Foreground");

            return;
        }

        // 8. 弹窗
        sendShowBroadcast(simImsi);
    }


}
