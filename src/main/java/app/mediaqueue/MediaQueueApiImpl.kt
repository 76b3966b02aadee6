/*
 * Opens the media queue: initialize builds a QueueDialog on the given context and shows it at
 * once.
 */
package app.mediaqueue

import android.content.Context
import com.norratra.cylevel.mediaqueue.QueueDialog
import com.norratra.cylevel.mediaqueue.api.IMediaQueueApi

class MediaQueueApiImpl : IMediaQueueApi {
    override fun initialize(context: Context) {
        QueueDialog(context).show()
    }
}
