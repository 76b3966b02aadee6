/*
 * A Span that starts enabled; a plain Span starts with enabled false.
 */
package app.lyric.render;

public class LyricSpan extends Span {
    public LyricSpan(int index, String word) {
        super(index, word);
        setEnabled(true);
    }
}
