/*
 * A plain mutable holder for one listen-duration row. It has nine private fields, each with a
 * getter and a setter, and no validation or derived values, so a row is filled field by field and
 * read back unchanged.
 */
package playduration;

/**
 * One row of the listen-duration table: how long a radio/program was listened to on one day
 * (lbook_radio_id, day_start_time, duration_ms, plus the radio's name, image and tags).
 */
public class PlayDurationRecord {
    private long radioId;
    private int tagId;
    /**
     * Numeric fields read 0 until set, and the two string fields read null.
     */
    private long dayStartTime;
    private long durationMs;
    private String radioName;
    private String radioImg;
    private int total;
    private int specialTag;
    private long radioAddTime;

    public long getRadioId() { return radioId; }
    public void setRadioId(long radioId) { this.radioId = radioId; }
    public int getTagId() { return tagId; }
    public void setTagId(int tagId) { this.tagId = tagId; }
    public long getDayStartTime() { return dayStartTime; }
    public void setDayStartTime(long dayStartTime) { this.dayStartTime = dayStartTime; }
    public long getDurationMs() { return durationMs; }
    /**
     * Stored exactly as given: a negative or very large duration is neither rejected nor clamped.
     */
    public void setDurationMs(long durationMs) { this.durationMs = durationMs; }
    public String getRadioName() { return radioName; }
    public void setRadioName(String radioName) { this.radioName = radioName; }
    public String getRadioImg() { return radioImg; }
    public void setRadioImg(String radioImg) { this.radioImg = radioImg; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getSpecialTag() { return specialTag; }
    public void setSpecialTag(int specialTag) { this.specialTag = specialTag; }
    public long getRadioAddTime() { return radioAddTime; }
    public void setRadioAddTime(long radioAddTime) { this.radioAddTime = radioAddTime; }
}
