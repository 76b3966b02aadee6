/*
 * Holds rows of text for one lyric language plus one label per row built by LyricUtils2.joinRow.
 * The constructor wraps its texts as row 0, and setTexts replaces the rows and rebuilds the
 * labels.
 */
package app.floatwindow.model;

import app.data.LyricUtils2;
import app.lyric.LyricLanguage;

/**
 * 标签文本
 */
public class LabeledText {

    public LabeledText(LyricLanguage owner, String[] texts, SegmentData segments) {
        this.owner = owner;
        this.texts = new String[1][];
        this.texts[0] = texts;
        this.labels = new String[]{LyricUtils2.joinRow(this.texts, 0)};
        this.segments = segments;
    }

    private String[][] texts; // 需要显示的文本
    private String[] labels; // 每行文本拼接后的标签
    public final LyricLanguage owner; // 所属的语言模型
    public final SegmentData segments; // 对应该文本的segments信息
    public int selected;

    public String[] getLabels() {
        return labels;
    }

    public String[][] getTexts() {
        return texts;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setTexts(String[][] texts) {
        this.texts = texts;

        // For null texts the previous labels array is kept and only its first entry is blanked;
        // otherwise labels gets one entry per row, e.g. three rows give three labels.
        int count = texts == null ? 0 : texts.length;
        if (texts == null) {
            labels[0] = "";
        } else {
            labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = LyricUtils2.joinRow(texts, i);
            }
        }
    }
}
