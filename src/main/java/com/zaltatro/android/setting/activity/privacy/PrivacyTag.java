/*
 * Wraps one integer tag that is fixed at construction.
 */
package com.zaltatro.android.setting.activity.privacy;

public class PrivacyTag {
    private int tag;

    public PrivacyTag(int tag) {
        this.tag = tag;
    }
}
