package events;

import android.util.Base64;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * One data-collect event. A subclass holds the fields and builds its protobuf message in
 * getSentResult; the cache keeps that message as a Base64 string (toCacheString).
 */
public abstract class DataEvent2 {
    protected final ProtocolMessageEnum actionType;
    protected String eventId;

    protected DataEvent2(ProtocolMessageEnum actionType) {
        this.actionType = actionType;
    }

    public ProtocolMessageEnum getActionType() {
        return actionType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public abstract GeneratedMessageV3 getSentResult();

    /**
     * Base64 (default mode) of the sent message, as StarlinkBatchBuilder decodes it; null for a
     * null event or message.
     */
    public static String toCacheString(DataEvent2 event) {
        if (event == null) {
            return null;
        }
        GeneratedMessageV3 message = event.getSentResult();
        if (message == null) {
            return null;
        }
        return Base64.encodeToString(message.toByteArray(), Base64.DEFAULT);
    }
}
