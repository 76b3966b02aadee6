/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.framework.valrenix;

public final class OfflinePage {}
