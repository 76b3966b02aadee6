/*
 * Wraps the DataCollectEntity SQLite table for collected records. It offers typed reads, a row
 * count, and insert, update and delete statements, all run through the one SqlDriver inherited
 * from TransacterImpl. Each read has a mapper overload that turns cursor columns into any caller
 * value, plus a default overload that builds the matching data class. The three parameterised
 * reads are inner Query subclasses that listen on table "DataCollectEntity" through the driver.
 * Every write calls notifyQueries with that same table name, so live queries learn that the table
 * changed and can re-run.
 */
package datacollect.db

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DataCollectQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The cursor columns follow the SELECT list: 0 is _id, 1 type, 2 time, 3 data and 4 bussiniss.
   * Only _id is read with !!, and the other four may be null.
   */
  public fun <T : Any> queryData(app_version: Long?, type: String?, mapper: (
    _id: Long,
    type: String?,
    time: Long?,
    data_: String?,
    bussiniss: String?,
  ) -> T): Query<T> = QueryDataQuery(app_version, type) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  /**
   * Default mapping that copies each column, in SELECT order, into a QueryData.
   */
  public fun queryData(app_version: Long?, type: String?): Query<QueryData> =
      queryData(app_version, type) { _id, type_, time, data_, bussiniss ->
    QueryData(
      _id,
      type_,
      time,
      data_,
      bussiniss
    )
  }

  /**
   * _id and _id_ are the inclusive lower and upper bounds of the row id range. For example, 10 and
   * 20 yield rows 10 through 20 whose type matches, with no row limit.
   */
  public fun <T : Any> queryDataWithEndId(
    _id: Long,
    _id_: Long,
    type: String?,
    mapper: (
      _id: Long,
      type: String?,
      time: Long?,
      data_: String?,
      bussiniss: String?,
    ) -> T,
  ): Query<T> = QueryDataWithEndIdQuery(_id, _id_, type) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  public fun queryDataWithEndId(
    _id: Long,
    _id_: Long,
    type: String?,
  ): Query<QueryDataWithEndId> = queryDataWithEndId(_id, _id_, type) { _id1, type_, time, data_,
      bussiniss ->
    QueryDataWithEndId(
      _id1,
      type_,
      time,
      data_,
      bussiniss
    )
  }

  /**
   * Maps each row's three columns, in SELECT order, into a FindSentFailRecord.
   */
  public fun findSentFailRecord(type: String?): Query<FindSentFailRecord> = findSentFailRecord(type)
      { _id, first_post_time, lastsent_begin_id ->
    FindSentFailRecord(
      _id,
      first_post_time,
      lastsent_begin_id
    )
  }

  public fun <T : Any> findSentFailRecord(type: String?, mapper: (
    _id: Long,
    first_post_time: Long?,
    lastsent_begin_id: Long?,
  ) -> T): Query<T> = FindSentFailRecordQuery(type) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      cursor.getLong(2)
    )
  }

  /**
   * SQLite's last_insert_rowid() reports the rowid of the latest insert on the same connection, so
   * it reflects insert only when run on this driver right after it. This query registers no table,
   * so it is never re-run by notifyQueries.
   */
  public fun getLastInsertRowId(): ExecutableQuery<Long> = Query(489200489, driver, "DataCollectEntity.sq",
      "getLastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  public fun getLeastAppVersion(): Query<GetLeastAppVersionInDataBase> = getLeastAppVersion { app_version
      ->
    GetLeastAppVersionInDataBase(
      app_version
    )
  }

  /**
   * Sorting ascending and taking one row gives the smallest app_version. SQLite orders NULL first,
   * so a row with a null app_version comes back ahead of any number, and an empty table yields no
   * row.
   */
  public fun <T : Any> getLeastAppVersion(mapper: (app_version: Long?) -> T): Query<T> =
      Query(1718433667, arrayOf("DataCollectEntity"), driver, "DataCollectEntity.sq",
      "getLeastAppVersionInDataBase", "SELECT app_version FROM DataCollectEntity ORDER BY app_version ASC LIMIT 1") { cursor ->
    mapper(
      cursor.getLong(0)
    )
  }

  /**
   * COUNT(*) returns exactly one row even for an empty table (value 0), so reading it with !!
   * holds.
   */
  public fun getDataSize(): Query<Long> = Query(-2012100184, arrayOf("DataCollectEntity"), driver,
      "DataCollectEntity.sq", "getDataSize", "SELECT COUNT(*) FROM DataCollectEntity") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The parameter order differs from the column list. The binds still go type, bussiniss, data,
   * time, app_version at indexes 0 to 4, matching the placeholders, and SQLite assigns _id.
   */
  public fun insert(
    type: String?,
    bussiniss: String?,
    data_: String?,
    time: Long?,
    app_version: Long?,
  ) {
    driver.execute(-1642292014,
        """INSERT INTO DataCollectEntity (type, bussiniss, data, time, app_version) VALUES (?, ?, ?, ?, ?)""", 5) {
          bindString(0, type)
          bindString(1, bussiniss)
          bindString(2, data_)
          bindLong(3, time)
          bindLong(4, app_version)
    }
    // Runs after the write so live queries on DataCollectEntity re-run and see the new row.
    notifyQueries(-1642292014) { emit ->
      emit("DataCollectEntity")
    }
  }

  /**
   * Sets both sending fields of one row. findSentFailRecord only picks rows where both fields are
   * above zero, so passing null or 0 for either takes the row out of that search.
   */
  public fun updateSentInfo(
    first_post_time: Long?,
    lastsent_begin_id: Long?,
    _id: Long,
  ) {
    driver.execute(-901703220,
        """UPDATE DataCollectEntity SET first_post_time = ?, lastsent_begin_id = ? WHERE _id = ?""",
        3) {
          bindLong(0, first_post_time)
          bindLong(1, lastsent_begin_id)
          bindLong(2, _id)
    }
    notifyQueries(-901703220) { emit ->
      emit("DataCollectEntity")
    }
  }

  /**
   * Removes a single row by id. An unknown id deletes nothing, but listeners are still notified.
   */
  public fun delete(_id: Long) {
    driver.execute(1158817198,
        """DELETE FROM DataCollectEntity WHERE _id = ?""", 1) {
          bindLong(0, _id)
    }
    notifyQueries(1158817198) { emit ->
      emit("DataCollectEntity")
    }
  }

  /**
   * The SQL text depends on nullness: a null app_version or type switches = to IS, because = never
   * matches NULL in SQL.
   */
  private inner class QueryDataQuery<out T : Any>(
    private val app_version: Long?,
    private val type: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DataCollectEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DataCollectEntity", listener = listener)
    }
    /**
     * Example: app_version 3 and type "click" give WHERE (app_version = 3 OR type = "START_UP")
     * AND type = "click". START_UP rows therefore join only when type is "START_UP", and at most
     * 1000 rows come back.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT _id, type, time, data, bussiniss FROM DataCollectEntity WHERE (app_version ${ if (app_version == null) "IS" else "=" } ? OR type = "START_UP") AND type ${ if (type == null) "IS" else "=" } ? LIMIT 1000""", mapper, 2) {
      bindLong(0, app_version)
      bindString(1, type)
    }

    public override fun toString(): String = "DataCollectEntity.sq:queryData"
  }

  private inner class QueryDataWithEndIdQuery<out T : Any>(
    private val _id: Long,
    private val _id_: Long,
    private val type: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DataCollectEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DataCollectEntity", listener = listener)
    }
    /**
     * The OR admits START_UP rows outside the id range, but the type test still applies to them.
     * For example, range 10 to 20 with type "START_UP" returns every START_UP row whatever its id.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT _id, type, time, data, bussiniss FROM DataCollectEntity WHERE (_id >= ? AND _id <= ? OR type = "START_UP") AND type ${ if (type == null) "IS" else "=" } ?""", mapper, 3) {
      bindLong(0, _id)
      bindLong(1, _id_)
      bindString(2, type)
    }

    public override fun toString(): String = "DataCollectEntity.sq:queryDataWithEndId"
  }

  private inner class FindSentFailRecordQuery<out T : Any>(
    private val type: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DataCollectEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DataCollectEntity", listener = listener)
    }
    /**
     * A NULL first_post_time or lastsent_begin_id fails the > 0 tests, so such rows are skipped.
     * LIMIT 1 returns at most one matching row.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT _id, first_post_time, lastsent_begin_id FROM DataCollectEntity WHERE first_post_time > 0 AND lastsent_begin_id > 0 AND type ${ if (type == null) "IS" else "=" } ? LIMIT 1""", mapper, 1) {
      bindString(0, type)
    }

    public override fun toString(): String = "DataCollectEntity.sq:findSentFailRecord"
  }
}
