/*
 * Computes pitch data from a raw PCM file by reading it as 16-bit little-endian samples and
 * handing them to the native pitchrate routine, which fills the caller's estimate, confidence and
 * time arrays. loadLibrary loads the native library through ReLinker on first use and caches
 * success in a static flag, and calcPitchRateFromFile checks it before touching the file. Both
 * methods first ask SwordProxy and return its result when the call is reported as supported.
 */
package com.zaltatro.android.app.flexowebview.record;

import androidx.annotation.FloatRange;

import com.zaltatro.common.relinker.ReLinker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.context2.AppState;
import app.solvavo.NativeLibNames;

public class AikPitchUtils {
    /**
     * Becomes true only after a successful load; a failure leaves it false.
     */
    private static boolean libraryLoaded;

    private static native int pitchrate(short pcm[], long nSamples, float pitchEstimates[], float pitchConfidences[], float pitchTimes[], float minFreq, float maxFreq, int headStep);

    private static boolean loadLibrary(){
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 81342386830858L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Because failure leaves the flag false, every later call tries the load again.
        if (!libraryLoaded){
            try{
                ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_AIK_PITCH);
                libraryLoaded = true;
            }catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e){
                libraryLoaded = false;
            }
        }
        return libraryLoaded;
    }

    // 计算频率值, 最大频率上限 1200 HZ; 最小频率下限 40 HZ;
    // 返回 -3: 库未加载, -4: 读取失败, -5: 文件不存在或出错
    public static int calcPitchRateFromFile(String path, @FloatRange(from = -1f) float[] pitchEstimates, @FloatRange(from = -1f)float[] pitchConfidences, @FloatRange(from = -1f)float[] pitchTimes, int headStep) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(path, pitchEstimates, pitchConfidences, pitchTimes, headStep, null, 81346681798155L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Library failure is reported before the file is opened.
        if (!loadLibrary()){
            return -3;
        }
        try {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                long len = file.length();
                // The whole file is held in memory; its length is cast to int for the buffer size.
                byte[] data = new byte[(int) len];
                // An odd trailing byte is dropped, e.g. 1001 bytes give 500 samples.
                short[] recordingData = new short[data.length / 2];
                FileInputStream fileInput = new FileInputStream(file);
                if (fileInput.read(data) != -1) {
                    // Each pair of bytes becomes one sample, low byte first, e.g. 0x34 then 0x12
                    // gives 0x1234.
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(recordingData);
                    // The sample count len / 2 matches recordingData's length, and the native
                    // return value is passed straight back to the caller.
                    int pitchNum = AikPitchUtils.pitchrate(recordingData, len / 2, pitchEstimates, pitchConfidences, pitchTimes, 40, 1200, headStep);
                    fileInput.close();
                    return pitchNum;
                }else {
                    fileInput.close();
                    return -4;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -5;
    }
}
