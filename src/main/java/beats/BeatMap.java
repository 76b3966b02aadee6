/*
 * Builds beat timestamps for a track and picks cue points from them. loadBeats fills two parallel
 * arrays from a tab-separated text file: beatTimes in seconds and beatFlags. getHeavyBeats then
 * returns millisecond times inside a window, preferring flagged beats and otherwise a thinned list
 * of all beats. Both methods first offer the call to SwordProxy and use its result when it reports
 * isSupported.
 */
package beats;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.utils.FileExtUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;

public class BeatMap {
    /**
     * Parallel to beatFlags, one entry per line of the beat file, and null until loadBeats parses
     * non-empty text.
     */
    float[] beatTimes;
    int[] beatFlags;

    /**
     * Returns millisecond times in [minStartTime + 1000, maxStartTime]: the flagged beats if there
     * are at least algoVer - 1 of them, else beats spaced more than a second apart.
     */
    public int[] getHeavyBeats(int algoVer, long minStartTime, long maxStartTime) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(algoVer, minStartTime, maxStartTime, this, 98410587119624L);
            if (proxy.isSupported) {
                return (int[]) proxy.result;
            }
        }
        long start = System.currentTimeMillis();
        long minStartTimeOffset = minStartTime + 1000;
        // The last entry is treated as the latest beat, so if it ends before the window start no
        // beat can fall inside the window.
        if (beatTimes == null || beatTimes[beatTimes.length - 1] * 1000 < minStartTimeOffset) {
            // No usable beat data: fall back to evenly spaced points every 1.5 seconds
            long maxTime = maxStartTime;
            // Example: minStartTime 0 with maxStartTime -1 uses maxTime 15000, giving 10 points:
            // 1500, 3000, ..., 15000.
            if (maxStartTime < minStartTime) {
                maxTime = minStartTime + 15000;
            }
            int[] result = new int[((int) ((maxTime - minStartTime) / 1500))];
            for (int j = 0; j < result.length; j++) {
                result[j] = (int) (minStartTime + (1500 * (j + 1)));
            }
            Log.d("PictureController", "getHeavyBeats: cost: " + (System.currentTimeMillis() - start));
            return result;
        }
        int[] heavyBeats = new int[beatTimes.length];
        int[] othersBeats = new int[beatTimes.length];
        int othersBeatsTime = (int) minStartTimeOffset;
        int heavyBeatsLength = 0;
        int othersBeatsLength = 0;
        for (int j2 = 0; j2 < beatTimes.length; j2++) {
            int currTime = (int) (beatTimes[j2] * 1000.0f);
            if (currTime >= minStartTimeOffset && currTime <= maxStartTime) {
                if (beatFlags[j2] == 1) {
                    heavyBeats[heavyBeatsLength] = currTime;
                    heavyBeatsLength++;
                }
                // The threshold starts at minStartTime + 1000, so the first spaced beat must lie
                // more than 2000 ms after minStartTime. Example: with minStartTime 0, a beat at
                // 1800 is skipped, 2100 is kept, and the next kept beat must exceed 3100.
                if (currTime > othersBeatsTime + 1000) {
                    othersBeatsTime = (int) (beatTimes[j2] * 1000.0f);
                    othersBeats[othersBeatsLength] = othersBeatsTime;
                    othersBeatsLength++;
                }
            }
        }
        // Example: algoVer 5 needs at least 4 heavy beats in the window; with 3, the spaced list
        // is returned instead, even if it is empty.
        if (heavyBeatsLength >= algoVer - 1) {
            int[] result2 = new int[heavyBeatsLength];
            for (int j3 = 0; j3 < heavyBeatsLength; j3++) {
                result2[j3] = heavyBeats[j3];
            }
            Log.d("PictureController", "getHeavyBeats: cost: " + (System.currentTimeMillis() - start));
            return result2;
        }
        int[] result3 = new int[othersBeatsLength];
        for (int j4 = 0; j4 < othersBeatsLength; j4++) {
            result3[j4] = othersBeats[j4];
        }
        Log.d("PictureController", "getHeavyBeats: cost: " + (System.currentTimeMillis() - start));
        return result3;
    }

    public void loadBeats(String filePath) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(filePath, this, 98406292151823L).isSupported) {
            return;
        }
        // On IOException txtData stays null, so both arrays keep whatever they held before.
        String txtData = null;
        try {
            txtData = FileExtUtil.readText(new File(filePath), 0, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(txtData)) {
            // Each line: "<time in seconds>\t<flag>", flag 1 marks a heavy beat
            String[] lines = txtData.split("\n");
            // Both arrays are replaced before parsing, so a line that fails the check returns with
            // it and all later entries left at 0; non-numeric fields throw NumberFormatException
            // out of this method.
            beatTimes = new float[lines.length];
            beatFlags = new int[lines.length];
            for (int i = 0; i < lines.length; i++) {
                String[] str = lines[i].split("\t");
                if (str.length < 2 || TextUtils.isEmpty(str[0]) || TextUtils.isEmpty(str[1])) {
                    return;
                }
                beatTimes[i] = Float.valueOf(str[0]);
                beatFlags[i] = Integer.valueOf(str[1]);
            }
        }
    }
}
