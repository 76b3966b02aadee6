/*
 * Declares a final class with no members, fields or methods.
 */
package com.zaltatro.framework.database;

public final class DatabaseConstants {
}
