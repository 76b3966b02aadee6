/*
 * Translates an old hash-type code into the HashType range: 1 and 21 give 1; 8, 10 and 26 give 2;
 * 12, 14, 15 and 18 give 3; 17 gives 4; anything else gives 0.
 */
package com.zaltatro.common.filemanager.downloadengine;

public class HashTypeMapper {

    @HashType
    public static int mapHashType(int oldType) {
        if (oldType == 1) {
            return 1;
        } else if (oldType == 8 || oldType == 10) {
            return 2;
        } else if (oldType == 12) {
            return 3;
        } else if (oldType == 21) {
            return 1;
        } else if (oldType == 26) {
            return 2;
        } else if (oldType == 14 || oldType == 15) {
            return 3;
        } else if (oldType == 17) {
            return 4;
        } else if (oldType == 18) {
            return 3;
        } else {
            return 0;
        }
    }
}
