package download.model

import app.download6.FileHolderType
import com.zaltatro.common.filemanager.entity.FileHolder

/** 系统组件的文件持有者。 */
object SystemComponentHolder :
    FileHolder(FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT.type, "system-component") {
    /** The downloader of this holder's files. */
    @JvmField
    val SYSTEM_COMPONENT = KgFileDownloadComponent(this)
}
