package app.model11;

/**
 * Event: a play command of the share screen. Kind 1 (intValue): play/pause in that play mode.
 * Kind 2 (floatValue, intValue): seek to the ratio in that play mode. Kind 3 (floatValue,
 * secondIntValue, intValue): play from the ratio with the fee check, secondIntValue being the
 * climax start time.
 */
public class Measure2 {
    private final int kind;
    private final int intValue;
    private int secondIntValue;
    private float floatValue;

    public Measure2(int intValue) {
        this.kind = 1;
        this.intValue = intValue;
    }

    public Measure2(float floatValue, int intValue) {
        this.kind = 2;
        this.floatValue = floatValue;
        this.intValue = intValue;
    }

    public Measure2(float floatValue, int secondIntValue, int intValue) {
        this.kind = 3;
        this.floatValue = floatValue;
        this.secondIntValue = secondIntValue;
        this.intValue = intValue;
    }

    public int getKind() {
        return kind;
    }

    public int getIntValue() {
        return intValue;
    }

    public int getSecondIntValue() {
        return secondIntValue;
    }

    public float getFloatValue() {
        return floatValue;
    }
}
