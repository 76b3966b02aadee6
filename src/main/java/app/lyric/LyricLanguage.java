/*
 * Lists four lyric language variants: origin, translation, transliteration and Chinese.
 */
package app.lyric;

public enum LyricLanguage {
    Origin,
    Translation,
    Transliteration,
    Chinese
}
