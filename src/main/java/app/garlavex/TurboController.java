/*
 * Issues turbo commands and permission checks through GarlaVexBridge, turning a missing manager or
 * any failure into a fixed default result. getInstance returns the instance built in
 * InstanceHolder, whose static initializer runs on the first getInstance call.
 */
package app.garlavex;

import sdk.SdkLoadIndicator_97;
import sdk.SdkMark;

@SdkMark(code = 97)
public class TurboController {
    private final int modeNormal = 1;
    private final int modeBoost = 2;
    private final int modeSaver = 3;
    private final int modePerformance = 4;
    private final int modeBalanced = 5;
    private final int modeGame = 6;
    private final int modeAuto = 7;
    private final int actionSetLevel = 11;
    private final int actionSetFlag = 12;
    private final int actionReset = 13;

    static {
        SdkLoadIndicator_97.trigger();
    }

    @SdkMark(code = 97)
    private static class InstanceHolder {
        private static TurboController sInstance;

        static {
            SdkLoadIndicator_97.trigger();
            sInstance = new TurboController();
        }
    }

    public static TurboController getInstance() {
        return InstanceHolder.sInstance;
    }

    public TurboController() {
    }

    public void setLevel(int level, int configValue) {
        // 11 is the value held in actionSetLevel.
        sendTurboCommand(11, level, configValue, null);
    }

    /**
     * Returns true only when the bridge's first result element is Boolean true. An empty array
     * leaves the default false. A null result or a non-Boolean element throws inside the try, and
     * the catch also leaves false.
     */
    public boolean checkPermission(String cpuPermission) {
        boolean hasPermission = false;
        try {
            Object[] results = GarlaVexBridge.getInstance().execute("checkPermission", cpuPermission);
            if (results.length > 0) {
                hasPermission = ((Boolean) results[0]).booleanValue();
            }
        } catch (Exception e) {
        }
        return hasPermission;
    }

    public void resetTurbo() {
        // 13 is the value held in actionReset, and both numeric values are sent as 0.
        sendTurboCommand(13, 0, 0, (String) null);
    }

    /**
     * Boxes the three ints and passes them with extra under the function name "turbo". It returns
     * the first result element, or Integer 1 when the bridge yields an empty array, null, or
     * anything throws.
     */
    public Object sendTurboCommand(int action, int value1, int value2, String extra) {
        Object result = Integer.valueOf(1);
        try {
            Object[] results = GarlaVexBridge.getInstance().execute("turbo", Integer.valueOf(action), Integer.valueOf(value1), Integer.valueOf(value2), extra);
            if (results.length > 0) {
                result = results[0];
            }
        } catch (Exception e) {
        }
        return result;
    }
}
