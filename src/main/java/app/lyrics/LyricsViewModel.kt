/*
 * Loads song posters for a song type and publishes Initial, then Success with the list or Failure
 * with the error, through lyricsLiveData. Only one Rx subscription is held at a time, and it is
 * dropped on a new request or when the ViewModel is cleared.
 */
package app.lyrics

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.result.Failure
import app.result.Initial
import app.result.Result2
import app.result.Success
import com.zaltatro.android.syvavo.manager.LyricResManager
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol
import com.zaltatro.common.utils.DebugLog
import rx.Subscription
import rx.Subscriber

class LyricsViewModel : ViewModel() {
    private val _lyricsLiveData = MutableLiveData<Result2>()

    private var subscription: Subscription? = null

    val lyricsLiveData: MutableLiveData<Result2>
        get() = _lyricsLiveData

    fun loadLyrics(context: Context, aikSongType: Int) {
        _lyricsLiveData.value = Initial

        // Cancelling the earlier request stops its late results from overwriting the new one.
        subscription?.unsubscribe()

        subscription = LyricResManager.getLyricRes(context, aikSongType)
                .subscribe(object : Subscriber<List<LyricsVideoProtocol.SongPosterInfo>>() {
                    override fun onNext(songPosters: List<LyricsVideoProtocol.SongPosterInfo>) {
                        // Assigning value calls LiveData.setValue, which is allowed only on the
                        // main thread.
                        _lyricsLiveData.value =
                            Success(songPosters)
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(throwable: Throwable) {
                        DebugLog.logThrowableError(throwable)
                        _lyricsLiveData.value = Failure(throwable)
                    }
                })
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.unsubscribe()
    }
}
