/*
 * An empty final class with no members or behaviour.
 */
package com.zaltatro.common.widget.base;

public final class WidgetConstantsA {
}
