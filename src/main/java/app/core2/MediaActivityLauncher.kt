/*
 * Reaches MediaActivity's static packIntent and startUp methods by reflection, and keeps a weak
 * reference to the live IMediaActivity instance. The activity registers itself with setActivity
 * and unregisters with clearActivity. Every reader of the current instance or its lifecycle goes
 * through that weak reference. Once the reference is cleared or collected, they yield null or
 * false.
 */
package app.core2

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.zaltatro.android.app.IMediaActivity
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.page.framework.KGFragmentActivity
import java.lang.ref.WeakReference

/**
 * 通过反射调用 [MediaActivity] 的静态方法，并持有当前实例的弱引用
 * */
object MediaActivityLauncher {

    /**
     * [com.zaltatro.android.app.MediaActivity] 的内部架子Activity
     */
    private var activityRef: WeakReference<IMediaActivity>? = null

    /**
     * [com.zaltatro.android.app.MediaActivity] 的 java class
     */
    private val mediaActivityClass by lazy(LazyThreadSafetyMode.NONE) {
        MediaActivity::class.java
    }

    private fun getActivityClass(): Class<*> {
        return mediaActivityClass
    }

    @JvmStatic
    fun isMediaActivity(activity: Any?): Boolean {
        if (activity == null) return false
        return activity.javaClass == getActivityClass()
    }

    /**
     * 在外部包装intent参数
     */
    @JvmStatic
    fun wrapIntent(
        context: Context?,
        oriIntent: Intent,
        clearTopActivity: Boolean
    ): Intent {
        // getMethod matches by exact parameter types, and Boolean::class.java is the primitive
        // boolean class, so only a (Context, Intent, boolean) signature matches; anything else
        // throws NoSuchMethodException. The null receiver in invoke means the method is static.
        val method = getActivityClass().getMethod(
            "packIntent",
            Context::class.java, Intent::class.java, Boolean::class.java
        )
        return method.invoke(
            null,
            context,
            oriIntent,
            clearTopActivity
        ) as Intent
    }

    /**
     * 启动 MediaActivity，默认清除栈顶
     */
    @JvmStatic
    fun launch(
        context: Context,
        intent: Intent
    ) {
        startMediaActivity(
            context = context,
            sourceIntent = intent
        )
    }

    @JvmStatic
    @JvmOverloads
    fun startMediaActivity(
        context: Context,
        sourceIntent: Intent,
        clearTopActivity: Boolean = true
    ) {
        val method = getActivityClass().getMethod(
            "startUp",
            Context::class.java, Intent::class.java, Boolean::class.java
        )
        method.invoke(
            null,
            context,
            sourceIntent,
            clearTopActivity
        )
    }

    fun setActivity(activity: IMediaActivity) {
        activityRef = WeakReference(activity)
    }

    fun clearActivity(activity: IMediaActivity) {
        // Clears only when the caller is still the registered instance, so an older activity
        // finishing after a newer one registered does not wipe the newer reference.
        if (activity == activityRef?.get()) {
            activityRef = null
        }
    }

    /**
     * 当前activity 生命周期状态
     */
    fun getLifecycleState(): Lifecycle.State? {
        return getActivity()?.asActivity()?.lifecycle?.currentState
    }

    /**
     * 当前activity 实例
     */
    fun getActivity(): IMediaActivity? {
        return activityRef?.get()
    }

    fun getKGActivity(): KGFragmentActivity? {
        return getActivity()?.asActivity()
    }

    fun isAtLeast(state: Lifecycle.State): Boolean {
        // With no activity the state is null, and null compared with true gives false.
        return getLifecycleState()?.isAtLeast(state) == true
    }
}
