/*
 * Extension functions on the DataBase class reference that return the data-collect schema, or a
 * new database bound to a given driver. Neither uses its receiver.
 */
package app.datacollect.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.lordaren.ixvanex.lib.sqldelight.DataBase
import kotlin.reflect.KClass

fun KClass<DataBase>.schema(): SqlSchema<QueryResult.Value<Unit>> {
    return DataCollectDatabase.DataCollectSchema
}

fun KClass<DataBase>.createDataCollectDatabase(driver: SqlDriver): DataBase {
    return DataCollectDatabase(driver)
}
