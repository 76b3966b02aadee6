/*
 * Holds one queryData row, with its fields in the query's column order.
 */
package datacollect.db

public data class QueryData(
  public val _id: Long,
  public val type: String?,
  public val time: Long?,
  public val data_: String?,
  public val bussiniss: String?,
)
