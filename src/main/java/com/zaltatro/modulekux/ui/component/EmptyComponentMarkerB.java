/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.modulekux.ui.component;

public final class EmptyComponentMarkerB {
}
