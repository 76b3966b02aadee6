package com.zaltatro.android.evvivo;

/**
 * Empty marker class.
 */
public final class EvvivoEmptyMarkerA {
}
