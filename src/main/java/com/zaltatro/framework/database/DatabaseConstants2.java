/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.framework.database;

public final class DatabaseConstants2 {
}
