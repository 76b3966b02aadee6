package pickerstate;

/**
 * Selection state the material picker shares: the number of materials selected, which
 * MaterialSelector counts up and down as items are added and removed and sets when a selection is
 * handed over, and the running length of the selection in ms, which the picker's SelectionFilter
 * keeps (a video counts its play length, an image 2000 ms) and the duration filters check.
 */
public final class PickerState {

    public static int selectedCount;

    public static long selectedDuration;

    private PickerState() {
    }

    /**
     * Forgets the selection: no material selected, no length. The publish helper calls this once
     * the session is saved to a draft and cleared.
     */
    public static void reset() {
        selectedCount = 0;
        selectedDuration = 0;
    }
}
