/*
 * Maps sampled method IDs to single bits spread over up to 50 lazily allocated byte tables held in
 * SwordSwitches, each table sized SwordInit.switchElementCounts / 8 bytes. calculateSwitchesInfo
 * turns an ID into a 1-based table number, a byte offset and a bit number from 1 to 8, and
 * getSwitches returns the matching table. installSwitchs sets the bit for each sampled entry of a
 * map, and uninstallSwitchs clears the bit for one ID. The tables are shared static fields, so
 * bits set here stay visible to any other reader of SwordSwitches.
 */
package com.zaltatro.android.sword.patch.utils;

import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.sword.patch.SwordInit;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalculateUtils {

    // return index, outIndex, inIndex
    public static int[] calculateSwitchesInfo(@IntRange(from = Integer.MIN_VALUE) int methodId) {
        // The limit matches the 50 tables that getSwitches can return.
        int switchMax = 50;
        // Counts the whole tables before this ID; it is raised by one below unless the ID falls
        // exactly on a table boundary.
        int switchIndex = methodId / SwordInit.switchElementCounts;
        int swIndex = methodId % SwordInit.switchElementCounts;
        int outIndex = SwordInit.switchElementCounts / 8;
        int inIndex = 8;
        // A zero remainder means the ID is a multiple of N, so it takes the final slot of table
        // methodId / N: byte N/8 - 1, bit 8. For ID 0 this leaves table 0, which callers treat as
        // no table.
        if (swIndex == 0) {
            outIndex -= 1;
        } else {
            switchIndex += 1;
            // Eight bits per byte; a remainder of zero means the last bit of the previous byte, so
            // swIndex 16 gives byte 1 bit 8, while 17 gives byte 2 bit 1.
            outIndex = swIndex / 8;
            int remainder = swIndex % 8;
            if (remainder == 0) {
                outIndex -= 1;
            } else {
                inIndex = remainder;
            }
        }

        int[] switchesInfo = {switchIndex, outIndex, inIndex};
        // A negative byte offset, which happens only when N is below 8 and the ID is a multiple of
        // N, or a table number above 50 turns the result into all zeros, so callers that check
        // element 0 skip the ID. For example, ID 50*N still maps to table 50, while 50*N + 1 would
        // map to 51 and is dropped.
        if (outIndex < 0 || switchIndex > switchMax) {
            switchesInfo = new int[]{0, 0, 0};
        }

        return switchesInfo;
    }

    /**
     * Returns the SwordSwitches table for a number from 1 to 50, allocating N/8 zeroed bytes the
     * first time that table is asked for; any other number, 0 included, matches no case and
     * returns null. Each call is logged under the FuncSamplingUtil tag.
     */
    public static byte[] getSwitches(@IntRange(from = Integer.MIN_VALUE) int switchesIndex) {
        Log.i("FuncSamplingUtil", " index " + switchesIndex);
        byte[] switches = null;
        switch (switchesIndex) {
            case 1:
                // A table is allocated only while its field is null, so bits already set in it
                // survive later calls.
                if (SwordSwitches.switches1 == null) {
                    SwordSwitches.switches1 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches1;
                break;
            case 2:
                if (SwordSwitches.switches2 == null) {
                    SwordSwitches.switches2 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches2;
                break;
            case 3:
                if (SwordSwitches.switches3 == null) {
                    SwordSwitches.switches3 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches3;
                break;
            case 4:
                if (SwordSwitches.switches4 == null) {
                    SwordSwitches.switches4 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches4;
                break;
            case 5:
                if (SwordSwitches.switches5 == null) {
                    SwordSwitches.switches5 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches5;
                break;
            case 6:
                if (SwordSwitches.switches6 == null) {
                    SwordSwitches.switches6 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches6;
                break;
            case 7:
                if (SwordSwitches.switches7 == null) {
                    SwordSwitches.switches7 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches7;
                break;
            case 8:
                if (SwordSwitches.switches8 == null) {
                    SwordSwitches.switches8 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches8;
                break;
            case 9:
                if (SwordSwitches.switches9 == null) {
                    SwordSwitches.switches9 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches9;
                break;
            case 10:
                if (SwordSwitches.switches10 == null) {
                    SwordSwitches.switches10 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches10;
                break;
            case 11:
                if (SwordSwitches.switches11 == null) {
                    SwordSwitches.switches11 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches11;
                break;
            case 12:
                if (SwordSwitches.switches12 == null) {
                    SwordSwitches.switches12 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches12;
                break;
            case 13:
                if (SwordSwitches.switches13 == null) {
                    SwordSwitches.switches13 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches13;
                break;
            case 14:
                if (SwordSwitches.switches14 == null) {
                    SwordSwitches.switches14 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches14;
                break;
            case 15:
                if (SwordSwitches.switches15 == null) {
                    SwordSwitches.switches15 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches15;
                break;
            case 16:
                if (SwordSwitches.switches16 == null) {
                    SwordSwitches.switches16 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches16;
                break;
            case 17:
                if (SwordSwitches.switches17 == null) {
                    SwordSwitches.switches17 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches17;
                break;
            case 18:
                if (SwordSwitches.switches18 == null) {
                    SwordSwitches.switches18 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches18;
                break;
            case 19:
                if (SwordSwitches.switches19 == null) {
                    SwordSwitches.switches19 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches19;
                break;
            case 20:
                if (SwordSwitches.switches20 == null) {
                    SwordSwitches.switches20 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches20;
                break;
            case 21:
                if (SwordSwitches.switches21 == null) {
                    SwordSwitches.switches21 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches21;
                break;
            case 22:
                if (SwordSwitches.switches22 == null) {
                    SwordSwitches.switches22 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches22;
                break;
            case 23:
                if (SwordSwitches.switches23 == null) {
                    SwordSwitches.switches23 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches23;
                break;
            case 24:
                if (SwordSwitches.switches24 == null) {
                    SwordSwitches.switches24 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches24;
                break;
            case 25:
                if (SwordSwitches.switches25 == null) {
                    SwordSwitches.switches25 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches25;
                break;
            case 26:
                if (SwordSwitches.switches26 == null) {
                    SwordSwitches.switches26 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches26;
                break;
            case 27:
                if (SwordSwitches.switches27 == null) {
                    SwordSwitches.switches27 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches27;
                break;
            case 28:
                if (SwordSwitches.switches28 == null) {
                    SwordSwitches.switches28 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches28;
                break;
            case 29:
                if (SwordSwitches.switches29 == null) {
                    SwordSwitches.switches29 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches29;
                break;
            case 30:
                if (SwordSwitches.switches30 == null) {
                    SwordSwitches.switches30 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches30;
                break;
            case 31:
                if (SwordSwitches.switches31 == null) {
                    SwordSwitches.switches31 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches31;
                break;
            case 32:
                if (SwordSwitches.switches32 == null) {
                    SwordSwitches.switches32 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches32;
                break;
            case 33:
                if (SwordSwitches.switches33 == null) {
                    SwordSwitches.switches33 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches33;
                break;
            case 34:
                if (SwordSwitches.switches34 == null) {
                    SwordSwitches.switches34 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches34;
                break;
            case 35:
                if (SwordSwitches.switches35 == null) {
                    SwordSwitches.switches35 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches35;
                break;
            case 36:
                if (SwordSwitches.switches36 == null) {
                    SwordSwitches.switches36 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches36;
                break;
            case 37:
                if (SwordSwitches.switches37 == null) {
                    SwordSwitches.switches37 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches37;
                break;
            case 38:
                if (SwordSwitches.switches38 == null) {
                    SwordSwitches.switches38 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches38;
                break;
            case 39:
                if (SwordSwitches.switches39 == null) {
                    SwordSwitches.switches39 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches39;
                break;
            case 40:
                if (SwordSwitches.switches40 == null) {
                    SwordSwitches.switches40 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches40;
                break;
            case 41:
                if (SwordSwitches.switches41 == null) {
                    SwordSwitches.switches41 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches41;
                break;
            case 42:
                if (SwordSwitches.switches42 == null) {
                    SwordSwitches.switches42 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches42;
                break;
            case 43:
                if (SwordSwitches.switches43 == null) {
                    SwordSwitches.switches43 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches43;
                break;
            case 44:
                if (SwordSwitches.switches44 == null) {
                    SwordSwitches.switches44 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches44;
                break;
            case 45:
                if (SwordSwitches.switches45 == null) {
                    SwordSwitches.switches45 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches45;
                break;
            case 46:
                if (SwordSwitches.switches46 == null) {
                    SwordSwitches.switches46 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches46;
                break;
            case 47:
                if (SwordSwitches.switches47 == null) {
                    SwordSwitches.switches47 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches47;
                break;
            case 48:
                if (SwordSwitches.switches48 == null) {
                    SwordSwitches.switches48 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches48;
                break;
            case 49:
                if (SwordSwitches.switches49 == null) {
                    SwordSwitches.switches49 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches49;
                break;
            // The last case; table numbers above 50 have already been turned into 0 by
            // calculateSwitchesInfo.
            case 50:
                if (SwordSwitches.switches50 == null) {
                    SwordSwitches.switches50 = new byte[SwordInit.switchElementCounts / 8];
                }
                switches = SwordSwitches.switches50;
                break;
        }
        // Still null when switchesIndex matched none of the cases.
        return switches;
    }

    /**
     * Sets the bit for every entry whose value is nonzero, so a value of 0 means not sampled; a
     * null map is ignored. With skipSampled true, IDs for which SwordInit.hasSampledMethodIds
     * returns true are left untouched.
     */
    public static void installSwitchs(ConcurrentHashMap<Integer, Integer> sampledMethodIds, boolean skipSampled) {
        if (sampledMethodIds == null) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry: sampledMethodIds.entrySet()) {
            int samplingMethodId = entry.getKey();
            int sampled = entry.getValue();
            if (sampled == 0) {
                continue;
            }

            if (skipSampled && SwordInit.hasSampledMethodIds(samplingMethodId)) {
                continue;
            }

            // Table 0 means the ID fell outside the mapped range, and getSwitches would return
            // null for it, so no bit is set.
            int[] switches = CalculateUtils.calculateSwitchesInfo(samplingMethodId);
            if (switches[0] > 0) {
                int outIndex = switches[1];
                // The 1-based bit number becomes a 0-based shift, so bit 8 is 1 << 7, which is
                // -128 as a byte.
                int inIndex = switches[2] - 1;
                byte[] swithingArray = CalculateUtils.getSwitches(switches[0]);
                byte val = swithingArray[outIndex];
                // OR keeps the other seven bits; for ID 13 the byte at offset 1 of table 1 gains
                // the value 16, and setting a bit that is already set changes nothing.
                val = (byte) (val | (byte) (1 << inIndex));
                swithingArray[outIndex] = val;
            }

            // Logged for each entry that passes the two filters above, including IDs that map to
            // table 0.
            Log.i("FuncSamplingUtil", " key " + samplingMethodId + " switchs[0] " + switches[0]);
        }
    }

    /**
     * Clears the bit that installSwitchs sets for the same ID and always returns true. The ID must
     * map to a table from 1 to 50, because getSwitches returns null for table 0 and the byte
     * lookup below needs an array.
     */
    public static boolean uninstallSwitchs(@IntRange(from = Integer.MIN_VALUE) int samplingMethodId) {
        int[] switches = CalculateUtils.calculateSwitchesInfo(samplingMethodId);
        int outIndex = switches[1];
        int inIndex = switches[2] - 1;
        byte[] swithingArray = getSwitches(switches[0]);
        byte val = swithingArray[outIndex];
        // AND with the inverted mask clears only that bit; a byte holding 48 with bit 5 (shift 4)
        // cleared becomes 32.
        val = (byte) (val & (byte) ~(1 << inIndex));
        swithingArray[outIndex] = val;
        return true;
    }
}
