/*
 * Holds one video's state for a screen. loadVideo starts a VideoSingleRepo fetch on the IO
 * scheduler and delivers the entity or the error on the main thread into two LiveData streams.
 * Observers read those streams through read-only getters. An AtomicBoolean blocks a second load
 * while one is running, and onCleared releases the subscription and resets that flag. Each getter,
 * entry point and callback first lets the proxy hook handle the call.
 */
package video.mv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account3.SubscriptionUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.venus.video.single.VideoSingleEntity
import java.util.concurrent.atomic.AtomicBoolean
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoSingleViewModel : ViewModel() {

    /**
     * Only the subscription of the latest load is kept, and onCleared releases it.
     */
    private var subscription: Subscription? = null

    private val _videoLiveData = MutableLiveData<VideoSingleEntity>()
    val videoLiveData: LiveData<VideoSingleEntity>
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 128346508082706L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<VideoSingleEntity>
                }
            }

            return _videoLiveData
        }

    private val _errorLiveData = MutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable>
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 128350803050003L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<Throwable>
                }
            }

            return _errorLiveData
        }

    /**
     * The flag is set before subscribing and is cleared in both callbacks and in onCleared. A call
     * made while a fetch is running is ignored, not queued.
     */
    private val loading = AtomicBoolean(false)

    /**
     * 加载视频信息
     * @param mvId 视频ID
     */
    fun loadVideo(mvId: Long) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(mvId, this, 128355098017300L)
            if (proxyResult.isSupported) {
                return
            }
        }

        // An invalid id returns silently here and leaves errorLiveData untouched, whereas the
        // repository would emit an error for it.
        if (mvId <= 0) {
            return
        }
        // If a load is already running, this call does nothing, and its mvId is dropped rather
        // than remembered.
        if (loading.get()) {
            return
        }
        loading.set(true)
        // observeOn(mainThread) makes the callbacks run on the main thread, which the direct value
        // assignments below need.
        subscription = VideoSingleRepo.fetchVideoSingle(mvId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy2Arg(this, entity, null, 128363687951894L)
                    if (proxyResult.isSupported) {
                        return@subscribe
                    }
                }

                // A null entity is reported as an IllegalStateException in errorLiveData, so
                // videoLiveData only ever receives non-null values from this path.
                if (entity == null) {
                    _errorLiveData.value = IllegalStateException("Video single entity is null")
                } else {
                    _videoLiveData.value = entity
                }
                loading.set(false)
            }, { e ->
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy2Arg(this, e, null, 128372277886992L)
                    if (proxyResult.isSupported) {
                        return@subscribe
                    }
                }

                // Every error from the repository, including a CodedProtocolException with its
                // code, is passed on unchanged.
                _errorLiveData.value = e
                loading.set(false)
            })
    }

    override fun onCleared() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 128359392984597L)
            if (proxyResult.isSupported) {
                return
            }
        }

        super.onCleared()

        // The subscription is passed to SubscriptionUtils.unsubscribeArray, then the reference is
        // dropped and loading is reset.
        SubscriptionUtils.unsubscribeArray(this.subscription)
        subscription = null
        loading.set(false)
    }
}
