/*
 * Builds trace strings so that the reporting steps of one task share a trace. A lazily created
 * singleton holds an IdBundles whose traceId is fixed when the bundle is made. Each markNextStep
 * call moves the current span to the parent slot, makes a fresh span, and returns
 * "taskid:…;traceid:…;spanid:…;parentspanid:…". resetIds swaps in a new bundle, starting a new
 * trace with an empty span chain. Every id is the MD5 of the stored device uuid,
 * SystemClock.elapsedRealtime and a SecureRandom int; span ids are cut to 16 characters.
 */
package app.reward;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用于同一次任务采用同一个条埋点
 */
public class FreeModeTraceSysBiHelper {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FreeModeTraceSysBiHelper INSTANCE;
    /**
     * Not final because resetIds replaces the whole bundle.
     */
    private IdBundles idBundles = new IdBundles();

    private FreeModeTraceSysBiHelper() {
        super();
    }

    public static FreeModeTraceSysBiHelper getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381629320164390L);
            if (result.isSupported) {
                return (FreeModeTraceSysBiHelper) result.result;
            }
        }
        if (INSTANCE == null) {
            synchronized (FreeModeTraceSysBiHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FreeModeTraceSysBiHelper();
                }
            }
        }
        return INSTANCE;
    }

    private void rotateIds() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 381646500034082L).isSupported) {
            return;
        }
        idBundles.advance();
    }

    public static String markNextStep(String funcId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(funcId, null, 381637910099488L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().markNextStepAndReturn(funcId);
    }

    /**
     * Trace from a new bundle: the first call gives spanid S1 and parentspanid "null"; the second
     * gives S2 with parent S1; the third also moves S1 into watchList.
     */
    public String markNextStepAndReturn(String funcId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(funcId, this, 381642205066785L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        rotateIds();
        String result = String.format("taskid:%s;traceid:%s;spanid:%s;parentspanid:%s", funcId, idBundles.traceId, idBundles.spanId, idBundles.spanIdParent);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat("FreeModeTraceSysBiHelper", "markNextStepAndReturn, result:%s", result);
        }
        logIdBundles();
        return result;
    }

    public void logIdBundles() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 381659384935973L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat("FreeModeTraceSysBiHelper", "idBundles:%s", idBundles);
        }
    }

    /**
     * The next markNextStep after a reset again reports parentspanid "null" under the new traceId.
     */
    public void resetIds(String reason) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(reason, this, 381633615131687L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat("FreeModeTraceSysBiHelper", "reset from reason:%s", reason);
        }
        idBundles = new IdBundles();
    }

    private class IdBundles {
        /**
         * Collects every span that drops out of the parent slot for the life of the bundle; it is
         * read only by toString.
         */
        private List<String> watchList = new ArrayList<>();
        private String traceId;
        private String spanIdParent;
        private String spanId;

        public IdBundles() {
            super();
            traceId = generateTraceId();
        }

        /**
         * 生成spanId，取哈希结果的前16位
         */
        public String generateSpanId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 381586370490916L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            String salt = CommonSettingPrefs.getInstance().getUuid();
            long ts = SystemClock.elapsedRealtime();
            int random = new SecureRandom().nextInt();
            // The parts are joined as plain text, e.g. uuid "abc", ts 12345 and random -7 give
            // "abc12345-7".
            String rawStr = salt + ts + random;
            String md5 = new Md5Hasher().getMd5(rawStr);
            // A null or empty hash, or one of 16 characters or fewer, is returned unchanged.
            if (!TextUtils.isEmpty(md5)){
                if (md5.length() > 16){
                    md5 = md5.substring(0,16);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FreeModeTraceSysBiHelper", String.format(Locale.CHINESE, "generateSpanId---uuid:%s, ts:%s, salt:%s", salt, ts, random));
                DebugLog.logInfoWithStack("FreeModeTraceSysBiHelper", String.format(Locale.CHINESE, "generateSpanId---raw：%s,rawResult:%s", rawStr,md5));
            }
            return md5;
        }

        /**
         * Same inputs as generateSpanId, but the hash is returned untruncated.
         */
        public String generateTraceId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 381582075523619L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            String uuid = CommonSettingPrefs.getInstance().getUuid();
            long ts = SystemClock.elapsedRealtime();
            int salt = new SecureRandom().nextInt();
            String rawStr = uuid + ts + salt;
            String rawResult = new Md5Hasher().getMd5(rawStr);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FreeModeTraceSysBiHelper", String.format(Locale.CHINESE, "generateTraceId---uuid:%s, ts:%s, salt:%s", uuid, ts, salt));
                DebugLog.logInfoWithStack("FreeModeTraceSysBiHelper", String.format(Locale.CHINESE, "generateTraceId---raw：%s,rawResult:%s", rawStr, rawResult));
            }
            return rawResult;
        }

        /**
         * synchronized so the shift of spanId into spanIdParent and the new spanId happen together
         * for concurrent callers.
         */
        public synchronized void advance() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 381577780556322L).isSupported) {
                return;
            }
            // On the first two advances the parent is still null, so nothing is added to
            // watchList.
            if (!TextUtils.isEmpty(spanIdParent)) {
                watchList.add(spanIdParent);
            }
            spanIdParent = spanId;
            spanId = generateSpanId();
        }

        @Override
        public String toString() {
            return "IdBundles{" +
                    "watchList=" + watchList +
                    ", traceId='" + traceId + '\'' +
                    ", spanIdParent='" + spanIdParent + '\'' +
                    ", spanId='" + spanId + '\'' +
                    '}';
        }
    }
}
