/*
 * Holds the single, possibly null, app_version read by getLeastAppVersion.
 */
package datacollect.db

public data class GetLeastAppVersionInDataBase(
  public val app_version: Long?,
)
