/*
 * Reads video metadata for a media path through native calls and Android's extractor classes. Each
 * query first offers its call to SwordProxy and returns the proxy's result when it reports
 * support; otherwise it runs its own body. getMvMediaInfo and getMvProfile build a MediaInfo,
 * whose constructor loads the native library, and call the native getMVInfo or getMVProfile only
 * when that load succeeded. They then map the raw H.264 profile number to a
 * MediaCodecInfo.CodecProfileLevel constant through convertProfileH264toMediaCodec. The audio
 * checks and getVideoFormat open an MVExtractor or MVExtractDecode, read one result and release it
 * before returning.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.WorkerThread;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class MediaInfo {
    /**
     * Raw H.264 profile numbers as the native side reports them; convertProfileH264toMediaCodec
     * switches on exactly these seven values.
     */
    public static final int FF_PROFILE_H264_BASELINE = 66;
    public static final int FF_PROFILE_H264_EXTENDED = 88;
    public static final int FF_PROFILE_H264_HIGH = 100;
    public static final int FF_PROFILE_H264_HIGH_10 = 110;
    public static final int FF_PROFILE_H264_HIGH_422 = 122;
    public static final int FF_PROFILE_H264_HIGH_444 = 144;
    public static final int FF_PROFILE_H264_MAIN = 77;
    /**
     * The constructor sets every field to zero, so a failed library load or a null info map leaves
     * zeros here rather than nulls.
     */
    public Long duration;
    public Integer bitrate;
    public Integer width;
    public Integer height;
    public Integer profile;
    public Integer level;

    /**
     * Set from LibraryManager.loadLibrary() in the constructor; the static getters skip the native
     * calls when it is false.
     */
    private Boolean mLoadSuccess = false;

    public MediaInfo()
    {
        // The library load runs for every new instance, before any native method on it can be
        // called.
        mLoadSuccess = LibraryManager.loadLibrary();
        duration = 0L;
        bitrate = 0;
        width = 0;
        height = 0;
        profile = 0;
        level = 0;
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "duration=" + duration +
                ", bitrate=" + bitrate +
                ", width=" + width +
                ", height=" + height +
                ", profile=" + profile +
                ", level=" + level +
                ", mLoadSuccess=" + mLoadSuccess +
                '}';
    }

    @WorkerThread
    public static boolean CheckMVAudioTrackIsNull(String path)
    {
        // When the proxy handles the call, its Boolean result is returned and nothing below runs.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(path,null, 443863395675176L);
            if (invoke.isSupported) {
                return (Boolean) invoke.result;
            }
        }
        boolean audiotTrackIsNull = true;
        int index = -1;
        DebugLog.logInfoAndFile("MediaInfo","CheckMVAudioTrackIsNull:"+path);
        // A null path counts as having no audio track and returns true without opening an
        // extractor.
        if(path == null){
            return true;
        }
        MVExtractor extractor = new MVExtractor(path);
        index = extractor.getAudioIndex();
        // An index of -1 means no audio track was found; any other index means one exists.
        audiotTrackIsNull = (index == -1) ? true : false;
        DebugLog.logInfoAndFile("MediaInfo","CheckMVAudioTrackIsNull end :"+path+" audiotTrackIsNull:"+audiotTrackIsNull + " index:"+index);

        extractor.release();
        return audiotTrackIsNull;
    }

    @WorkerThread
    public static boolean CheckMVAudioIsMute(String path)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(path,null, 443859100707375L);
            if (invoke.isSupported) {
                return (Boolean) invoke.result;
            }
        }
        boolean audiotTrackIsMute = false;
        DebugLog.logInfoAndFile("MediaInfo","CheckMVAudioIsMute:"+path);

        MVExtractDecode extractor = new MVExtractDecode();

        int ret = extractor.CheckMVAudioIsMute(path);
        // Only a native return of exactly 1 counts as mute; 0, negative or any other code gives
        // false.
        audiotTrackIsMute = (ret == 1) ? true : false;
        DebugLog.logInfoAndFile("MediaInfo","CheckMVAudioIsMute end :"+path+" ismute:"+audiotTrackIsMute + " ret:"+ret);

        extractor.release();
        return audiotTrackIsMute;
    }

    public static MediaInfo getMvMediaInfo(String path)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(path,null, 443854805740078L);
            if (invoke.isSupported) {
                return (MediaInfo) invoke.result;
            }
        }
        DebugLog.logInfoAndFile("MediaInfo","getMvMediaInfo path:"+path);
        MediaInfo mediaInfo = new MediaInfo();
        // If the library failed to load, the zero-filled object is returned as is, so callers see
        // duration 0 and width 0 instead of null.
        if(mediaInfo.mLoadSuccess) {

            Map<String, Object> info = mediaInfo.getMVInfo(path);
            DebugLog.logInfoAndFile("MediaInfo","getMvMediaInfo 2 path:"+path);

            // A null map keeps the zeros; otherwise each field is read by key, with duration cast
            // to Long and the rest to Integer.
            if (info != null) {
                mediaInfo.duration = (Long) info.get("duration");
                mediaInfo.bitrate = (Integer) info.get("bitrate");
                mediaInfo.width = (Integer) info.get("width");
                mediaInfo.height = (Integer) info.get("height");
                mediaInfo.profile = (Integer) info.get("profile");
                mediaInfo.level = (Integer) info.get("level");

                int tmpProfile = MediaInfo.convertProfileH264toMediaCodec(mediaInfo.profile);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MediaInfo", "MediaUtils getMVMediaInfo profile:"
                            + mediaInfo.profile + ":" + tmpProfile);
                }
                // The raw profile is replaced by its MediaCodec constant, so a native profile of
                // 100 is stored as AVCProfileHigh.
                mediaInfo.profile = tmpProfile;
            }
        }
        DebugLog.logInfoAndFile("MediaInfo","getMvMediaInfo path:"+path+" duration:"+mediaInfo.duration+" width:"+mediaInfo.width + " height:"+mediaInfo.height);

        return mediaInfo;
    }



    @SuppressLint("InlinedApi")
    public static int getMvProfile(String path)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(path,null, 443850510772781L);
            if (invoke.isSupported) {
                return ((Integer)invoke.result).intValue();
            }
        }
        MediaInfo mediaInfo = new MediaInfo();
        // Returns 0 when the library is not loaded, the same value an unrecognized profile yields
        // after conversion.
        if(!mediaInfo.mLoadSuccess) {
            return 0;
        }

        int profile = (int) mediaInfo.getMVProfile(path);
        return convertProfileH264toMediaCodec(profile);
    }

    @SuppressLint("InlinedApi")
    private static int convertProfileH264toMediaCodec(int profile){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(Integer.valueOf(profile),null, 443846215805484L);
            if (invoke.isSupported) {
                return ((Integer)invoke.result).intValue();
            }
        }
        // reduce profile values of 256 and above to their low byte
        if(profile >= 256){
            // For example 322 becomes 322 % 256 = 66, which then maps to AVCProfileBaseline;
            // values below 256 pass through unchanged.
            profile = profile % 256;
        }

        int pf = 0;
        switch (profile) {
            case FF_PROFILE_H264_BASELINE:
                pf = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                break;
            case FF_PROFILE_H264_MAIN:
                pf = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                break;
            case FF_PROFILE_H264_EXTENDED:
                pf = MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
                break;
            case FF_PROFILE_H264_HIGH:
                pf = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                break;
            case FF_PROFILE_H264_HIGH_10:
                pf = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
                break;
            case FF_PROFILE_H264_HIGH_422:
                pf = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
                break;
            case FF_PROFILE_H264_HIGH_444:
                pf = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
                break;
            // An unrecognized profile leaves pf at 0, so callers get 0 rather than an exception.
            default:
                if(DebugLog.anyLogEnabled){
                    DebugLog.logWarning("MediaInfo", "MediaUtils getMvProfile invalid profile:"+profile);
                }
                break;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MediaInfo", "MediaUtils getMVProfile profile:"
                    + profile + ":" + pf);
        }

        return pf;
    }

    public static MediaFormat getVideoFormat(String path){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(path,null, 443867690642473L);
            if (invoke.isSupported) {
                return (MediaFormat) invoke.result;
            }
        }
        DebugLog.logDebugPair("MediaInfo","getVideoFormat:"+path);
        MediaFormat mediaFormat = null;
        // A null path returns null without opening an extractor; otherwise the format is read at
        // the index from getVideoIndex and the extractor is released before logging.
        if(path != null){
            MVExtractor extractor = new MVExtractor(path);
            int videoIndex = extractor.getVideoIndex();
            mediaFormat = extractor.getTrackFormat(videoIndex);
            extractor.release();
            DebugLog.logInfoAndFile("MediaInfo","getVideoFormat:"+mediaFormat+" path:"+path+" index:"+videoIndex);
        }
        return mediaFormat;
    }

    /**
     * Native lookups backed by the library loaded in the constructor; call them only after
     * mLoadSuccess is true, as both static getters do.
     */
    private final native Map<String, Object> getMVInfo(String path);
    private native int getMVProfile(String path);
}
