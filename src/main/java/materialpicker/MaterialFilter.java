/*
 * Runs each configured filter rule that applies to an item, in list order; the first applicable
 * rule that fails gets onRejected with the context and makes the result false, while an empty list
 * or no failing rule gives true.
 */
package materialpicker;

import android.content.Context;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import pickerfilter.FilterRule;

/**
 * material filter.
 */
public class MaterialFilter {
    public static boolean checkFilters(Context context, MaterialItem item) {
        for (FilterRule filter : PickerOptions.getInstance().getFilters()) {
            if (filter.isApplicable(item)) {
                if (filter.isPassed(item)) {
                    PickerLog.logInfo("all filters pass");
                } else {
                    PickerLog.logInfo("%s not passed", filter.getClass().getName());
                    filter.onRejected(context, item);

                    return false;
                }
            }
        }
        return true;
    }
}
