package download.model

import app.download6.FileHolderType

/** 系统组件的文件持有者。 */
object SystemComponentHolder :
    FileHolder(FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT.type, "system-component")
