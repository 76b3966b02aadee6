/*
 * Packages the fragment, duration and preselected list given by onPermissionGranted so they can be
 * queued as a Runnable, then replays them into showMaterialPickerDeferred.
 */
package com.zaltatro.playerencounter;

import com.zaltatro.android.common.activity.AbsBaseFragment;

import java.util.List;

/**
 * Carries the picker arguments onto the main thread and forwards them unchanged.
 */
class ShowPickerRunnable implements Runnable {

    /**
     * Held strongly until run. The weak reference only begins in openMaterialPicker.
     */
    final AbsBaseFragment fragment;
    final long segmentDuration;
    /**
     * The same list instance is passed along, so pruning in openMaterialPicker changes the
     * caller's list.
     */
    final List selectedItems;

    ShowPickerRunnable(AbsBaseFragment fragment, long j10, List list) {
        this.fragment = fragment;
        this.segmentDuration = j10;
        this.selectedItems = list;
    }

    @Override
    public void run() {
        PlayerEncounterSVHelper.showMaterialPickerDeferred(this.fragment, this.segmentDuration, this.selectedItems);
    }
}
