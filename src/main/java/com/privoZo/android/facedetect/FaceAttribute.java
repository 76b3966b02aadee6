/*
 * Groups the plain data types passed to and returned from the face inference wrappers: init
 * options (FaceAttr, FaceMeshInitInfo_), the per-frame RunningInfo that FaceDetection builds,
 * detection and mesh results, and the BitmapRotation codes. Rects and points keep their
 * coordinates in package-private fields behind getters and setters, each of which first offers the
 * call to SwordProxy when SwordSwitches.switches7 is set. detResult2FkpInfo flattens one
 * FaceDetResult into an FkpInfo of packed integer arrays.
 */
package com.privoZo.android.facedetect;

import android.graphics.PointF;

import com.privoZo.android.aicore.AIReqID;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FaceAttribute {

    /**
     * Init options read by FaceDetection, FaceSegment and HeadSegment; reqID defaults to the
     * face-points request ID and is the key under which each of them registers its counter.
     */
    public static class FaceAttr {
        public int reqID = AIReqID.REQ_OF_FACE_POINTS.reqID;


        public int maxFaceNum = 1;
        /**
         * FaceDetection.init copies this flag and the next two into its own fields;
         * HeadSegment.init overwrites mIsHeadPose with true on the caller's object.
         */
        public boolean mHasExtentPoint = false;
        public boolean mHasIrisPoint = false;
        public boolean mIsHeadPose = false;
        public boolean mIsAvatar = false;
        public boolean mFromStream = false;
    }

    /**
     * Box edges as ints; nothing here checks that left <= right or top <= bottom.
     */
    public static class FaceRect{
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        /**
         * Each getter returns the proxy's value instead of the field when SwordProxy supports the
         * call, so detResult2FkpInfo, which reads through the getters, may see proxied
         * coordinates.
         */
        public int getLeft() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629749579943992L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return left;
        }

        public int getTop() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629766759813180L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return top;
        }

        public int getRight() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629758169878586L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return right;
        }

        public int getBottom() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629775349747774L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return bottom;
        }

        /**
         * Each setter returns without writing when the proxy reports support, so the field then
         * keeps its old value.
         */
        public void setLeft(int left) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(left, this, 629753874911289L).isSupported) {
                return;
            }
            this.left = left;
        }

        public void setRight(int right) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(right, this, 629762464845883L).isSupported) {
                return;
            }
            this.right = right;
        }

        public void setTop(int top) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(top, this, 629771054780477L).isSupported) {
                return;
            }
            this.top = top;
        }

        public void setBottom(int bottom) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(bottom, this, 629779644715071L).isSupported) {
                return;
            }
            this.bottom = bottom;
        }

        /**
         * Writes the fields directly rather than through the setters, so no proxy is consulted on
         * construction.
         */
        public FaceRect(int left, int top, int right, int bottom){
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public String toString() {
            return "FaceRect{" +
                    "left=" + left +
                    ", top=" + top +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    '}';
        }
    }

    /**
     * The constructor is package-private, so only code in this package creates points; x and y
     * keep float precision until detResult2FkpInfo truncates them.
     */
    public static class FacePoint{
        float x = 0;
        float y = 0;

        FacePoint(float x, float y){
            this.x = x;
            this.y = y;
        }

        public float getX() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629728105107003L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }
            return x;
        }

        public float getY() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629736695041597L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }
            return y;
        }

        public void setX(float x) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(x, this, 629732400074300L).isSupported) {
                return;
            }
            this.x = x;
        }

        public void setY(float y) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(y, this, 629740990008894L).isSupported) {
                return;
            }
            this.y = y;
        }

        /**
         * Builds a new PointF on each call, so changing the returned object does not change this
         * point.
         */
        public PointF asPoint(){
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629745284976191L);
                if (result.isSupported) {
                    return (PointF) result.result;
                }
            }
            return new PointF(x, y);
        }

        @Override
        public String toString() {
            return "FacePoint{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    /**
     * One detected face: box, pose angles, score, ID, eye distance, optional expression values and
     * three landmark sets, which detResult2FkpInfo expects to hold 106, 134 and 40 points.
     */
    public static class FaceDetResult{
        public FaceRect rect;
        public FacePoint[] pointArray106;
        public FacePoint[] pointArray134;
        public FacePoint[] pointArray40;
        public float score = 0.0f;
        public float yaw = 0.0f;
        public float pitch = 0.0f;
        public float roll = 0.0f;
        public int ID = 0;
        public float eyes_dist = 0.0f;
        public float[] expression = null;
        /**
         * Leaves rect and all point arrays null, so such a result cannot go through
         * detResult2FkpInfo until they are filled.
         */
        public  FaceDetResult() {
            ;
        }
        public  FaceDetResult(FaceRect rect,  FacePoint[] pointArray106, FacePoint[] pointArray134, FacePoint[] pointArray40, float score, float yaw, float pitch, float roll, int ID, float eyes_dist, float[] expression) {
            this.rect = rect;
            this.pointArray106 = pointArray106;
            this.pointArray134 = pointArray134;
            this.pointArray40 = pointArray40;
            this.score = score;
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
            this.ID = ID;
            this.eyes_dist = eyes_dist;
            this.expression = expression;
        }
    }

    /**
     * Returned by FaceMesh.getResult; the no-arg form leaves every array null and both counts at
     * 0.
     */
    public static class FaceMesh3DResult{
        public int mErrCode_3DMesh = 0;
        public int mFaceNum_3DMesh = 0;
        public int[] mPoints = null;
        public int[] sPoints = null;
        public float[] mFaceBoxes = null;

        public  FaceMesh3DResult() {
            ;
        }
        public  FaceMesh3DResult(int mErrCode_3DMesh,
                                 int mFaceNum_3DMesh,
                                 int[] mPoints) {
            this.mErrCode_3DMesh = mErrCode_3DMesh;
            this.mFaceNum_3DMesh = mFaceNum_3DMesh;
            this.sPoints = mPoints;
        }

    }

    /**
     * Init options for FaceMesh; the package-private reqID defaults to the 3D face mesh request ID
     * and is read by FaceMesh.init to register its counter.
     */
    public static class FaceMeshInitInfo_ {
        public int _imgSize = 160;
        public boolean _isVideo = false;
        public boolean _isExpression = false;
        int reqID = AIReqID.REQ_OF_3DFACE_MESH.reqID;
    }

    /**
     * The held value is a code 0 to 3, not degrees: CLOCKWISE_90.getAngle() yields 1, and
     * FaceDetection.forward copies that code into RunningInfo.bitmapRotation.
     */
    public enum BitmapRotation {
        CLOCKWISE_0(0),
        CLOCKWISE_90(1),
        CLOCKWISE_180(2),
        CLOCKWISE_270(3);

        int angle = 0;

        BitmapRotation(int angle) {
            this.angle = angle;
        }

        public int getAngle() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629719515172409L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return angle;
        }

        /**
         * An enum constant is a singleton, so a new angle set here is seen by every later getAngle
         * on that constant, including the one in FaceDetection.forward.
         */
        public void setAngle(int angle) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(angle, this, 629723810139706L).isSupported) {
                return;
            }
            this.angle = angle;
        }
    }

    /**
     * Flattened form built by detResult2FkpInfo: x1,y1 are the rect's left and top, x2,y2 its
     * right and bottom, and each point array interleaves x then y.
     */
    public static class FkpInfo {
        public int ID = 0;
        public int x1 = 0;
        public int y1 = 0;
        public int x2 = 0;
        public int y2 = 0;
        public float score = 0.0f;
        public float pitch = 0.0f;
        public float roll = 0.0f;
        public float yaw = 0.0f;
        public float eyes_dist = 0.0f;
        public int[] point = null;
        public int[] extend_point = null;
        public int[] iris_point = null;
    }

    /**
     * Built fresh by FaceDetection.forward for each frame and handed to the base as rawData;
     * bitmapRotation is package-private and stays 0 on the deprecated forward path.
     */
    public static class RunningInfo {
        public boolean hasExtendPoint = false;
        public boolean hasIrisPoint = false;
        int bitmapRotation = 0;
    }

    /**
     * faceDetResult, its rect and all three point arrays must be non-null, with at least 106, 134
     * and 40 non-null entries, or this throws NullPointerException or
     * ArrayIndexOutOfBoundsException; entries past those counts are ignored.
     */
    public static FkpInfo detResult2FkpInfo(FaceDetResult faceDetResult) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(faceDetResult, null, 629783939682872L);
            if (result.isSupported) {
                return (FkpInfo) result.result;
            }
        }
        FkpInfo fkpInfo = new FkpInfo();
        fkpInfo.ID = faceDetResult.ID;
        fkpInfo.x1 = faceDetResult.rect.getLeft();
        fkpInfo.y1 = faceDetResult.rect.getTop();
        fkpInfo.x2 = faceDetResult.rect.getRight();
        fkpInfo.y2 = faceDetResult.rect.getBottom();

        fkpInfo.score = faceDetResult.score;
        fkpInfo.pitch = faceDetResult.pitch;
        fkpInfo.roll = faceDetResult.roll;
        fkpInfo.yaw = faceDetResult.yaw;
        fkpInfo.eyes_dist = faceDetResult.eyes_dist;

        // Point i goes to slots 2i and 2i+1, so 106 points fill 212 ints; the int cast truncates
        // toward zero, e.g. (12.7, -3.9) becomes 12 and -3.
        fkpInfo.point = new int[106 * 2];
        for (int i = 0; i < 106; i++) {
            fkpInfo.point[i * 2] = (int) faceDetResult.pointArray106[i].getX();
            fkpInfo.point[i * 2 + 1] = (int) faceDetResult.pointArray106[i].getY();
        }

        // The same packing for the 134-point set gives 268 ints.
        fkpInfo.extend_point = new int[134 * 2];
        for (int i = 0; i < 134; i++) {
            fkpInfo.extend_point[i * 2] = (int) faceDetResult.pointArray134[i].getX();
            fkpInfo.extend_point[i * 2 + 1] = (int) faceDetResult.pointArray134[i].getY();
        }

        // And for the 40-point set, 80 ints.
        fkpInfo.iris_point = new int[40 * 2];
        for (int i = 0; i < 40; i++) {
            fkpInfo.iris_point[i * 2] = (int) faceDetResult.pointArray40[i].getX();
            fkpInfo.iris_point[i * 2 + 1] = (int) faceDetResult.pointArray40[i].getY();
        }

        return fkpInfo;
    }
}
