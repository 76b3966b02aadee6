/*
 * Data holders shared by the cat-face detector and segmenter: keypoints, a segmentation mask with
 * its size, a detection with box, score, pose angles and 82 keypoints, init options that carry a
 * request id, and SegForwardInfo, which copies one detection's keypoints into a flat int array
 * alongside crop settings. The accessors in Points and SegForwardInfo.setPetInfo first hand the
 * call to SwordProxy when SwordSwitches.switches7 is non-null. A result the proxy marks as
 * supported replaces the method body.
 */
package com.privoZo.android.catDetectSegment;

import com.privoZo.android.aicore.AIReqID;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CatFaceAttribute {
    public static class Points{
        private int x;
        private int y;
        public Points(int x_, int y_) {
            this.x = x_;
            this.y = y_;
        }
        public Points() {
        }
        /**
         * When the proxy handles the call, its boxed Integer is returned and the field is not
         * read.
         */
        public int getX() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629337263077432L);
                if (result.isSupported) {
                    return (Integer)result.result;
                }
            }

            return x;
        }

        public int getY() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629341558044729L);
                if (result.isSupported) {
                    return (Integer)result.result;
                }
            }

            return y;
        }

        /**
         * A supported proxy call returns before the assignment, so x keeps its old value.
         */
        public void setX(int x) {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(x, this, 629345853012026L);
                if (result.isSupported) {
                    return;
                }
            }

            this.x = x;
        }

        public void setY(int y) {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(y, this, 629350147979323L);
                if (result.isSupported) {
                    return;
                }
            }

            this.y = y;
        }
    }

    /**
     * The three-argument constructor keeps the caller's array reference. The no-argument one
     * leaves width and height at 0 and the mask null.
     */
    public static class resultSeg {
        public int mWidth;
        public int mHeight;
        public byte [] mSegImgData = null;
        public resultSeg() {
        }
        public resultSeg(int width, int height, byte[] segImgData) {
            this.mWidth = width;
            this.mHeight = height;
            this.mSegImgData = segImgData;
        }
    }

    public static class CatFaceDetResult {
        public int x1;
        public int y1;
        public int x2;
        public int y2;
        public float score = 0;
        public int classes;
        public boolean front;
        public float pitch;
        public float roll;
        public float yaw;
        public int shape;
        public Points[] mPoints;

        /**
         * Parameters run shape, then front, which differs from the field order, so positional
         * callers must follow this signature.
         */
        public CatFaceDetResult(int x1, int y1, int x2, int y2, float score, int classes, int shape, boolean front, float pitch, float roll, float yaw, Points[] mPoints) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.score = score;
            this.classes = classes;
            this.shape = shape;
            this.front = front;
            this.pitch = pitch;
            this.roll = roll;
            this.yaw = yaw;
            this.mPoints = mPoints;
        }

        /**
         * All 82 slots start null and must be filled before setPetInfo dereferences them.
         */
        public CatFaceDetResult() {
            mPoints = new Points[82];
        }
    }


    /**
     * value is the int stored in SegForwardInfo.mode, 0 for BANLV and 1 for MOBILE.
     */
    enum CropMode {
        CROP_MODE_BANLV(0),
        CROP_MODE_MOBILE(1);
        public int value;
        CropMode(int value) {
            this.value = value;
        }
    }

    public static class CatFaceInitInfo_ {
        public int _maxFaceNumber = 1;
        public boolean _isVideo = false;
        /**
         * Package-private, so only code in this package reads it. CatFaceDetect.init uses it as
         * its reqCounter key.
         */
        int reqID = AIReqID.REQ_OF_CAT_FACE_LIVING.reqID;
    }

    public static class CatSegInitInfo_ {
        public boolean enableCatFaceDetect = false;
        /**
         * Defaults to the same request id as CatFaceInitInfo_. CatFaceSegment.init uses it as its
         * reqCounter key.
         */
        int reqID = AIReqID.REQ_OF_CAT_FACE_LIVING.reqID;
    }

    public static class SegForwardInfo {
        public CatFaceDetResult mCatFaceDetResult = new CatFaceDetResult();
        private final int numPoints = 82;
        /**
         * 164 is two ints, x then y, for each of the numPoints keypoints.
         */
        public int[] points = new int[164];
        public float xmin_expand_ratio = 0.2f, ymin_expand_ratio = 0.2f;
        public float xmax_expand_ratio = 0.2f, ymax_expand_ratio = 0.2f;
        /**
         * Defaults to BANLV. Each mode has its own width and height pair below.
         */
        public int mode = CropMode.CROP_MODE_BANLV.value;
        public int banlv_width = 940, banlv_height = 900;
        public int mobile_width = 720, mobile_height = 750;
        public SegForwardInfo() {
        }
        /**
         * Keeps the detection by reference and overwrites all 164 slots of points. For example,
         * keypoint 3 at (10, 20) lands in points[6] = 10 and points[7] = 20. mPoints must hold at
         * least 82 non-null entries, or this throws. A supported proxy call leaves both the field
         * and the array untouched.
         */
        public void setPetInfo(CatFaceDetResult detCatFaceResult) {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(detCatFaceResult, this, 629354442946620L);
                if (result.isSupported) {
                    return;
                }
            }

            this.mCatFaceDetResult = detCatFaceResult;
            // 关键点按 x0, y0, x1, y1, ... 依次展开
            for (int i = 0; i < numPoints; i++) {
                // Reads the private fields directly, which the enclosing class allows, so the getX
                // and getY proxy hooks are bypassed here.
                points[2 * i] = detCatFaceResult.mPoints[i].x;
                points[2 * i + 1] = detCatFaceResult.mPoints[i].y;
            }
        }
    }
}
