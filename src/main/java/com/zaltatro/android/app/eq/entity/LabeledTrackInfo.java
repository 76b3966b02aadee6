/*
 * Copies the name, enabled flag, paths and version of an existing EqElement into a new element and
 * adds a display name and a description.
 */
package com.zaltatro.android.app.eq.entity;

public class LabeledTrackInfo extends EqElement {
    public String displayName;
    public String description;

    public LabeledTrackInfo(EqElement eqElement, String displayName, String description) {
        super(eqElement.name, eqElement.enabled, eqElement.cachePath, eqElement.sourcePath, eqElement.filePath, eqElement.version);
        this.displayName = displayName;
        this.description = description;
    }
}
