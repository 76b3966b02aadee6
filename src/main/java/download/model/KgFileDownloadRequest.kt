/*
 * Describes one file download: component and file keys, an optional URL list or resolver, an
 * optional target path, a class id defaulting to 17, and P2P settings defaulting to Disabled.
 */
package download.model

import com.zaltatro.common.utils.downloader.DownloadUrlResolver

data class KgFileDownloadRequest(
    val componentId: String,
    val fileKey: String,
    val fileName: String,
    val urls: List<String>? = null,
    val resolver: DownloadUrlResolver? = null,
    val targetPath: String? = null,
    val classId: Int = 17,
    val p2p: P2pConfig = P2pConfig.Disabled,
) {

    companion object {
        /**
         * Builds a request that gets its URLs from the resolver, so urls stays null and classId
         * keeps 17.
         */
        fun create(
            componentId: String,
            fileKey: String,
            fileName: String,
            targetPath: String?,
            p2pConfig: P2pConfig = P2pConfig.Disabled,
            resolver: DownloadUrlResolver
        ): KgFileDownloadRequest {
            return KgFileDownloadRequest(
                componentId = componentId,
                fileKey = fileKey,
                fileName = fileName,
                resolver = resolver,
                targetPath = targetPath,
                p2p = p2pConfig
            )
        }
    }
}
