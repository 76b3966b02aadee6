package pickerstate;

/**
 * Selection state the material picker shares: the number of materials selected, which
 * MaterialSelector counts up and down as items are added and removed and sets when a selection is
 * handed over.
 */
public final class PickerState {

    public static int selectedCount;

    private PickerState() {
    }
}
