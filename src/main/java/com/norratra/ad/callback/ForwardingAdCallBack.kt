/*
 * Wraps an optional TMEADExtCallBack so that each ad event given to it is handed to
 * TaskExecutor2.runOnUiOrPost, which runs the superclass behaviour first and then the delegate.
 * canShowFloatView is the only method that returns a result. Off the main thread it blocks the
 * caller on a latch until the block passed to runOnUiOrPost has read the delegate's answer. With a
 * null delegate only the superclass work runs, and the query answers true.
 */
package com.norratra.ad.callback

import android.graphics.Bitmap
import android.os.Bundle
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import java.util.concurrent.CountDownLatch

/**
 * 扩展AdCallBack主线程转发器
 * @property delegate 广告回调接口
 */
public class ForwardingAdCallBack(
    private val delegate: TMEADExtCallBack?
) : TMEADExtCallBack() {
    /**
     * 是否显示悬浮View
     * 注意：该方法返回的是否需要展示浮层，但是并未进行View添加
     * @return 是否显示浮层
     */
    override fun canShowFloatView(): Boolean {
        // On the main thread the delegate is asked directly, with no latch and no handoff.
        if (!TaskExecutor.isMainThread()) {
            // 非主线程时切到主线程查询，并阻塞等待结果
            var canShowFloatView = true
            // The count of one is released by the single countDown in the block below, after the
            // answer has been written.
            val latch = CountDownLatch(1)
            TaskExecutor2.runOnUiOrPost {
                // A null delegate yields true, the same default as the direct path at the end of
                // the method.
                canShowFloatView = delegate?.canShowFloatView() ?: true
                latch.countDown()
            }
            // await returns only after countDown, which runs after the delegate has returned. The
            // latch also makes the write to canShowFloatView visible to this thread before it is
            // read.
            latch.await()
            return canShowFloatView
        }
        return delegate?.canShowFloatView() ?: true
    }

    /**
     * 获取视频的最后一帧
     * @param videoUrl 视频Url
     * @param bitmap 最后一帧Bitmap
     */
    override fun getVideoLastFrame(videoUrl: String?, bitmap: Bitmap?) {
        TaskExecutor2.runOnUiOrPost {
            // The superclass handler runs before the delegate, inside the same block, and every
            // forwarded event below keeps this order.
            super.getVideoLastFrame(videoUrl, bitmap)
            delegate?.getVideoLastFrame(videoUrl, bitmap)
        }
    }

    /**
     * 广告项点击回调
     * @param bundle 点击Bundle
     */
    override fun onClickAd(bundle: Bundle) {
        TaskExecutor2.runOnUiOrPost {
            // The Bundle is passed as the same reference to both the superclass and the delegate,
            // with no copy made here.
            super.onClickAd(bundle)
            delegate?.onClickAd(bundle)
        }
    }

    /**
     * 红包广告点击回调
     * @param info 红包信息
     */
    override fun onClickRedPackageInfo(info: String?) {
        TaskExecutor2.runOnUiOrPost {
            super.onClickRedPackageInfo(info)
            delegate?.onClickRedPackageInfo(info)
        }
    }

    /**
     * 展示激励广告点击回调
     */
    override fun onClickShowRewardAd() {
        TaskExecutor2.runOnUiOrPost {
            super.onClickShowRewardAd()
            delegate?.onClickShowRewardAd()
        }
    }

    /**
     * 声音点击回调
     * @param isMute 是否静音
     */
    override fun onClickVoiceIcon(isMute: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            super.onClickVoiceIcon(isMute)
            delegate?.onClickVoiceIcon(isMute)
        }
    }

    /*** 视频回调LayoutParams */
    override fun onVlLayoutParams(width: Int, height: Int) {
        // width and height are forwarded unchanged to both receivers, with no checking or scaling
        // here.
        TaskExecutor2.runOnUiOrPost {
            super.onVlLayoutParams(width, height)
            delegate?.onVlLayoutParams(width, height)
        }
    }

    /**
     * 广告项点击类型回调
     * @param type 点击类型
     */
    override fun postAdClickType(type: Int) {
        TaskExecutor2.runOnUiOrPost {
            super.postAdClickType(type)
            delegate?.postAdClickType(type)
        }
    }

    /**
     * 视频播放事件回调
     * @param videoUrl 视频Url
     * @param map 回调的信息
     */
    override fun videoPlayCallBack(videoUrl: String?, map: Map<String, Any>) {
        // The map is forwarded as the same reference with no copy, so both receivers read whatever
        // it holds when the block runs.
        TaskExecutor2.runOnUiOrPost {
            super.videoPlayCallBack(videoUrl, map)
            delegate?.videoPlayCallBack(videoUrl, map)
        }
    }
}
