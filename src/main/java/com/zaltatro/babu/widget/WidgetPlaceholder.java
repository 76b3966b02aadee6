/*
 * Final class with an empty body that declares no fields or methods.
 */
package com.zaltatro.babu.widget;

public final class WidgetPlaceholder {
}
