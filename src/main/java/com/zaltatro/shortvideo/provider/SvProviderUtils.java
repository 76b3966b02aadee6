/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.shortvideo.provider;

public final class SvProviderUtils {
}
