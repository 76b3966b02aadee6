/*
 * Renders a footer around a bottom-refresh scroll container, showing a loading animation while
 * refreshing and a tap-to-retry row after a failure. States reported by the container's
 * refreshStateDidChange event go to handleStateChange. That method updates the observable
 * loadingState, calls loadMoreHandler on REFRESHING and records whether the load failed. Callers
 * finish a load with endRefresh. After a failure with disablePreloadAfterFailed set, the trigger
 * distance becomes negative and later REFRESHING events are closed after 500 ms. A tap then
 * restores the distance and starts refreshing again.
 */
package kg.footer.refresh

import com.tencent.kuikly.core.log.KLog
import app.pager.scheduleCallback
import app.ui.layout.Image
import app.ui.layout.PAG
import app.ui.layout.Text
import app.ui.layout.View
import base.BaseView
import base.PageScope
import base.WeakRef
import reactive.observable
import res.ImageResources
import ui.binding.vif

/**
 * 底部加载更多视图，可根据状态自动驱动滚动容器和提示内容
 */
class FooterRefreshView : BaseView<FooterRefreshAttr, FooterRefreshEvent>() {
    /**
     * Weak reference to the scroll container, filled by its ref block during body; every later
     * beginRefresh, endRefresh or distance change goes through it and is skipped when it is null
     * or cleared.
     */
    private var viewRef: WeakRef<VmFooterRefreshView>? = null
    /**
     * Set by handleStateChange only when the state is FAILURE; while true, and with
     * disablePreloadAfterFailed on, state events bypass normal handling and a tap can start a
     * retry.
     */
    private var preRequestIsFailed = false

    private var footerRefreshText by observable("")
    /**
     * Observable, so the vif conditions in body re-evaluate whenever handleStateChange assigns it.
     */
    private var loadingState by observable(FooterRefreshState.IDLE)  // 使用观察者模式

    override fun body(): PageScope<*, *>.() -> Unit {
        // Captured so the nested DSL blocks, whose receivers differ, can still reach this view's
        // attr, event and state.
        val ctx = this
        return {
            attr {
                flex(1f)
                height(ctx.getViewAttr().footerHeight)
            }
            // Scroll container that detects the bottom trigger; its ref, attr, child content and
            // events are set up in the blocks below.
            VmFooterRefresh {
                // 保存viewRef以便后续访问
                ref {
                    ctx.viewRef = it
                }

                attr {
                    val t0 = ctx.getViewAttr().contentSize
                    // With the default loadMoreOffset of 200 the trigger distance starts at 200;
                    // handleStateChange lowers it to -100 after a failure, and the retry tap sets
                    // it back to 200.
                    distance(ctx.getViewAttr().loadMoreOffset)
                    setContentSize(t0.width, t0.height)
                    bouncesEnable(false) // 禁用滚动容器的回弹效果
                    allCenter()
                    flex(1f)
                }

                // 使用条件渲染切换加载动画与重试提示
                View {
                    attr {
                        justifyContentCenter()
                    }

                    // 刷新状态
                    vif({ ctx.loadingState == FooterRefreshState.REFRESHING }) {
                        PAG {
                            attr {
                                size(30f, 30f)
                                pagSrc(ImageResources.asset("anim_refresh_loading.pag"))
                                loopCount(0)
                                autoPlay(true)
                            }
                        }
                    }

                    // 失败时显示重试提示
                    vif({ ctx.loadingState == FooterRefreshState.FAILURE }) {
                        View {
                            attr {
                                size(getPager().pageData.pageViewWidth, ctx.getViewAttr().footerHeight)
                                flexDirectionRow()
                                justifyContentCenter()
                                alignItemsCenter()
                            }
                            Image {
                                attr {
                                    size(20f, 20f)
                                    src(ImageResources.asset("icon_refresh_lite.png"))
                                }
                            }
                            Text {
                                attr {
                                    fontSize(11f)
                                    text("加载失败，请点击重试")
                                }
                            }
                        }
                    }
                }

                event {
                    // 状态改变事件
                    refreshStateDidChange {
                        KLog.d("FooterRefresh", "refreshStateDidChange 回调触发, state: $it, disablePreloadAfterFailed: ${ctx.getViewAttr().disablePreloadAfterFailed}, preRequestIsFailed: ${ctx.preRequestIsFailed}")

                        // 如果启用了失败预加载禁用，并且之前预加载失败过，则不执行正常流程
                        if (ctx.getViewAttr().disablePreloadAfterFailed && ctx.preRequestIsFailed) {
                            // Instead of loading again, a REFRESHING reached while failed is
                            // closed after 500 ms; any other state is ignored here, so
                            // loadingState, both handlers and preRequestIsFailed stay unchanged.
                            if (it == FooterRefreshState.REFRESHING) {
                                KLog.d("FooterRefresh", "检测到失败后再次触发REFRESHING，延迟500ms后结束刷新")
                                ctx.getPager().scheduleCallback(500) {
                                    KLog.d("FooterRefresh", "延迟结束刷新执行")
                                    // Calls the container's endRefresh directly, not this class's
                                    // endRefresh, so no REFRESHING check is made and no LoadResult
                                    // is passed.
                                    ctx.viewRef?.get()?.endRefresh()
                                }
                            }
                        } else {
                            // Local handling runs first, so loadMoreHandler has fired and the
                            // failure flag is updated before stateChangeHandler sees the state.
                            ctx.handleStateChange(it)
                            ctx.getViewEvent().stateChangeHandler?.invoke(it)
                        }
                    }
                    // 点击事件处理
                    click {
                        KLog.d("FooterRefresh", "FooterRefresh 点击事件触发")

                        KLog.d("FooterRefresh", "clickEvent 触发, preRequestIsFailed: ${ctx.preRequestIsFailed}, refreshState: ${ctx.viewRef?.get()?.refreshState}")
                        // Retries only when a failure was recorded and the container is not
                        // already refreshing; a tap in any other situation only logs.
                        if (ctx.preRequestIsFailed && ctx.viewRef?.get()?.refreshState != FooterRefreshState.REFRESHING) {
                            KLog.d("FooterRefresh", "点击重试，恢复预加载并开始刷新")
                            ctx.preRequestIsFailed = false //开始预加载刷新
                            // Undoes the -100 distance set on failure, so scrolling near the
                            // bottom can trigger loading again.
                            if (ctx.getViewAttr().disablePreloadAfterFailed) {
                                ctx.viewRef?.get()?.attr {
                                    distance(ctx.getViewAttr().loadMoreOffset)
                                }
                            }
                            // The flag is already cleared, so if the container now reports
                            // REFRESHING, that state goes through handleStateChange and
                            // loadMoreHandler runs.
                            ctx.viewRef?.get()?.beginRefresh()
                        } else {
                            KLog.d("FooterRefresh", "clickEvent 条件不满足，不执行重试")
                        }
                    }
                }
            }
        }
    }

    override fun createAttr(): FooterRefreshAttr {
        return FooterRefreshAttr()
    }

    override fun createEvent(): FooterRefreshEvent {
        return FooterRefreshEvent()
    }

    /**
     * Applies a state that took the normal path. It stores the state in loadingState, picks the
     * matching text and runs loadMoreHandler on REFRESHING. It then recomputes preRequestIsFailed,
     * which is true only for FAILURE, so any other state clears it.
     */
    private fun handleStateChange(state: FooterRefreshState) {
        KLog.d("FooterRefresh", "handleStateChange 开始, 新状态: $state, 当前loadingState: $loadingState, requestLoadMore回调: ${getViewEvent().loadMoreHandler != null}")

        loadingState = state
        // 当状态为 REFRESHING 时，调用 requestLoadMore 回调
        when (state) {
            FooterRefreshState.REFRESHING -> {
                this.footerRefreshText = getViewAttr().loadingText
                KLog.d("FooterRefresh", "状态为REFRESHING，准备调用requestLoadMore回调")
                // 调用回调函数来执行加载更多操作
                getViewEvent().loadMoreHandler?.invoke()
                KLog.d("FooterRefresh", "requestLoadMore回调执行完成")
            }
            FooterRefreshState.IDLE -> {
                this.footerRefreshText = getViewAttr().idleText
                KLog.d("FooterRefresh", "状态变为IDLE")
            }
            FooterRefreshState.NONE_MORE_DATA -> {
                this.footerRefreshText = getViewAttr().noMoreDataText
                KLog.d("FooterRefresh", "状态变为NONE_MORE_DATA")
            }
            FooterRefreshState.FAILURE -> {
                this.footerRefreshText = getViewAttr().failedText
                KLog.d("FooterRefresh", "状态变为FAILURE")
            }
            else -> {
                KLog.d("FooterRefresh", "状态为其他: $state")
            }
        }

        // 更新预加载失败标志
        preRequestIsFailed = (state == FooterRefreshState.FAILURE)

        // 当进入失败状态时，根据配置决定是否禁用预加载（distance设为负数）
        if (preRequestIsFailed && getViewAttr().disablePreloadAfterFailed) {
            KLog.d("FooterRefresh", "失败后禁用预加载")
            // Example: with loadMoreOffset 200, a FAILURE moves the trigger distance from 200 to
            // -100 until the retry tap in the click handler resets it.
            viewRef?.get()?.attr {
                distance(-100f)
            }
        }

        KLog.d("FooterRefresh", "handleStateChange 完成, 最终loadingState: $loadingState, preRequestIsFailed: $preRequestIsFailed")
    }

    /**
     * 手动结束刷新
     * @param state 刷新结果：SUCCESS 表示成功，FAILURE 表示失败，NONE_MORE_DATA 表示无更多数据
     */
    fun endRefresh(state: LoadResult) {
        // Forwards a load result to the container only while it reports REFRESHING, so a late or
        // repeated call after the state has moved on is dropped with a log.
        KLog.d("FooterRefresh", "endRefresh 被调用, state: $state, 当前loadingState: $loadingState, footerRefreshViewRef: ${viewRef != null}")

        viewRef?.get()?.let { view ->
            val currentRefreshState = view.refreshState
            KLog.d("FooterRefresh", "endRefresh 执行前, view.refreshState: $currentRefreshState")

            // 检查当前是否是加载中状态，如果不是则跳过
            if (currentRefreshState != FooterRefreshState.REFRESHING) {
                KLog.d("FooterRefresh", "endRefresh 跳过: 当前状态不是 REFRESHING，而是 $currentRefreshState")
                // A non-local return that leaves endRefresh itself, not just the let block, so the
                // null-reference branch below is not reached.
                return
            }
            // loadingState is not changed here; it only follows the states delivered later through
            // refreshStateDidChange.
            view.endRefresh(state)
            KLog.d("FooterRefresh", "endRefresh 执行完成")
        } ?: run {
            // Reached when viewRef was never set or its target is gone; the result is dropped.
            KLog.e("FooterRefresh", "endRefresh 失败: footerRefreshViewRef 为 null")
        }
    }

}
