/*
 * Holds one findSentFailRecord row: the id and its two sending fields.
 */
package datacollect.db

public data class FindSentFailRecord(
  public val _id: Long,
  public val first_post_time: Long?,
  public val lastsent_begin_id: Long?,
)
