/*
 * Holds one queryDataWithEndId row, with the same columns as QueryData.
 */
package datacollect.db

public data class QueryDataWithEndId(
  public val _id: Long,
  public val type: String?,
  public val time: Long?,
  public val data_: String?,
  public val bussiniss: String?,
)
