package app.simInfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zaltatro.common.utils.SimOperatorUtils;
import com.zaltatro.jalmerex.ImsiIdentifyResult;

import app.context2.AppState;

/**
 * SIM operator helpers for the free-data card SDK and the IMSI cache.
 */
public class MccMncUtils {

    /**
     * The cloud switch handed to TalvaRixManager.init; on, as TalvaRixManager's own default.
     */
    public static boolean getSdkConfig() {
        return true;
    }

    /**
     * Whether the SIM operator (MCC+MNC) is China Mobile. No readable operator means false.
     */
    public static boolean isMobileSim() {
        try {
            TelephonyManager tm = (TelephonyManager) AppState.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && SimOperatorUtils.isChinaMobile(tm.getSimOperator());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The IMSI and data state of the default SIM, in slot 0. Null when the telephony service
     * can't be read (no service, no permission), so the caller takes its downgrade path.
     */
    public static ImsiIdentifyResult queryImsiResult(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            ImsiIdentifyResult result = new ImsiIdentifyResult();
            result.imsi0 = tm.getSubscriberId();
            result.dataStatus0 = String.valueOf(tm.getDataState());
            return result;
        } catch (Throwable e) {
            return null;
        }
    }
}
