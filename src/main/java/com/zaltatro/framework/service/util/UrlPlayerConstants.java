/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.framework.service.util;

public final class UrlPlayerConstants {
}
