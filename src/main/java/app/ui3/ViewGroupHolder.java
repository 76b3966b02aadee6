/*
 * Binds BaseImageViewDelegate to ViewGroup without adding any members of its own.
 */
package app.ui3;

import android.view.ViewGroup;

import delegate.BaseImageViewDelegate;

public class ViewGroupHolder extends BaseImageViewDelegate<ViewGroup> {
}
