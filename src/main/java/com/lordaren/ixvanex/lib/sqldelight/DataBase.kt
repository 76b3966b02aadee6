package com.lordaren.ixvanex.lib.sqldelight

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.datacollect.db.createDataCollectDatabase
import app.datacollect.db.schema
import datacollect.db.DataCollectQueries

/**
 * Database entry point exposing the generated queries
 */
interface DataBase: Transacter {
    /**
     * Entry point for all generated statements. Transactions come from the inherited Transacter.
     */
    val queries: DataCollectQueries
    /**
     * Provides the schema and creates database instances from a driver
     */
    companion object DataBaseFactory{
        /**
         * QueryResult.Value marks a synchronous schema, so create and migrate finish before
         * returning.
         */
        fun schema(): SqlSchema<QueryResult.Value<Unit>> = DataBase::class.schema()
        /**
         * Builds the database over the given driver. The schema comes from schema().
         */
        fun create(driver: SqlDriver): DataBase {
            return DataBase::class.createDataCollectDatabase(driver)
        }
    }

}
