package voiceevent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.android.voicehelper.model.SemanticResult;

/**
 * EventBus event carrying one voice recognition step to the voice debug page (DebugFragment).
 * Type 1 is a semantic result, shown field by field; any other type is shown as its text.
 */
public class VoiceTextEvent {
    public int type;
    public String typeResult;
    public String query;
    public String intent;
    public String domain;
    public String slots;
    public String slots2;
    public String sourceName;
    public String total;
    public String semanticResult;
    public String text;

    /**
     * A semantic result (type 1): type and intent from the result, the other fields from its
     * semantic JSON data when present, and the whole result as text.
     */
    public VoiceTextEvent(SemanticResult result) {
        this.type = 1;
        if (result == null) {
            return;
        }
        this.typeResult = result.typeResult;
        this.intent = result.intent;
        this.semanticResult = result.toString();
        this.text = this.semanticResult;
        if (result.data != null && result.data.isJsonObject()) {
            JsonObject data = result.data.getAsJsonObject();
            this.query = read(data, "query");
            if (this.intent == null) {
                this.intent = read(data, "intent");
            }
            this.domain = read(data, "domain");
            this.slots = read(data, "slots");
            this.slots2 = read(data, "slots2");
            this.sourceName = read(data, "sourceName");
            this.total = read(data, "total");
        }
    }

    private static String read(JsonObject data, String key) {
        JsonElement element = data.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
