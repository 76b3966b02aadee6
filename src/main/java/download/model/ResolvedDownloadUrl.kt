/*
 * Holds a primary and a backup URL and yields them as candidates, dropping null or empty ones.
 */
package download.model

data class ResolvedDownloadUrl(
    private val url: String,
    private val backupUrl: String?
) {
    /** 返回非空的候选地址列表，主地址在前、备用地址在后。 */
    fun getCandidateUrls(): List<String> =
        listOfNotNull(
            url.ifEmpty { null },
            backupUrl?.ifEmpty { null }
        )
}
