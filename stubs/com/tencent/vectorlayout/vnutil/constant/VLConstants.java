// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the script function names an event is bound under. The bind form is "@" + event, as every handler lookup in the tree
// spells it ("@tap", "@scroll"...). The SDK's capture and bubble spellings are not in the tree: here they are
// "@capture:" + event and "@bubble:" + event (GUESS), distinct from the bind form and from each other.
package com.tencent.vectorlayout.vnutil.constant;

public final class VLConstants {
    private VLConstants() {
    }

    public static String getBindEvent(String eventName) {
        return "@" + eventName;
    }

    public static String getCaptureEvent(String eventName) {
        return "@capture:" + eventName;
    }

    public static String getBubbleEvent(String eventName) {
        return "@bubble:" + eventName;
    }
}
