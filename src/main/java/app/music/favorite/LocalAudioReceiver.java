/*
 * Turns four local-broadcast actions into a single onLocalAudioChanged callback without passing on
 * which action fired. The actions cover a local audio change, a local list update, a cache
 * completion and a cleared song cache. The constructor registers the inner receiver and unregister
 * removes it; unlike CloudMusicReceiver, it makes no EventBus registration.
 */
package app.music.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocalAudioReceiver {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 68238441415183L).isSupported) {
                return;
            }

            // getAction may return null; the constant-first equals checks then all fail and
            // nothing is called.
            if ("com.zaltatro.android.action.local_audio_change".equals(intent.getAction())
                    || "com.zaltatro.android.action.update_local_audio_list".equals(intent.getAction())
                    || "com.zaltatro.android.action.cache_complete".equals(intent.getAction())
                    || "com.zaltatro.android.clear_song_cache".equals(intent.getAction())) {
                onLocalAudioChanged();
            }
        }
    };

    public LocalAudioReceiver() {
        registerReceiver();
    }

    private void registerReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68126772263949L).isSupported) {
            return;
        }
        // This filter must list the same four actions that onReceive checks. An action added in
        // only one place is either never delivered or delivered and ignored.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.local_audio_change");
        intentFilter.addAction("com.zaltatro.android.action.update_local_audio_list");
        intentFilter.addAction("com.zaltatro.android.action.cache_complete");
        intentFilter.addAction("com.zaltatro.android.clear_song_cache");
        BroadcastUtils.registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * The constructor's registration stays in place until this is called, so the owner must call
     * it once it no longer needs updates.
     */
    public void unregister() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68135362198543L).isSupported) {
            return;
        }
        BroadcastUtils.unregisterReceiver(receiver);
    }

    // Hook for subclasses; the base body is not meant to be reached.
    public void onLocalAudioChanged() {
        throw null;
    }
}
