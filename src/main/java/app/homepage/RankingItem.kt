/*
 * Holds one row of a ranking list, with hand-written value equality over all seven properties,
 * including the private songId.
 */
package app.homepage

class RankingItem(
    val songInfo: SongDisplayInfo,
    val authorInfo: AuthorDisplayInfo,
    private val songId: String,
    val rank: String,
    val rankSort: Int,
    val rankDelta: String?,
    val rankType: String?
) {
    /**
     * Two items are equal only when every property matches, so two rows for the same song that
     * differ in rank text or delta are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RankingItem) return false
        if (songInfo != other.songInfo) return false
        if (authorInfo != other.authorInfo) return false
        if (songId != other.songId) return false
        if (rank != other.rank) return false
        if (rankSort != other.rankSort) return false
        if (rankDelta != other.rankDelta) return false
        if (rankType != other.rankType) return false
        return true
    }

    /**
     * Combines the fields in the same order as equals, using multiplier 31, with null fields
     * adding 0, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = songInfo.hashCode()
        result = 31 * result + authorInfo.hashCode()
        result = 31 * result + songId.hashCode()
        result = 31 * result + rank.hashCode()
        result = 31 * result + rankSort.hashCode()
        result = 31 * result + (rankDelta?.hashCode() ?: 0)
        result = 31 * result + (rankType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RankingItem(songInfo=$songInfo, authorInfo=$authorInfo, songId=$songId, rank=$rank, rankSort=$rankSort, rankDelta=$rankDelta, rankType=$rankType)"
    }
}
