/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.android.evvivo.container;

public final class EvvivoContainerHelper {
}
