/*
 * Persists a single channel as JSON under the MusicPrefs key hot_radio_channel and reads it back.
 * saveChannel writes the output of toSaveJson, and getSavedChannel parses it with fromJsonEntity,
 * so those two formats must stay in step. A missing or empty entry yields null. An entry that
 * fails to parse also yields null, and the failure is reported through DebugLog.
 */
package app.norritia;

import android.text.TextUtils;

import app.bundle.ExtraBundle;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class NorriTiaChannelStore {
    public static CmmNorriTiaChannel getSavedChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 388737491145253L);
            if (result.isSupported) {
                return (CmmNorriTiaChannel) result.result;
            }
        }
        String savedChannelJson = MusicPrefs.getInstance().getString("hot_radio_channel", "");
        if (!TextUtils.isEmpty(savedChannelJson)) {
            try {
                CmmNorriTiaChannel channel = new CmmNorriTiaChannel();
                channel.fromJsonEntity(new JSONObject(savedChannelJson));
                return channel;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * A null channel writes nothing, so any earlier saved value stays in place. A serialisation or
     * write failure is reported and likewise leaves the old value.
     */
    public static void saveChannel(CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(channel, null, 388733196177956L).isSupported) {
            if (channel != null) {
                ExtraBundle values = new ExtraBundle();
                try {
                    values.setText("hot_radio_channel", channel.toSaveJson().toString());
                    MusicPrefs.getInstance().putValues(values);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }
}
