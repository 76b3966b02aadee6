/*
 * Declares a final class in this package that has no members.
 */
package com.zaltatro.framework.service.util;

public final class ServiceConstants {
}
