/*
 * Empty final class with no fields, constructors or methods.
 */
package com.zaltatro.framework.database;

public final class DatabaseConstants3 {
}
