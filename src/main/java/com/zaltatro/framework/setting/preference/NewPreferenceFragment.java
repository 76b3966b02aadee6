package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * A settings page as a fragment (the fragment twin of the activity-based PreferenceFragment): it
 * inflates its preferences from XML into a PreferenceManager and shows the root screen's rows in a
 * list inside the container the page names with setPreferenceContainer (the container itself when
 * it is a ListView, otherwise a full-size ListView added to it).
 */
public abstract class NewPreferenceFragment extends DelegateFragment {

    private PreferenceManager preferenceManager;
    private ViewGroup preferenceContainer;
    private ListView listView;

    /** The page's preference manager, made on first use over the fragment's context. */
    public PreferenceManager getPreferenceManager() {
        if (preferenceManager == null) {
            Context context = getContext();
            if (context == null) {
                return null;
            }
            preferenceManager = new PreferenceManager(context);
        }
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        PreferenceManager manager = getPreferenceManager();
        return manager == null ? null : manager.getPreferenceScreen();
    }

    /** The view the preference rows are shown in (see the class comment). */
    public void setPreferenceContainer(ViewGroup container) {
        this.preferenceContainer = container;
        this.listView = null;
    }

    /** Inflates the XML's preferences into the current root screen (a new one when there is none). */
    public void addPreferencesFromResource(int preferencesResId) {
        PreferenceManager manager = getPreferenceManager();
        if (manager == null) {
            return;
        }
        manager.setPreferences(manager.inflateFromResource(getContext(), preferencesResId, manager.getPreferenceScreen()));
    }

    /** The preference with this key, or null (also before the preferences are added). */
    public Preference findPreference(CharSequence key) {
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }

    /** The list of the preference container; null before a container is set. */
    public ListView getListView() {
        if (listView == null && preferenceContainer != null) {
            if (preferenceContainer instanceof ListView) {
                listView = (ListView) preferenceContainer;
            } else {
                listView = new ListView(preferenceContainer.getContext());
                preferenceContainer.addView(listView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return listView;
    }

    /** Shows the root screen's rows in the container's list. */
    public void bindPreferences() {
        ListView list = getListView();
        PreferenceScreen screen = getPreferenceScreen();
        if (list != null && screen != null) {
            screen.bind(list);
        }
    }

    /** Redraws the rows, so they show their current state and the current skin. */
    public void refreshPreferences() {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /** Redraws one row after its state changed (Preference.notifyChanged, for pages outside this package). */
    public void notifyPreferenceChanged(Preference preference) {
        if (preference != null) {
            preference.notifyChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (preferenceManager != null) {
            preferenceManager.dispatchActivityDestroy();
        }
        super.onDestroy();
    }
}
