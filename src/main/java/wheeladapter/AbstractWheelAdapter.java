package wheeladapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter of a WheelView over the numbers minValue..maxValue: index i is minValue + i, labelled
 * with format (String.format) or as a plain number. Each item is a TextView, inflated from the
 * item resource when one is set, and styled by configureTextView.
 */
public class AbstractWheelAdapter {
    /** Text color of the items until setTextColor. */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** Text size of the items, in sp. */
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected final Context context;
    protected final int minValue;
    protected final int maxValue;
    protected final String format;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int itemResourceId;

    public AbstractWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /** The label of index, or null outside the items. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Layout of one item; its root must be a TextView (0 = a plain TextView). */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setLines(1);
    }

    /** The view of index, reusing convertView when it is a TextView. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView(parent);
        // The wheel measures its rows detached: a row set again after a measure needs params.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        configureTextView(view);
        return view;
    }

    private TextView createTextView(ViewGroup parent) {
        if (itemResourceId != 0) {
            View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return new TextView(context);
    }
}
