package pickerfilter;

import android.content.Context;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

/**
 * A rule a picked material must meet. PickerOptions keeps the rules of a picker and
 * MaterialFilter.checkFilters runs them on a clicked item: a rule that applies to the item
 * (isApplicable) must pass it (isPassed), else onRejected tells the user why and the item is
 * refused.
 */
public abstract class FilterRule {

    /**
     * Whether this rule judges the item at all; by default every item.
     */
    public boolean isApplicable(MaterialItem item) {
        return true;
    }

    public abstract boolean isPassed(MaterialItem item);

    /**
     * Called for an item this rule did not pass, to show the reason.
     */
    public abstract void onRejected(Context context, MaterialItem item);
}
