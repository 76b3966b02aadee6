package com.zaltatro.framework.database;

/**
 * Marks a database helper that picks its migrations by the version the database is opened at
 * (one case a version, falling through to the older ones), as MigrationDatabaseHelper does.
 * It declares no members: no caller calls any through it.
 */
public interface DatabaseVersionCase {
}
