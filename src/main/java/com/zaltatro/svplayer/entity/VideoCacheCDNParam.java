package com.zaltatro.svplayer.entity;

import java.util.List;

/**
 * How far ahead the video cache requests from the CDN, in seconds of video: secOfPeak within the
 * peak-time windows, secOfNormal outside them.
 */
public class VideoCacheCDNParam {

    /** One peak-time window, its start and end as the config gives them. */
    public static class PeakTimeEntity {
        private final String peakStartTime;
        private final String peakEndTime;

        public PeakTimeEntity(String peakStartTime, String peakEndTime) {
            this.peakStartTime = peakStartTime;
            this.peakEndTime = peakEndTime;
        }

        public String getPeakStartTime() {
            return peakStartTime;
        }

        public String getPeakEndTime() {
            return peakEndTime;
        }
    }

    private final int secOfPeak;
    private final int secOfNormal;
    private final List<PeakTimeEntity> peakTimeList;

    public VideoCacheCDNParam(int secOfPeak, int secOfNormal, List<PeakTimeEntity> peakTimeList) {
        this.secOfPeak = secOfPeak;
        this.secOfNormal = secOfNormal;
        this.peakTimeList = peakTimeList;
    }

    public int getSecOfPeak() {
        return secOfPeak;
    }

    public int getSecOfNormal() {
        return secOfNormal;
    }

    public List<PeakTimeEntity> getPeakTimeList() {
        return peakTimeList;
    }
}
