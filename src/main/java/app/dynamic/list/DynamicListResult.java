/*
 * Carries one page of an event list with its paging state: the events, a more-pages flag, a total,
 * an ended flag, a cursor string and an int of flags.
 */
package app.dynamic.list;

import com.zaltatro.dto.sing.event.EventInfo;

import java.util.List;

public class DynamicListResult {
    public int flags;
    public List<EventInfo> events;
    public boolean hasMore;
    public int total;
    public boolean ended;
    public String cursor;

    public DynamicListResult(List<EventInfo> events, boolean hasMore, int total, boolean ended, String cursor) {
        this.events = events;
        this.hasMore = hasMore;
        this.total = total;
        this.ended = ended;
        this.cursor = cursor;
        this.flags = 0;
    }

    /**
     * Chains to the five-argument constructor, which sets flags to 0, and then overwrites flags
     * with the given value.
     */
    public DynamicListResult(List<EventInfo> events, boolean hasMore, int total, boolean ended, String cursor, int flags) {
        this(events, hasMore, total, ended, cursor);
        this.flags = flags;
    }
}
