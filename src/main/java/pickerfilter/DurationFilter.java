package pickerfilter;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

/**
 * A rule on video length. PickerOptions.checkFilter asks the first one of a picker whether an
 * item is within its limit, and PickerOptions.updateDurationFilter hands it the length of a video
 * as the selection changes: setDefaultLength when a video is added, setInputLength when one is
 * taken out again. Images are not limited.
 */
public abstract class DurationFilter extends FilterRule {

    /** Longest video length, in ms, this rule accepts. */
    protected final long maxLength;
    /** Length of the video last taken out of the selection, in ms. */
    protected long inputLength;
    /** Length of the video last added to the selection, in ms. */
    protected long defaultLength;

    protected DurationFilter(long maxLength) {
        this.maxLength = maxLength;
    }

    public void setInputLength(long inputLength) {
        this.inputLength = inputLength;
    }

    public void setDefaultLength(long defaultLength) {
        this.defaultLength = defaultLength;
    }

    /**
     * True for anything but a video, and for a video not longer than maxLength.
     */
    public boolean isWithinLimit(MaterialItem item) {
        if (item == null || !item.isVideo()) {
            return true;
        }
        return item.getPlayDuration() <= maxLength;
    }

    @Override
    public boolean isPassed(MaterialItem item) {
        return isWithinLimit(item);
    }
}
