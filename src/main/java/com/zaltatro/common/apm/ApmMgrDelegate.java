/*
 * A process-wide singleton that forwards APM timing, flag and value calls for an ApmDataEnum key
 * to static ApmStatisticsHelper methods, keeping no per-instance state. Each method except the
 * constructor and addParam first offers its arguments to SwordProxy when SwordSwitches.switches6
 * is set. If the proxy reports the call as supported, the method returns early or returns the
 * proxy's result. The time-taking methods accept -2 as a request to use the current
 * SystemClock.elapsedRealtime() value. mapErrorCode separately converts short error codes into
 * seven-digit codes.
 */
package com.zaltatro.common.apm;

import android.os.Bundle;
import android.os.SystemClock;

import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisticsHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class ApmMgrDelegate implements ApmStatisticsProfile {
    /**
     * volatile lets the unlocked read in getInstance see a fully constructed object; lock guards
     * only its creation.
     */
    private static volatile ApmMgrDelegate instance = null;
    private static Object lock = new Object();

    public interface GiftType {
    }

    public interface Sap {
    }

    private ApmMgrDelegate() {
    }

    /**
     * Lazily creates the single instance. The first null check skips locking once it exists, and
     * the second check under the lock stops two racing threads from each creating one.
     */
    public static ApmMgrDelegate getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(null, 528796373682743L);
            if (ret.isSupported) {
                return (ApmMgrDelegate) ret.result;
            }
        }
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApmMgrDelegate();
                }
            }
        }
        return instance;
    }

    /**
     * Takes no time argument, so no -2 substitution happens; e is passed on without a null check.
     */
    public void recordStart(ApmDataEnum e) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(e, this, 528843618324018L).isSupported) {
            return;
        }
        ApmStatisticsHelper.flushData(e);
    }

    /**
     * Example: recordPoint(e, -2) sends the current elapsed-realtime milliseconds. Any other
     * value, including 0 or other negatives, is forwarded unchanged.
     */
    public void recordPoint(ApmDataEnum e, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Long.valueOf(time), this, 528813553552435L).isSupported) {
            return;
        }
        // -2 is the only sentinel checked; the substitute is milliseconds since boot, including
        // deep sleep.
        if (-2 == time) {
            time = SystemClock.elapsedRealtime();
        }
        ApmStatisticsHelper.resetLong(e, time);
    }

    /**
     * Same -2 rule as recordPoint, but the value goes to recordLong.
     */
    public void recordTime(ApmDataEnum e, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Long.valueOf(time), this, 528804963617841L).isSupported) {
            return;
        }
        if (-2 == time) {
            time = SystemClock.elapsedRealtime();
        }
        ApmStatisticsHelper.recordLong(e, time);
    }

    /**
     * Applies the -2 rule, then hands the value to increaseLong.
     */
    public void recordDuration(ApmDataEnum e, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Long.valueOf(time), this, 528822143487029L).isSupported) {
            return;
        }
        if (-2 == time) {
            time = SystemClock.elapsedRealtime();
        }
        boolean isFirst = e.getKey() != null && e.getKey().contains("APM_FX_");
        ApmStatisticsHelper.increaseLong(e, time);
    }

    /**
     * Applies the -2 rule; the value is saved with saveLong.
     */
    public void recordTimestamp(ApmDataEnum e, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Long.valueOf(time), this, 528809258585138L).isSupported) {
            return;
        }
        if (-2 == time) {
            time = SystemClock.elapsedRealtime();
        }
        ApmStatisticsHelper.saveLong(e, time);
    }

    /**
     * Applies the -2 rule; the value goes to setLongValue.
     */
    public void recordEnd(ApmDataEnum e, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Long.valueOf(time), this, 528826438454326L).isSupported) {
            return;
        }
        if (-2 == time) {
            time = SystemClock.elapsedRealtime();
        }
        ApmStatisticsHelper.setLongValue(e, time);
    }

    /**
     * Applies the -2 rule; the value goes to updateLong.
     */
    public void recordCost(ApmDataEnum e, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Long.valueOf(time), this, 528817848519732L).isSupported) {
            return;
        }
        if (-2 == time) {
            time = SystemClock.elapsedRealtime();
        }
        ApmStatisticsHelper.updateLong(e, time);
    }

    /**
     * Stores a boolean for e; no time conversion applies.
     */
    public void setFlag(ApmDataEnum e, boolean flag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Boolean.valueOf(flag), this, 528860798193206L).isSupported) {
            return;
        }
        ApmStatisticsHelper.setBoolean(e, flag);
    }

    /**
     * Forwards the key and value as given; nulls reach the helper unchanged.
     */
    public void recordValue(ApmDataEnum e, String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(e, key, value, this, 528839323356721L).isSupported) {
            return;
        }
        ApmStatisticsHelper.reportEvent(e, key, value);
    }

    /** A key/value of the event's report, as recordValue. */
    public void addParam(ApmDataEnum e, String key, String value) {
        recordValue(e, key, value);
    }

    /**
     * Passes the bundle to the helper as one unit, unlike recordValue's single pair.
     */
    public void recordBundle(ApmDataEnum e, Bundle bundle) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, bundle, this, 528856503225909L).isSupported) {
            return;
        }
        ApmStatisticsHelper.reportBundle(e, bundle);
    }

    /**
     * Also applies the -2 rule; the value goes to addValue.
     */
    public void setStartTime(ApmDataEnum e, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, Long.valueOf(time), this, 528800668650544L).isSupported) {
            return;
        }
        if (-2 == time) {
            time = SystemClock.elapsedRealtime();
        }
        ApmStatisticsHelper.addValue(e, time);
    }

    /**
     * Triggers the helper's one-off report for e; takes no time argument.
     */
    public void reportNow(ApmDataEnum e) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(e, this, 528847913291315L).isSupported) {
            return;
        }
        ApmStatisticsHelper.reportOnce(e);
    }

    /**
     * type is a plain int switch id rather than an ApmDataEnum, and is passed through unchecked.
     */
    public void setSwitch(int type, boolean switchOn) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Integer.valueOf(type), Boolean.valueOf(switchOn), this, 528877978062898L).isSupported) {
            return;
        }
        ApmStatisticsHelper.setSwitch(type, switchOn);
    }

    /**
     * Hands a whole DataCollectApmEntity, with its code, type and extras, to the helper.
     */
    public void reportEntity(DataCollectApmEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 528886567997492L).isSupported) {
            return;
        }
        ApmStatisticsHelper.reportEntity(entity);
    }

    /**
     * The proxy's result is unboxed, so a null result there would throw.
     */
    public boolean checkEnabled(ApmDataEnum e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(e, this, 528830733421623L);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        return ApmStatisticsHelper.isReportable(e);
    }

    /**
     * Same pattern as checkEnabled, unboxing a Long.
     */
    public long getLongValue(ApmDataEnum e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(e, this, 528865093160503L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return ApmStatisticsHelper.getLongData(e);
    }

    /**
     * Returns the helper's map for e as is.
     */
    public Map getDetails(ApmDataEnum e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(e, this, 528869388128304L);
            if (ret.isSupported) {
                return (Map) ret.result;
            }
        }
        return ApmStatisticsHelper.getDataMap(e);
    }

    /**
     * Maps an exact-match code string to a seven-digit code; most are "1005" plus the input padded
     * to three digits, e.g. "101" gives "1005101" and "0" gives "1005001". Checks run in order,
     * and the first match returns.
     */
    public String mapErrorCode(String errCode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(errCode, this, 528899452899383L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // Calling equals on the constant makes a null errCode fall through to the fallback instead
        // of throwing.
        String knownCode = "0";
        if (knownCode.equals(errCode)) {
            return "1005001";
        }
        String knownCode2 = "1";
        if (knownCode2.equals(errCode)) {
            return "1005002";
        }
        String knownCode3 = "3";
        if (knownCode3.equals(errCode)) {
            return "1005103";
        }
        String knownCode4 = "100";
        if (knownCode4.equals(errCode)) {
            return "1005100";
        }
        String knownCode5 = "101";
        if (knownCode5.equals(errCode)) {
            return "1005101";
        }
        String knownCode6 = "102";
        if (knownCode6.equals(errCode)) {
            return "1005102";
        }
        String knownCode7 = "105";
        if (knownCode7.equals(errCode)) {
            return "1005105";
        }
        // Off the padding pattern: "106" maps to "1005116", not "1005106".
        String knownCode8 = "106";
        if (knownCode8.equals(errCode)) {
            return "1005116";
        }
        String knownCode9 = "110";
        if (knownCode9.equals(errCode)) {
            return "1005110";
        }
        String knownCode10 = "111";
        if (knownCode10.equals(errCode)) {
            return "1005111";
        }
        String knownCode11 = "144";
        if (knownCode11.equals(errCode)) {
            return "1005144";
        }
        String knownCode12 = "152";
        if (knownCode12.equals(errCode)) {
            return "1005152";
        }
        String knownCode13 = "160";
        if (knownCode13.equals(errCode)) {
            return "1005160";
        }
        String knownCode14 = "170";
        if (knownCode14.equals(errCode)) {
            return "1005170";
        }
        String knownCode15 = "180";
        if (knownCode15.equals(errCode)) {
            return "1005180";
        }
        String knownCode16 = "181";
        if (knownCode16.equals(errCode)) {
            return "1005181";
        }
        String knownCode17 = "182";
        if (knownCode17.equals(errCode)) {
            return "1005182";
        }
        String knownCode18 = "183";
        if (knownCode18.equals(errCode)) {
            return "1005183";
        }
        String knownCode19 = "184";
        if (knownCode19.equals(errCode)) {
            return "1005184";
        }
        String knownCode20 = "185";
        if (knownCode20.equals(errCode)) {
            return "1005185";
        }
        String knownCode21 = "186";
        if (knownCode21.equals(errCode)) {
            return "1005186";
        }
        String knownCode22 = "187";
        if (knownCode22.equals(errCode)) {
            return "1005187";
        }
        String knownCode23 = "188";
        if (knownCode23.equals(errCode)) {
            return "1005188";
        }
        String knownCode24 = "189";
        if (knownCode24.equals(errCode)) {
            return "1005189";
        }
        String knownCode25 = "190";
        if (knownCode25.equals(errCode)) {
            return "1005190";
        }
        // "2" is checked last and maps to "1005191"; like "1" and "3", it does not follow the
        // padding pattern.
        String knownCode26 = "2";
        if (knownCode26.equals(errCode)) {
            return "1005191";
        }
        // Any code not listed, including null or a padded form such as "001", gets a fixed Chinese
        // text instead of a numeric code.
        return "未知错误";
    }
}
