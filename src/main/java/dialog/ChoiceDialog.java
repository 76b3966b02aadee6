/*
 * Builds a single-choice list dialog in code: a title line that stays hidden until text is set,
 * above a ListView in single-choice mode that uses the platform's single-choice row layout. The
 * checked row is set only once, at construction. Clicks are only handed to the listener given
 * through setOnItemClickListener.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * Single-choice list dialog: a title over the items, the one at selectedIndex checked (-1 = none). A click
 * on an item goes to the item click listener (the caller dismisses). values are the items' values, in the
 * same order.
 */
public class ChoiceDialog extends BaseDialog {
    private final TextView titleView;
    private final ListView listView;
    private final CharSequence[] values;

    public ChoiceDialog(Context context, CharSequence[] items, CharSequence[] values, int selectedIndex) {
        this(context, items, values, selectedIndex, null);
    }

    public ChoiceDialog(Context context, CharSequence[] items, CharSequence[] values, int selectedIndex, DialogInfoBean infoBean) {
        super(context, infoBean);
        this.values = values;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. For example, density 2.0 gives 32 px on the title's sides and top, and
        // half of that (16 px) below it.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setTextSize(17);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_single_choice,
                items == null ? new CharSequence[0] : items));
        // An out-of-range index, such as -1 or items.length, leaves every row unchecked.
        if (selectedIndex >= 0 && items != null && selectedIndex < items.length) {
            listView.setItemChecked(selectedIndex, true);
        }
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
