/*
 * Numeric wheel adapter whose item text is minValue plus step times the index. The number is
 * formatted with the format string, or as a plain integer when there is none, and then styled by
 * NumericWheelAdapter.styleItem. The four-argument constructor uses a step of 1.
 */
package app.timepicker;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SteppedNumericWheelAdapter extends NumericWheelAdapter {
    private final int step;

    public SteppedNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, 1, format);
    }

    public SteppedNumericWheelAdapter(Context context, int minValue, int maxValue, int step, String format) {
        super(context, minValue, maxValue, format);
        this.step = step;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 262684495632920L);
            if (proxyResult.isSupported) {
                return (CharSequence) proxyResult.result;
            }
        }
        String textValue;
        if (index >= 0 && index < getItemsCount()) {
            // With minValue 0 and step 5, index 3 gives 15 and index 1 gives 5, which shows as 05
            // with %02d.
            int value = this.minValue + (this.step * index);
            if (this.format != null) {
                textValue = String.format(this.format, Integer.valueOf(value));
            } else {
                textValue = Integer.toString(value);
            }
        } else {
            // Indices outside 0 to getItemsCount()-1 yield empty text, which still passes through
            // styleItem.
            textValue = "";
        }
        return styleItem(index, textValue);
    }
}
