/*
 * Keeps an ordered list of child rows and passes group-level changes down to them. Adding a row
 * numbers it, finds its sorted place by binary search, and attaches it to the group's manager and,
 * once the group is attached to the activity, to the activity too. Enabled state, activity
 * attachment and instance-state save and restore go to every child in list order, and
 * findPreference searches depth-first. Changes to the list are synchronized on the group, and adds
 * and removes that go through end with notifyHierarchyChanged.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row that holds other rows (a category or a screen). Children are kept in order (by their
 * order, or in the order added when orderingAsAdded) and attached to the group's manager.
 */
public abstract class PreferenceGroup extends Preference implements GenericInflater.Parent<Preference> {
    /**
     * Kept sorted as Collections.sort orders Preference, which the binary search in addPreference
     * relies on.
     */
    private final List<Preference> preferenceList = new ArrayList<Preference>();
    /**
     * While true, children still at DEFAULT_ORDER get the next number from currentPreferenceOrder,
     * so they keep the order they were added in.
     */
    private boolean orderingAsAdded = true;
    private int currentPreferenceOrder = 0;
    /**
     * Set by onAttachedToActivity and cleared by onPrepareForRemoval; while set, rows added later
     * are attached to the activity at once.
     */
    private boolean attachedToActivity = false;

    public PreferenceGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOrderingAsAdded(boolean orderingAsAdded) {
        this.orderingAsAdded = orderingAsAdded;
    }

    public boolean isOrderingAsAdded() {
        return orderingAsAdded;
    }

    @Override
    public void addChild(Preference child) {
        addPreference(child);
    }

    public int getPreferenceCount() {
        return preferenceList.size();
    }

    public Preference getPreference(int index) {
        return preferenceList.get(index);
    }

    /** Adds a row; false when onPrepareAddPreference refuses it. */
    public boolean addPreference(Preference preference) {
        // A row already in the list (by equals) is neither added again nor reported as a change.
        if (preferenceList.contains(preference)) {
            return true;
        }
        // Only rows without an explicit order are numbered. For example, three such rows added to
        // a new group get orders 0, 1 and 2. A nested group also takes over this group's ordering
        // flag.
        if (preference.getOrder() == DEFAULT_ORDER) {
            if (orderingAsAdded) {
                preference.setOrder(currentPreferenceOrder++);
            }
            if (preference instanceof PreferenceGroup) {
                ((PreferenceGroup) preference).setOrderingAsAdded(orderingAsAdded);
            }
        }
        // binarySearch returns -(insertion point) - 1 when no row compares equal, so -3 becomes
        // index 2. A row that compares equal found at index i puts the new row at i.
        int insertionIndex = Collections.binarySearch(preferenceList, preference);
        if (insertionIndex < 0) {
            insertionIndex = insertionIndex * -1 - 1;
        }
        // The index and the order number are taken before the veto, so a refused row still uses up
        // an order number but leaves the list unchanged.
        if (!onPrepareAddPreference(preference)) {
            return false;
        }
        synchronized (this) {
            preferenceList.add(insertionIndex, preference);
        }
        if (getPreferenceManager() != null) {
            preference.onAttachedToHierarchy(getPreferenceManager());
        }
        if (attachedToActivity) {
            preference.onAttachedToActivity();
        }
        notifyHierarchyChanged();
        return true;
    }

    public boolean removePreference(Preference preference) {
        boolean removed = removePreferenceInt(preference);
        notifyHierarchyChanged();
        return removed;
    }

    private boolean removePreferenceInt(Preference preference) {
        synchronized (this) {
            preference.onPrepareForRemoval();
            return preferenceList.remove(preference);
        }
    }

    public void removeAll() {
        synchronized (this) {
            List<Preference> list = preferenceList;
            // The loop runs once per row and always removes index 0, because each removal shifts
            // the rest forward. The nested lock is the same monitor, so it is re-entered.
            for (int i = list.size() - 1; i >= 0; i--) {
                removePreferenceInt(list.get(0));
            }
        }
        notifyHierarchyChanged();
    }

    /** Called before a row is added; children take the group's enabled state. */
    protected boolean onPrepareAddPreference(Preference preference) {
        // super.isEnabled is Preference's own state: a disabled group disables the new child, and
        // an enabled one leaves the child as it is.
        if (!super.isEnabled()) {
            preference.setEnabled(false);
        }
        return true;
    }

    /** Finds the row with this key among the children and their children. */
    public Preference findPreference(CharSequence key) {
        // The group's own key is checked first. Children are then checked in list order, each
        // before its descendants, so the first match wins.
        if (TextUtils.equals(getKey(), key)) {
            return this;
        }
        final int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            final Preference preference = getPreference(i);
            final String curKey = preference.getKey();
            if (curKey != null && curKey.contentEquals(key)) {
                return preference;
            }
            if (preference instanceof PreferenceGroup) {
                final Preference returnedPreference = ((PreferenceGroup) preference).findPreference(key);
                if (returnedPreference != null) {
                    return returnedPreference;
                }
            }
        }
        return null;
    }

    /** True when the children are shown in the same list as the group (a category). */
    protected boolean isOnSameScreenAsChildren() {
        // PreferenceScreen overrides this to false.
        return true;
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        attachedToActivity = true;
        final int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            getPreference(i).onAttachedToActivity();
        }
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        attachedToActivity = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The cascade overrides each child's own state, and nested groups pass it further down.
        super.setEnabled(enabled);
        final int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            getPreference(i).setEnabled(enabled);
        }
    }

    void sortPreferences() {
        synchronized (this) {
            // Re-sorts after orders change, so later binary searches stay valid.
            Collections.sort(preferenceList);
        }
    }

    @Override
    void dispatchSaveInstanceState(Bundle container) {
        // The group writes its own state first, then each child in list order into the same
        // container.
        super.dispatchSaveInstanceState(container);
        final int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            getPreference(i).dispatchSaveInstanceState(container);
        }
    }

    @Override
    void dispatchRestoreInstanceState(Bundle container) {
        super.dispatchRestoreInstanceState(container);
        final int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            getPreference(i).dispatchRestoreInstanceState(container);
        }
    }
}
