/*
 * Mutable record of report fields (texts, times, counts and flags), filled through setters and
 * read back through getters. Only getTitle and getDevice change state when read: each replaces a
 * null or empty value with the empty string and keeps it. Other string fields without an
 * initializer read back as null until set.
 */
package app.report5;

import android.text.TextUtils;

import androidx.annotation.IntRange;

public class ReportInfo2 {
    /**
     * Numeric fields without an initializer, such as priority, level, type and duration, start at
     * 0, and their setters store any value without checks.
     */
    private int priority;
    private String subtitle;
    private String label;
    private String tag;
    private long timestamp;
    private int duration;
    /**
     * Starts at -1, so a record whose state was never set can be told apart from one set to 0.
     */
    private int state = -1;
    private String token;
    private boolean enabled;
    private String account;
    private String summary;
    private String content;
    private String url;
    private String extra;
    /**
     * Public, so callers may change it directly as well as through setCount and getCount.
     */
    public int count;
    private String channel;
    /**
     * Times are stored as plain longs, and nothing here relates startTime to endTime or checks
     * their order.
     */
    private long startTime;
    /**
     * Defaults to 6 until setQuality is called.
     */
    private int quality = 6;
    private int level;
    /**
     * Set explicitly to 0, which is also Java's default for an int.
     */
    private int mode = 0;
    private String message;
    /**
     * remark and description start as empty strings rather than null.
     */
    private String remark = "";
    private String title;
    private String sessionId;
    private long endTime;
    private String description = "";
    /**
     * Starts at -1 until setIndex is called.
     */
    private int index = -1;
    private int type;
    private String device;
    private String path;

    public int getMode() {
        return this.mode;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * The annotation only sets a lower bound of Integer.MIN_VALUE, so any int is accepted.
     */
    public void setCount(@IntRange(from = -2147483648L) int count) {
        this.count = count;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return this.level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return this.state;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getMessage() {
        return this.message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccount() {
        return this.account;
    }

    public String getTitle() {
        // For example, a title that was never set reads as "", and the field then stays "" for
        // later reads.
        if (TextUtils.isEmpty(this.title))
            this.title = "";
        return this.title;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUrl() {
        return this.url;
    }

    public String getLabel() {
        return this.label;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getTag() {
        return this.tag;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getCount() {
        return this.count;
    }

    public int getType() {
        return this.type;
    }

    public String getDevice() {
        // Uses the same normalization as getTitle: a null or empty value becomes "" and is stored
        // back.
        if (TextUtils.isEmpty(this.device))
            this.device = "";
        return this.device;
    }

    public String getPath() {
        // Returns null when no path was set, and unlike getDevice it is not normalized.
        return this.path;
    }
}
