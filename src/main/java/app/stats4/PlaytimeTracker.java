/*
 * Tracks one play session in static fields: callers set the current state, then start or stop
 * tracking, and the tracker remembers which state the session began in and when. A currentType of
 * -1 means no session is running; any other value is the state captured at start.
 */
package app.stats4;

import com.zaltatro.common.utils.DebugLog;

public class PlaytimeTracker {
    private static int currentState = -1;
    private static int currentType = -1;

    private static long startTime = 0;//开始时间

    public static void setCurrentState(int state) {

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("hch-playtime", new StringBuilder(16).append("setCurrentState: ").append(state)
                    .toString());
        }
        currentState = state;
    }

    public static void updatePlaying(boolean isPlaying) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("hch-playtime",
                    new StringBuilder(32).append("startOrEndStatistic isPlaying: ").append(isPlaying).toString());
        }
        long temp = System.currentTimeMillis();
        // A session starts only when idle; a second true call while tracking leaves the start time
        // and type unchanged.
        if (currentType == -1 && isPlaying) {
            startTime = temp;
            currentType = currentState;
        } else if (temp > startTime) {
            if (isPlaying == false && currentType != -1) {
                startTime = 0;
                currentType = -1;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("hch-playtime",
                    new StringBuilder(64).append("startStatistic----time = ").append((temp - startTime))
                            .append("currentType = ").append(currentType).append("---currentState = ").append(currentState).toString());
        }
    }


    public static void startTracking() {
        // Restarts on a state change as well as when idle: with state 2 started at 1000 ms,
        // setting state 3 and calling at 1500 ms moves the start to 1500 and the type to 3.
        if (currentType == -1 || currentType != currentState) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("hch-playtime", "startStatistic");
            }
            long temp = System.currentTimeMillis();
            if (currentType == -1) {
                startTime = temp;
                currentType = currentState;
            } else if (currentType != currentState) {
                if (temp > startTime) {
                    startTime = temp;
                    currentType = currentState;
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("hch-playtime",
                        new StringBuilder(64).append("startStatistic----time = ").append((temp - startTime))
                                .append("currentType = ").append(currentType).append("---currentState = ").append(currentState).toString());
            }
        }
    }
}
