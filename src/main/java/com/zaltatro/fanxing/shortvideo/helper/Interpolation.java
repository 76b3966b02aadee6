/*
 * Declares the Interpolation interface, which has no members of its own.
 */
package com.zaltatro.fanxing.shortvideo.helper;

public interface Interpolation {
}
