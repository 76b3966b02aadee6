/*
 * Creates the task that applies a video ringtone. Unless a supported SwordProxy result is returned
 * first, create builds a new VideoRingtoneApplier on each call from the given activity, ringtone,
 * int and song, so callers never share a task instance.
 */
package app.ringtone2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoRingtoneTaskFactory {
    @NonNull
    public static RingtoneApplyTask<?> create(AbsBaseActivity absBaseActivity, IVideoRingtone iVideoRingtone, int i, @Nullable KGSong kGSong) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4Arg = SwordProxy
                    .proxy4Arg(absBaseActivity, iVideoRingtone,
                            i, kGSong, null, 411921724954659L);
            if (proxy4Arg.isSupported) {
                return (RingtoneApplyTask) proxy4Arg.result;
            }
        }
        // All four arguments pass through unchanged. kGSong may be null, as its annotation allows,
        // while the result itself is marked non-null.
        return new VideoRingtoneApplier(absBaseActivity, iVideoRingtone, i, kGSong);
    }
}
