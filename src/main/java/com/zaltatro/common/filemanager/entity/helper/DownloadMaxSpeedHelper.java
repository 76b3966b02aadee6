/*
 * Caps a file's download speed by the current user's membership tier. The per-tier limits come
 * from a JSON remote config setting, or a built-in default JSON, read once when the singleton is
 * created. matchDownloadMaxSpeed and matchFreeCdnDownloadMaxSpeed both first pass a sampling check
 * whose result is cached after its first call. They then choose a tier and write 1024 times the
 * configured value onto the target. matchDownloadMaxSpeed also builds a trace event and reports it
 * only when a second, separately cached sampling check passes. Each public method first hands off
 * to SwordProxy when SwordSwitches.switches5 is set and the proxy reports the call as supported.
 */
package com.zaltatro.common.filemanager.entity.helper;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.download.freecdn.DownloadFreeCDNMgr;
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.account3.BelriVikStateUtils;

import app.download6.RuntimeFileInfo;

import app.download6.DownloadJob;

import me.download.VipType;

/**
 * 下载最大网速分配
 */
public class DownloadMaxSpeedHelper {


    /**
     * Starts with the nested class defaults (pick rates 0, speeds -1) and is replaced only if Gson
     * parsing in initParams returns, so a parse exception leaves these defaults in place.
     */
    MaxSpeedConfig maxSpeedConfig = new MaxSpeedConfig();
    private static volatile DownloadMaxSpeedHelper instance;


    /**
     * Creates the single instance lazily with double-checked locking on the class; the volatile
     * field makes the fully built object, including its parsed config, visible to other threads. A
     * supported SwordProxy result is returned instead and bypasses the singleton.
     */
    public static DownloadMaxSpeedHelper getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 497318559437358L);
            if (result.isSupported) {
                return (DownloadMaxSpeedHelper) result.result;
            }
        }
        if (instance == null) {
            synchronized (DownloadMaxSpeedHelper.class) {
                if (instance == null) {
                    instance = new DownloadMaxSpeedHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The config is read only here, so later changes to the remote setting do not reach an
     * existing instance.
     */
    private DownloadMaxSpeedHelper() {
        initParams();
    }

    private void initParams() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 497322854404655L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack(DownloadMaxSpeedHelper.class.getSimpleName(), "initParams");
        String jsonStr = ConfigManager2.getInstance().getString(KGConfigKeysBase.DownloadMaxSpeedConfig);
        try {
            // An empty or missing setting falls back to fixed limits: a non-VIP file gets 1024 *
            // 5120 = 5,242,880, a super SVIP file gets 1024 * 81920 = 83,886,080, and both pick
            // rates are 0.
            if (TextUtils.isEmpty(jsonStr)) {
                jsonStr = "{\"pickRate\":0,\"biPickRate\":0,\"notVipMaxSpeed\":5120,\"musicPkgMaxSpeed\":10240,\"vipMaxSpeed\":40960,\"sVipMaxSpeed\":81920}";
            }
            if (!TextUtils.isEmpty(jsonStr)) {
                maxSpeedConfig = new Gson().fromJson(jsonStr, MaxSpeedConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "initParams:" + maxSpeedConfig);
    }

    /**
     * Holds the first BI sampling decision; null means it has not been made yet.
     */
    private Boolean biPickedCache;

    /**
     * Only the sample passed on the first call counts, because once biPickedCache is set, later
     * calls return it whatever sample they pass. A sample of -2 forces false without calling
     * SampleUtils.
     */
    public boolean isBiPicked(int sample) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sample, this, 497331444339753L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (biPickedCache == null) {
            if (sample == -2) {
                biPickedCache = false;
            } else {
                biPickedCache = SampleUtils.pickSample(sample);
            }
            DebugLog.logErrorPair(DownloadMaxSpeedHelper.class.getSimpleName(), "DownloadMaxSpeedHelper isBIPicked sample:" + sample + " isPicked:" + biPickedCache);
        }
        return biPickedCache;
    }

    private Boolean pickedCache;

    /**
     * Caches its decision the same first-call-wins way as isBiPicked but in its own field, so the
     * speed-limit decision and the BI reporting decision are sampled independently.
     */
    public boolean isPicked(int sample) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sample, this, 497327149372456L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (pickedCache == null) {
            if (sample == -2) {
                pickedCache = false;
            } else {
                pickedCache = SampleUtils.pickSample(sample);
            }
            DebugLog.logErrorPair(DownloadMaxSpeedHelper.class.getSimpleName(), "DownloadMaxSpeedHelper isPicked sample:" + sample + " isPicked:" + pickedCache);
        }
        return pickedCache;
    }

    /**
     * 按会员类型设置文件的下载最大网速
     */
    public void matchDownloadMaxSpeed(KGFile file) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(file, this, 497340034274347L).isSupported) {
            return;
        }
        // The pick check runs before the null test, so a call with a null file still fixes the
        // cached decision.
        if (isPicked(maxSpeedConfig.pickRate)) {
            if (file == null) {
                return;
            }
            // All three tier flags come from the same vipUserType, and the if-chain below takes
            // the first flag that holds, so a user flagged both super SVIP and SVIP gets the super
            // SVIP limit.
            int vipUserType = BelriVikStateUtils.getUserInfo().getVipUserType();
            boolean superSvip = VipPrivilegeChecker.isSuperSvip(vipUserType);
            boolean sVip = VipPrivilegeChecker.isSvip(vipUserType);
            boolean isMusicPkg = VipPrivilegeChecker.isMusicPackage(vipUserType);
            DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "downloadFile name:" + file.getFileName() + " superSVIP:" + superSvip + " sVIP:" + sVip + " musicPkg:" + isMusicPkg);
            // Super SVIP maps to sVipMaxSpeed and SVIP maps to vipMaxSpeed. A configured limit of
            // zero or less leaves the file's current max speed unchanged, which switches that tier
            // off.
            if (superSvip) {//超级会员SSVip
                if (maxSpeedConfig.sVipMaxSpeed > 0) {//如果云控设置了，就用云控的设置
                    file.setMaxSpeed(1024L * maxSpeedConfig.sVipMaxSpeed);
                    DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "downloadFile name:" + file.getFileName() + " sVipMaxSpeed setMaxSpeed:" + file.getMaxSpeed());
                }
            } else if (sVip) {//会员SVip
                if (maxSpeedConfig.vipMaxSpeed > 0) {//如果云控设置了，就用云控的设置
                    file.setMaxSpeed(1024L * maxSpeedConfig.vipMaxSpeed);
                    DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "downloadFile name:" + file.getFileName() + " vipMaxSpeed setMaxSpeed:" + file.getMaxSpeed());
                }
            } else if (isMusicPkg) {//音乐包
                if (maxSpeedConfig.musicPkgMaxSpeed > 0) {//如果云控设置了，就用云控的设置
                    file.setMaxSpeed(1024L * maxSpeedConfig.musicPkgMaxSpeed);
                    DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "downloadFile name:" + file.getFileName() + " musicPkgMaxSpeed setMaxSpeed:" + file.getMaxSpeed());
                }
            } else {//非vip
                if (maxSpeedConfig.notVipMaxSpeed > 0) {//如果云控设置了，就用云控的设置
                    file.setMaxSpeed(1024L * maxSpeedConfig.notVipMaxSpeed);
                    DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "downloadFile name:" + file.getFileName() + " notVipMaxSpeed setMaxSpeed:" + file.getMaxSpeed());
                }
            }
            //bi收集
            FunctionTraceTask trackEvent = new FunctionTraceTask(EasyTraceKeys.DOWNLOAD_MAX_SPEED);
            // The event is built for every picked file, whatever tier or limit applied; ivar7 to
            // ivar9 record the three tier flags as 1 or 0.
            trackEvent.setIvar1("matchDownloadMaxSpeed");
            trackEvent.setKw(String.valueOf(file.getFileSize()))
                    .setIvar2(String.valueOf(file.getAudioId()))
                    .setIvar3(String.valueOf(file.getQuality()))
                    .setIvar4(String.valueOf(file.getQualityType()))
                    .setIvar5(String.valueOf(file.getFileType()))
                    .setIvar6(String.valueOf(vipUserType))//vipType
                    .setIvar7(superSvip ? "1" : "0")//SsVip
                    .setIvar8(sVip ? "1" : "0")//Vip
                    .setIvar9(isMusicPkg ? "1" : "0");//MusicPkg
            // Reporting needs the separately cached BI sample to pass as well, so a file can have
            // its speed set without any trace being sent.
            if (isBiPicked(maxSpeedConfig.biPickRate)) {
                EasyTraceReporter.reportDefault(trackEvent);
            }
        }
    }


    /**
     * FreeCDN 下载时按会员类型设置下载最大网速
     */
    public void matchFreeCdnDownloadMaxSpeed(RuntimeFileInfo fileInfo, VipType vipType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileInfo, vipType, this, 497335739307050L).isSupported) {
            return;
        }

        // Logs on entry before any check, so the message appears even when sampling rejects the
        // call.
        DownloadFreeCDNMgr.logDebug("matchDownloadMaxSpeedFreeCDN>>>");
        // Shares pickedCache with matchDownloadMaxSpeed, so whichever of the two runs first fixes
        // the decision for both.
        if (isPicked(maxSpeedConfig.pickRate)) {
            // Returns without change if the file info, its source job or the VIP type is null.
            if (fileInfo == null) {
                return;
            }
            if (fileInfo.getSource() == null) {
                return;
            }
            if (vipType == null) {
                return;
            }
            DownloadJob downloadFile = fileInfo.getSource();
            // Only ssvip and svip get a limit here; any other VipType falls through with no
            // change, unlike the music package and non-VIP branches of matchDownloadMaxSpeed.
            boolean superSvip = vipType == VipType.ssvip;
            boolean sVip = vipType == VipType.svip;
            DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "【FreeCDN】downloadFile name:" + downloadFile.getMimeType() + " superSVIP:" + superSvip + " sVIP:" + sVip);
            // As in matchDownloadMaxSpeed, 1024 times the configured value is written, here
            // through setDownloadedBytes on the source job, and only when that value is positive.
            if (superSvip) {//超级会员SSVip
                if (maxSpeedConfig.sVipMaxSpeed > 0) {//如果云控设置了，就用云控的设置
                    downloadFile.setDownloadedBytes(1024L * maxSpeedConfig.sVipMaxSpeed);
                    DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "【FreeCDN】downloadFile name:" + downloadFile.getMimeType() + " sVipMaxSpeed setMaxSpeed:" + downloadFile.getDownloadedBytes());
                }
            } else if (sVip) {//会员SVip
                if (maxSpeedConfig.vipMaxSpeed > 0) {//如果云控设置了，就用云控的设置
                    downloadFile.setDownloadedBytes(1024L * maxSpeedConfig.vipMaxSpeed);
                    DebugLog.logDebugPair(DownloadMaxSpeedHelper.class.getSimpleName(), "【FreeCDN】downloadFile2 name:" + downloadFile.getMimeType() + " vipMaxSpeed setMaxSpeed:" + downloadFile.getDownloadedBytes());
                }
            }
        }
    }

    /**
     * Field names match the keys of the JSON that initParams parses; a speed of zero or less means
     * no limit is applied for that tier.
     */
    private static class MaxSpeedConfig implements INoProguard {
        int pickRate = 0;
        int biPickRate = 0;
        long notVipMaxSpeed = -1;
        long vipMaxSpeed = -1;
        long sVipMaxSpeed = -1;
        long musicPkgMaxSpeed = -1;

        @Override
        public String toString() {
            return "MaxSpeedConfig{" +
                    "pickRate=" + pickRate +
                    ", notVipMaxSpeed=" + notVipMaxSpeed +
                    ", musicPkgMaxSpeed=" + musicPkgMaxSpeed +
                    ", vipMaxSpeed=" + vipMaxSpeed +
                    ", sVipMaxSpeed=" + sVipMaxSpeed +
                    '}';
        }
    }
}
