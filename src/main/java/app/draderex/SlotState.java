/*
 * A mutable holder of an int value, a position (-1 when built with the value alone) and a selected
 * flag that starts false.
 */
package app.draderex;

public class SlotState {
    public boolean selected;
    public int position;
    public int value;

    public SlotState(int value) {
        this.position = -1;
        this.value = value;
    }

    public SlotState(int value, int position) {
        this.value = value;
        this.position = position;
    }
}
