/*
 * Wraps a SqlDriver in a SQLDelight transacter that exposes the generated DataCollectQueries,
 * along with a schema object at version 1. The transacter and the queries are built from the same
 * driver. Creating the schema runs one CREATE TABLE IF NOT EXISTS statement for DataCollectEntity.
 * Because of that clause, running create against a database that already has the table leaves the
 * table and its rows in place.
 */
package app.datacollect.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.lordaren.ixvanex.lib.sqldelight.DataBase
import datacollect.db.DataCollectQueries
import app.cash.sqldelight.db.AfterVersion as MigrationCallback

internal class DataCollectDatabase(driver: SqlDriver) : TransacterImpl(driver), DataBase {
    override val queries: DataCollectQueries = DataCollectQueries(driver)

    object DataCollectSchema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            return createTables(driver)
        }

        // Returns QueryResult.Unit after the single statement. The trailing 0 tells the driver
        // that the statement binds no parameters.
        fun createTables(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, """
                |CREATE TABLE IF NOT EXISTS DataCollectEntity (
                |    _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                |    data TEXT,
                |    bussiniss TEXT,
                |    time INTEGER DEFAULT 0,
                |    first_post_time INTEGER DEFAULT 0,
                |    app_version INTEGER DEFAULT 0,
                |    lastsent_begin_id INTEGER DEFAULT 0,
                |    type TEXT
                |)
                """.trimMargin(), 0)
            return QueryResult.Unit
        }

        override fun migrate(driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: MigrationCallback): QueryResult.Value<Unit> {
            return onMigrate(driver, oldVersion, newVersion, *callbacks)
        }

        fun onMigrate(driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: MigrationCallback): QueryResult.Value<Unit> {
            return QueryResult.Unit
        }
    }
}
