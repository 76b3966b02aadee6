/*
 * Supplies the zip named system_component by handing each download request and its callback
 * straight to SystemComponentHolder.SYSTEM_COMPONENT.
 */
package app.eq.zipinstall

import com.zaltatro.android.app.eq.downloader.zip.ZipFileProvider
import com.zaltatro.common.utils.downloader.KgFileDownloadCallback
import download.model.KgFileDownloadRequest
import download.model.SystemComponentHolder

object SystemComponentProvider : ZipFileProvider {

    override val fileName: String = "system_component"

    override fun startDownload(
        request: KgFileDownloadRequest,
        callback: KgFileDownloadCallback
    ) {
        SystemComponentHolder.SYSTEM_COMPONENT.download(request, callback)
    }
}
