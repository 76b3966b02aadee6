package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * A settings page (a swipe-back activity, despite the name): it inflates its preferences from XML into a
 * PreferenceManager and shows the root screen in the layout's android.R.id.list ListView.
 */
public abstract class PreferenceFragment extends KGSwipeBackActivity {

    protected Context mContext;
    protected Context mApplicationContext;
    private PreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApplicationContext = getApplicationContext();
        preferenceManager = new PreferenceManager(this);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceManager.getPreferenceScreen();
    }

    /** Inflates the XML's preferences into the current root screen (a new one when there is none). */
    public void addPreferencesFromResource(int preferencesResId) {
        preferenceManager.setPreferences(
                preferenceManager.inflateFromResource(this, preferencesResId, getPreferenceScreen()));
    }

    /** The preference with this key, or null (also before onCreate). */
    public Preference findPreference(CharSequence key) {
        if (preferenceManager == null) {
            return null;
        }
        return preferenceManager.findPreference(key);
    }

    /** The list of the layout set with setContentView (android.R.id.list). */
    public ListView getListView() {
        return (ListView) findViewById(android.R.id.list);
    }

    /** Shows the root screen's rows in the list view. */
    protected void setupListView() {
        ListView listView = getListView();
        PreferenceScreen screen = getPreferenceScreen();
        if (listView != null && screen != null) {
            screen.bind(listView);
        }
    }

    /**
     * Prepares the page's content view: with a translucent navigation bar (set when the window is
     * attached) the content is padded at the bottom by the navigation bar's inset, so no row lies under it.
     */
    protected void setupContentView(android.view.View contentView) {
        if (contentView != null && com.zaltatro.common.widget.base.NavigationBarCompat.isTranslucentNavigationBar()) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(),
                    contentView.getPaddingBottom() + com.zaltatro.common.widget.base.NavigationBarCompat.getWindowBottomInset());
        }
    }

    /** Redraws the rows, so they take the current skin. */
    protected void applySkin() {
        ListView listView = getListView();
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /** Keeps the new intent, so getIntent() reads it. */
    protected void handleNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        if (preferenceManager != null) {
            preferenceManager.dispatchActivityDestroy();
        }
        super.onDestroy();
    }
}
