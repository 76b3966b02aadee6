package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/** Inflates a settings XML into rows; tags without a package name this package. */
class PreferenceInflater extends GenericInflater<Preference, PreferenceGroup> {
    private final PreferenceManager preferenceManager;

    PreferenceInflater(Context context, PreferenceManager preferenceManager) {
        super(context);
        this.preferenceManager = preferenceManager;
        setDefaultPackage("com.zaltatro.framework.setting.preference.");
    }

    @Override
    protected boolean handleCustomTag(XmlPullParser parser, Preference parentPreference, AttributeSet attrs) {
        return false;
    }

    /** Without a given root the inflated screen becomes the root, attached to the manager. */
    @Override
    protected PreferenceGroup onMergeParent(PreferenceGroup givenParent, boolean attachToRoot, PreferenceGroup xmlRoot) {
        if (givenParent == null) {
            xmlRoot.onAttachedToHierarchy(preferenceManager);
            return xmlRoot;
        }
        return givenParent;
    }
}
