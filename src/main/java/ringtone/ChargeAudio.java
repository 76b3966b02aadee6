/*
 * Keeps the charging-sound choice as an occupy state (0, 1 or 2) plus a ringtone file path in
 * RingVideoHistoryStore preferences, and posts each state write on the default EventBus.
 * setRingtonePath and clearRingtone both end in setOccupy, which builds the OccupyEvent from the
 * stored old state and the new one. Each method first lets SwordProxy supply the outcome when
 * SwordSwitches.switches5 is non-null.
 */
package ringtone;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ringtone2.RingVideoHistoryStore;
import app.ringtone.RingtoneBridge;
import app.util8.StringUtils2;

import de.greenrobot.event.EventBus;

public class ChargeAudio {

    /**
     * Path of a silent mp3 inside GlobalEnv.RINGTONE_DIR.
     */
    public static final String SILENT_AUDIO_PATH = GlobalEnv.RINGTONE_DIR + "/静音.mp3";

    /**
     * @return 0：未指定/静音 1:系统默认铃声  2:自定义选择的铃声
     */
    public static int getOccupy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 415538085935661L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The state is stored as a string; a missing key reads as "0", and 0 is also passed to
        // parseIntOrLogged as its default.
        return StringUtils2.parseIntOrLogged(RingVideoHistoryStore.readPref("KEY_CHARGE_AUDIO_OCCUPY", String.valueOf(0)), 0);
    }

    /**
     * @param occupy 0：未指定/静音 1:系统默认铃声  2:自定义选择的铃声
     */
    public static void setOccupy(@IntRange(from = 0, to = 2) int occupy) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(occupy, null, 415550970838056L).isSupported) {
            return;
        }
        // The old state must be read before savePref overwrites it, or the event would carry the
        // new value twice; an event is posted even when nothing changes, so calling setOccupy(2)
        // twice posts (2, 2) the second time.
        int oldState = getOccupy();
        RingVideoHistoryStore.savePref("KEY_CHARGE_AUDIO_OCCUPY", String.valueOf(occupy));
        EventBus.getDefault().post(new OccupyEvent(oldState, occupy));
    }

    public static void setRingtonePath(String path) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, null, 415495136262187L).isSupported) {
            return;
        }
        // The path is saved before setOccupy posts its event, so a subscriber that reads the path
        // gets the new one.
        RingVideoHistoryStore.savePref("KEY_KG_CHARGE_RINGTONE_FILE_PATH", path);
        setOccupy(2);
    }

    public static void clearRingtone() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 415520906066473L).isSupported) {
            return;
        }
        // Clearing empties the path and falls back to state 1, not 0.
        RingVideoHistoryStore.savePref("KEY_KG_CHARGE_RINGTONE_FILE_PATH", "");
        RingtoneBridge.release();
        setOccupy(1);
    }

    /**
     * Payload posted by setOccupy; both fields use the getOccupy codes.
     */
    public static class OccupyEvent {

        /**
         * @see ChargeAudio#getOccupy()
         */
        public int oldState;

        /**
         * @see ChargeAudio#getOccupy()
         */
        public int newState;

        public OccupyEvent(@IntRange(from = 0, to = 2) int oldState,
                           @IntRange(from = 0, to = 2) int newState) {
            this.oldState = oldState;
            this.newState = newState;
        }
    }

}
