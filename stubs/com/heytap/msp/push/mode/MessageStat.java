// Stand-in for the phone-vendor push SDK (com.heytap.msp.push, not served by any registry): no push service, so no message arrives.
// MessageStat: one message statistics row (event key for a package, or for a message with its ids and extras).
package com.heytap.msp.push.mode;

public class MessageStat {
    private final int messageType;
    private final String pkgName;
    private final String globalId;
    private final String taskID;
    private final String eventKey;
    private final String property;
    private final String statisticsExtra;
    private final String dataExtra;

    public MessageStat(String pkgName, String eventKey) {
        this(0, pkgName, null, null, eventKey, null, null, null);
    }

    public MessageStat(int messageType, String pkgName, String globalId, String taskID, String eventKey,
                       String property, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.pkgName = pkgName;
        this.globalId = globalId;
        this.taskID = taskID;
        this.eventKey = eventKey;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }
}
