/*
 * Turns byte frames into a scaled decibel spectrum. Each constructor or update call copies a frame
 * into a reused buffer, adds it to a short history and sums the history byte by byte. getSpectrum
 * reads those sums as real and imaginary pairs and resamples them to the caller's length.
 */
package app.audio;

import java.util.LinkedList;

public class WaveformAnalyzer
{
    public WaveformAnalyzer(byte[] waveform2, int offset, int len)
    {
        // offset plus len may not pass the end of the source array.
        if (offset + len > waveform2.length) {
            throw new RuntimeException("Illegal offset and len");
        }
        if (waveform == null) {
            waveform = new byte[len];
        }
        if (history == null) history = new LinkedList<>();
        System.arraycopy(waveform2, offset, waveform, 0, len);
        computeSums(len);
    }

    public void update(byte[] waveform2, int offset, int len) {
        if (offset + len > waveform2.length) {
            throw new RuntimeException("Illegal offset and len");
        }
        // The buffer is sized by the first frame and reused after that.
        if (waveform == null) {
            waveform = new byte[len];
        }
        System.arraycopy(waveform2, offset, waveform, 0, len);
        computeSums(len);
    }

    private void pushHistory(byte[] element) {
        history.addFirst(element);
        // Removing index 3 after each insert caps the list at three entries.
        if (history.size() > 3) history.remove(3);
    }

    private static float toDecibels(float power){
        // Zero power gives 0 rather than the negative infinity of log10(0); a power of 100 gives
        // 40.
        if( power == 0f ){
            return 0f;
        }else{
            return (float) (20d*Math.log10(power));
        }
    }

    private void computeSums(int len) {
        sums = new byte[len];
        pushHistory(waveform);
        for(int i = 0; i < history.size(); i++) {
            byte[] thiswf = history.get(i);
            for(int j = 0; j < thiswf.length; j++) {
                // Compound addition narrows to byte, so totals wrap: 100 plus 100 stores -56.
                sums[j] += thiswf[j];
            }
        }
    }

    public void getSpectrum(int desiredSpectrumLen , float[] desiredSpectrum) {
        // Example: 1024 sums give 511 bins; resampling to 64 maps i = 1 to j = 7, the lower bin,
        // and each output is divided by bias.
        int originSpecLen = sums.length/2-1;

        if(spectrum == null || spectrum.length != originSpecLen) spectrum = new float[originSpecLen];
        for( int i = 0; i < originSpecLen; i++ ){
            float re = (float)(sums[i*2]*0.255);
            float im = (float)(sums[i*2+1]*0.255);
            float power = re*re+im*im;
            float magnitude = toDecibels(power);

            spectrum[i] = magnitude;//加入振幅谱
        }

        //以下是压缩频谱点数=Xn-->Yn
        for( int i = 0; i < desiredSpectrumLen; i++ ){
            int j = (int)(1f*i*1f*originSpecLen/desiredSpectrumLen);
            desiredSpectrum[i] = spectrum[j]/bias;
        }
    }

    private byte[] waveform;

    /** most recent waveforms, newest first; at most three are kept
     * */
    private LinkedList<byte[]> history;
    /**
     * sum of the waveforms in history, real and imaginary parts interleaved
     */
    private byte[] sums;

    private float[] spectrum;

    private final static int bias = 76;
}
