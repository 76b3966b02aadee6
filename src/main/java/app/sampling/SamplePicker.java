/*
 * Decides whether events are sampled, using percentages read from ConfigManager2 once when the
 * picker is built. The constructor parses per-ID overrides into specialSamples, derives the normal
 * and tenfold gray percentages, then marks gray mode for young gray-channel installs. Every pick
 * compares one process-wide random value, drawn on first use, against a percent, so decisions are
 * nested: a larger percent always picks whatever a smaller one does. isSampled checks gray mode
 * before special IDs and the normal rate. Every method but the constructor first yields to
 * SwordProxy when SwordSwitches.switches5 is non-null.
 */
package app.sampling;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.sampler.SamplerInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 抽样管理类
 */
public class SamplePicker implements SamplerInterface {
    protected String tag;
    /**
     * 存放特定类型抽样类型：格式：{key}={samplePercent}，每个key-value用逗号分割；
     * 例：key1=50.4,key2=30.6
     * 类型个数不高于300
     */
    protected HashMap<String, Float> specialSamples = new HashMap<>();
    /**
     * 正常抽样率
     */
    private float normalRatio = 0;
    /**
     * 是否抽中，默认都不抽中
     */
    private boolean normalPicked;
    /**
     * 是否灰度安装app，安装超过2周的app不会标记为灰度
     */
    private boolean grayMode = false;
    /**
     * 灰度抽样率 ： 默认抽样率（类型抽样率）百分之1的话，灰度就默认百分之10
     */
    private float grayPercent = 0;
    /**
     * 灰度抽样率小数: 灰度抽样率除以总100得到比例值
     */
    private float grayRatio = 0;
    /**
     * 灰度状态下的抽样标记，一旦决策后就不再改变
     */
    protected boolean grayPicked;
    /**
     * 抽样随机值，-1 表示尚未生成
     */
    private static volatile float randomValue = -1;

    /**
     * Order is required: initNormalSample sets grayPercent before initGrayState uses it for
     * grayPicked, and tag is set first because each init step logs with it.
     */
    public SamplePicker(ConfigKey samplePercentName, ConfigKey specialSampleName) {
        tag = "vz-" + getClass().getSimpleName();
        initSpecialSamples(specialSampleName);
        initNormalSample(samplePercentName);
        initGrayState();
    }

    /**
     * 初始化灰度状态标记，装机2周内的认定是灰度版本
     */
    private void initGrayState() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 479674833522730L).isSupported) {
            return;
        }
        if (SystemUtils.isGrayChannel()) {
            long curDateTime = System.currentTimeMillis();
            long installTime = SettingPrefs.getInstance().getInstallDate();

            // 1209600000 ms is 14 days. As grouped, the install must be in the past and under 14
            // days old, or an install date of 0 counts as gray on its own.
            if ((curDateTime > installTime) && ((curDateTime - installTime) < 1209600000L) || installTime == 0L) {
                grayMode = true;
                // grayPicked is decided once here, and while grayMode holds isSampled returns it
                // for every ID.
                grayPicked = isPickedByPercent(grayPercent);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(tag, "小于两周，灰度版本抽样率10倍于默认抽样率，安装时间：" + installTime + ", 抽样率: " + grayPercent + "%, 是否抽中： " + (grayPicked ? "是" : "否"));
                }
            }
        }
    }

    private void initNormalSample(ConfigKey samplePercentName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(samplePercentName, this, 479683423457324L).isSupported) {
            return;
        }
        float p = ConfigManager2.getInstance().getFloat(samplePercentName);
        // The config value is made non-negative and capped, so -5 becomes 5 and 250 becomes 100.
        float percent = Math.min(Math.abs(p), 100);
        normalPicked = isPickedByPercent(percent);
        normalRatio = percent / 100;

        // Gray percent is ten times the normal one, capped at 100: normal 1 gives gray 10 and
        // grayRatio 0.1, while normal 15 gives gray 100, so those gray installs are always picked.
        grayPercent = Math.min((percent * 10), 100);
        grayRatio = grayPercent / 100;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(tag, "initNormalPickedUp percent@" + p + ", isNormalPickedUp@" + normalPicked + ", configName:" + samplePercentName.fullName);
        }
    }

    private void initSpecialSamples(ConfigKey specialSampleName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(specialSampleName, this, 479692013391918L).isSupported) {
            return;
        }
        String strConfig = ConfigManager2.getInstance().getString(specialSampleName);
        // Fills specialSamples in place; the returned map is that same object, so the return value
        // is not needed here.
        parseSpecialSamples(specialSamples, strConfig);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "sample config:" + (specialSampleName == null ? "null" : specialSampleName.fullName) + ", strPercents:" + strConfig);
        }
    }

    private HashMap<String, Float> parseSpecialSamples(HashMap<String, Float> sampleMap, String sampleStr) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sampleMap, sampleStr, this, 479700603327016L);
            if (proxyResult.isSupported) {
                return (HashMap) proxyResult.result;
            }
        }
        // Empty or all-space input returns before clear, so any entries already in the map are
        // kept.
        if (TextUtils.isEmpty(sampleStr)) {
            return sampleMap;
        }
        sampleStr = sampleStr.replaceAll(" ", "");
        if (TextUtils.isEmpty(sampleStr)) {
            return sampleMap;
        }
        if (sampleMap==null){
            sampleMap =new HashMap<>();
        }
        sampleMap.clear();
        String[] splitSamples = sampleStr.split(",");
        for (String elementSample : splitSamples) {
            // Stops once 300 keys are stored; a repeated key overwrites its earlier value instead
            // of adding an entry, so duplicates don't count toward the cap.
            if (sampleMap.size() >= 300) {
                break;
            }
            if (elementSample == null || elementSample.length() == 0 || !elementSample.contains("=")) {
                continue;
            }
            // Entries must split into exactly two parts, so "a=1=2" and "a=" are both skipped.
            String[] singleSample = elementSample.split("=");
            if (singleSample == null || singleSample.length != 2) {
                continue;
            }

            String key = singleSample[0];
            String strValue = singleSample[1];
            float value = 0;
            try {
                // Values are stored as written, without the abs and cap applied to the normal
                // percent; 150 stays 150, and isPickedByPercent then always picks it.
                value = Float.parseFloat(strValue);
            } catch (NumberFormatException e) {
                continue;
            }
            sampleMap.put(key, value);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(tag, "add special type's samples, id@" + key + " in sample@" + value);
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(tag, "special sample map size@" + sampleMap.size() + "");
        }
        return sampleMap;
    }

    @Override
    public boolean isSampled(String sampleID) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sampleID, this, 479704898294313L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // A true from Sampler.isSampled short-circuits every other check, including gray mode.
        if (Sampler.isSampled()) {
            return true;
        }

        //灰版动作抽样
        if (isGrayMode()) {
            return grayPicked;
        }

        // 0 means the ID has no override, so the normal pick decides. For example, with key1=50.4
        // and a random value of 0.3, key1 is sampled, while other IDs follow normalPicked.
        int retPick = getSpecialPickState(sampleID);
        if (retPick == 0) {
            retPick = getNormalPickState();
        }

        if (1 == retPick) {
            return true;
        } else if (-1 == retPick) {
            return false;
        } else {
            // Any other value can arrive only through a proxied result; it is reported and treated
            // as not sampled.
            ErrorReporter.report("retPick@" + retPick);
            return false;
        }
    }

    /**
     * Mirrors the branch order of isSampled after its Sampler check: the gray ratio, else the
     * special percent over 100 (50.4 gives 0.504), else normalRatio.
     */
    public float getSampleRatio(String sampleID) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sampleID, this, 479709193261610L);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        //灰版动作抽样
        if (isGrayMode()) {
            return grayRatio;
        }
        if (specialSamples.containsKey(sampleID)) {
            return specialSamples.get(sampleID) / 100;
        } else {
            return normalRatio;
        }
    }

    public boolean isGrayPicked() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 479670538555433L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return grayPicked;
    }

    /**
     * 判断是否命中
     *
     * @param samplePercent */
    public boolean isPickedByPercent(float samplePercent) {
        //0~100
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(samplePercent, this, 479679128490027L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Percents at or below 0 never pick and at or above 100 always pick, without touching the
        // random value.
        if (samplePercent <= 0f) {
            return false;
        }
        if (samplePercent >= 100f) {
            return true;
        }
        // -1 marks the shared static value as not yet drawn; nextFloat returns values in [0,1), so
        // a drawn value can never equal -1.
        if (randomValue == -1) {
            randomValue = new SecureRandom().nextFloat();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(tag, "isPickedUp APM_SAMPLE_RANDOM_VALUE@" + randomValue);
        }

        // Picks when the random value is below the fraction: with random 0.25, percent 30 (0.30)
        // picks and percent 20 (0.20) does not.
        if (randomValue < samplePercent / 100f) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isGrayMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 479666243588136L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return grayMode;
    }

    /**
     * 普通抽样状态，不区分场景ID
     *
     * @return 1 表示抽中，-1 没抽中
     */
    public int getNormalPickState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 479687718424621L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Reports the decision made once in the constructor; it is never re-rolled.
        if (normalPicked) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 特定类型的抽样状态标记
     *
     * @param eventID 事件ID
     * @return 1 表示抽中，-1 没抽中， 0 代表没有该类型
     */
    public int getSpecialPickState(String eventID) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(eventID, this, 479696308359215L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Null or empty IDs report 0, so isSampled falls back to the normal pick.
        if (TextUtils.isEmpty(eventID)) {
            return 0;
        }
        //当前场景不是特殊场景，则返回普通抽中状态
        if (specialSamples.size() <= 0 || !specialSamples.containsKey(eventID)) {
            return 0;
        }

        Float p = specialSamples.get(eventID);
        // Evaluated on each call but against the fixed random value, so a given ID gets the same
        // answer on every call for this instance.
        boolean pick = isPickedByPercent(p);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(tag, "send id@" + eventID + " in sample@" + p + " picked@" + pick);
        }

        if (pick) {
            return 1;
        } else {
            return -1;
        }
    }
}
