/*
 * Connects a media activity's callbacks to a UnitManager and installs the main unit into a freshly
 * created content view. onCreate stores the saved state and intent, sets the theme, makes an
 * ArkContentView the activity content, dispatches ON_CREATE, and then installs a MainArkDelegate
 * in the container view. The other lifecycle, key, touch, result and state callbacks are passed
 * straight to the dispatcher. New intents that arrive before the main controller is attached are
 * queued, and the callback given to MainArkDelegate runs them. Stopwatch timing marks are recorded
 * only until deactivate is called.
 */
package app.ark

import app.zendalio.MainArkDelegate
import app.context2.AppState
import app.context2.Stopwatch
import splash.SplashResources
import ui.host.UnitManager

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle

import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.additionalui.playingbar.BottomTabView
import com.zaltatro.android.app.arkunit.activity.ArkContentView
import com.zaltatro.android.app.arkunit.activity.ArkPreload
import com.zaltatro.android.app.arkunit.main.MainUnitContainerView
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.datacollect.AutoStartOriginTracer
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2

class ArkActivityController(
    private val activity: MediaActivity,
    arkInstantiateTs: Long
) {
    companion object {
        /**
         * Mutable and visible to Java as a field, so other code can change it; installMainUnit
         * reads it at install time for both the container view's id and the unit's slot.
         */
        @SuppressLint("NonConstantResourceId")
        @JvmField
        var containerId = R.ViewIdResources.ark_unit_container_main
    }

    private val logger = Stopwatch("ArkActivity")
    private val preload = ArkPreload(activity)
    /**
     * The manager finds container views by id through the activity, so a view is visible to it
     * only once it is part of the activity's content.
     */
    private val lifecycleDispatcher = UnitManager(activity) {
        findView(it)
    }
    private var active = true
    /**
     * Gates the first-draw watcher notification in the container's first-draw listener.
     */
    private var pendingFirstDraw = true

    private var savedState: Bundle? = null
    private var intent: Intent? = null
    private var restored = false

    /**
     * Created lazily by onNewIntent and set back to null once its actions run or an attached
     * controller takes intents directly.
     */
    private var pendingActions: PendingActionQueue? = null

    private var contentView: ArkContentView? = null

    private var mainUnitView: MainUnitContainerView? = null
    private var mainUnitController: MainArkDelegate? = null

    private fun findView(id: Int): View? {
        return activity.findViewById(id)
    }

    init {
        logger.setStartTime(arkInstantiateTs)
        // Opens the arkActivityInit span at the construction timestamp; onResume closes it.
        logger.markStartAt("arkActivityInit", arkInstantiateTs)
        AutoStartOriginTracer.getInstance().onServiceStart(activity.javaClass.name)
    }

    fun onConfigurationChanged(newConfig: Configuration, superAction: (Configuration) -> Unit) {
        if (ScreenLayoutHelper.isLayoutEnabled()) {
            // Changes newConfig before the superclass sees it, so the superclass and every
            // dispatched unit get the same adjusted width.
            newConfig.screenWidthDp = SystemUtils.pxToDip(ScreenLayoutHelper.getScreenWidth().toFloat())
        }
        superAction(newConfig)
        lifecycleDispatcher.dispatchConfigurationChanged(newConfig)
    }

    fun onCreate(topTs: Long, state: Bundle?) {
        if (isActive()) {
            logger.markStartAt("arkActivityOnCreate", topTs)
            logger.markStart("arkActivityControllerOnCreate")
        }
        savedState = state
        // An explicit class name points the stored intent at this activity's own class.
        intent = activity.intent.apply {
            setClassName(activity.packageName, activity.javaClass.name)
        }
        restored = state != null
        // Passes true only when the activity is rebuilt from saved state.
        AppState.setForeground(restored)
        KGSystemUtil.setMediaActivityAlive(true)
        BottomTabView.enableSkin = true
        activity.setTheme(R.style.Kugou_Theme_KGActivityRuntime)

        // Must run before ensureMainUnitInstalled, because installMainUnit throws
        // IllegalStateException when contentView is null.
        contentView = createContentView()

        lifecycleDispatcher.dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE)

        ensureMainUnitInstalled(false)

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ArkActivityController", "onCreate, isRestore:$restored")
        }
        if (isActive()) {
            logger.markStop("arkActivityControllerOnCreate")
            logger.markStop("arkActivityOnCreate")
        }
    }

    fun onResume(topTs: Long) {
        if (isActive()) {
            logger.markStartAt("arkActivityOnResume", topTs)
            logger.markStart("arkActivityControllerOnResume")
        }
        lifecycleDispatcher.dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
        if (isActive()) {
            logger.markStop("arkActivityControllerOnResume")
            logger.markStop("arkActivityOnResume")
            // Ends the span begun in init, so it measures from controller construction to this
            // resume.
            logger.markStop("arkActivityInit")
        }
    }

    fun onPause() {
        lifecycleDispatcher.dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    fun onStart(topTs: Long) {
        if (isActive()) {
            logger.markStartAt("arkActivityOnStart", topTs)
            logger.markStart("arkActivityControllerOnStart")
        }
        lifecycleDispatcher.dispatchLifecycleEvent(Lifecycle.Event.ON_START)
        if (isActive()) {
            logger.markStop("arkActivityControllerOnStart")
            logger.markStop("arkActivityOnStart")
        }
    }

    fun onStop() {
        lifecycleDispatcher.dispatchLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    fun onRelease() {
        lifecycleDispatcher.dispatchPostCreate()
    }

    fun onDestroy() {
        lifecycleDispatcher.dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    fun onNewIntent(intent: Intent) {
        intent.setClassName(activity.packageName, activity.javaClass.name)
        val doAction = {
            lifecycleDispatcher.dispatchNewIntent(intent)
        }
        // Default needAttached is true, so a controller that exists but is not yet attached still
        // sends the intent to the queue.
        if (getAttachedMainUnitController() != null) {
            // The controller is attached, so the reference is cleared and the intent goes straight
            // to the dispatcher.
            pendingActions = null
            doAction()
        } else {
            // Queues accumulate in arrival order until the main controller's callback drains them.
            val actions = pendingActions ?: PendingActionQueue().apply {
                pendingActions = this
            }
            actions.enqueue(doAction)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleDispatcher.dispatchActivityResult(requestCode, resultCode, data)
    }

    fun onKeyDown(keyCode:Int, event: KeyEvent):Boolean{
        return lifecycleDispatcher.dispatchKeyDown(keyCode, event)
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return lifecycleDispatcher.dispatchKeyUp(keyCode, event)
    }

    fun onKeyMultiple(keyCode: Int, count:Int, event: KeyEvent): Boolean {
        return lifecycleDispatcher.dispatchKeyMultiple(keyCode, count, event)
    }

    fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        return lifecycleDispatcher.dispatchKeyShortcut(keyCode, event)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        lifecycleDispatcher.dispatchRestoreInstanceState(savedInstanceState)
    }

    fun onSaveInstanceState(outState: Bundle) {
        lifecycleDispatcher.dispatchSaveInstanceState(outState)
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        lifecycleDispatcher.dispatchWindowFocusChanged(hasFocus)
    }

    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return lifecycleDispatcher.dispatchTouchEvent(ev)
    }

    fun getLogger() = logger

    fun getPreload() = preload

    fun getContentView() = contentView

    fun getSavedState(): Bundle? {
        return savedState
    }

    /**
     * Install is skipped once the activity is finishing or destroyed.
     */
    fun isActivityAlive(): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun isRestored(): Boolean {
        return restored
    }

    /**
     * With needAttached true the result is null unless controller.isAttached; with false, for
     * example, the condition fails and any created controller is returned whether attached or not.
     */
    fun getAttachedMainUnitController(
        needAttached: Boolean = true
    ): MainArkDelegate? {
        val controller = mainUnitController ?: return null
        if (needAttached && (!needAttached || !controller.isAttached)) {
            return null
        }
        return controller
    }

    private fun createContentView(): ArkContentView {
        val v = ArkContentView(activity)
        activity.setContentView(v)
        // A failure to set the splash background is swallowed, so content setup goes on without
        // it; notifyWatcherReady later clears the background to null.
        runCatching {
            activity.window.setBackgroundDrawableResource(SplashResources.getSplashBackgroundRes())
        }
        return v
    }

    @MainThread
    private fun ensureMainUnitInstalled(afterWait: Boolean) {
        // Installs only when the provider reports MainArkDelegate itself; otherwise
        // mainUnitController stays null and new intents keep queueing.
        if (MainUnitControllerProvider().getControllerClass() == MainArkDelegate::class.java) {
            postStartup()
            installMainUnit()
        }
    }

    @MainThread
    private fun installMainUnit() {
        // Repeated calls keep the first controller and its views.
        if (mainUnitController != null) {
            return
        }
        if (!isActivityAlive()) {
            Log.d("ArkActivityController", "activity is dying/died, ignore install")
            return
        }
        logger.markStart("zendaLioUnitInstallToFirstDrew")
        logger.markStart("zendaLioUnitInstall")
        val contentView = this.contentView ?: throw IllegalStateException("contentView should not be null")
        val containerId = ArkActivityController.containerId
        // A leftover view with the same id is removed first, so the new container is the only view
        // carrying that id.
        val existSubView = contentView.findViewById<View?>(containerId)
        if (existSubView != null) {
            contentView.removeView(existSubView)
        }
        val v = MainUnitContainerView(activity)
        mainUnitView = v
        v.id = containerId
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        // When first drawn, the container reports attach to the activity's watcher, reports first
        // draw while pendingFirstDraw holds, and ends the install-to-first-draw span.
        v.setOnFirstDrawListener {
            notifyWatcherAttached()
            if (pendingFirstDraw) {
                notifyWatcherFirstDraw()
            }
            logger.markStop("zendaLioUnitInstallToFirstDrew")
        }
        // Added before the transaction commits, so the unit manager's id lookup can find the
        // container.
        contentView.addView(v)
        // This callback runs every queued new-intent action in order, then drops the queue so
        // nothing runs twice.
        val controller = MainArkDelegate(this) {
            pendingActions?.runAll()
            pendingActions = null
        }
        mainUnitController = controller
        // Binds the controller to the container id through the unit manager.
        lifecycleDispatcher.createTransaction()
            .addUnit(controller, containerId)
            .commit()
        logger.markStop("zendaLioUnitInstall")
    }


    @MainThread
    private fun notifyWatcherAttached() {
        activity.arkWatcher?.onPartReady(1, true)
    }

    @MainThread
    private fun notifyWatcherFirstDraw() {
        activity.arkWatcher?.onPartReady(4, true)
    }

    @AnyThread
    private fun postStartup() {
        notifyWatcherReady()
    }

    @AnyThread
    private fun notifyWatcherReady() {
        activity.arkWatcher?.onPartReady(2, false)
        // The window background is cleared on an IO thread rather than inline.
        ThreadUtils2.runOnIoThread {
            clearWindowBackground()
        }
    }

    private fun clearWindowBackground() {
        activity.window.setBackgroundDrawable(null)
    }

    fun deactivate() {
        // One-way switch: nothing shown sets active back to true, so timing marks stay off after
        // this.
        active = false
    }

    private fun isActive() = active
}
