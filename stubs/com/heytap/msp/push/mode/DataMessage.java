// Stand-in for the phone-vendor push SDK (com.heytap.msp.push, not served by any registry): no push service, so no message arrives.
// DataMessage: a pushed data message with its type, ids and extras (the SDK fills it; none arrives here).
package com.heytap.msp.push.mode;

public class DataMessage {
    private int messageType;
    private String globalId;
    private String taskID;
    private String statisticsExtra;
    private String dataExtra;

    public int getMessageType() {
        return messageType;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getDataExtra() {
        return dataExtra;
    }
}
