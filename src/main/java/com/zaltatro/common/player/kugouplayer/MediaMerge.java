/*
 * Wraps one MediaUtils instance to run segment merge, one-key fix, one-key merge and
 * voice-extraction jobs, and routes its events to two listeners. The constructor registers a
 * single OnMergeEventListener that switches on the event type and forwards progress, completion,
 * trim status and loudness to mMergeSegmentListener or mTrimListener. Start methods hand their
 * arguments to MediaUtils and store the caller's listener; mergeSegmentFile and
 * startMergeOnekeyFix first call their stop method, which cancels the running job and clears the
 * segment listener. Segment merge, one-key merge and voice extraction share mMergeSegmentListener,
 * so starting or stopping one replaces the listener for all of them. Most methods, and the event
 * callback, first offer the call to SwordProxy and return early when it reports support.
 */
package com.zaltatro.common.player.kugouplayer;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.download6.StreamUrlInfo;
import device.info.DeviceInfo2;

public class MediaMerge {

    /**
     * Shared instance created lazily by getInstance; the constructor is public too, so separate
     * instances can exist, each with its own MediaUtils.
     */
    private static MediaMerge instance;
    MediaUtils mMediaUtils=null;

    /**
     * Receives progress, completion and loudness for the segment merge, one-key merge and
     * voice-extraction jobs; either stop method sets it to null.
     */
    private MergeSegmentListener mMergeSegmentListener;
    /**
     * Receives one-key-fix results; finishOneKey sets it to null.
     */
    private TrimListener mTrimListener;

    public MediaMerge(){
        mMediaUtils = new MediaUtils();
        // Events may arrive after a stop method has cleared a listener, so every branch checks for
        // null before forwarding.
        mMediaUtils.setOnMergeEventListener(new MediaUtils.OnMergeEventListener() {
            @Override
            public void OnMergeEvent(MediaUtils mediaUtils, int eventType, int arg) {
                // If the proxy handles the event, nothing is forwarded to either listener.
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult invoke = SwordProxy.proxy3Arg(mediaUtils, Integer.valueOf(eventType), Integer.valueOf(arg), this, 443940705087530L);
                    if (invoke.isSupported) {
                        return;
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    // Raw event codes are logged only when report logging is enabled.
                    Log.d("zzp", "mMediaUtils what:" + eventType + " extra:" + arg);
                }

                switch (eventType)
                {
                    // Segment-merge, one-key-merge and voice-extraction completions all reach the
                    // same onCompletion, so the listener cannot tell from the call alone which job
                    // ended.
                    case KUTILS_MERGE_SEGMENT_COMPLETE:
                        if(mMergeSegmentListener != null){
                            mMergeSegmentListener.onCompletion(MediaMerge.this, arg);
                        }
                        break;
                    case KUTILS_TRIM_SUCCESS:
                        if(mTrimListener != null){
                            // Trim results below 1000 are errors and 1000 or above are completion:
                            // arg 500 calls onError(500), arg 1200 calls onCompletion(1200).
                            if(arg < 1000){
                                mTrimListener.onError(arg);
                            } else {
                                mTrimListener.onCompletion(arg);
                            }
                        }
                        break;

                    // Progress from all three jobs likewise arrives through the one onUpdate.
                    case KUTILS_MERGESEGMENT_UPDATE:
                        if(mMergeSegmentListener != null){
                            mMergeSegmentListener.onUpdate(MediaMerge.this, arg);
                        }
                        break;
                    case KUTILS_ONEKEYFIX_MERGE_UPDATE:
                        if(mMergeSegmentListener != null){
                            mMergeSegmentListener.onUpdate(MediaMerge.this, arg);
                        }
                        break;
                    case KUTILS_ONEKEYFIX_MERGE_COMPLETE:
                        if(mMergeSegmentListener != null){
                            mMergeSegmentListener.onCompletion(MediaMerge.this, arg);
                        }
                        break;
                    case KUTILS_EXTRACT_VOICE_UPDATE:
                        if(mMergeSegmentListener != null){
                            mMergeSegmentListener.onUpdate(MediaMerge.this, arg);
                        }
                        break;
                    case KUTILS_EXTRACT_VOICE_COMPLETE:
                        if(mMergeSegmentListener != null){
                            mMergeSegmentListener.onCompletion(MediaMerge.this, arg);
                        }
                        break;
                    case KUTILS_MERGE_VOICE_EBUR128_LUFS:
                        // The loudness arrives as an int scaled by 100, so arg -1450 becomes
                        // -14.5f.
                        float value = arg/100.f;
                        DebugLog.logDebugPair("KugouPlayer","OnMergeEvent KUTILS_MERGE_VOICE_EBUR128_LUFS " + value);
                        if (mMergeSegmentListener != null) {
                            mMergeSegmentListener.onVoiceEbur128Lufs(MediaMerge.this, value);
                        }
                        break;
                    // KUTILS_MERGE_COMPLETE and any other code fall through here and are ignored.
                    default:
                            break;
                }
            }
        });
    }


    public static MediaMerge getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 447896370026027L);
            if (invoke.isSupported) {
                return (MediaMerge) invoke.result;
            }
        }
        // The unsynchronized test avoids locking once the instance exists; the second test inside
        // the lock stops two threads from both constructing one.
        if (instance == null) {
            synchronized (MediaMerge.class){
                if (instance == null) {
                    MediaMerge _instance = new MediaMerge();
                    instance = _instance;
                }
            }
        }
        return instance;
    }


    public static final int STATUS_MERGE_SUCCESS   = 0; //合成成功
    public static final int STATUS_MERGE_FAIL  = 1; //合成失败

    /**
     * Event codes the callback's switch matches against the eventType that MediaUtils delivers.
     */
    private static final int KUTILS_MERGESEGMENT_UPDATE = 0;
    private static final int KUTILS_MERGE_SEGMENT_COMPLETE = 1;
    private static final int KUTILS_MERGE_COMPLETE = 2;
    private static final int KUTILS_TRIM_SUCCESS = 5;
    private static final int KUTILS_ONEKEYFIX_MERGE_UPDATE = 6;
    private static final int KUTILS_ONEKEYFIX_MERGE_COMPLETE = 7;
    private static final int KUTILS_EXTRACT_VOICE_UPDATE = 8;
    private static final int KUTILS_EXTRACT_VOICE_COMPLETE = 9;
    private static final int KUTILS_MERGE_VOICE_EBUR128_LUFS = 828733037;

    /**
     * Device IMEI handed to the player as comment string; empty when unavailable or "0".
     */
    private String getImeiToPlayer(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 447922139830313L);
            if (invoke.isSupported) {
                return (String) invoke.result;
            }
        }
        String imei = DeviceInfo2.getImeiSafe(AppState.getContext());
        if (!TextUtils.isEmpty(imei)) {
            if ("0".equals(imei)) {
                imei = "";
            }
        } else {
            imei = "";
        }
        return imei;
    }

    public void startOneKeyFix(String accpath, String fixpath, String originvoice, String targetpath,
                               String commentStr, String emptymvPath, String userphoto, String userfeature,int type, TrimListener listener){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxyALotArgs(new Object[]{accpath,fixpath,originvoice,targetpath,commentStr,emptymvPath,userphoto,userfeature,Integer.valueOf(type),listener}, this, 447909254927918L);
            if (invoke.isSupported) {
                return;
            }
        }
        if(mMediaUtils != null){
            mMediaUtils.startOneKeyFix(accpath,fixpath,originvoice,targetpath,commentStr,emptymvPath,userphoto,userfeature,type);
        }

        // The trim listener is stored after the job starts; startOneKeyFixNew follows the same
        // order and differs only in calling MediaUtils.startOneKeyFixNew.
        mTrimListener= listener;
    }

    public void startOneKeyFixNew(String accpath, String fixpath, String originvoice, String targetpath,
                                  String commentStr, String emptymvPath, String userphoto, String userfeature,int type, TrimListener listener){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxyALotArgs(new Object[]{accpath, fixpath, originvoice, targetpath, commentStr, emptymvPath, userphoto, userfeature, Integer.valueOf(type), listener}, this, 447913549895215L);
            if (invoke.isSupported) {
                return;
            }
        }
        if(mMediaUtils != null){
            mMediaUtils.startOneKeyFixNew(accpath,fixpath,originvoice,targetpath,commentStr,emptymvPath,userphoto,userfeature,type);
        }

        mTrimListener= listener;
    }

    public void mergeSegmentFile(String recordMvPath, ArrayList<FileSegment> mFileSegments,
                                 String mOutputFilePath, List<RecordController.Interval> mIntervals, MergeSegmentListener listener){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy5Arg(recordMvPath, mFileSegments, mOutputFilePath, mIntervals, listener, this, 447900664993324L);
            if (invoke.isSupported) {
                return;
            }
        }
        // Stopping first cancels any earlier merge and clears its listener before the new job
        // starts.
        stopMergeSegmentFile();
        if(mMediaUtils != null){
            // the first segment's accompaniment may be handed over as a stream instead of a path
            if(mFileSegments.size() >= 1){
                String bfspath = mFileSegments.get(0).path;
                StreamUrlInfo baseStream = null;
                // Only a stream with a known file size is used; any other path, or a stream
                // without a size, is passed on unchanged.
                if(FileUtil.isStreamPath(bfspath) || FileUtil.isStreamUri(bfspath)){
                    StreamUrlInfo str = LocalStreamFactory.makeStream(bfspath);
                    if(str.hasFileSize()){
                        baseStream = str;
                    }
                }

                if(baseStream != null){
                    // The caller's first FileSegment is changed in place: its path becomes null
                    // and streambaseAccompany takes the stream's size value.
                    mFileSegments.get(0).path = null;
                    mFileSegments.get(0).streambaseAccompany = baseStream.getFileSize();
                }
            }
            mMediaUtils.mergeSegmentFile(recordMvPath, mFileSegments, mOutputFilePath, mIntervals);
        }

        mMergeSegmentListener= listener;
    }

    public void stopMergeSegmentFile(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 447904959960621L);
            if (invoke.isSupported) {
                return;
            }
        }
        if(mMediaUtils != null){
            mMediaUtils.stopMergeSegmentFile();
        }
        mMergeSegmentListener= null;
    }

    public void startMergeOnekeyFix(String accpath, String fixpath, String originvoice, String targetpath,
                                    String userfeature, int type, float[] times, long duration, MergeSegmentListener listener){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxyALotArgs(new Object[]{accpath,fixpath,originvoice,targetpath,userfeature,Integer.valueOf(type),times,Long.valueOf(duration),listener}, this, 447917844863016L);
            if (invoke.isSupported) {
                return;
            }
        }
        // Stopping first cancels any earlier one-key merge and clears the shared listener.
        stopMergeOnekeyFix();
        if(mMediaUtils != null){

                StreamUrlInfo baseStream = null;
                if(FileUtil.isStreamPath(accpath) || FileUtil.isStreamUri(accpath)){
                    StreamUrlInfo str = LocalStreamFactory.makeStream(accpath);
                    if(str.hasFileSize()){
                        baseStream = str;
                    }
                }

            OnekeyMergeInfo onekeyMergeInfo = new OnekeyMergeInfo();

            // The accompaniment goes in as either the stream value or accpath, never both.
            if(baseStream != null){
                onekeyMergeInfo.stream = baseStream.getFileSize();
            } else {
                onekeyMergeInfo.accpath = accpath;
            }

            onekeyMergeInfo.fixedVoicePath = fixpath;
            onekeyMergeInfo.originVoicePath = originvoice;
            onekeyMergeInfo.usrfeatPath = userfeature;
            onekeyMergeInfo.targetPath = targetpath;
            // commentStr is filled from the device IMEI, not from a parameter of this method.
            onekeyMergeInfo.commentStr = getImeiToPlayer();
            onekeyMergeInfo.times = times;
            // The long duration is cast to int, keeping only its low 32 bits.
            onekeyMergeInfo.preOpusDuration = (int)duration;
            onekeyMergeInfo.isNew = type;

            mMediaUtils.startMergeOnekeyFix(onekeyMergeInfo);
        }

        mMergeSegmentListener= listener;
    }

    public void stopMergeOnekeyFix(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 447926434797610L);
            if (invoke.isSupported) {
                return;
            }
        }
        if(mMediaUtils != null){
            mMediaUtils.stopMergeOnekeyFix();
        }
        mMergeSegmentListener= null;
    }

    public void extractVoiceFile(final String srcFile, final String dstFile, final MergeSegmentListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy3Arg(srcFile, dstFile, listener, this, 447935024732204L);
            if (invoke.isSupported) {
                return;
            }
        }
        // Unlike the other starts, no stop call runs first and the listener is set before the job
        // begins, replacing whatever listener a running job had.
        mMergeSegmentListener= listener;
        if (mMediaUtils != null) {
            mMediaUtils.extractVoiceFile(srcFile, dstFile);
        }
    }

    public void finishOneKey(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 447930729764907L);
            if (invoke.isSupported) {
                return;
            }
        }
        // Only clears the trim listener; no call goes to MediaUtils.
        mTrimListener = null;
    }

    /**
     * Results of a one-key fix; the event switch here calls only onError and onCompletion.
     */
    public interface TrimListener {
        void onUpdate(int progress);
        void onError(int status);
        void onCompletion(int status);
    }
    /**
     * onUpdate and onCompletion receive the event's arg unchanged; onVoiceEbur128Lufs receives it
     * divided by 100.
     */
    public interface MergeSegmentListener {
        void onUpdate(MediaMerge mediaMerge, int progress);
        void onCompletion(MediaMerge mediaMerge, int status);
        void onVoiceEbur128Lufs(MediaMerge mediaMerge, float lufs);
    }

    public native void mergeFile(final String srcFile, final ArrayList<FileSegment> mFileSegments);
}
