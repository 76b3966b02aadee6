package com.zaltatro.android.common.delegate;

/**
 * A page's own back handling, set on its DelegateFragment with enablePageBackIntercept: onBack
 * answers true when it consumed the back press.
 */
public interface IPageBackIntercept {
    boolean onBack();
}
