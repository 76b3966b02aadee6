/*
 * Plain mutable holder for a funnel entry's title, subtitle, label, level, rank, count, timestamp
 * and kind, with one getter and one setter per field and no logic between them.
 */
package app.funnel;

import androidx.annotation.IntRange;

public class FunnelDetail {

    private String title;
    private String subtitle;
    private String label;
    private int level;
    /**
     * rank starts at -1 until setRank is called, while count and timestamp start at 0.
     */
    private int rank = -1;
    private int count = 0;
    private long timestamp = 0;
    private int kind;

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getLevel() {
        return level;
    }

    public int getKind() {
        return kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The annotation marks timestamps as non-negative for lint checks only; the setter stores
     * whatever value it is given.
     */
    public void setTimestamp(@IntRange(from = 0L) long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
