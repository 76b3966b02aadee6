package com.zaltatro.android.voicehelper.model;

import com.google.gson.JsonElement;

import app.playback.queue.PlaybackQueue;

/**
 * One recognized voice request: its type (命令, 歌曲, 电台, 酷狗码 ...), status (1 = recognized),
 * intent, the semantic JSON it came with, the text to speak back and, for device results, the
 * queue to play.
 */
public class SemanticResult {
    public int status;
    public String typeResult;
    public String intent;
    public JsonElement data;
    public String ttsText;
    public PlaybackQueue queue;

    @Override
    public String toString() {
        return "SemanticResult{status=" + status + ", typeResult=" + typeResult + ", intent=" + intent
                + ", ttsText=" + ttsText + ", data=" + data + "}";
    }
}
