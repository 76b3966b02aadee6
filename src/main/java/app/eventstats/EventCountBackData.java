/*
 * Holds the six event counters that EventCountBackModel copies into a snapshot, stores as JSON
 * through Gson and reads back; the getters supply the values when the stored snapshot is reported.
 */
package app.eventstats;

public class EventCountBackData {

    /**
     * Gson maps these field names to JSON keys, so renaming a field leaves a previously stored
     * value unread and that counter at its initial zero.
     */
    long fromDbCount = 0;
    long preparedSendCount = 0;
    long nonRepeatSendCount = 0;
    long repeatSendCount = 0;
    long sendSuccessCount = 0;
    long sendFailCount = 0;

    public EventCountBackData() {
    }

    public EventCountBackData(long fromDbCount, long preparedSendCount, long nonRepeatSendCount, long repeatSendCount, long sendSuccessCount, long sendFailCount) {
        this.fromDbCount = fromDbCount;
        this.preparedSendCount = preparedSendCount;
        this.nonRepeatSendCount = nonRepeatSendCount;
        this.repeatSendCount = repeatSendCount;
        this.sendSuccessCount = sendSuccessCount;
        this.sendFailCount = sendFailCount;
    }

    public long getPreparedSendCount() {
        return preparedSendCount;
    }

    public long getFromDbCount() {
        return fromDbCount;
    }

    public long getSendFailCount() {
        return sendFailCount;
    }

    public long getSendSuccessCount() {
        return sendSuccessCount;
    }

    public long getNonRepeatSendCount() {
        return nonRepeatSendCount;
    }

    public long getRepeatSendCount() {
        return repeatSendCount;
    }
}
