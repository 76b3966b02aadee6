package com.zaltatro.framework.lyric;

/**
 * The result of loading one lyric file: the parsed {@link LyricData} or, when parsing failed, the
 * failure (failed, errorCode such as "EmptyContent", errorMessage). invalid marks a lyric judged
 * wrong (it is reported with its fileHash/lyricHash, num rows, error line, lyricSize bytes);
 * isEmpty a file without lyric rows.
 */
public class LyricHolder {

    public LyricData lyricData;
    public String lyricPath;
    public String fileName;
    public String name;
    public String content;
    public boolean failed;
    public String errorCode;
    public String errorMessage;
    public boolean invalid;
    public boolean isEmpty;
    public String fileHash;
    public String lyricHash;
    public int num;
    public int line;
    public long lyricSize;

    public LyricHolder() {
    }

    @Override
    public String toString() {
        return "LyricHolder{lyricPath=" + lyricPath + ", failed=" + failed + ", errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + ", invalid=" + invalid + ", isEmpty=" + isEmpty
                + ", rows=" + (lyricData == null || lyricData.getWords() == null ? 0 : lyricData.getWords().length) + "}";
    }
}
