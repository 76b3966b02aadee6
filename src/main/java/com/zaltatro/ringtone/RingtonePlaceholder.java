/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.ringtone;

public final class RingtonePlaceholder {
}
