/*
 * Splits a ContentValues array into chunks of at most maxBatchSize and sends each chunk through
 * the context's ContentResolver.bulkInsert, adding up the row counts it returns. Any exception is
 * printed, and the count reached so far is returned.
 */
package com.zaltatro.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class BatchInsertUtils {
    /**
     * A value of -1 turns splitting off, so the whole array goes in one call. A value of 0 makes
     * the division below throw, which the catch turns into a result of 0.
     */
    public static int maxBatchSize = 500; //用于批量插入最大的批次

    public static int bulkInsertBatched(Context context, Uri uri, ContentValues[] allValues) {
        int result = 0;
        try {
            if (allValues != null && allValues.length > 0) {
                if (allValues.length > (maxBatchSize) && maxBatchSize != -1) {
                    // For 1200 values, m is 2 and batchLength is 3: two batches of 500, then a
                    // last batch of 1200 - 1000 = 200. An exact multiple such as 1000 gives a
                    // final batch of length 0.
                    int m = allValues.length / maxBatchSize; //计算批次
                    int batchLength = m + 1;
                    for (int i = 0; i < batchLength; i++) { //拆分插入批次
                        int currentLength = maxBatchSize;
                        if (batchLength == (i + 1)) {
                            currentLength = allValues.length - maxBatchSize * m;
                        }
                        ContentValues[] whereCV = new ContentValues[currentLength];
                        int valuesIndexRange = i * (maxBatchSize);
                        for (int j = 0; j < whereCV.length; j++) {
                            whereCV[j] = allValues[valuesIndexRange + j];
                        }
                        result += context.getContentResolver().bulkInsert(uri, whereCV);
                    }
                } else {
                    result = context.getContentResolver().bulkInsert(uri, allValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
