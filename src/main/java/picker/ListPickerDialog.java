package picker;

import android.content.Context;
import android.widget.AdapterView;

import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * A bottom dialog that lists one option row per title (keys are the caller's names of the rows, in
 * the same order); a tap on a row reports the row's position to the item click listener. The row at checkedIndex shows as checked (-1: none).
 * The caller dismisses the dialog.
 */
public class ListPickerDialog extends BottomDialog {

    private AdapterView.OnItemClickListener onItemClickListener;

    public ListPickerDialog(Context context, String[] titles, CharSequence[] keys, int checkedIndex, DialogInfoBean infoBean) {
        super(context, infoBean);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                OptionRow row = new OptionRow(titles[i], i);
                row.setChecked(i == checkedIndex);
                addOptionRow(row);
            }
        }
    }

    public void setPickerTitle(CharSequence title) {
        setTitle(title);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onOptionRowClick(OptionRow option) {
        super.onOptionRowClick(option);
        if (option != null && onItemClickListener != null) {
            onItemClickListener.onItemClick(null, null, option.getValue(), option.getValue());
        }
    }
}
