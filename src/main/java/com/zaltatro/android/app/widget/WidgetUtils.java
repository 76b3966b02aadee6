package com.zaltatro.android.app.widget;

/**
 * Final and has no members, so it cannot be extended.
 */
public final class WidgetUtils {
}
