/*
 * A group that lists its children under it as a header: it refuses a category as a direct child
 * and always reports its own row as disabled.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.util.AttributeSet;

/** A titled group of rows; it is not clickable and holds no other categories' screens. */
public class PreferenceCategory extends PreferenceGroup {

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceCategory(Context context) {
        this(context, null);
    }

    @Override
    protected boolean onPrepareAddPreference(Preference preference) {
        // A category nested straight in a category throws; anything else, a screen included, goes
        // on to the group's check.
        if (preference instanceof PreferenceCategory) {
            throw new IllegalArgumentException("Cannot add a PreferenceCategory directly to a PreferenceCategory");
        }
        return super.onPrepareAddPreference(preference);
    }

    @Override
    public boolean isEnabled() {
        // Always false for the category's own row. PreferenceGroup.onPrepareAddPreference reads
        // Preference's isEnabled through super, so this override does not disable the children.
        return false;
    }
}
