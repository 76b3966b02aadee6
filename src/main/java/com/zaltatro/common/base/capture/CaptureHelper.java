/*
 * Declares a final class with no members, so it carries neither state nor behavior.
 */
package com.zaltatro.common.base.capture;

public final class CaptureHelper {
}
