/*
 * Holds its own copy of a slice of waveform bytes, sized once at construction and then overwritten
 * in place by copyFrom.
 */
package app.audio

class WaveformBuffer(waveform: ByteArray, offset: Int, len: Int) {
    val data: ByteArray

    init {
        if (offset + len > waveform.size) {
            throw RuntimeException("Illegal offset and len")
        } else {
            this.data = ByteArray(len)
            System.arraycopy(waveform, offset, this.data, 0, len)
        }
    }

    fun copyFrom(waveform: ByteArray, offset: Int, len: Int) {
        if (offset + len > waveform.size) {
            throw RuntimeException("Illegal offset and len")
        }
        // len must not exceed data.size, or arraycopy throws; bytes past len keep their old
        // values.
        System.arraycopy(waveform, offset, this.data, 0, len)
    }
}
