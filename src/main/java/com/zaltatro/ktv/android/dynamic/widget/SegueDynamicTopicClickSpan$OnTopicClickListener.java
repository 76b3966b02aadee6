/*
 * Empty interface that declares no callback methods for implementers.
 */
package com.zaltatro.ktv.android.dynamic.widget;

public interface SegueDynamicTopicClickSpan$OnTopicClickListener {}
