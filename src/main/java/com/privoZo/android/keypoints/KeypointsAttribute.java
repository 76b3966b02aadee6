/*
 * Defines the plain data holder returned by keypoint inference: keypoint and box coordinate arrays
 * plus a set of per-stage timing figures.
 */
package com.privoZo.android.keypoints;

public class KeypointsAttribute {


    /**
     * Fields are public and mutable, and the arrays are stored by reference, so the caller and
     * this object share them.
     */
    public static class Result{
        public float[] pKeypoints;
        public float[] pBoxes;
        public float timeuse_box;
        public float timeuse_point;
        public float timeuse_point_pre;
        public float timeuse_point_forward;
        public float timeuse_point_post;
        public float timeuse_forward;




        /**
         * Empty result: both arrays are null and all timings are zero, so readers must null-check
         * pKeypoints and pBoxes.
         */
        public Result()
        {
            pKeypoints = null;
            pBoxes = null;

            timeuse_box = 0;
            timeuse_point = 0;
            timeuse_point_pre = 0;
            timeuse_point_forward = 0;
            timeuse_point_post = 0;
            timeuse_forward = 0;

        }

        /**
         * Arguments map to the fields in declaration order; the arrays are kept as passed.
         */
        public Result(float[] keypoints_input, float[] boxes_input,float timeuse_box_input,float timeuse_point_input,float timeuse_point_pre_input,float timeuse_point_forward_input,float timeuse_point_post_input,float timeuse_forward_input)
        {
            pKeypoints = keypoints_input;
            pBoxes = boxes_input;

            timeuse_box = timeuse_box_input;
            timeuse_point = timeuse_point_input;
            timeuse_point_pre = timeuse_point_pre_input;
            timeuse_point_forward = timeuse_point_forward_input;
            timeuse_point_post = timeuse_point_post_input;
            timeuse_forward = timeuse_forward_input;
        }
    }

}
