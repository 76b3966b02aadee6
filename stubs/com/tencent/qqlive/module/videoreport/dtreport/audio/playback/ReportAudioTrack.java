// Stand-in for the DT report SDK's ReportAudioTrack (com.tencent.qqlive videoreport, no registry serves it): an
// AudioTrack that the SDK watches for its play reports. Without the SDK it is the platform AudioTrack itself.
package com.tencent.qqlive.module.videoreport.dtreport.audio.playback;

import android.media.AudioTrack;

public class ReportAudioTrack extends AudioTrack {

    @SuppressWarnings("deprecation")
    public ReportAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
                            int bufferSizeInBytes, int mode) throws IllegalArgumentException {
        super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
    }
}
