package com.lordaren.ixvanex.lib.base.db

/**
 * The SQLite driver StorageProvider builds as SqliteDriver(schema, context, name): sqldelight's Android driver.
 */
typealias SqliteDriver = app.cash.sqldelight.driver.android.AndroidSqliteDriver
