/*
 * Looks up AudioClimaxInfo entries for one audio, by numeric id or by string key, through
 * AudioClimaxInfoProtocol2. Both static methods return null without making a request when the
 * device reports no network. Otherwise they wrap the single argument in a one-element list,
 * because the protocol queries take lists, and pass netApm through unchanged.
 */
package com.zaltatro.android.app.eq.protocol;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;
import app.context2.AppState;
import java.util.ArrayList;

public class EffectQuery {
    public static ArrayList<AudioClimaxInfo> getEffectsById(long audioId, NetApmData netApm) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTwoArgs = SwordProxy.proxy2Arg(audioId, netApm, null, 242098717075999L);
            if (proxyTwoArgs.isSupported) {
                return (ArrayList<AudioClimaxInfo>) proxyTwoArgs.result;
            }
        }
        // A null result here means no request was made; whatever the protocol returns is passed
        // back as is.
        if (!SystemUtils.isNetworkAvailable(AppState.getContext())) {
            return null;
        }
        AudioClimaxInfoProtocol2 protocol = new AudioClimaxInfoProtocol2();
        ArrayList<Long> audioids = new ArrayList<>(1);
        audioids.add(audioId);
        ArrayList<AudioClimaxInfo> infos = protocol.queryByAlbumAudioIds(audioids, netApm);
        return infos;
    }

    public static ArrayList<AudioClimaxInfo> getEffectsByKey(String key, NetApmData netApm) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTwoArgs = SwordProxy.proxy2Arg(key, netApm, null, 242094422108702L);
            if (proxyTwoArgs.isSupported) {
                return (ArrayList<AudioClimaxInfo>) proxyTwoArgs.result;
            }
        }

        if (!SystemUtils.isNetworkAvailable(AppState.getContext())) {
            return null;
        }
        AudioClimaxInfoProtocol2 protocol = new AudioClimaxInfoProtocol2();
        ArrayList<String> keys = new ArrayList<>(1);
        keys.add(key);
        // The key list goes in the second argument with null in the first, so this lookup is by
        // key rather than by album audio id as in getEffectsById.
        ArrayList<AudioClimaxInfo> infos = protocol.queryByAudioIds(null, keys, netApm);
        return infos;
    }


}
