/*
 * Base adapter that turns a render node into a Litho component builder held in a TDFLithoTree,
 * rebuilding only what a bit set of dirty flags marks as changed. Style and attribute setters go
 * through the subclass's attribute visitor and return flags to their caller. getUITree consumes
 * the flags in order: bit 4 reconfigures animation, then bit 1 (also forced by bit 2) recreates
 * the builder, then bits 2 and 8 rebuild the child builders, and finally reporting is attached and
 * all flags are cleared. The mount detector and handle attached to each new builder let
 * getBoundsToScreen locate the component on screen later.
 */
package com.tencent.tdf.core.node.render.litho

import android.graphics.Rect

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.Handle
import com.facebook.litho.IViewExtraAttributeSetter
import com.facebook.litho.Column
import com.tencent.tdf.core.animation.ITDFMutableStates
import com.tencent.tdf.core.animation.TDFCssAnimUtil
import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.animation.litho.TDFLithoMutableStates
import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.ITDFRenderProvider
import com.tencent.tdf.core.node.render.TDFBaseRender
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.core.widget.LithoTreeRootViewMountDetector

import sdk.SdkMark

/**
 * [TDFLithoTree] 渲染适配器基类, 对应 TDFRenderNode, 管理 TDFLithoTree 的构建和属性设置, 变更时通知节点且节点视图重建.
 */
@SdkMark(code = 111)
abstract class TDFLithoRender(
    renderNode: TDFRenderNode
) : TDFBaseRender<TDFLithoTree>(renderNode) {

  /**
   * One tree instance is reused for the render's whole life; getUITree only replaces its builder.
   */
  val lithoTree = TDFLithoTree(this)

  /**
   * Attached to every newly created builder so the mounted component tree can be queried for this
   * component's bounds; its text includes the render id.
   */
  private val lithoComponentHandler: Handle = object : Handle() {
    override fun toString(): String {
      return "widget-component-handle:${this@TDFLithoRender.id}"
    }
  }

  protected val attributesVisitor: TDFLithoAttributesVisitor by lazy {
    createAttributeVisitor()
  }

  /**
   * Created on first use. When an animation needs a redraw, it schedules renderNode.invalidate(1)
   * on the DOM task scheduler instead of rebuilding directly.
   */
  private val animationManager: TDFLithoAnimation by lazy {
    TDFLithoAnimation(
        getEventHandler(),
        attributesVisitor.mutableState.value as ITDFMutableStates,
        {
          renderNode.cardContext.domTaskScheduler.executeTask {
            renderNode.invalidate(1)
          }
        })
  }

  val lithoEventCallback = TDFLithoEventCallback(this)

  /**
   * Starts at 15, with bits 1, 2, 4 and 8 all set, so the first getUITree runs every step.
   */
  private var dirtyFlag = DIRTY_FLAG_INITIALIZED

  private val treeRootViewMountDetector = LithoTreeRootViewMountDetector()

  private val hostViewAttributeSetter = IViewExtraAttributeSetter { view ->
    getReporter()?.bindReportData(view)
  }

  protected var childrenList: List<ITDFRenderProvider>? = null

  override fun getAppliedAttribute(attrType: TDFAttributeType<*>): TDFAttributeValue? {
    return attributesVisitor.getAppliedAttribute(attrType)
  }

  /**
   * Returns null until the detector has seen the tree root view mounted and that view holds a
   * component tree.
   */
  override fun getBoundsToScreen(outRootViewLocation: IntArray?): Rect? {
    // 得到监听的TreeRootView
    val treeRootView = treeRootViewMountDetector.treeRootView ?: return null
    // 得到ComponentTree
    val componentTree = treeRootView.componentTree ?: return null
    // When the caller passes an array, the root's screen location is written into it, so the
    // caller receives that location too.
    val mountItemGlobalPoint = outRootViewLocation ?: IntArray(2)
    // 得到treeRootView的全局位置
    treeRootView.getLocationOnScreen(mountItemGlobalPoint)
    // 得到当前节点的位置（不含root的偏移）
    val componentNodeBounds = componentTree.N(lithoComponentHandler, null)
    // Converts root-relative bounds to screen coordinates; for example, bounds (10, 20, 50, 60)
    // with the root at (100, 200) become (110, 220, 150, 260).
    val mountItemBoundsOnScreen = Rect(componentNodeBounds)
    mountItemBoundsOnScreen.offset(mountItemGlobalPoint[0], mountItemGlobalPoint[1])
    return mountItemBoundsOnScreen
  }

  override fun getUITree(forceUpdate: Boolean): TDFLithoTree {
    // Rebuilds when forced or when the builder was never set; otherwise an empty flag set returns
    // the cached tree unchanged.
    val shouldUpdateTree = forceUpdate || !lithoTree.builderIsInitialized()
    return if (!shouldUpdateTree && dirtyFlag == 0) {
      lithoTree
    } else {
      val context = TDFLithoRenderFactory.sRenderContext
      if (isHidden()) {
        // A hidden render gets an empty Column and skips animation, children and reporting, but
        // its flags are still cleared below.
        lithoTree.lithoBuilder = createLithoComponentHidden(context)
      } else {
        // 标记位 4: 重新配置动画
        val attributeUpdated = (dirtyFlag and 4) > 0
        if (attributeUpdated) {
          dirtyFlag = dirtyFlag and 4.inv()
          configAnimation()
        }

        // 标记位 2 同时要求重建组件 (标记位 1)
        if ((dirtyFlag and 2) > 0) {
          // For example, invalidate(2) leaves the flags at 2 and this step makes them 3, so the
          // builder is recreated and the rebuilt children are passed to updateChildrenAttribute.
          dirtyFlag = dirtyFlag or 1
        }

        val componentUpdated = (dirtyFlag and 1) > 0 || shouldUpdateTree
        if (componentUpdated) {
          dirtyFlag = dirtyFlag and 1.inv()
          lithoTree.lithoBuilder = createLithoComponent(context)
          attributesVisitor.resetAll(animationManager)
        }

        val componentBuilder = lithoTree.lithoBuilder

        // 标记位 2 或 8: 重新处理子节点
        if (componentUpdated || (dirtyFlag and 2) > 0 || (dirtyFlag and 8) > 0) {
          dirtyFlag =
              dirtyFlag and (2 or 8).inv()
          // diff 子节点
          var needForbiddenClip = false

          // Children that are not Litho renders are skipped. Hidden children still build their
          // trees and count toward shadow clipping, but they are not added. A null children list
          // gives null builders.
          val childrenBuilders = childrenList?.let {
            val builders = mutableListOf<Component.Builder<*>>()
            it.forEach { renderProvider ->
              val childRender =
                  renderProvider.render as? TDFLithoRender ?: return@forEach

              val subLithoTree = childRender.getUITree(forceUpdate)
              needForbiddenClip =
                  needForbiddenClip || subLithoTree.lithoRender.hasOutsetShadow()
              if (!childRender.isHidden()) {
                builders.add(subLithoTree.lithoBuilder)
              }
            }
            builders
          }

          if (needForbiddenClip) {
            // A child's outset shadow would be cut off at this container's edges, so clipping is
            // disabled.
            componentBuilder.clipChildren(false)
          }

          if (componentUpdated) {
            updateChildrenAttribute(componentBuilder, childrenBuilders)
          }
        }

        handleReport(componentBuilder)
      }
      dirtyFlag = 0
      lithoTree
    }
  }

  override fun hasOutsetShadow(): Boolean {
    // Checks initialization first so that asking about shadows does not create the mutable state.
    return if (attributesVisitor.mutableState.isInitialized()) {
      (attributesVisitor.mutableState.value as TDFLithoMutableStates).hasShadow()
    } else {
      false
    }
  }

  private fun configAnimation() {
    val cssContext = attributesVisitor.cssContext
    if (cssContext != null) {
      animationManager.config(this, cssContext)
    }
  }

  override fun invalidate(dirtyReason: Int): Int {
    // Flags accumulate by OR until getUITree clears them, and the combined set is returned.
    dirtyFlag = dirtyFlag or dirtyReason
    return dirtyFlag
  }

  override fun release() {
    super.release()
    animationManager.release()
  }

  /**
   * 获得创建单独创建 Render 属性的访问器, 对应自身其他属性访问器
   */
  protected abstract fun createAttributeVisitor(): TDFLithoAttributesVisitor

  /**
   * 重新创建litho的component
   */
  private fun createLithoComponent(cc: ComponentContext): Component.Builder<*> {
    return onCreateComponentBuilder(cc).apply {
      treeHostingViewMountListener(this@TDFLithoRender.treeRootViewMountDetector)
      handle(this@TDFLithoRender.lithoComponentHandler)
    }
  }

  private fun createLithoComponentHidden(cc: ComponentContext): Component.Builder<*> {
    return Column.create(cc)
  }

  /**
   * 重新创建litho的component
   */
  protected abstract fun onCreateComponentBuilder(componentContext: ComponentContext): Component.Builder<*>

  /**
   * 设置上报数据
   */
  protected open fun handleReport(lithoBuilder: Component.Builder<*>) {
    // Wrapping in a native view gives hostViewAttributeSetter a host view to bind report data to.
    if (isReportable) {
      // 包裹为原生视图
      lithoBuilder.wrapInView()
      lithoBuilder.extraAttributeSetter(hostViewAttributeSetter)
    }
  }

  override fun refreshStyle(cssContext: TDFCssContext) {
    attributesVisitor.refreshStyle(cssContext)
  }

  override fun applyCompiledStyles(
      styles: MutableList<TDFCompiledStyle>,
      cssContext: ITDFCssContext,
      parentStyles: MutableList<TDFCompiledStyle>?,
      parentContext: ITDFCssContext?
  ): Int {
    // Collects the attribute types whose animation definition differs between the old and new
    // styles.
    val diffAnimaAttrs = mutableListOf<TDFAttributeType<*>>()
    attributesVisitor.applyCompiledStyles(
        styles,
        cssContext,
        parentStyles,
        parentContext
    ) { oldStyle, ns ->
      val oldAnimation = oldStyle?.other?.animation
      val newAnimation = ns?.other?.animation
      TDFCssAnimUtil.diffAttributeTypes(oldAnimation, newAnimation, diffAnimaAttrs)
    }

    diffAnimaAttrs.forEach { attr ->
      animationManager.notifyAnimationAttributeModify(attr)
    }

    val otherFlag = if (diffAnimaAttrs.size > 0) {
      4
    } else {
      0
    }

    // Always reports bit 1 so the builder is recreated, and adds bit 4 when animation attributes
    // changed, giving 5.
    return 1 or otherFlag
  }

  override fun setAttribute(attrType: TDFAttributeType<*>, attrValue: TDFAttributeValue?): Int {
    val dirtyFlag = attributesVisitor.setAttribute(attrType, attrValue)
    // Only a result of exactly 4 from the visitor is treated as an animation attribute change.
    if (dirtyFlag == 4) {
      animationManager.notifyAnimationAttributeModify(attrType)
    }
    return dirtyFlag
  }

  override fun setChildren(children: List<ITDFRenderProvider>) {
    // Copied, so later changes to the caller's list do not alter the children that getUITree
    // walks.
    childrenList = children.toMutableList()
  }

  /**
   * 更新 widget 的子节点渲染适配器属性, 子类可以通过本方法来设置自身的子节点容器属性
   */
  protected open fun updateChildrenAttribute(
      lithoBuilder: Component.Builder<*>,
      childrenBuilders: MutableList<Component.Builder<*>>?
  ) {

  }


  companion object {
    const val TAG = "TDFLithoRender"
    private const val DIRTY_FLAG_INITIALIZED = 15

    private const val WHAT_A_PITY = true
  }
}
