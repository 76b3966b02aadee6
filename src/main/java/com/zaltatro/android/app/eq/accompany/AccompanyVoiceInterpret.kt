/*
 * Wraps the accompaniment voice engine as a pluggable interpreter. init takes the AccompanyKit
 * from MusicAccompanyHelper's voice record manager. afterInitSo then creates and initializes that
 * kit with the trained model directory, a dump directory and the MNN library path. forward turns
 * the 16-bit little-endian PCM bytes in a bundle into samples, asks MusicAccompanyHelper for their
 * voice volume and passes that number, with the same bundle, to the callback given to addCallBack.
 * So init must run before afterInitSo, and addCallBack before forward.
 */
package com.zaltatro.android.app.eq.accompany

import android.os.Bundle
import app.context2.AppState
import app.logging.Logger2
import com.zaltatro.android.app.eq.musicmagic.MusicAccompanyHelper
import com.zaltatro.android.kginterpret.BaseKGInterpret
import com.zaltatro.android.kginterpret.IKGInterpretCallBack
import com.zaltatro.android.kginterpret.KGInterpretSoManager
import com.zaltatro.common.accompany.AccompanyKit
import com.zaltatro.common.moduleplugin.ModulePluginSupport
import com.zaltatro.common.utils.DebugLog
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

@ModulePluginSupport(
    moduleName = "MODULE_PLUGIN_NAME_KG_INTERPRET",
    data = "AccompanyVoiceInterpret"
)
class AccompanyVoiceInterpret : BaseKGInterpret() {
    private val TAG = "accompany_record"

    /**
     * Stays null until init, and afterInitSo skips all native setup while it is null.
     */
    var accompanyKit: AccompanyKit? = null
    /**
     * Only one callback is held: each addCallBack call replaces the previous one, and forward
     * throws if none was set.
     */
    var currentIKGInterpretCallBack: IKGInterpretCallBack<Any>? = null

    override fun init() {
        accompanyKit = MusicAccompanyHelper.getInstance().voiceRecordManager.getAccompanyKit()
    }

    override fun afterInitSo() {
        accompanyKit?.apply {
            val context = AppState.getContext()
            nativeSetLogDebug(true)
            this.nativeCreate()
            // The !! operators here and in nativeInit make a missing context, model file or dump
            // directory throw instead of initializing.
            val modelDir: File? = AccompanyLocalHelper.getTrainedModelFile(context!!)
            val externalDumpDir = context.getExternalFilesDir("accompany_dump")

            // Creates the dump directory if it does not exist yet, before its path goes to
            // nativeInit.
            externalDumpDir?.apply {
                if (!this.exists()) {
                    this.mkdirs()
                }
            }
            val mnnLibPath = KGInterpretSoManager.instance.getMnnSoPath()
            Logger2.info(TAG, "nativeCreate 成功, modelDir $modelDir, mnnLibPath $mnnLibPath")
            val initState = nativeInit(
                mnnLibPath, modelDir!!.absolutePath, externalDumpDir!!.absolutePath, 16000,
                1920, 1, 44100, 26460, 2, AccompanyConfigInfo.accompanyConfigInfo.preDelayMs.toFloat()
            )
            nativeSetPcmDumpEnable(DebugLog.getReportLogEnabled())
            Logger2.info(TAG, "nativeInit result：$initState")
        }
    }

    override fun addCallBack(ikgInterpretCallBack: IKGInterpretCallBack<Any>?) {
        currentIKGInterpretCallBack = ikgInterpretCallBack
    }

    override fun getUsedForwardSoName(): Array<String> {
        return arrayOf("MNN")
    }

    override fun forward(bundle: Bundle) {
        // A bundle without a "params" byte array throws here.
        val byteParam = bundle.getByteArray("params")!!
        val shortParam = byteArrayToShortArray(byteParam)
        val musicAccompanyHelper = MusicAccompanyHelper.getInstance()
        val res: Float = musicAccompanyHelper.getVoiceVolume(shortParam)
        if (DebugLog.flag16Enabled) {
            DebugLog.logDebugPair("xj_test2", "forward: [res $res, ${byteParam.size}]")
        }
        currentIKGInterpretCallBack!!.onResult(res, bundle)
    }

    /**
     * Reads each byte pair as one little-endian short, and an odd trailing byte is dropped, so 5
     * bytes give 2 samples.
     */
    private fun byteArrayToShortArray(bytes: ByteArray): ShortArray {
        val byteBuffer: ByteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val shortBuffer: ShortBuffer = byteBuffer.asShortBuffer()
        val shorts = ShortArray(shortBuffer.remaining())
        shortBuffer[shorts]
        return shorts
    }

    companion object {
        const val sInterpretBizName = "AccompanyVoiceInterpret"

        /** Average of the positive values among the first [length] entries. */
        @JvmStatic
        fun getAverage(floatArray: FloatArray, length: Int): Float {
            // Entries past the array end are never read, and zero or negative values are skipped,
            // so [3, -1, 0, 5] with length 10 is clamped to 4 entries and averages 3 and 5 to 4.
            val length = Math.min(length, floatArray.size)
            val sb = if (DebugLog.anyLogEnabled) StringBuilder() else null
            var sum = 0.0f
            var count = 0
            for (i in 0 until length) {
                val value = floatArray[i]
                if (sb != null) {
                    sb.append(value).append(",")
                }
                if (value > 0) {
                    sum += value
                    count++
                }
            }

            // Returns 0 when no entry was positive, including for an empty array or a length of 0
            // or less.
            if (count > 0) {
                return sum / count
            }
            return 0f
        }
    }
}
