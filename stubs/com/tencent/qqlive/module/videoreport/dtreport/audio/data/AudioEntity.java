// Stand-in for the DT report SDK's AudioEntity (com.tencent.qqlive videoreport, no registry serves it): the audio
// being played, bound to its AudioTrack for the SDK's play reports.
package com.tencent.qqlive.module.videoreport.dtreport.audio.data;

public class AudioEntity {
    private AudioEntity() {
    }

    public static class Builder {
        public Builder setContentId(String contentId) {
            return this;
        }

        public Builder setPage(String page) {
            return this;
        }

        public Builder setPlayType(int playType) {
            return this;
        }

        public AudioEntity build() {
            return new AudioEntity();
        }
    }
}
