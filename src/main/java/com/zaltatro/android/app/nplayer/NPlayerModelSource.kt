package com.zaltatro.android.app.nplayer

import app.keyvalue.KeyValue2
import com.zaltatro.android.app.nplayer.model.ModelSource
import com.zaltatro.android.app.nplayer.model.NPlayerModel

/**
 * A player-page model source that belongs to a model of its own: NPlayerModel.releaseSource reaches
 * that model through getModel. It receives KeyValue2 events on the main thread (the EventBus index
 * KGEventbusPlayerIndex_other registers onEventMainThread for it).
 */
abstract class NPlayerModelSource(context: NPlayerContext) : ModelSource(context) {

    abstract fun getModel(): NPlayerModel?

    abstract fun onEventMainThread(event: KeyValue2)
}
