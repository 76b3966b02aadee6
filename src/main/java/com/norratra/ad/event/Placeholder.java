/*
 * Declares an empty final class with no fields or methods.
 */
package com.norratra.ad.event;

public final class Placeholder {
}
