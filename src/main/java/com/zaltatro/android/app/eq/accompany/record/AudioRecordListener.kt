package com.zaltatro.android.app.eq.accompany.record

/**
 * Hears a VoiceRecorder: errors at init, at start (with the recorder's code) and while recording,
 * and each buffer read with its size in bytes.
 */
interface AudioRecordListener {
    fun onInitError(errorMessage: String)
    fun onStartError(errorCode: Int, errorMessage: String)
    fun onError(errorMessage: String)
    fun onAudioData(buffer: ByteArray, bufferSize: Int)
}
