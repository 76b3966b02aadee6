package com.zaltatro.shortvideo.share.view;

import com.zaltatro.common.share.ui.ShareItem;

import rx.Observable;

/**
 * The share panel a ShareModuleController drives: it reports the share items the user taps,
 * closes itself and shows a progress indicator while a share runs.
 */
public interface ISvShareUI {

    /** Emits each share item the user taps on the panel. */
    Observable<ShareItem> OnShareItemClicked();

    /** Closes the panel. */
    void hideView();

    void setProgressShown(boolean shown);

    boolean isProgressShowing();
}
