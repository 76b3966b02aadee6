/*
 * One display rule: a set of tags, a minimum interval, and total and daily limits that default to
 * -1. It also holds the mutable last-shown time and shown count, which callers record through the
 * setters.
 */
package popup;

import androidx.annotation.IntRange;

import java.util.Set;

/**
 * 显示规则
 */
public class ShowRule {
    private Set<String> tags;
    private long intervalMillis; // 构造时传入秒，存为毫秒
    private int limit = -1;
    private int dayLimit = -1; // 天限制

    private long lastShownTime;  //上次显示时间
    private int shownCount = 0;

    public ShowRule(Set<String> tags, int intervalSeconds) {
        // Stores the given set itself, not a copy.
        this.tags = tags;
        // Multiplying by 1000L does the math in long, so large second counts don't overflow int;
        // for example, 90 becomes 90000.
        this.intervalMillis = intervalSeconds * 1000L;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public Set<String> getTags() {
        return tags;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getLimit() {
        return limit;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public void setLastShownTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public int getShownCount() {
        return shownCount;
    }

    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }
}
