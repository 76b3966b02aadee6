package com.zaltatro.framework.lyric.entiy;

/**
 * A song's special lyric (LyricAiProtocol.requestSpecialLyric): status 1 on success, and the lyric
 * file's address with its kind (content_type 0 = KRC, 1 = LRC).
 */
public class SpecialLyricResult {
    public int status;
    public Data data;

    public static class Data {
        public String lyric_file;
        public int content_type;
    }
}
