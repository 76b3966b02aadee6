/*
 * Holds a play count and a play duration in milliseconds.
 */
package app.playback.queue;

public class PlayProgress {
    public int count; //播放次数
    public long durationMs;  //播放时长
}
