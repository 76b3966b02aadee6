/*
 * Holds one lyric line's index, time, text, phonetic and translation behind getters; translation
 * and subtitle start as empty strings, while text and phonetic start as null.
 */
package app.lyric.config;

/**
 * 歌词行类
 */
public class LyricLine {
    private int index;
    private float time;
    private String text;
    private String phonetic;
    private String translation = "";
    private String subtitle = "";

    public int getIndex() {
        return index;
    }

    public String getTranslation() {
        return translation;
    }

    public float getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getPhonetic() {
        return phonetic;
    }
}
