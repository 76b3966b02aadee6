/*
 * Wraps an animation player view as an easter egg view that drops the prepared image items into a
 * physics scene with gravity and stacking. start() marks the view started and posts startPlayback
 * to a private HandlerThread, which converts elementInfo into pixel-based play info and starts the
 * player. A layout change reposts this while the view is started, so a start issued before the
 * view has a size is retried once it gets one. stop() quits that thread and drops its handler,
 * after which start() posts nothing. Taps go to the interact listener, with a jump request for
 * items flagged clickable.
 */
package com.norratra.ad.seaball

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.MotionEvent
import android.view.View
import com.tencent.ams.fusion.widget.animatorplayer.AnimationClickInfo
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer
import com.tencent.ams.fusion.widget.animatorview.AnimatorView
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementInfo
import com.tencent.ams.fusion.widget.easteregg.IEasterEggView
import com.norratra.ad.integration.oneshot.seaball.TMEAnimationPlayerView
import com.norratra.ad.log3.CoreLog

class SeaBallView(context: Context) : IEasterEggView {
    private val thread: HandlerThread
    /**
     * Nullable because stop() clears it; start() then posts nothing.
     */
    private var handler: Handler?
    var elementInfo: AcrylicElementInfo? = null
    private var interactListener: IEasterEggView.IOnInteractListener? = null
    /**
     * Set by start() and cleared by stop(); onLayoutChange restarts playback only while this is
     * true.
     */
    private var started = false
    private val playerView: TMEAnimationPlayerView

    /**
     * Attached to each animation item as user data, so a click can tell whether that item may
     * request a jump.
     */
    class DataHolder() {
        var clickable = false
    }

    init {
        thread = HandlerThread("SeaBallView")
        thread.start()
        handler = Handler(thread.looper)

        playerView = TMEAnimationPlayerView(context, 0)
        playerView.setAnimationClickListener { info -> onAnimationClick(this,info) }
        playerView.setAnimationPlayListener(object : AnimationPlayer.AnimationPlayListener {
            override fun onStart() {
            }

            override fun onPause() {
            }

            override fun onStop() {
            }

            // Any playback error tears down the whole view through stop().
            override fun onError(item: AnimationItem?, code: Int) {
                CoreLog.w(TAG, "onError, code:$code")
                stop()
            }

            override fun onComplete() {
            }
        })
        playerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    override fun getEasterEggView(): View {
        return playerView
    }

    override fun isInterceptTouchEvent(event: MotionEvent): Boolean {
        return playerView.isInterceptTouchEvent(event)
    }

    override fun pause() {
        playerView.pause()
    }

    override fun resume() {
        playerView.resume()
    }

    override fun setAutoJumpTimeMs(autoJumpTimeMs: Long) {
    }

    override fun setCloseAdTips(tips: String) {
    }

    override fun setEasterEggTips(tips: String) {

    }

    override fun setEnableShowBackground(enable: Boolean) {
    }

    override fun setGuideAnimatorEnable(enable: Boolean) {
    }

    override fun setJumpTypeList(jumpTypeList: IntArray) {
    }

    override fun setOnInteractListener(listener: IEasterEggView.IOnInteractListener) {
        this.interactListener = listener
    }

    override fun setViewsShowOnTop(viewsShowOnTopArray: Array<AnimatorView.ViewShowOnTop>?) {
        playerView.setViewsShowOnTop(viewsShowOnTopArray)
    }

    /**
     * May run several times: each layout change while started posts another startPlayback, which
     * sets play info and starts the player again.
     */
    override fun start() {
        started = true
        CoreLog.i(TAG, "start, width:" + playerView.width + ", height:" + playerView.height)
        handler?.post { startPlayback(this) }
    }

    override fun startEasterEggAnimation() {
    }

    /**
     * The flag is cleared and the thread quit before the player stops, so a later layout change
     * will not repost. Errors here are only logged.
     */
    override fun stop() {
        try {
            started = false
            thread.quitSafely()
            handler = null
            playerView.stop()
        } catch (throwable: Throwable) {
            CoreLog.e(TAG, "stop error ", throwable)
        }
    }

    companion object {
        private const val TAG = "SeaBallView"

        /**
         * Runs on the HandlerThread. When the view has no positive width and height yet, it
         * returns without starting, and the next layout change calls start() again.
         */
        private fun startPlayback(owner: SeaBallView) {
            CoreLog.i(TAG, "real start, width:" + owner.playerView.width + ", height:" + owner.playerView.height)
            if (owner.playerView.width <= 0 || owner.playerView.height <= 0) {
                return
            }
            var info: AnimationPlayInfo? = null
            if (owner.elementInfo != null) {
                info = AnimationPlayInfo()
                val elementInfo = owner.elementInfo
                if (elementInfo != null) {
                    info.setAnimationType(2)
                    var itemList: MutableList<AnimationItem>? = null
                    val animationItems: List<AcrylicElementInfo.AcrylicElementItem?>? = owner.elementInfo?.animationItems
                    if (animationItems != null) {
                        itemList = ArrayList()
                        for (element in animationItems) {
                            if (element == null) {
                                continue;
                            }
                            var item: AnimationItem? = null
                            // Element type 3 becomes a broken item and type 1 an image item. Any
                            // other type, or an image element without a bitmap, is skipped.
                            if (element.elementType == 3) {
                                item = AnimationItem.createBrokenItem(element.brokenElement)
                            } else if (element.elementType == 1) {
                                val bitmap = element.bitmap
                                if (bitmap != null) {
                                    // Width is scale times the view width, and height keeps the
                                    // bitmap's aspect ratio: scale 0.5 on a 1080-wide view gives
                                    // 540, and a 200x100 bitmap then gets height 270.
                                    val width = (element.scale * owner.playerView.width).toInt()
                                    val height = ((bitmap.height + 0.0f) / bitmap.width * width).toInt()
                                    item = AnimationItem.createImageItem(bitmap, width, height)
                                }
                            }
                            if (item != null) {
                                val frame = AnimationItem.AnimationBody()
                                frame.angle = element.angle
                                frame.isBorder = element.isBorder
                                // element coordinates are fractions of the view size
                                frame.elementX = element.x * owner.playerView.width
                                frame.elementY = element.y * owner.playerView.height
                                frame.setAnimationTime(element.animationTime)
                                // Size is already built into the item's pixel width, so the body
                                // uses scale 1.
                                frame.setScale(1f)
                                item.setBody(frame)
                                val holder = DataHolder()
                                holder.clickable = element.isClickable
                                item!!.setElementUserData(holder)
                                itemList.add(item!!)
                            }
                        }
                    }
                    info.setAnimationItems(itemList)
                    info.gravity = elementInfo.gravity
                    info.xGravityFactor = elementInfo.xGravityFactor
                    info.yGravityFactor = elementInfo.yGravityFactor
                    info.zGravityFactor = elementInfo.zGravityFactor
                    info.gravityAngle = elementInfo.gravityAngle
                    info.setEnableGravityAngleControlBySensor(elementInfo.isEnableGravityAngleControlBySensor)
                    info.friction = elementInfo.friction
                    info.setFixedRotation(elementInfo.isFixedRotation)
                    info.restitution = elementInfo.restitution
                    info.fps = elementInfo.fps
                    // Stacking is enabled with a pile-up area that spans the full view width at
                    // its bottom edge.
                    info.setStackable(true)
                    info.pileUpAreaLeft = 0
                    info.pileUpAreaRight = owner.playerView.width
                    info.pileUpAreaY = owner.playerView.height
                }
            }
            // Without elementInfo, no play info is set before the player starts.
            if (info != null) {
                owner.playerView.setAnimationPlayInfo(info)
            }
            owner.playerView.start()
        }

        /**
         * A hit on an item reports onClick with 1 and a miss reports 0, both with the tap
         * position. An item whose holder is clickable also requests onJump(1). Nothing happens
         * without a listener or click info.
         */
        private fun onAnimationClick(owner: SeaBallView,info: AnimationClickInfo?) {
            val listener = owner.interactListener
            if (listener != null && info != null) {
                if (info.item != null) {
                    listener.onClick(1, info.x, info.y)
                    val data = info.item.elementUserData
                    if (data is DataHolder) {
                        if (data.clickable) {
                            owner.interactListener?.onJump(1)
                        }
                    }
                } else {
                    listener.onClick(0, info.x, info.y)
                }
            }
        }

        private fun onLayoutChange(owner: SeaBallView,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Only a real change of bounds counts; if start() was called, playback is set up again
            // at the new size.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                CoreLog.i(TAG, "onLayoutChange w:" + owner.playerView.width + ", h:" + owner.playerView.height)
                if (owner.started) {
                    owner.start()
                }
            }
        }
    }
}
