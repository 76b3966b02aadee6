/*
 * Extends TMENativeAdTemplateListener and relays every template callback to an optional delegate
 * through TaskExecutor2.runOnUiOrPost. Inside each scheduled lambda the inherited implementation
 * runs first and the delegate second, so both get the same arguments in a fixed order within one
 * task. The delegate is checked only inside the lambda, so a task is scheduled even when it is
 * null, and the inherited behaviour still runs. onPreAdClick is the one override that skips the
 * inherited call.
 */
package com.norratra.ad.v2

import android.graphics.Bitmap
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.thread.TaskExecutor2

/**
 * [TMENativeAdTemplateListener]代理监听器,封装相关回调以保证主线程执行.
 *
 * @property delegate 实际监听器接口
 */
internal class NativeAdTemplateListenerProxy(private val delegate: TMENativeAdTemplateListener?) :
    TMENativeAdTemplateListener() {

    /**
     * super is called inside the lambda rather than before scheduling, so the inherited handling
     * and the delegate call happen together in the same task; a null url or bitmap is passed to
     * both unchanged.
     */
    override fun getVideoLastFrame(url: String?, bitmap: Bitmap?) {
        TaskExecutor2.runOnUiOrPost {
            super.getVideoLastFrame(url, bitmap)
            delegate?.getVideoLastFrame(url, bitmap)
        }
    }

    override fun onADClick() {
        TaskExecutor2.runOnUiOrPost {
            super.onADClick()
            delegate?.onADClick()
        }
    }

    /**
     * The same AdError instance reaches both the inherited handler and the delegate.
     */
    override fun onADError(error: AdError) {
        TaskExecutor2.runOnUiOrPost {
            super.onADError(error)
            delegate?.onADError(error)
        }
    }

    override fun onADLongClick() {
        TaskExecutor2.runOnUiOrPost {
            super.onADLongClick()
            delegate?.onADLongClick()
        }
    }

    override fun onADShow() {
        TaskExecutor2.runOnUiOrPost {
            super.onADShow()
            delegate?.onADShow()
        }
    }

    override fun onClickVoiceIcon(volumeOn: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            super.onClickVoiceIcon(volumeOn)
            delegate?.onClickVoiceIcon(volumeOn)
        }
    }

    override fun onCloseClick() {
        TaskExecutor2.runOnUiOrPost {
            super.onCloseClick()
            delegate?.onCloseClick()
        }
    }

    override fun onCloseDialogCancelClick() {
        TaskExecutor2.runOnUiOrPost {
            super.onCloseDialogCancelClick()
            delegate?.onCloseDialogCancelClick()
        }
    }

    override fun onCloseDialogConfirmClick() {
        TaskExecutor2.runOnUiOrPost {
            super.onCloseDialogConfirmClick()
            delegate?.onCloseDialogConfirmClick()
        }
    }

    override fun onEndcardComplete() {
        TaskExecutor2.runOnUiOrPost {
            super.onEndcardComplete()
            delegate?.onEndcardComplete()
        }
    }

    override fun onEndcardExpose() {
        TaskExecutor2.runOnUiOrPost {
            super.onEndcardExpose()
            delegate?.onEndcardExpose()
        }
    }

    override fun onMediaVolumeChanged(isMute: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            super.onMediaVolumeChanged(isMute)
            delegate?.onMediaVolumeChanged(isMute)
        }
    }

    override fun onMidcardExpose() {
        TaskExecutor2.runOnUiOrPost {
            super.onMidcardExpose()
            delegate?.onMidcardExpose()
        }
    }

    override fun onMidcardHide() {
        TaskExecutor2.runOnUiOrPost {
            super.onMidcardHide()
            delegate?.onMidcardHide()
        }
    }

    /**
     * Neither super nor doClick is invoked here, so the click goes on only if the delegate calls
     * doClick; with a null delegate this proxy never runs it.
     */
    override fun onPreAdClick(clickType: Int, doClick: () -> Unit) {
        TaskExecutor2.runOnUiOrPost {
            delegate?.onPreAdClick(clickType, doClick)
        }
    }

    /**
     * Both times are captured as Long values when the lambda is created, so a run that happens
     * later still reports the progress from this call.
     */
    override fun onProgressUpdate(curTimeMills: Long, totalTimeMills: Long) {
        TaskExecutor2.runOnUiOrPost {
            super.onProgressUpdate(curTimeMills, totalTimeMills)
            delegate?.onProgressUpdate(curTimeMills, totalTimeMills)
        }
    }

    override fun onReward() {
        TaskExecutor2.runOnUiOrPost {
            super.onReward()
            delegate?.onReward()
        }
    }

    override fun onVideoAdComplete() {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoAdComplete()
            delegate?.onVideoAdComplete()
        }
    }

    override fun onVideoAdPaused() {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoAdPaused()
            delegate?.onVideoAdPaused()
        }
    }

    override fun onVideoAdStartPlay() {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoAdStartPlay()
            delegate?.onVideoAdStartPlay()
        }
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoError(errorCode, errorMsg)
            delegate?.onVideoError(errorCode, errorMsg)
        }
    }

    override fun onVideoLoad() {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoLoad()
            delegate?.onVideoLoad()
        }
    }

    override fun onVideoPlayJank() {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoPlayJank()
            delegate?.onVideoPlayJank()
        }
    }

    override fun onVideoResume() {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoResume()
            delegate?.onVideoResume()
        }
    }

    /**
     * The four sizes go to super and to the delegate in the same order, so frame and video
     * dimensions must keep their positions here.
     */
    override fun onVideoSize(frameWidth: Int, frameHeight: Int, videoWidth: Int, videoHeight: Int) {
        TaskExecutor2.runOnUiOrPost {
            super.onVideoSize(frameWidth, frameHeight, videoWidth, videoHeight)
            delegate?.onVideoSize(frameWidth, frameHeight, videoWidth, videoHeight)
        }
    }

    /**
     * Unlike onPreAdClick, this override also reports the click type to the inherited
     * implementation.
     */
    override fun postAdClickType(clickType: Int) {
        TaskExecutor2.runOnUiOrPost {
            super.postAdClickType(clickType)
            delegate?.postAdClickType(clickType)
        }
    }

    /**
     * The lambda holds the map by reference without copying it, so changes the caller makes before
     * the task runs are seen by both receivers.
     */
    override fun videoPlayCallBack(callBackType: String?, map: Map<String, Any>) {
        TaskExecutor2.runOnUiOrPost {
            super.videoPlayCallBack(callBackType, map)
            delegate?.videoPlayCallBack(callBackType, map)
        }
    }
}
