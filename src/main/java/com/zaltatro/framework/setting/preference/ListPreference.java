package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A row whose value is one of a list: entry titles shown to the user and the entry values stored
 * (read from the "entries" and "entryValues" array attributes). The choice is made in a dialog.
 */
public class ListPreference extends DialogPreference {
    private CharSequence[] entryTitles;
    private CharSequence[] entryValues;
    /** A hint line per entry, shown under its title in the choice list ("entrySummaries"). */
    private CharSequence[] entrySummaries;
    private String value;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0, n = attrs.getAttributeCount(); i < n; i++) {
                String name = attrs.getAttributeName(i);
                int res = attrs.getAttributeResourceValue(i, 0);
                if (res == 0) {
                    continue;
                }
                if ("entries".equals(name)) {
                    entryTitles = context.getResources().getTextArray(res);
                } else if ("entryValues".equals(name)) {
                    entryValues = context.getResources().getTextArray(res);
                } else if ("entrySummaries".equals(name)) {
                    entrySummaries = context.getResources().getTextArray(res);
                }
            }
        }
    }

    public ListPreference(Context context) {
        this(context, null);
    }

    public void setEntries(CharSequence[] entries) {
        this.entryTitles = entries;
    }

    public void setEntries(int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public CharSequence[] getEntryTitles() {
        return entryTitles;
    }

    public CharSequence[] getEntrySummaries() {
        return entrySummaries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setEntryValues(int entryValuesResId) {
        setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
    }

    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    /** Sets and stores the value. */
    public void setValue(String value) {
        this.value = value;
        persistString(value);
    }

    public String getValue() {
        return value;
    }

    /** The title of the current value, or null. */
    public CharSequence getEntry() {
        int index = findIndexOfValue(value);
        return index >= 0 && entryTitles != null ? entryTitles[index] : null;
    }

    /** The index of value in the entry values, or -1. */
    public int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (TextUtils.equals(entryValues[i], value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Sets and stores the value at the given index of the entry values. */
    public void persistIndex(int index) {
        if (entryValues != null && index >= 0 && index < entryValues.length) {
            String newValue = entryValues[index].toString();
            if (callChangeListener(newValue)) {
                setValue(newValue);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(restoreValue ? getPersistedString(value) : (String) defaultValue);
    }
}
