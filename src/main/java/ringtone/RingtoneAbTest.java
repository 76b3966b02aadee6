/*
 * Two feature gates for ringtone entries. isTmeIconEnabled reads the "TMEAB0RingtoneIcon" A/B test
 * parameters; isSongSourceEnabled reads a comma-separated config value indexed by song source.
 * Missing data gives false, except where the config defaults apply. Each method first lets
 * SwordProxy answer when SwordSwitches.switches5 is non-null.
 */
package ringtone;

import android.text.TextUtils;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingtoneAbTest {

    public synchronized static boolean isTmeIconEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 415469366457901L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        TmeABTestEntity.AbTestParams abTestParams = TmeABTestManager.INSTANCE.getTestValue("TMEAB0RingtoneIcon");
        // A missing test or parameter map means disabled.
        if (abTestParams == null || abTestParams.getMapParams() == null) {
            return false;
        }
        boolean isEnable = false;
        try {
            // Only a value of exactly 1 enables; an absent key yields 2, so it stays disabled, as
            // do 0 and any other value.
            int enable = abTestParams.getMapParams().optInt("TMEAB0RingtoneIcon", 2);
            isEnable = enable == 1;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return isEnable;
    }

    /**
     * 按歌曲来源判断是否开启铃声设置
     */
    public static boolean isSongSourceEnabled(KGMusic kgMusic) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgMusic, null, 415473661425198L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (kgMusic == null) {
            return false;
        }
        ConfigManager2 manager = ConfigManager2.getInstance();
        String ringAb = manager.getString(KGConfigKeys.MenuRingAb);
        if (TextUtils.isEmpty(ringAb)) {
            // With the default, source 1012 reads the first entry (1, enabled) and source 1007
            // reads the second (0, disabled).
            ringAb = "1,0"; // 默认：1012 开启，1007 关闭
        }

        // A config of "0,1" would disable 1012 and enable 1007.
        String[] split = TextUtils.split(ringAb, ",");
        if (kgMusic.getSongSource() == 1012) {
            try {
                // A parse failure falls back to 1, and a thrown error such as a missing entry
                // returns true, so 1012 leans enabled; with config "1", 1012 gets true while
                // 1007's split[1] throws and returns false.
                return CmtUtils.parseIntWithRadixDefault(split[0], 10, 1) == 1;
            } catch (Throwable throwable) {
                return true;
            }
        } else if (kgMusic.getSongSource() == 1007) {
            try {
                return CmtUtils.parseIntWithRadixDefault(split[1], 10, 0) == 1;
            } catch (Throwable throwable) {
                return false;
            }
        }
        // Any other song source is never enabled.
        return false;
    }
}
