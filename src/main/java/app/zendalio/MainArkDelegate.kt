/*
 * Adapts the host activity's lifecycle, key, touch, result and state callbacks to a single
 * controller, and registers three boot phases whose arrangers hand out that controller's task
 * units. Most methods first ask SwordProxy; when it reports support they return its result and
 * skip their own body, including the super call. The controller is created in onCreateView, so
 * callbacks that reach it before then fail. The first resume is deferred: onResume stores a
 * runnable that the "Completed" phase's front task runs later, while every later resume notifies
 * at once. The onFirstFront callback fires at most once.
 */
package app.zendalio

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import app.lantador.LantaDorSingleton
import app.ark.ArkActivityController
import ark.ArkUnit
import app.boot.startup.OnFrontTask
import app.core2.MediaActivityController as CursorHelper
import app.core2.UiFrameworkController
import app.player.PlayerController
import app.playingbar.BottomBarController
import com.zaltatro.android.app.EditModeActivityInterface
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.sudice.phase.SudicePhaseArranger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ui.host.HostUnit

class MainArkDelegate(
    private val arkCtr: ArkActivityController,
    private val onFirstFront: (() -> Unit)?
) : HostUnit<MediaActivity>(), EditModeActivityInterface.Provider {

    /**
     * Assigned only in onCreateView; any callback that touches it earlier throws
     * UninitializedPropertyAccessException, and it stays unset if the proxy handles onCreateView.
     */
    private lateinit var mainController: CursorHelper

    /**
     * Set after onFirstFront has run, so the callback fires at most once even though
     * notifyFirstFront runs on many resumes.
     */
    private var frontNotified = false
    /**
     * False until the first onResume; it separates the deferred first resume from later, immediate
     * ones.
     */
    private var phaseStarted = false
    /**
     * Deferred first-resume work; the "Completed" phase's OnFrontTask runs and clears it, and any
     * later resume clears it so that task cannot notify a second time.
     */
    private var pendingTask: Runnable? = null

    override fun getEditModeInterface(): EditModeActivityInterface {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 52621940094475L)
            if (result.isSupported) {
                return result.result as EditModeActivityInterface
            }
        }
        // Builds nothing itself: the edit-mode implementation comes from the controller, so this
        // needs onCreateView to have run.
        return mainController.getEditModeImpl()
    }

    fun getMainModule(): BottomBarController? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 52630530029069L)
            if (result.isSupported) {
                return result.result as BottomBarController?
            }
        }
        return mainController.getSideMenu()
    }

    fun getMainController(): CursorHelper {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 52639119963663L)
            if (result.isSupported) {
                return result.result as CursorHelper
            }
        }
        return mainController
    }

    /**
     * Unlike most callbacks here this one skips the proxy check and always forwards the result to
     * the controller after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainController.dispatchActivityResult(requestCode, resultCode, data)
    }

    fun getPlayerDelegate(): PlayerController {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 52634824996366L)
            if (result.isSupported) {
                return result.result as PlayerController
            }
        }
        return mainController.playerDelegate
    }

    fun getUiFrameworkController(): UiFrameworkController {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 52626235061772L)
            if (result.isSupported) {
                return result.result as UiFrameworkController
            }
        }
        return mainController.uiFrameworkController()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newConfig, this, 52596170290189L).isSupported) {
            return
        }
        super.onConfigurationChanged(newConfig)
        mainController.onConfigChanged(newConfig)
    }

    /**
     * Builds the controller from the host and arkCtr, then lets it inflate the root view from the
     * saved state, so every other forwarding method depends on this running first.
     */
    override fun onCreateView(): View {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 52548925649418L)
            if (result.isSupported) {
                return result.result as View
            }
        }
        super.onCreateView()
        mainController = CursorHelper(host, arkCtr)
        return mainController.onCreate(arkCtr.getSavedState())
    }

    override fun onViewCreated(view: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 52553220616715L).isSupported) {
            return
        }
        super.onViewCreated(view)
        // host is asserted non-null; initOnCreate must finish before registerPhases so the phase
        // arrangers find an initialised controller.
        mainController.initOnCreate(host!!.intent, arkCtr.getSavedState())
        registerPhases()
    }

    override fun onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52574695453704L).isSupported) {
            return
        }
        super.onDestroy()
        mainController.releaseResources()
    }

    /**
     * No proxy check here; the controller's result is returned directly as the handled flag.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return mainController.handleKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(keyCode, event, this, 52613350159881L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return mainController.handleMenuKey(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(keyCode, count, event, this, 52617645127178L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return mainController.handleGenericKeyEvent(keyCode, count, event)
    }

    override fun onKeyShortcut(keyCode: Int, event: KeyEvent): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(keyCode, event, this, 52609055192584L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return mainController.handleKeyPress(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 52578990421001L).isSupported) {
            return
        }
        super.onNewIntent(intent)
        mainController.onNewIntentHandle(intent)
    }

    override fun onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52566105518606L).isSupported) {
            return
        }
        super.onPause()
        mainController.onPauseMain()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outState, this, 52587580355595L).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
        mainController.saveUserState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the first-front logic decides whether to notify now or
        // later.
        mainController.onStartupDone()
        if (!phaseStarted) {
            phaseStarted = true
            // The first resume is finished by the boot "Completed" phase.
            pendingTask = Runnable {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 52652004866058L).isSupported) {
                    return@Runnable
                }
                // Rechecked when the phase runs, because the activity may have paused in between.
                // Example: resume, pause, then the phase runs, so the state is below RESUMED and
                // nothing happens; the next resume takes the else branch and fires onFirstFront
                // then.
                if (lifeCycleState.isAtLeast(Lifecycle.State.RESUMED)) {
                    notifyFirstFront()
                }
            }
        } else {
            // A later resume notifies directly; clearing the stored runnable keeps a still-pending
            // phase task from notifying again.
            pendingTask = null
            notifyFirstFront()
        }
    }

    override fun onRestoreInstanceState(outState: Bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outState, this, 52583285388298L).isSupported) {
            return
        }
        super.onRestoreInstanceState(outState)
        mainController.onLoginInfoRestored(outState)
    }

    override fun onPostCreate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52591875322892L).isSupported) {
            return
        }
        super.onPostCreate()
        mainController.noopHook()
    }

    override fun onStart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52557515584012L).isSupported) {
            return
        }
        super.onStart()
        mainController.postShowVisible()
    }

    override fun onStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52570400485903L).isSupported) {
            return
        }
        super.onStop()
        mainController.onStopMain()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(ev, this, 52604760224783L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return mainController.dispatchTouchEvent(ev)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hasFocus, this, 52600465257486L).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Passes the focus flag unchanged to the controller's onPictureInPictureChanged.
        mainController.onPictureInPictureChanged(hasFocus)
    }

    /**
     * Registers the Completed, Stable and Idle phases by name with LantaDorSingleton; each
     * arranger ignores its args and returns the units for that phase, reading mainController only
     * when the arranger runs.
     */
    private fun registerPhases() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52647709898761L).isSupported) {
            return
        }
        val bootLauncher = LantaDorSingleton
        bootLauncher.registerPhase("ArkWorldPhase(Completed)", object : SudicePhaseArranger {
            override fun arrange(vararg args: Any): Array<ArkUnit> {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy1Arg(args, this, 52497386040846L)
                    if (result.isSupported) {
                        return result.result as Array<ArkUnit>
                    }
                }
                // Placed first in the returned array, ahead of the controller's boot-complete
                // tasks; it runs the deferred first-resume runnable once and then drops it.
                val onFrontTask = OnFrontTask("MainArkUnit-OnFrontTask", false, 10) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this@MainArkDelegate, null, 52501681008143L).isSupported) {
                        return@OnFrontTask
                    }
                    pendingTask?.run()
                    pendingTask = null
                }
                return mutableListOf<ArkUnit>(onFrontTask).apply {
                    // Asserted non-null: if the controller returns null here, arranging the
                    // Completed phase throws.
                    addAll(mainController.getBootCompleteTasks()!!)
                }.toTypedArray()
            }
        })
        bootLauncher.registerPhase("ArkWorldPhase(Stable)", object : SudicePhaseArranger {
            override fun arrange(vararg args: Any): Array<ArkUnit> {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy1Arg(args, this, 52656299833355L)
                    if (result.isSupported) {
                        return result.result as Array<ArkUnit>
                    }
                }
                return mainController.onArrangeStableTask()
            }
        })
        bootLauncher.registerPhase("ArkWorldPhase(Idle)", object : SudicePhaseArranger {
            override fun arrange(vararg args: Any): Array<ArkUnit> {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy1Arg(args, this, 52660594800652L)
                    if (result.isSupported) {
                        return result.result as Array<ArkUnit>
                    }
                }
                return mainController.onArrangeIdleTask()
            }
        })
    }

    /**
     * Calls onResumeMain on every call, but onFirstFront only once; the flag is set after the
     * invoke, so a throwing callback leaves it unset and lets a later call retry.
     */
    private fun notifyFirstFront() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52561810551309L).isSupported) {
            return
        }
        mainController.onResumeMain()
        if (!frontNotified) {
            onFirstFront?.invoke()
            frontNotified = true
        }
    }
}
