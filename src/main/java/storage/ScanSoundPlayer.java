/*
 * Plays a bundled scan-complete sound once at full volume and returns the started player, unless
 * SwordProxy supplies the result when SwordSwitches.switches6 is set.
 */
package storage;

import android.content.Context;
import android.media.MediaPlayer;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放扫描完成的声音
 */
public class ScanSoundPlayer {
    /**
     * 播放扫描完成的声音
     */
    public static final MediaPlayer playScanOkSound(Context context, int mode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, mode, null, 535977559108663L);
            if (proxy.isSupported) {
                return (MediaPlayer) proxy.result;
            }
        }
        MediaPlayer create = MediaPlayer.create(context, R.raw.scan_ok);
        create.setVolume(1.0f, 1.0f);
        create.start();
        // The player is returned already playing; releasing it when done is left to the caller.
        return create;
    }
}
