/*
 * Base query that maps cursor rows into RowType through the constructor mapper. Subclasses supply
 * execute, and the helpers read either all rows or at most one row.
 */
package sqldelight.query

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public abstract class Query2<RowType : Any>(
    private val mapper: (SqlCursor) -> RowType,
) {
    public abstract fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R>

    public fun executeAsList(): List<RowType> = execute {
        val list = mutableListOf<RowType>()
        while (it.next().value) {
            list.add(mapper(it))
        }
        QueryResult.Value(list)
    }.value

    public fun executeAsOne(): RowType = executeAsOneOrNull()
        ?: throw NullPointerException("ResultSet returned null for $this")

    /**
     * No row gives null and one row gives the mapped value; a second row fails the check with an
     * IllegalStateException.
     */
    public fun executeAsOneOrNull(): RowType? = execute {
        if (it.next().value) {
            val orNull = mapper(it)
            check(!it.next().value) { "ResultSet returned more than 1 row for $this" }
            QueryResult.Value(orNull)
        } else {
            QueryResult.Value(null)
        }
    }.value
}
