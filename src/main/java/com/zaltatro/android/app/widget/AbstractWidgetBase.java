/*
 * Declares an empty abstract class with no members of its own.
 */
package com.zaltatro.android.app.widget;

public abstract class AbstractWidgetBase {
}
