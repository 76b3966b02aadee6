/*
 * Declares another empty final class that has no members.
 */
package com.zaltatro.android.common.widget;

public final class WidgetHolderB {
}
