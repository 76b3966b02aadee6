/*
 * Declares an empty final class with no members of its own.
 */
package com.zaltatro.shortvideo.helper;

public final class SvHelperConstants {
}
