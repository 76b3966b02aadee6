/*
 * A final class with no members.
 */
package com.zaltatro.android.common.widget;

public final class EmptyPlaceholder {
}
