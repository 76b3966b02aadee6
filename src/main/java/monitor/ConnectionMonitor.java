package monitor;

import com.zaltatro.common.utils.DebugLog;

/**
 * Watches the push connection: the time of the last message received, and the closes since then
 * (count and the last one's code, scene and error).
 */
public class ConnectionMonitor {

    public static final ConnectionMonitor INSTANCE = new ConnectionMonitor();

    private long lastMessageTime;

    private int closeCount;

    private int lastCloseCode;

    private String lastCloseScene;

    private Exception lastCloseError;

    private ConnectionMonitor() {
    }

    public synchronized void onMessage() {
        lastMessageTime = System.currentTimeMillis();
        closeCount = 0;
    }

    public synchronized void onClose(int code, String scene, Exception error) {
        closeCount++;
        lastCloseCode = code;
        lastCloseScene = scene;
        lastCloseError = error;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("ConnectionMonitor", "close code=" + code + ", scene=" + scene
                    + ", closes since last message=" + closeCount + ", last message at " + lastMessageTime
                    + ", error=" + (error != null));
        }
    }
}
