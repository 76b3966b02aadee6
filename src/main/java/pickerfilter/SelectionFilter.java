package pickerfilter;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

/**
 * A rule that depends on what is already selected. PickerOptions.updateSelection tells the first
 * one of a picker of each change (reduce true when an item is taken out), and it keeps the running
 * length of the selection: a video counts its play length, an image a fixed 2000 ms (as the
 * picker's duration filters count images).
 */
public abstract class SelectionFilter extends FilterRule {

    /** Length an image adds to the selection, in ms. */
    protected static final long IMAGE_DURATION = 2000L;

    /** Running length of the selected materials, in ms. */
    protected long selectedDuration;

    public void onSelectionChanged(boolean reduce, MaterialItem data) {
        if (data == null) {
            return;
        }
        long duration = data.isVideo() ? data.getPlayDuration() : IMAGE_DURATION;
        if (reduce) {
            selectedDuration = Math.max(0L, selectedDuration - duration);
        } else {
            selectedDuration += duration;
        }
    }
}
