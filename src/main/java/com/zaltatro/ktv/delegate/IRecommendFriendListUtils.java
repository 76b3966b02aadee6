/*
 * Declares a releasable friend-recommendation helper and a static mapper that turns an action
 * source plus a recommend type into a more specific source value. The mapper is pure apart from a
 * debug log and needs no instance.
 */
package com.zaltatro.ktv.delegate;

import com.zaltatro.common.utils.DebugLog;

public interface IRecommendFriendListUtils {

    void release();


    /**
     * Only eleven action values (21, 30, 46, 47, 48, 60, 66, 69, 70, 74, 75) are remapped. In each
     * case, recommend type 5 or 6 gives a base value, 7 gives base+1 and 9 gives base+2. Example:
     * (30, 7) gives 96 and (74, 9) gives 123.
     */
    static  int convertSource2(int actionRecommend, int recommendType) {
        DebugLog.logDebugPair("RecommendFriendListUtils",
            "RecommendFriendListUtils::convertSource() called with: recommendType = ["
                + recommendType + "], source = [" + actionRecommend + "]");
        // The bases do not run evenly. Action 30 uses 95 to 97, while action 46 starts at 100.
        switch (actionRecommend) {
            case 21:
                if (recommendType == 5 || recommendType == 6)
                    return 92;
                else if (recommendType == 7)
                    return 93;
                else if (recommendType == 9)
                    return 94;
                // A listed action with any other recommend type breaks out and keeps its own
                // value, for example (21, 8) returns 21.
                break;
            case 30:
                if (recommendType == 5 || recommendType == 6)
                    return 95;
                else if (recommendType == 7)
                    return 96;
                else if (recommendType == 9)
                    return 97;
                break;
            case 46:
                if (recommendType == 5 || recommendType == 6)
                    return 100;
                else if (recommendType == 7)
                    return 101;
                else if (recommendType == 9)
                    return 102;
                break;
            case 47:
                if (recommendType == 5 || recommendType == 6)
                    return 103;
                else if (recommendType == 7)
                    return 104;
                else if (recommendType == 9)
                    return 105;
                break;
            case 48:
                if (recommendType == 5 || recommendType == 6)
                    return 106;
                else if (recommendType == 7)
                    return 107;
                else if (recommendType == 9)
                    return 108;
                break;
            case 60:
                if (recommendType == 5 || recommendType == 6)
                    return 109;
                else if (recommendType == 7)
                    return 110;
                else if (recommendType == 9)
                    return 111;

                break;
            case 66:
                if (recommendType == 5 || recommendType == 6)
                    return 112;
                else if (recommendType == 7)
                    return 113;
                else if (recommendType == 9)
                    return 114;
                break;
            case 69:
                if (recommendType == 5 || recommendType == 6)
                    return 115;
                else if (recommendType == 7)
                    return 116;
                else if (recommendType == 9)
                    return 117;
                break;
            case 70:
                if (recommendType == 5 || recommendType == 6)
                    return 118;
                else if (recommendType == 7)
                    return 119;
                else if (recommendType == 9)
                    return 120;
                break;
            case 74:
                if (recommendType == 5 || recommendType == 6)
                    return 121;
                else if (recommendType == 7)
                    return 122;
                else if (recommendType == 9)
                    return 123;
                break;
            case 75:
                if (recommendType == 5 || recommendType == 6)
                    return 124;
                else if (recommendType == 7)
                    return 125;
                else if (recommendType == 9)
                    return 126;
                break;
        }
        // Unlisted actions also come back unchanged, for example (22, 5) returns 22.
        return actionRecommend;
    }


}
