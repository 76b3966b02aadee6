package com.zaltatro.android.app.flexowebview;

/**
 * Marks a page as one of the app's web pages (the flexo web fragments): the dialog frequency rules
 * treat such a page as web.
 */
public interface IKGEvleNiaFragment {
}
