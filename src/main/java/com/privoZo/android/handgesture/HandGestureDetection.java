/*
 * Runs hand-gesture recognition frame by frame on RGBA byte buffers, alternating a full-frame pass
 * with short tracking runs. A full pass uses Detector to find a box and Classifier to label it,
 * and a label above 0.6 arms tracking. Each following frame then searches only around the last
 * accepted box with SubDetector and reclassifies with a looser 0.2 cutoff. mHandInfo holds the
 * result returned to the caller and mCacheHandInfo the box the next search centres on, while
 * smoothAndDecreaseShake blends new boxes with old ones to damp jitter. Each method, but not the
 * constructors, first offers its arguments to SwordProxy when SwordSwitches.switches7 is non-null,
 * and returns the proxy's result instead if it reports support.
 */
package com.privoZo.android.handgesture;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;

import com.privoZo.android.aicore.AIReport;
import com.privoZo.android.utils.Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class HandGestureDetection {
    public static String TAG = "Handgesture";
    private Detector     mHandDetecor;
    private SubDetector  mSubHandDetecor;
    private Classifier   mHandClassifier;
    private ContextWrapper     mContextWrapper;
    /**
     * Shared by all instances: counts every inference call that reaches the normal body, and is
     * reset only through clearCounter.
     */
    private static AtomicLong counter = new AtomicLong(0);

    /**
     * Only its mInit and mClcMark fields are used here, as the tracking-run flag and the count of
     * tracked frames in the current run.
     */
    private KCFTracker mTrack = new KCFTracker();
    /**
     * Frame counter driving full detection: a full pass runs when it is a multiple of
     * mTrackSequnces + 1. It is reset to 0 when a full pass accepts a gesture, then incremented at
     * the end of every inference call.
     */
    private long mClicker = 0;
    private int []  mRectTrack = new int[4];
    /**
     * Set by an accepted full pass; while mTrack.mInit is false it starts a tracking run on that
     * same frame.
     */
    private boolean mTrackReady = false;
    private int     mTrackGamFrame = 0;
    /**
     * Length of a tracking run: with 9, a run covers nine frames after the accepting frame, and
     * the next full pass lands on the tenth.
     */
    private int     mTrackSequnces = 9;

    /**
     * Result returned to the caller; null when the last pass found or accepted nothing. The same
     * object is reused and mutated on later frames, so a caller holding it will see it change.
     */
    private HandGestureDetectionInfo mHandInfo;
    /**
     * Last accepted result, whose rect centres the tracking search; usually the same object as
     * mHandInfo, since accepted results are assigned to both.
     */
    private HandGestureDetectionInfo mCacheHandInfo;

    private int dh = 0;                   // 检测模型输入高度
    private int dw = 0;                   // 检测模型输入宽度
    /**
     * Scale factors applied to the detector box on a detection with no previous box; at 1 they
     * leave coordinates unchanged.
     */
    private float xratio = 1;
    private float yratio = 1;


    private int     mFPs = 15;

    /**
     * When true, forces a full pass on the next call regardless of mClicker; it is cleared as soon
     * as it is honoured.
     */
    private boolean restart_detect = false;

    private boolean mDebug = false;
    private boolean mInit  = false;
    public  String mSaveAll = new String();
    Common common = new Common();

    /**
     * 跟踪阶段子检测器结果的分类类型与置信度
     */

    public float mSubScore;
    /**
     * Also read by savaBitmapD to label the sub-detector box.
     */
    public HandGestureDetectionInfo.HandGestureType mSubType;


    /**
     * Optional reporter; when null, no counts are uploaded either during inference or in deinit.
     */
    private AIReport.AIReporter mUploadSDKCount = null;
    /**
     * Time of the last upload in milliseconds since the epoch; set only by the constructors that
     * take a reporter.
     */
    private long mLastTimeTag;
    /**
     * Minimum milliseconds between uploads, one second by default; changed through
     * setTimeInterval.
     */
    private long mTimeTnterval = 1*1000;


    @Deprecated
    public HandGestureDetection(ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;
        mHandDetecor = new Detector(contextWrapper);
        mHandClassifier = new Classifier(contextWrapper);
        mSubHandDetecor = new SubDetector(contextWrapper);
        mHandClassifier.initNet();
        mHandDetecor.initNet();
        mSubHandDetecor.initNet();


        dh = mHandDetecor.getmDetectInputHeight();
        dw = mHandDetecor.getmDetectInputWidth();
    }

    /**
     * Same setup as the deprecated constructor, plus a reporter for request counts. The upload
     * clock starts now, so the first upload comes at least mTimeTnterval after construction.
     */
    public HandGestureDetection(ContextWrapper contextWrapper, AIReport.AIReporter aiReporter) {
        mUploadSDKCount = aiReporter;
        mLastTimeTag = System.currentTimeMillis();

        mContextWrapper = contextWrapper;
        mHandDetecor = new Detector(contextWrapper);
        mHandClassifier = new Classifier(contextWrapper);
        mSubHandDetecor = new SubDetector(contextWrapper);
        mHandClassifier.initNet();
        mHandDetecor.initNet();
        mSubHandDetecor.initNet();

        dh = mHandDetecor.getmDetectInputHeight();
        dw = mHandDetecor.getmDetectInputWidth();
    }


    @Deprecated
    public HandGestureDetection(ContextWrapper contextWrapper, String modelPath, int version) {
        mContextWrapper = contextWrapper;
        mHandDetecor = new Detector(contextWrapper, modelPath);
        mHandClassifier = new Classifier(contextWrapper, modelPath);
        mSubHandDetecor = new SubDetector(contextWrapper, modelPath);
        mHandClassifier.initNet();
        mHandDetecor.initNet();
        mSubHandDetecor.initNet();

        dh = mHandDetecor.getmDetectInputHeight();
        dw = mHandDetecor.getmDetectInputWidth();
    }

    /**
     * modelPath variant with a reporter; the upload clock starts at construction.
     */
    public HandGestureDetection(ContextWrapper contextWrapper, String modelPath, int version, AIReport.AIReporter aiReporter) {
        mUploadSDKCount = aiReporter;
        mLastTimeTag = System.currentTimeMillis();

        mContextWrapper = contextWrapper;
        mHandDetecor = new Detector(contextWrapper, modelPath);
        mHandClassifier = new Classifier(contextWrapper, modelPath);
        mSubHandDetecor = new SubDetector(contextWrapper, modelPath);
        mHandClassifier.initNet();
        mHandDetecor.initNet();
        mSubHandDetecor.initNet();


        dh = mHandDetecor.getmDetectInputHeight();
        dw = mHandDetecor.getmDetectInputWidth();
    }

    /**
     * Accepts a score strictly above thresh; handtype only reaches the proxy. For example, 0.6
     * against 0.6 is rejected and 0.61 is accepted.
     */
    private boolean CheackThresh(HandGestureDetectionInfo.HandGestureType handtype, float score, float thresh)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(handtype, score, thresh, this, 630101767267386L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return score > thresh;
    }
    /**
     * Compares rect with mHandInfo.rect, which must be non-null. A centre shift over 0.6 together
     * with a size change over 0.3 gives false, a shift over 0.2 otherwise gives true, and a zero
     * centre or size in mHandInfo gives false. For example, take an old centre (100,100) of size
     * 50x50: a new centre (130,100) of the same size has sx 0.3 and gives true, while a new centre
     * (170,100) of width 70 has sx 0.7 and rw 0.4 and gives false.
     */
    private boolean CheackTrackBoxShiftAndShaking(Rect rect)
    {
        /**
        判断两个框的Box是否变化太大
         */
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rect, this, 630106062234683L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int x1 = mHandInfo.rect.centerX();
        int y1 = mHandInfo.rect.centerY();
        int x2 = rect.centerX();
        int y2 = rect.centerY();
        float w1 = mHandInfo.rect.width();
        float h1 = mHandInfo.rect.height();
        float w2 = rect.width();
        float h2 = rect.height();

        if( x1 == 0 || y1 == 0 || w1 == 0 || h1 == 0 )
            return false;

        // Shifts are divided by the old centre coordinate, so the same pixel shift counts for more
        // near the top-left of the frame.
        float sx = (float) Math.abs(x2-x1)/x1;
        float sy = (float) Math.abs(y2-y1)/y1;
        float rw = Math.abs(w2-w1)/w1;
        float rh = Math.abs(h2-h1)/h1;

        if( (sx > 0.6 || sy > 0.6) && (rw > 0.3 || rh > 0.3) )
        {
            return false;
        }
        else if( sx > 0.2 || sy > 0.2 )
        {
            return true;
        }
        return false;


    }

    /**
     * Caps height at 1.8 times width by moving the top edge down and keeping the bottom edge; rect
     * is modified in place and returned. For example, 100 wide and 250 tall gives a ratio of 2.5,
     * so top becomes bottom minus 180.
     */
    private Rect boxRegularized(Rect rect)
    {
        /**
            box规范化
            1、长宽比规范化
         */
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rect, this, 630110357201980L);
            if (result.isSupported) {
                return (Rect) result.result;
            }
        }
        float w = rect.width();
        float h = rect.height();
        if((h / w) > 1.8f)
            rect.top = rect.bottom - (int)(w * 1.8f);
        return rect;
    }

    /**
     * Resets the shared inference counter for all instances at once.
     */
    public static void clearCounter() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(null, 630136127006266L).isSupported) {
            return;
        }
        counter.set(0);
    }

    /**
     * Returns the live shared counter, not a snapshot, so callers can read or change it directly.
     */
    public static AtomicLong getCounter() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 630131832038969L);
            if (result.isSupported) {
                return (AtomicLong) result.result;
            }
        }
        return counter;
    }

    /**
     * Writes the frame as a JPEG under debug_compare in external storage, named by the current
     * time to the second. When a result exists, it also writes a copy with the box and a label
     * plus percent score drawn, with r appended to the name. Calls within the same second reuse
     * the same names.
     */
    private int savaBitmap(byte[] rgba, int w, int h)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(rgba, w, h, this, 630114652169277L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Date date = new Date();
        //2、通过SimpleDateFormat 时间格式的类 将date 转换为字符串的方法
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String nowtime = sdf.format(date);
        String pathName = Environment.getExternalStorageDirectory().getPath() + "/debug_compare/" + nowtime;
        Bitmap bmp = Common.convertRGBA2Bitmap(rgba, w, h);
        if( mHandInfo != null ) {
            // Keeps two decimals of the percent: 0.87654 becomes 8765, divided by 100 to give
            // 87.65.
            float score     = (int)(mHandInfo.score * 10000) / 100.0f;
            // Gesture types outside the four listed keep the label null.
            String tstring  = "null";
            if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_ONE_HAND)
                tstring = "danshoubixin";
            else if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_TWO_HAND )
                tstring = "shuangshoubixin";
            else if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_INDEX_FINGER_UP )
                tstring = "shizhixiangshang";
            else if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_CONGRATS )
                tstring = "baoquan";

            Bitmap bmpBox = common.drawBitmapBoxAndTxt( bmp, mHandInfo.rect.left, mHandInfo.rect.top, mHandInfo.rect.right, mHandInfo.rect.bottom, tstring+" "+String.valueOf(score));
            Common.saveBitmap( bmpBox, pathName+"r.jpg");
        }

        Common.saveBitmap( bmp, pathName+".jpg");
        return 0;
    }

    /**
     * Like savaBitmap, but annotates bigRect with mHandInfo's label and score and subRect with
     * mSubType and mSubScore. Both rects must be non-null whenever mHandInfo is set.
     */
    private int savaBitmapD(byte[] rgba, int w, int h, Rect bigRect, Rect subRect)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(rgba, w, h, bigRect, subRect, this, 630118947136574L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Date date = new Date();
        //2、通过SimpleDateFormat 时间格式的类 将date 转换为字符串的方法
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String nowtime = sdf.format(date);
        String pathName = Environment.getExternalStorageDirectory().getPath() + "/debug_compare/" + nowtime;
        Bitmap bmp      = Common.convertRGBA2Bitmap(rgba, w, h);
        if( mHandInfo != null ) {
            float score     = (int)(mHandInfo.score * 10000) / 100.0f;
            String tstring  = "null";
            if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_ONE_HAND)
                tstring = "danshoubixin";
            else if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_TWO_HAND )
                tstring = "shuangshoubixin";
            else if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_INDEX_FINGER_UP )
                tstring = "shizhixiangshang";
            else if( mHandInfo.handtype == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_CONGRATS )
                tstring = "baoquan";

            float sscore     = (int)(mSubScore * 10000) / 100.0f;
            String sstring   = "null";
            if( mSubType == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_ONE_HAND)
                sstring = "danshoubixin";
            else if( mSubType == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_TWO_HAND )
                sstring = "shuangshoubixin";
            else if( mSubType == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_INDEX_FINGER_UP )
                sstring = "shizhixiangshang";
            else if( mSubType == HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_CONGRATS )
                sstring = "baoquan";

            Bitmap bmp1 = common.drawBitmapBoxAndTxt( bmp, bigRect.left, bigRect.top, bigRect.right, bigRect.bottom, tstring+" "+String.valueOf(score));
            // The second box is drawn on the bitmap returned for the first, so both boxes appear
            // in the r copy.
            bmp1 = common.drawBitmapBoxAndTxt( bmp1, subRect.left, subRect.top, subRect.right, subRect.bottom, sstring+" "+String.valueOf(sscore));
            Common.saveBitmap( bmp1, pathName+"r.jpg");
        }

        Common.saveBitmap( bmp, pathName+".jpg");
        return 0;
    }

    /**
     * Returns the gesture for one frame, or null. w and h give the frame size, and type is passed
     * unchanged to the networks. Call it once per frame in order: the schedule of full passes and
     * tracking lives in this object's counters, so skipped frames or frames from different sources
     * shift it.
     */
    public HandGestureDetectionInfo HandGestureDetectionInference(byte[] rgba, int w, int h, int type){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(rgba, w, h, type, this, 630088882364991L);
            if (result.isSupported) {
                return (HandGestureDetectionInfo) result.result;
            }
        }
        // Counted before any of the branches below, so every call that reaches the body is
        // counted.
        counter.incrementAndGet();
        if (mUploadSDKCount != null) {
            long current = System.currentTimeMillis();
            // Uploads at most once per interval and only from inside a call; when no frames
            // arrive, nothing is sent until deinit.
            if (current - mLastTimeTag > mTimeTnterval) {
                mLastTimeTag = current;
                mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
            }
        }



        /*
        大跳检测
         */
        if(mClicker % (mTrackSequnces+1)==0 || restart_detect)
        {
            // Reached when mClicker is a multiple of mTrackSequnces + 1 or when restart_detect is
            // set. For example, with 9, after an accepting pass resets mClicker, frames 1 to 9
            // track, and the frame where mClicker reaches 10 runs this pass again. If no gesture
            // is accepted, mClicker keeps counting, so passes repeat every ten frames with null
            // returned between them.
            restart_detect = false;
            // A positive return means the detector found a hand; its box is then read through
            // getmResults.
            if ( mHandDetecor.forward( rgba, w, h, type ) > 0 ) {
                // Existing result objects are kept, so mHandInfo.rect still holds the previous box
                // to smooth against.
                if ( mHandInfo == null )
                    mHandInfo = new HandGestureDetectionInfo();
                if ( mCacheHandInfo == null )
                    mCacheHandInfo = new HandGestureDetectionInfo();
                /*
                    将图像crop出来
                 */
                Rect cliprect = mHandDetecor.getmResults();
                mHandClassifier.forward(rgba,w,h,cliprect.left,cliprect.top,cliprect.right,cliprect.bottom, type);
                mHandInfo.handtype = mHandClassifier.getmClsName();
                mHandInfo.score    = mHandClassifier.getmClsConf();
                // Acceptance requires both the classifier's support flag and a score above 0.6.
                if ( mHandClassifier.getismIsSupported() == true && CheackThresh( mHandInfo.handtype, mHandInfo.score, 0.6f ) ) {
                    mTrackReady = true;
                    // Restarting the count places the next full pass right after one complete
                    // tracking run.
                    mClicker    = 0;        // 归零
                    /*
                    这里使用smooth函数处理一下上一个框和这个框
                     */
                    if ( mHandInfo.rect.width() > 0 && mHandInfo.rect.height() > 0) {
                        mHandInfo.rect = smoothAndDecreaseShake(cliprect, mHandInfo.rect);
                    }
                    else {
                        mHandInfo.rect.left   = (int)(cliprect.left * xratio);
                        mHandInfo.rect.right  = (int)(cliprect.right * xratio);
                        mHandInfo.rect.top    = (int)(cliprect.top * yratio);
                        mHandInfo.rect.bottom = (int)(cliprect.bottom * yratio);
                    }
                    mHandInfo.isTrack = false;
                    // Aliases the same object, so later changes to mHandInfo also move the cached
                    // box until one of the two is reassigned.
                    mCacheHandInfo    = mHandInfo;
                }
                else{
                    // A rejected label drops all result and tracking state.
                    mTrackReady = false;
                    mHandInfo   = null;
                    mCacheHandInfo = null;
                }
            }
            else{
                // No hand found: same reset as a rejected label.
                mTrackReady = false;
                mHandInfo   = null;
                mCacheHandInfo = null;
            }

        }
        /*
        小跳逻辑
         */
        if(mTrackReady && !mTrack.mInit )
        {
            // The frame that arms tracking does no tracking search; it only starts the run with a
            // zero count.
            mTrack.mInit = true;
            mTrack.mClcMark = 0;
        }
        else if( mTrack.mInit )
        {
            /*1、以上一帧框的中心扩展出搜索区域
             */
            Rect m_Box = new Rect();
            // Relies on mCacheHandInfo being non-null whenever mTrack.mInit is true, which the
            // arming path ensures by setting it on an accepted pass.
            int l = mCacheHandInfo.rect.left, r = mCacheHandInfo.rect.right, t = mCacheHandInfo.rect.top, b = mCacheHandInfo.rect.bottom;
            int cx = mCacheHandInfo.rect.centerX() ,cy = mCacheHandInfo.rect.centerY(),mx = Math.max(mCacheHandInfo.rect.width(), mCacheHandInfo.rect.height());
            // The search square is centred on the cached box with a half-side equal to its larger
            // dimension, then clipped to the frame. For example, a cached box (100,200)-(160,280)
            // has centre (130,240) and half-side 80, giving (50,160)-(210,320) before clipping.
            l = cx - mx ; r = cx + mx; t = cy - mx; b =cy + mx;
            m_Box.left = l; m_Box.right = r;
            m_Box.top = t;  m_Box.bottom =b;
            m_Box.left   = Math.max(0,    m_Box.left);
            m_Box.right  = Math.min(w-1, m_Box.right);
            m_Box.top    = Math.max(0,    m_Box.top);
            m_Box.bottom = Math.min(h-1,  m_Box.bottom);

            // The sub-detector looks only inside the search square, and its result box is then
            // classified against the full frame.
            if( mSubHandDetecor.forward(rgba, w, h, m_Box.left, m_Box.top, m_Box.right, m_Box.bottom) > 0 )
            {
                Rect orirect = mSubHandDetecor.getmResults();
                mHandClassifier.forward(rgba,w,h,orirect.left,orirect.top,orirect.right,orirect.bottom, type);
                mSubType    = mHandClassifier.getmClsName();
                mSubScore   = mHandClassifier.getmClsConf();
                // Tracking uses a looser 0.2 cutoff than the 0.6 full pass, so a weaker label
                // still keeps the run going.
                if ( mHandClassifier.getismIsSupported() == true && CheackThresh( mSubType, mSubScore, 0.2f) ){
                        if( mHandInfo == null)
                            mHandInfo=new HandGestureDetectionInfo();
                        /*
                            将修正之后的框马上进行调整
                         */
                        Rect fixrect = boxRegularized(orirect);
                        mHandInfo.rect = smoothAndDecreaseShake(fixrect, mCacheHandInfo.rect);
                        mHandInfo.score    = mSubScore;
                        mHandInfo.handtype = mSubType;
                        mHandInfo.isTrack  = true;
                        mCacheHandInfo     = mHandInfo;
                    }
                    else
                    {
                        // A rejected label returns null for this frame but keeps mCacheHandInfo,
                        // so the next frame still searches around the last accepted box.
                        mHandInfo   = null;
                    }
            } else {
                // Same as a rejected label: null for this frame, with the search centre kept.
                mHandInfo   = null;
            }
            // After mTrackSequnces tracked frames, the run ends and tracking state is cleared.
            // mHandInfo keeps its last value, and its rect seeds the smoothing on the next full
            // pass.
            if(++mTrack.mClcMark % mTrackSequnces == 0)
            {
                mTrackReady     = false;
                mTrack.mInit    = false;
                mTrack.mClcMark = 0;
                mCacheHandInfo  = null;
            }
        }
        // Incremented on every call, detection frames included, which is what spaces the full
        // passes.
        ++mClicker;
        return mHandInfo;
    }

    /**
     * Number of frames tracked in the current run; 0 when no run is active or on the arming frame.
     */
    public int getmTrackClcMark() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630123242103871L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mTrack.mClcMark;
    }

    /**
     * Uploads any pending count first, then releases all three networks.
     */
    public void deinit()
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630127537071672L).isSupported) {
            return;
        }
        if( mUploadSDKCount != null ) {
            mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
        }

        mHandDetecor.deinitNet();
        mHandClassifier.deinitNet();
        mSubHandDetecor.deinitNet();
    }

    public String getmSaveAll() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630093177332792L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mSaveAll;
    }

    /**
     * True from an accepted full pass until the tracking run ends or a full pass fails.
     */
    public boolean getmTrackReady() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630097472300089L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mTrackReady;
    }

    public int getmTrackSequnces() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630084587397694L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mTrackSequnces;
    }

    /**
     * Sets the minimum milliseconds between count uploads during inference.
     */
    public void setTimeInterval(long timeTnterval) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(timeTnterval, this, 630071702495803L).isSupported) {
            return;
        }
        this.mTimeTnterval = timeTnterval;
    }

    /**
     * Accepts only 1 to 4; any other value leaves the stored gap unchanged.
     */
    public void setTrackGapFrame(int frame)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(frame, this, 630075997463100L).isSupported) {
            return;
        }
        if( frame > 0 && frame < 5 )
        {
            mTrackGamFrame = frame;
        }
    }

    public void setmTrackSequnces(int frame) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(frame, this, 630080292430397L).isSupported) {
            return;
        }
        if( frame > 0 || frame <= 20)
        {
            mTrackSequnces =frame;
        }
        mTrackSequnces = 9;
    }

    /**
     * Returns last_rect itself when every edge moved by less than 15 percent of the matching size.
     * Otherwise it returns a new Rect made of 0.7 of cur_rect plus 0.3 of last_rect. last_rect
     * needs nonzero width and height for the ratios to be meaningful.
     */
    public Rect smoothAndDecreaseShake(Rect cur_rect, Rect last_rect)
    {
        /**
         四条边的变化都不超过15%的时候，我们使用之前那个框，否则按0.7/0.3融合当前框与之前的框
         首先计算四个点的抖动比例
         */
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(cur_rect, last_rect, this, 630140421973563L);
            if (result.isSupported) {
                return (Rect) result.result;
            }
        }
        // Despite the names, left and right hold the top and bottom edge moves, which are compared
        // with the height. top and bottom hold the left and right edge moves, which are compared
        // with the width.
        int left    = Math.abs(cur_rect.top - last_rect.top);
        int right   = Math.abs(cur_rect.bottom - last_rect.bottom);
        int top     = Math.abs(cur_rect.left - last_rect.left);
        int bottom  = Math.abs(cur_rect.right - last_rect.right);

        float srate  = 0.15f;
        float l      = left   * 1.0f / (last_rect.height() * 1.0f);
        float r      = right  * 1.0f / (last_rect.height() * 1.0f);
        float t      = top    * 1.0f / (last_rect.width()  * 1.0f);
        float b      = bottom * 1.0f / (last_rect.width()  * 1.0f);

        // For example, last (100,100)-(200,200) and cur (110,105)-(210,205) give ratios 0.05,
        // 0.05, 0.1 and 0.1, all below 0.15, so last_rect is returned unchanged.
        if( l < srate && r < srate && t < srate && b < srate )
            return last_rect;
        else
            {
                // For example, last (100,100)-(200,200) and cur (140,100)-(240,200): the left edge
                // moves 0.4 of the width, so left becomes 140*0.7 + 100*0.3 = 128 and right
                // becomes 228, while top and bottom stay 100 and 200.
                Rect restore = new Rect();
                int left1 = (int)(cur_rect.left * 0.7f + last_rect.left * 0.3f);
                int right1 = (int)(cur_rect.right * 0.7f + last_rect.right * 0.3f);
                int top1 = (int)(cur_rect.top * 0.7f + last_rect.top * 0.3f);
                int bottom1 = (int)(cur_rect.bottom * 0.7f + last_rect.bottom * 0.3f);
                restore.set(left1, top1, right1, bottom1);
                return restore;
            }
    }
}
