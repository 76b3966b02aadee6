package com.zaltatro.shortvideo.media.effect.compositor.text;

/**
 * Row and word timings of a KRC lyric, as KRCParser copies them from the loaded lyric data: per
 * row its begin and delay time, per word its text, begin and delay time.
 */
public class KRCResultInfo {
    public long[] rowBeginTime;
    public long[] rowDelayTime;
    public String[][] words;
    public long[][] wordBeginTime;
    public long[][] wordDelayTime;
}
