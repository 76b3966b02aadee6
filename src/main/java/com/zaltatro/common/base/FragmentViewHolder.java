/*
 * Public holder for an array of fragments and an array of views; both fields start null.
 */
package com.zaltatro.common.base;

import android.view.View;

public class FragmentViewHolder {
    public AbsFrameworkFragment[] fragments;
    public View[] views;
}
