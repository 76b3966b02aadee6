/*
 * Makes a newly added observer skip the value already held: after the normal observe, reflection
 * sets the observer's wrapper version to the LiveData's current version.
 */
package app.nplayer.event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zaltatro.common.utils.DebugLog
import java.lang.reflect.Method

/**
 * 防止重复订阅时收到历史消息
 */
internal class NoStickyLiveData<T> : MutableLiveData<T>() {
    private fun syncVersion(observer: Observer<in T>) {
        val versionField = LiveData::class.java.getDeclaredField("mObservers")
        versionField.isAccessible = true
        val observersField = versionField[this]
        val methodGet: Method = observersField.javaClass.getDeclaredMethod("get", Any::class.java)
        methodGet.isAccessible = true
        val observerWrapEntry = methodGet(observersField, observer)
        val observerWrap = if (observerWrapEntry is Map.Entry<*, *>) observerWrapEntry.value else null
        if (observerWrap == null) {
            throw NullPointerException("Wrapper can not be null!")
        }
        // getDeclaredField does not search superclasses, so the field is looked up on the
        // wrapper's direct superclass.
        val mLastVersion = observerWrap.javaClass.superclass!!.getDeclaredField("mLastVersion")
        mLastVersion.isAccessible = true
        val mVersion = LiveData::class.java.getDeclaredField("mVersion")
        mVersion.isAccessible = true
        val mVersionValue = mVersion[this]
        // Example: if mVersion is 3 and the new wrapper's version is lower, the current value
        // would be redelivered. After copying, only the next setValue, version 4, gets through.
        mLastVersion[observerWrap] = mVersionValue
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        try {
            syncVersion(observer)
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        throw IllegalStateException("不支持observeForever")
    }
}
