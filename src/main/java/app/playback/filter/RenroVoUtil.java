/*
 * Answers playback questions for the RenroVo mode: whether it is restricted, which tip string
 * resource to show, and whether the feature is switched on. isRenroVoRestricted combines the user
 * checks in isLocalPlayback with PlaybackServiceUtil.isServiceBusy. The three tip methods each
 * choose a resource from the current RenroVoEntity's type. isRadioFeatureEnabled reads its config
 * flag once and caches it in static state guarded by a lock.
 */
package app.playback.filter;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.R;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

public class RenroVoUtil {

    /**
     * Zero-length array used only as the monitor that guards cachedFlag.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Null until isRadioFeatureEnabled first reads the config. From then on it keeps that value
     * for the life of the class, so later config changes are not seen.
     */
    private static Boolean cachedFlag = null;

    public static boolean isRenroVoRestricted() {
        // Restricted whenever isLocalPlayback is true; otherwise the result depends only on
        // whether the playback service is busy.
        if (isLocalPlayback()) {
            return true;
        } else {
            return PlaybackServiceUtil.isServiceBusy();
        }
    }

    public static String joinStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static int getNextForbiddenTip() {

        // A null entity selects the generic tip. An entity whose type is exactly "singer" selects
        // the singer tip, and any other type, including null, selects the special tip. The two
        // methods below follow the same rule.
        RenroVoEntity entity = PlaybackServiceUtil.getRenroVoEntity();

        if (entity != null) {
            if ("singer".equals(entity.getType())) {
                return R.string.common_renrovo_forbid_singer_next_tip;
            } else {
                return R.string.common_renrovo_forbid_special_next_tip;
            }
        } else {
            return R.string.common_renrovo_forbid_next_tip;
        }
    }

    public static int getNoNetNextTip() {

        RenroVoEntity entity = PlaybackServiceUtil.getRenroVoEntity();

        if (entity != null) {
            if ("singer".equals(entity.getType())) {
                return R.string.common_renrovo_no_net_singer_next_tip;
            } else {
                return R.string.common_renrovo_no_net_special_next_tip;
            }
        } else {
            return R.string.common_renrovo_no_net_tip;
        }
    }

    public static int getNoPreviousTip() {

        RenroVoEntity entity = PlaybackServiceUtil.getRenroVoEntity();

        if (entity != null) {
            if ("singer".equals(entity.getType())) {
                return R.string.common_renrovo_singer_no_previous;
            } else {
                return R.string.common_renrovo_special_no_previous;
            }
        } else {
            return R.string.common_renrovo_no_previous;
        }
    }

    public static boolean isLocalPlayback() {
        // The result depends only on these two CommonEnvManager checks, not on the track being
        // played.
        if (CommonEnvManager.isUnicomUser() || CommonEnvManager.isUnicomSomething()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRadioFeatureEnabled() {
        // The lock makes the first config read and store happen only once, even when several
        // threads call at the same time.
        synchronized (lock) {
            if (cachedFlag == null) {
                cachedFlag = ConfigManager2.getInstance().getBoolean(KGConfigKeys.show_renrovo);
                return cachedFlag;
            } else {
                return cachedFlag;
            }
        }
    }
}
