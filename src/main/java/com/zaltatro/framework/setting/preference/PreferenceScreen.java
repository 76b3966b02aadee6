/*
 * Root group of a page, whose rows are fed to a ListView. bind makes the screen the list's item
 * click listener, sets an adapter created once, and marks the whole tree as attached to the
 * activity. A click is mapped back through the adapter to its row, which gets performClick with
 * this screen.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;

/** The root of a settings screen: its rows are shown in a ListView through a PreferenceAdapter. */
public class PreferenceScreen extends PreferenceGroup implements AdapterView.OnItemClickListener {
    private ListAdapter rootAdapter;

    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getRootAdapter() {
        // Created on first use and reused by every later bind.
        if (rootAdapter == null) {
            rootAdapter = onCreateRootAdapter();
        }
        return rootAdapter;
    }

    protected ListAdapter onCreateRootAdapter() {
        return new PreferenceAdapter(this);
    }

    public void bind(ListView listView) {
        listView.setOnItemClickListener(this);
        listView.setAdapter(getRootAdapter());
        onAttachedToActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            // Header views take the first list positions. With one header, a click at position 3
            // reads adapter item 2.
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        Object item = getRootAdapter().getItem(position);
        // Items that are not rows are ignored.
        if (!(item instanceof Preference)) {
            return;
        }
        ((Preference) item).performClick(this);
    }

    @Override
    protected boolean isOnSameScreenAsChildren() {
        // The children are shown in the screen's own list, not in a parent's.
        return false;
    }
}
