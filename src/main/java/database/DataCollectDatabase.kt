package database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.lordaren.ixvanex.lib.sqldelight.DataBase
import datacollect.db.DataCollectQueries
import kotlin.reflect.KClass

/**
 * The data-collect database (sqldelight's generated side of DataBase): one table,
 * DataCollectEntity, of collected events (type, business, data, time, app version) with the
 * first post time and the last sent begin id of a failed send, as DataCollectQueries reads and
 * writes it.
 */
private class DataCollectDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), DataBase {
    private val dataCollectQueries = DataCollectQueries(driver)

    override fun queries(): DataCollectQueries = dataCollectQueries

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(
                null,
                """
                |CREATE TABLE IF NOT EXISTS DataCollectEntity (
                |  _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |  type TEXT,
                |  bussiniss TEXT,
                |  data TEXT,
                |  time INTEGER,
                |  app_version INTEGER,
                |  first_post_time INTEGER,
                |  lastsent_begin_id INTEGER
                |)
                """.trimMargin(),
                0
            )
            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}

/** The schema of the data-collect database (version 1). */
fun schema(db: KClass<DataBase>): SqlSchema<QueryResult.Value<Unit>> = DataCollectDatabaseImpl.Schema

/** The data-collect database over this driver. */
fun createDataCollectDatabase(db: KClass<DataBase>, driver: SqlDriver): DataBase = DataCollectDatabaseImpl(driver)
