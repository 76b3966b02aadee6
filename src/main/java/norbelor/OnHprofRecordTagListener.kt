package norbelor

import hprof.RecordReader
import hprof.RecordTag
import java.io.IOException

interface OnHprofRecordTagListener {

    // Callback for an hprof record with its tag, length and reader.
    @Throws(IOException::class)
    fun a(tag: RecordTag, length: Long, reader: RecordReader)

    companion object a_2
}
