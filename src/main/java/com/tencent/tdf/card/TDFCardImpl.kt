/*
 * Runs one card: the init block builds its card context and a render manager, and the first read
 * of render builds and expands the root node tree. The render manager gets its surface from the
 * outer card, so attachOuter must run before any surface is picked. Script hooks move the card
 * through lifecycle states 1 created, 2 mounted, 3 unmounted and 4 destroyed, and each change is
 * reported to the lifecycle listener. Script modules are built on first access and cached until
 * destroy releases them.
 */
package com.tencent.tdf.card

import androidx.annotation.AnyThread

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.core.TDFCardContext
import com.tencent.tdf.core.TDFCardLikeContextFactory
import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.ITDFRenderProvider
import com.tencent.tdf.core.node.render.TDFRenderFactory
import com.tencent.tdf.core.node.render.TDFRenderManager
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.surface.ITDFSurface
import com.tencent.tdf.core.surface.ITDFSurfaceProvider
import com.tencent.tdf.script.TDFCommon
import com.tencent.tdf.script.TDFDom
import com.tencent.vectorlayout.core.page.ICardLike
import com.tencent.vectorlayout.core.widget.IVLWidgetLifecycleCallback
import com.tencent.vectorlayout.data.data.VLWeakObserverDataSource
import com.tencent.vectorlayout.easyscript.AbsScriptModule
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.impl.script.plugin.VLData
import com.tencent.vectorlayout.script.modules.CommonModule
import com.tencent.vectorlayout.script.modules.DataModule
import com.tencent.vectorlayout.script.modules.DomModule
import com.tencent.vectorlayout.vnutil.trace.VLTraceManager

import kotlin.jvm.JvmStatic

import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFCardImpl(
  bundle: TDFBundle,
  private val template: TDFCardTemplate,
  domTaskScheduler: IDomTaskScheduler,
  engineProvider: IScriptEngineProvider,
  cardToken: Any,
  bundleDataSource: VLWeakObserverDataSource,
) : ICardLike, ITDFRenderProvider {

  /**
   * Set only by attachOuter; pickSurface and businessDelegate throw if they read it before that.
   */
  private lateinit var outer: TDFCard

  val cardContext: TDFCardContext

  private val renderManager: TDFRenderManager<*>

  /**
   * Starts at 0 (not created); destroy reads it to decide which script hooks still have to fire.
   */
  private var lifeState: Int = 0

  private var lifecycleListener: ILifecycleListener? = null

  private var rootNode: TDFRenderNode? = null

  init {
    val cardContext =
      TDFCardLikeContextFactory.newCardContext(
        bundle,
        template,
        domTaskScheduler,
        engineProvider,
        bundleDataSource,
      )
    cardContext.attachCard(this)
    // Only cards that carry a script send this notice.
    if (cardContext.cardScript != null) {
      // 免得产生误解，这里的通知只事关脚本引擎生命周期，跟视图无关
      bundle.notifyCardScriptInit(this, cardContext.cardScriptId)
    }
    this.cardContext = cardContext
    renderManager =
      TDFRenderFactory.createRenderManager(
        domTaskScheduler.looper,
        cardToken,
        this,
        object : ITDFSurfaceProvider {
          // The surface is looked up on each pick, so the outer card's current surface at render
          // time is used.
          override fun pickSurface(): ITDFSurface<*>? {
            return outer.currentSurface
          }
        },
      )
  }

  private fun callScriptVoidFunction(functionName: String, params: Any? = null) {
    // Without a script, or if the script lacks the named function, nothing is called.
    val script = cardContext.cardScript ?: return

    if (EasyScript.hasFunction(script, functionName)) {
      script.executeVoidFunction(functionName, params)
    }
  }

  private fun createAndExpandRootNode() {
    if (rootNode != null) {
      throw IllegalStateException("Can only call once")
    }
    // If createNode yields null, rootNode stays null, so the next render read tries again and a
    // hidden render is returned meanwhile.
    val newRootNode = cardContext.createNode(template.dom) as TDFRenderNode?
    if (newRootNode != null) {
      // The created state and the script's onCreate come before the tree is expanded and traced.
      onCardCreate()
      VLTraceManager.getTDFBuildCardTracer()
        .begin()
        .extra("bundle_id", newRootNode.cardContext.cardUrl.bundleId)
        .extra("card_path", newRootNode.cardContext.cardUrl.cardId)
      newRootNode.performNodeTreeExpansion()
      VLTraceManager.getTDFBuildCardTracer().end()

      // add the lifecycle callback
      val newRender = newRootNode.render
      newRender.setLifecycleCallback(
        object : IVLWidgetLifecycleCallback {
          // Visibility changes are posted to the DOM task scheduler, so the mount and unmount
          // hooks run there rather than on the caller's thread.
          override fun onVisible() {
            executeDomTask { onCardMount() }
          }

          override fun onInvisible() {
            executeDomTask { onCardUnmount() }
          }
        })
      // Assigned last, after expansion and callback setup, so domModule returns null until this
      // point.
      rootNode = newRootNode
    }
  }

  private fun executeDomTask(task: Runnable) {
    cardContext.domTaskScheduler.executeTask(task)
  }

  private fun onCardCreate() {
    updateLifecycleState(1)
    callScriptVoidFunction("onCreate")
  }

  private fun onCardDestroy() {
    updateLifecycleState(4)
    callScriptVoidFunction("onDestroy")
  }

  private fun onCardMount() {
    updateLifecycleState(2)
    callScriptVoidFunction("onMounted")
  }

  private fun onCardUnmount() {
    updateLifecycleState(3)
    callScriptVoidFunction("onUnmounted")
  }

  private fun updateLifecycleState(newState: Int) {
    lifeState = newState
    lifecycleListener?.onLifecycle(newState)
  }

  fun attachOuter(card: TDFCard) {
    outer = card
  }

  internal fun callSyncDestroy() {}

  internal fun destroy() {
    // For example, state 2 runs unmount then destroy (3, then 4), state 3 runs only destroy, and
    // state 0 fires no hook, though resources below are still released.
    if (lifeState >= 1) {
      if (lifeState == 2) {
        onCardUnmount()
      }
      // 避免重复地通知外界生命周期
      if (lifeState != 4) {
        onCardDestroy()
      }
    }
    // check if the video media player is already created
    val mediaPlayer = cardContext.playerManager.videoMediaPlayer
    mediaPlayer?.stop()
    mediaPlayer?.release()
    rootNode?.release()
    _domModule?.release()
    _dataModule?.release()
    cardContext.release()
    lifecycleListener = null
  }

  @get:AnyThread val businessDelegate: ITDFCardBusinessDelegate?
    get() = outer.businessDelegateReference?.get() as ITDFCardBusinessDelegate?

  override val render: ITDFRender<*>
    get() {
      // The first read of render builds the tree.
      if (rootNode == null) {
        createAndExpandRootNode()
      }
      return rootNode?.render ?: TDFRenderFactory.hiddenRender()
    }

  internal fun invalidate() {
    renderManager.invalidate()
  }

  fun notifyCardConfigurationsChanged() {
    // Does nothing until the root node exists.
    rootNode?.let {
      it.performRefreshStyle()
      // Styles are refreshed first, then a synchronous forced render runs with no size spec.
      performRender(allowAsync = false, forceUpdate = true, null)
    }
  }

  @AnyThread
  fun performRender(
    allowAsync: Boolean,
    forceUpdate: Boolean,
    sizeSpec: Pair<Int, Int>?,
  ) {
    renderManager.updateSurface(allowAsync, forceUpdate, sizeSpec)
  }

  fun setLifecycleListener(lifecycleListener: ILifecycleListener) {
    this.lifecycleListener = lifecycleListener
  }

  private var _commonModule: AbsScriptModule? = null
  private var _dataModule: AbsScriptModule? = null
  private var _domModule: AbsScriptModule? = null

  override val commonModule: AbsScriptModule
    get() {
      // Built once from the style sheet's css context and cached in the backing field.
      var module = _commonModule
      if (module == null) {
        val context = cardContext.styleSheet.cssContext
        module = CommonModule(cardContext.scriptEnv, TDFCommon(context))
        _commonModule = module
      }
      return module
    }

  override val dataModule: AbsScriptModule
    get() {
      var module = _dataModule
      if (module == null) {
        val dataSource = cardContext.dataSource
        // VLData is given both the card's data source and its script environment.
        module = DataModule(cardContext.scriptEnv, VLData(dataSource, cardContext.scriptEnv))
        _dataModule = module
      }
      return module
    }

  override val domModule: AbsScriptModule?
    get() {
      var module = _domModule
      if (module == null) {
        // Not cached while the root node is missing, so a later read after tree creation builds
        // the module.
        val dom = rootNode ?: return null
        module = DomModule(cardContext.scriptEnv, TDFDom(dom))
        _domModule = module
      }
      return module
    }

  @SdkMark(code = 111)
  internal class UnitTestBox {
    companion object {
      @JvmStatic fun getRootNode(cardImpl: TDFCardImpl): TDFNode? = cardImpl.rootNode
    }
  }
}
