/*
 * Finds the first index at which one byte array occurs inside another by comparing at each start
 * position.
 */
package com.norratra.ad.network

public object SubarrayFinder {

    /**
     * 检查子数组在主数组中第一次出现的下标
     * @return 若存在，则返回下标，若不存在，则返回-1
     */
    @JvmStatic
    public fun indexOfSubarray(mainArray: ByteArray, subarray: ByteArray): Int {

        // 空子数组视为出现在下标 0 处
        if (subarray.isEmpty()) return 0

        // The last start tried is the size difference; a longer pattern gives an empty range and
        // -1.
        for (i in 0 .. mainArray.size - subarray.size) {

            for (j in subarray.indices) {

                if (mainArray[i + j] != subarray.get(j))
                    break
                else if (j == subarray.size - 1)
                    return i
            }
        }
        return -1
    }

}
