/*
 * Runs a voice recording session that sends microphone buffers into a native accompaniment kit and
 * reports a per-buffer result to a listener. startRecording loads the native library, creates the
 * kit, registers the interpret business, then prepares and starts the recorder and begins headset
 * monitoring. stopRecording releases Bluetooth SCO, the recorder, headset monitoring and the
 * native kit, so the next start initializes again. Recorder buffers go through InterpretManager
 * under "AccompanyVoiceInterpret", and the numeric result comes back as onPercentage; far-end and
 * near-end sample arrays go straight into the kit. Calls into the kit are serialized on lock.
 */
package com.zaltatro.android.app.eq.accompany.record

import android.content.Context
import android.os.Bundle
import com.zaltatro.android.app.eq.accompany.AccompanyLocalHelper
import com.zaltatro.android.app.eq.accompany.AccompanyVoiceInterpret
import com.zaltatro.android.app.eq.accompany.BluetoothScoHelper
import com.zaltatro.android.app.eq.accompany.HeadsetChangeHelper
import com.zaltatro.android.kginterpret.IKGInterpretCallBack
import com.zaltatro.common.accompany.AccompanyKit
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import app.context2.AppState
import app.equalizer.InterpretManager
import app.logging.Logger2
import app.voicerecord.VoiceRecorder

class AccompanyVoiceRecordManager(private val context: Context) {

    private val tag = "accompany_record"
    private val debugEnabled = DebugLog.isAnyLogEnabled

    private val recorder = VoiceRecorder(context)
    private val headsetHelper = HeadsetChangeHelper()
    private val bluetoothHelper = BluetoothScoHelper(context)

    private var initialized = false
    private var accompanyKit: AccompanyKit? = null
    private var recordListener: AccompanyRecordListener? = null
    /**
     * Guards every native call on accompanyKit and each replacement of it; startRecording
     * separately synchronizes on this instance around initialization.
     */
    private val lock: Any = Any()

    init {
        // In adapt-headset mode, a switch away from the speaker starts a Bluetooth SCO connection
        // and a switch back to the speaker releases it; the connect callbacks only log.
        headsetHelper.setListener(object : HeadsetChangeHelper.IHeadChangeListener {
            override fun onAudioOutputChanged(isSpeaker: Boolean, from: String?) {
                if (isLogEnabled()) {
                    ToastUtil.show("连接耳机 ${!isSpeaker}")
                }
                Logger2.info(tag, "audioOutputDeviceChange isSpeaker $isSpeaker,from $from")
                if (AccompanyLocalHelper.isAdaptHeadset2()) {
                    if (!isSpeaker) {
                        bluetoothHelper.connect({ onScoConnected(isSpeaker, from) }, { onScoFailed(isSpeaker, from) })
                    } else {
                        bluetoothHelper.release()
                    }
                }
                if (isRecording) {
                    // Passes isSpeaker straight through, so the native flag is on for speaker
                    // output and off for headset output, and only while recording.
                    setNnaecEnabled(isSpeaker)
                }
            }

            private fun onScoConnected(isSpeaker: Boolean, from: String?) {
                Logger2.info(tag, "startBluetoothSco onConnected isSpeaker $isSpeaker,from $from")
                if (isLogEnabled()) {
                    ToastUtil.show("蓝牙通道已连接")
                }
            }

            private fun onScoFailed(isSpeaker: Boolean, from: String?) {
                Logger2.info(tag, "startBluetoothSco onFailed isSpeaker $isSpeaker,from $from")
            }
        })
    }

    private fun isLogEnabled(): Boolean =
        DebugLog.isAnyLogEnabled && (AppState.debugBuild || DebugLog.flag16Enabled)

    private fun initNativeKit(): Boolean {
        // Frees the native side of any existing kit before a new one is created.
        accompanyKit?.nativeRelease()
        val checkLoadSo = AccompanyKit.ensureSoLoaded()
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair("Accompany", "initRecord: checkLoadSo $checkLoadSo")
        }
        if (checkLoadSo) {
            accompanyKit = AccompanyKit()
            //初始化伴唱的业务类型
            InterpretManager.getInstance().initBiz("AccompanyVoiceInterpret")
        } else {
            Logger2.info(tag, "initNative: 伴唱相关so加载失败")
        }
        // This value becomes initialized; false makes startRecording log an error and return
        // without starting the recorder.
        return checkLoadSo
    }

    /**
     * Called from inside startRecording's synchronized(this) block; only kit creation also holds
     * lock, while recorder.prepare runs outside it.
     */
    private fun initRecordLocked() {
        synchronized(lock) {
            //初始化伴唱SDK
            initialized = initNativeKit()
        }
        //初始化原生的录音机
        recorder.prepare()
    }

    private val audioListener = object : AudioRecordListener {
        /**录音初始化错误 */
        override fun onInitError(errorMessage: String) {
            Logger2.info(tag, "onAudioRecordInitError: errorMessage $errorMessage")
            recordListener?.onInitError(errorMessage)
        }

        /**录音启动错误 */
        override fun onStartError(errorCode: Int, errorMessage: String) {
            Logger2.info(tag, "onAudioRecordStartError: errorMessage $errorMessage")
            recordListener?.onStartError(errorCode, errorMessage)
        }

        /**录音错误 */
        override fun onError(errorMessage: String) {
            Logger2.info(tag, "onAudioRecordError: errorMessage $errorMessage")
            recordListener?.onRecordError(errorMessage)
        }

        /**录音的数据 */
        override fun onAudioData(buffer: ByteArray, bufferSize: Int) {
            // Buffers are dropped when there is no kit or the recorder is stopped, for example
            // after stopRecording has set the kit to null.
            if (accompanyKit == null) {
                return
            }
            if (!isRecording) {
                return
            }
            val bundle = Bundle()
            // The whole buffer goes under the "params" key; bufferSize is not passed on.
            bundle.putByteArray("params", buffer)
            InterpretManager.getInstance()
                ?.dispatch("AccompanyVoiceInterpret", bundle,
                    object : IKGInterpretCallBack<Any> {
                        override fun onResult(result: Any?, outData: Bundle?) {
                            // The dispatch result is treated as a Number and converted to Float
                            // before reaching the listener.
                            onIntensity((result as Number).toFloat(), outData)
                        }

                        override fun onFailed(errorCode: Int, message: String?) {
                            Logger2.error(
                                tag,
                                "onFailed code $errorCode, msg $message"
                            )
                        }

                        fun onIntensity(data: Float, input: Bundle?) {
                            recordListener?.onPercentage(data)
                        }
                    }
                )
        }
    }

    init {
        // Must come after the audioListener declaration, because property initializers and init
        // blocks run in textual order.
        recorder.setListener(audioListener)
    }

    fun getAccompanyKit(): AccompanyKit? = this.accompanyKit

    fun getRecordListener(): AccompanyRecordListener? = this.recordListener

    fun setRecordListener(recordListener: AccompanyRecordListener?) {
        this.recordListener = recordListener
    }

    /**
     * 近端数据处理算法
     */
    fun computeIntensity(shortArray: ShortArray): Float {
        // Feeds the near-end samples to the kit, lets it fill a 100-slot array, and passes that
        // array with the kit's returned value to getAverage; with no kit the result is 0f.
        val percentage = synchronized(lock) {
            if (accompanyKit != null) {
                accompanyKit?.nativeProcessNearend(shortArray, shortArray.size)
                val intensityList = FloatArray(100) //返回float数组
                val temp = accompanyKit!!.nativeGetIntensityArray(intensityList)
                AccompanyVoiceInterpret.getAverage(intensityList, temp)
            } else {
                0f
            }
        }
        return percentage
    }

    /**
     * Far-end samples reach the kit only while a kit exists and recording is active; the native
     * return value is only logged.
     */
    fun processFarendPcm(shortArray: ShortArray) {
        if (accompanyKit == null) {
            return
        }
        if (!isRecording) {
            return
        }
        val list = synchronized(lock) {
            accompanyKit?.nativeProcessFarend(shortArray, shortArray.size)
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair("xj_test2",
                "handlePCMData: size ${shortArray.size}， nativeProcessFarend $list, accompanyKit2 $accompanyKit")
        }
    }

    /**
     * Reads the recorder's own state, so it can be false while initialized is still true.
     */
    val isRecording: Boolean
        get() {
            return recorder.isRecording()
        }

    /**开始录音 */
    fun startRecording() {
        // Synchronizing on this lets concurrent starts initialize the kit only once; initialized
        // is then read outside the block.
        synchronized(this@AccompanyVoiceRecordManager) {
            //初始化native层的伴唱录音相关数据
            if (!initialized) {
                initRecordLocked()
            }
        }
        if (!initialized) {
            AccompanyLocalHelper.logError("startRecording 智能伴唱相关so加载失败")
            return
        }
        // A second call while already recording registers nothing and does not restart the
        // recorder.
        if (!isRecording) {
            headsetHelper.register()
            if (AccompanyLocalHelper.isAdaptHeadset2()) {
                headsetHelper.checkOutputDevice("init")
            }
            recorder.startRecording()
        }
    }

    fun stopRecording(): Boolean {
        // isRecording is checked before the recorder stops, so SCO is released only if a session
        // was actually running.
        if (AccompanyLocalHelper.isAdaptHeadset2() && isRecording) {
            bluetoothHelper.release()
        }
        val w = recorder.stopRecording()
        headsetHelper.unregister()
        synchronized(lock) {
            accompanyKit?.nativeRelease()
            accompanyKit = null
        }
        // Clearing this makes the next startRecording load the library and build a new kit.
        initialized = false
        return w
    }

    /**重置录音相关的参数 */
    fun resetNearend() {
        // Outside a recording session the near-end reset has no effect.
        if (isRecording) {
            synchronized(lock) {
                accompanyKit?.nativeNearendReset()
            }
        }
    }

    /**设置录音相关的参数 */
    fun setNnaecEnabled(enable: Boolean) {
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(tag, "nativeSetNnaecEnable: enable=$enable")
        }
        // With no kit this does nothing, so the headset listener can call it at any time.
        synchronized(lock) {
            accompanyKit?.nativeSetNnaecEnable(enable)
        }
    }


    /**录音回调接口 */
    interface AccompanyRecordListener {
        fun onInitError(error: String)

        fun onStartError(errorCode: Int, errorMessage: String)

        fun onRecordError(error: String)

        /**
         * Receives the converted dispatch result for each recorder buffer handled while recording.
         */
        fun onPercentage(percentage: Float)
    }
}
