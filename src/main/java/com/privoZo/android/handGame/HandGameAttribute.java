/*
 * Result is a plain data holder for one hand-detection result: tracking indices, key-point
 * coordinates, a rect array, a count, a hand flag, shape and hand-type strings, and a rect flag.
 */
package com.privoZo.android.handGame;

public class HandGameAttribute {
    static public class Result{
        public int [] IndexTrackingList;
        public float [] HandKeyPoints;
        public int [] rect;
        public int num;
        public boolean isHand;
        public String shape;

        public String handType;

        public boolean isRect;


        /**
         * shape, handType and isRect are not assigned here, so Java defaults leave them null, null
         * and false.
         */
        public Result() {
            IndexTrackingList = null;
            HandKeyPoints = null;
            rect = null;
            num = 0;
            isHand = false;
        }
        public Result(int[] IndexTrackingList, float[] HandKeyPoints, int[] rect, int num, boolean isHand, String shape, String handType, boolean isRect) {
            this.IndexTrackingList = IndexTrackingList;
            this.HandKeyPoints = HandKeyPoints;
            this.rect = rect;
            this.num = num;
            this.isHand = isHand;
            this.shape = shape;
            this.handType = handType;
            this.isRect = isRect;
        }

    }
}
