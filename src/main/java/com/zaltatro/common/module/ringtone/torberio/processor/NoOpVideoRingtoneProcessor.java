/*
 * Meets the base processor contract without doing any work. start() runs no step and dispatches no
 * result, so nothing in this class ever calls the callback given to the constructor.
 */
package com.zaltatro.common.module.ringtone.torberio.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 视频铃声处理器：空实现
 */
public class NoOpVideoRingtoneProcessor extends BaseVideoRingtoneProcessor {

    public NoOpVideoRingtoneProcessor(IVideoRingtone ringtone, int type, @Nullable KGSong song, @NonNull Callback callback) {
        super(ringtone, type, song, callback);
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411049846580768L).isSupported) {
            return;
        }
    }
}
