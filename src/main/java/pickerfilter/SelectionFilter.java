package pickerfilter;

import android.content.Context;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import pickerstate.PickerState;

/**
 * A rule on length that depends on what is already selected: a video must last from minDuration
 * to maxDuration, and the whole selection may not pass segmentDuration (all in ms). Subclasses
 * judge an item in isSelectable (setting overLimit when the selection would grow past
 * segmentDuration) and explain a refusal in showSelectionRejection. PickerOptions.updateSelection
 * tells the first one of a picker of each change (reduce true when an item is taken out), which
 * keeps the running length PickerState.selectedDuration: a video counts its play length, an image
 * a fixed 2000 ms.
 */
public abstract class SelectionFilter extends FilterRule {

    /** Length an image adds to the selection, in ms. */
    protected static final long IMAGE_DURATION = 2000L;

    protected final long minDuration;
    protected final long maxDuration;
    protected final long segmentDuration;
    /** Set by isSelectable when the item would take the selection past segmentDuration. */
    protected boolean overLimit;

    protected SelectionFilter(long minDuration, long maxDuration, long segmentDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.segmentDuration = segmentDuration;
    }

    public abstract boolean isSelectable(MaterialItem item);

    public abstract void showSelectionRejection(Context context, MaterialItem item);

    @Override
    public boolean isPassed(MaterialItem item) {
        return isSelectable(item);
    }

    @Override
    public void onRejected(Context context, MaterialItem item) {
        showSelectionRejection(context, item);
    }

    public void onSelectionChanged(boolean reduce, MaterialItem data) {
        if (data == null) {
            return;
        }
        long duration = data.isVideo() ? data.getPlayDuration() : IMAGE_DURATION;
        if (reduce) {
            PickerState.selectedDuration = Math.max(0L, PickerState.selectedDuration - duration);
        } else {
            PickerState.selectedDuration += duration;
        }
    }

    /**
     * ms as seconds for the messages: whole seconds without a fraction (30000 -> "30"), else one
     * decimal (1500 -> "1.5").
     */
    protected static String toSeconds(long ms) {
        if (ms % 1000 == 0) {
            return String.valueOf(ms / 1000);
        }
        return String.valueOf(Math.round(ms / 100.0) / 10.0);
    }
}
