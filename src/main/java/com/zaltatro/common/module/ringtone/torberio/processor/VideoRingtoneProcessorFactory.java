/*
 * Chooses which ringtone processor to build from the ringtone's video source, the target type and
 * a mix task id read from the ringtone. Video source 1 always gets a
 * HistoryVideoRingtoneProcessor. Otherwise, the target type picks a video-mix builder, a song-mix
 * builder or a no-op processor, and each mix builder then uses the mix task id, plus the source in
 * the video-mix case, to narrow the choice. The class keeps no state.
 */
package com.zaltatro.common.module.ringtone.torberio.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoRingtoneProcessorFactory {

    @NonNull
    public static BaseVideoRingtoneProcessor create(IVideoRingtone ringtone, int targetType,
                                                    @Nullable KGSong song, @NonNull BaseVideoRingtoneProcessor.Callback callback) {
        // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, its
        // result is returned instead of running the selection below; each builder below starts the
        // same way.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(ringtone, targetType, song, callback, null, 411122861025825L);
            if (proxyResult.isSupported) {
                return (BaseVideoRingtoneProcessor) proxyResult.result;
            }
        }
        // The source check comes before the target type, so source 1 yields the history processor
        // for any targetType, including types that would otherwise get a no-op.
        if (ringtone.getVideoSource() == 1) {
            return createLocalProcessor(ringtone, targetType, song, callback);
        }

        // Read once here and passed to both mix builders, which compare it with 0.
        long mixTaskId = ringtone.getEvleLioId();

        // For example, targetType 2 goes to createVideoMixProcessor, 6 to createSongMixProcessor,
        // and 11 or -1 to createDefaultProcessor.
        switch (targetType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 9:
            case 10:
                return createVideoMixProcessor(ringtone, targetType, song, callback, mixTaskId);

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return createSongMixProcessor(ringtone, targetType, song, callback, mixTaskId);

            default:
                return createDefaultProcessor(ringtone, targetType, song, callback);
        }
    }

    private static NoOpVideoRingtoneProcessor createDefaultProcessor(IVideoRingtone ringtone, int targetType,
                                                                     @Nullable KGSong song, @NonNull BaseVideoRingtoneProcessor.Callback callback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(ringtone, targetType, song, callback, null, 411135745927716L);
            if (proxyResult.isSupported) {
                return (NoOpVideoRingtoneProcessor) proxyResult.result;
            }
        }
        // Used for any target type outside the listed cases.
        return new NoOpVideoRingtoneProcessor(ringtone, targetType, song, callback);
    }

    private static HistoryVideoRingtoneProcessor createLocalProcessor(IVideoRingtone ringtone, int targetType,
                                                                      @Nullable KGSong song, @NonNull BaseVideoRingtoneProcessor.Callback callback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(ringtone, targetType, song, callback, null, 411140040895013L);
            if (proxyResult.isSupported) {
                return (HistoryVideoRingtoneProcessor) proxyResult.result;
            }
        }
        return new HistoryVideoRingtoneProcessor(ringtone, targetType, song, callback);
    }

    private static BaseVideoRingtoneProcessor createVideoMixProcessor(IVideoRingtone ringtone, int targetType,
                                                                      @Nullable KGSong song, @NonNull BaseVideoRingtoneProcessor.Callback callback, long mixTaskId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(ringtone, targetType, song, callback, mixTaskId, null, 411127155993122L);
            if (proxyResult.isSupported) {
                return (BaseVideoRingtoneProcessor) proxyResult.result;
            }
        }
        // An id of 0 or below, or source 7, selects the network processor before the source is
        // checked further. For example, id 42 with source 5 gives LocalVideoRingtoneProcessor, id
        // 42 with source 3 gives SongAndVideoRingtoneProcessor, and id 0 with source 5 gives
        // NetworkVideoRingtoneProcessor.
        if (mixTaskId <= 0 || ringtone.getVideoSource() == 7) {
            return new NetworkVideoRingtoneProcessor(ringtone, targetType, song, callback);
        } else {
            if (ringtone.getVideoSource() == 5) {
                return new LocalVideoRingtoneProcessor(ringtone, targetType, song, callback);
            } else {
                return new SongAndVideoRingtoneProcessor(ringtone, targetType, song, callback);
            }
        }
    }

    private static BaseVideoRingtoneProcessor createSongMixProcessor(IVideoRingtone ringtone, int targetType,
                                                                     @Nullable KGSong song, @NonNull BaseVideoRingtoneProcessor.Callback callback, long mixTaskId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(ringtone, targetType, song, callback, mixTaskId, null, 411131450960419L);
            if (proxyResult.isSupported) {
                return (BaseVideoRingtoneProcessor) proxyResult.result;
            }
        }
        // A positive id selects SongRingtoneProcessor, while 0 or a negative id falls back to
        // DownloadCutProcessor; the video source is not consulted here.
        if (mixTaskId > 0) {
            return new SongRingtoneProcessor(ringtone, targetType, song, callback);
        } else {
            return new DownloadCutProcessor(ringtone, targetType, song, callback);
        }
    }
}
