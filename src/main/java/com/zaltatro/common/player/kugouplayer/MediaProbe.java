/*
 * Probes a local file or an already opened native context for audio metadata and stream
 * properties, then decodes the raw tag bytes into strings. Each constructor loads the native
 * library through LibraryManager and calls a native probe overload. It stores the return code in
 * mMediaProbeState and, only when that code is 0, converts the byte fields to strings and parses
 * allMetaDataBytes_ into StreamMetaData entries. The query methods (quality, Dolby, hi-fi, 360 RA,
 * Viper checks) only read those decoded fields, so they give meaningful answers only on a
 * successfully probed instance. Every non-native method other than the constructors first offers
 * its call to SwordProxy and returns the proxy's result when it reports the call as supported.
 */
package com.zaltatro.common.player.kugouplayer;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.player.kugouplayer.PlayController.StreamMetaData;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.ktv.framework.common.entity.KtvFileMediaProbeEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaProbe {
    /**
     * Result codes kept in mMediaProbeState; only MediaProbe_Success (0) leads the constructors to
     * decode tags and stream metadata.
     */
    static final int MediaProbe_Not_Auido_Stream = 3;
    static final int MediaProbe_File_Analysis_Fail = 2;
    static final int MediaProbe_NO_SUCH_FILE = 1;
    static final int MediaProbe_Success = 0;
    static final String TAG = "KugouPlayer/MediaProbe";
    /**
     * isUnityFS compares the first headerMagic.length bytes of a file against this array; a match
     * makes the path constructor skip the native probe.
     */
    static final byte[] headerMagic = {0x55, 0x6E, 0x69, 0x74, 0x79, 0x46, 0x53}; // 'UnityFS'

    /**
     * Codes for mSample_fmt; isHifiAudioFile accepts only 2 to 4 and 7 to 9, that is the 32-bit,
     * float and double formats in packed or planar layout.
     */
    public static final int AV_SAMPLE_FMT_NONE = -1;
    public static final int AV_SAMPLE_FMT_U8 = 0;              ///< unsigned 8 bits
    public static final int AV_SAMPLE_FMT_S16 = 1;              ///< signed 16 bits
    public static final int AV_SAMPLE_FMT_S32 = 2;              ///< signed 32 bits
    public static final int AV_SAMPLE_FMT_FLT = 3;              ///< float
    public static final int AV_SAMPLE_FMT_DBL = 4;              ///< double
    public static final int AV_SAMPLE_FMT_U8P = 5;              ///< unsigned 8 bits, planar
    public static final int AV_SAMPLE_FMT_S16P = 6;             ///< signed 16 bits, planar
    public static final int AV_SAMPLE_FMT_S32P = 7;             ///< signed 32 bits, planar
    public static final int AV_SAMPLE_FMT_FLTP = 8;             ///< float, planar
    public static final int AV_SAMPLE_FMT_DBLP = 9;             ///< double, planar
    /**
     * not part of ABI
     */
    public static final int AV_SAMPLE_FMT_NB = 10;             ///< Number of sample formats. DO NOT USE if linking dynamically

    /**
     * Values for dolbyAudioDecoderType; isDuBiSoftDecodeSupportAudioFile accepts 1 through 4, so
     * only UNKNOWN (0) is rejected.
     */
    public static final int AUDIO_DECODER_TYPE_UNKNOWN = 0;       ///< 非DOLBY 音效
    public static final int AUDIO_DECODER_TYPE_DD = 1;            ///< DOLBY D
    public static final int AUDIO_DECODER_TYPE_DDP = 2;           ///< DOLBY DDP
    public static final int AUDIO_DECODER_TYPE_DDP_JOC = 3;       ///< DOLBY DDP+JOC(DOLBY ATMOS)
    public static final int AUDIO_DECODER_TYPE_AC4 = 4;           ///< dubi


    /**
     * Overwritten only when the library loads and probe returns, so a failed load or a caught
     * exception leaves this at its initial value.
     */
    public int mMediaProbeState = MediaProbe.MediaProbe_Success;
    /**
     * Each m-prefixed string is decoded in a constructor from the matching underscore byte array;
     * no Java code in this class assigns those arrays, so they carry whatever probe leaves in
     * them.
     */
    public String mArtist = null;
    public byte[] _artist = null;
    public String mTitle = null;
    public byte[] _title = null;
    public String mAlbum = null;
    public byte[] _album = null;
    public String mGenre = null;
    byte[] _genre = null;
    public String mComment = null;
    byte[] _comment = null;
    public String mCopyright = null;
    byte[] _copyright = null;
    public String mMimetype = null;
    byte[] _mimetype = null;
    public String mExtend = null; //额外字段
    byte[] _extend = null;
    public String mKghash = null;
    byte[] _kghash = null;
    public String mCodecTag = null;
    byte[] _codectag = null;
    byte[] _musichash = null;
    public byte[] _qmQuality = null;
    public long mDuration = 0;
    public int mBitrate = 0;
    public int mSampleRate = 0;
    public int mChannels = 0;
    /**
     * Defaults to -1, the same value as AV_SAMPLE_FMT_NONE.
     */
    public int mSample_fmt = -1;//定义同上
    public int dolbyAudioDecoderType = 0;
    public int mSony360RANumObjects = 0;
    /**
     * Raw buffer that StreamMetaData.formBytes turns into allStreamMetaData_ after a successful
     * probe; searchMetaData scans the parsed array, not these bytes.
     */
    byte[] allMetaDataBytes_ = null;
    public StreamMetaData[] allStreamMetaData_ = null;

    /**
     * Read by getLastError; no Java code in this class writes it.
     */
    private int mLastErrorCode = 0;

    /**
     * Uses GBK as the code page for the tag strings that are not handled by ScanUtil.
     */
    public MediaProbe(String strUrl) {
        this(strUrl, "GBK");
    }

    /**
     * The order matters: the library must load before any native probe, and the byte fields are
     * decoded only after probe has returned 0.
     */
    public MediaProbe(String strUrl, String strCodePage) {
        int nRet;
        try {
            if (LibraryManager.loadLibrary()) {
                // A file with the headerMagic prefix never reaches native code and is reported as
                // MediaProbe_File_Analysis_Fail.
                if (isBlackList(strUrl)) {
                    mMediaProbeState = MediaProbe.MediaProbe_File_Analysis_Fail;
                } else {
                    nRet = probe(strUrl);
                    mMediaProbeState = nRet;
                }
            }
        } catch (Exception e) {
        }

        nRet = mMediaProbeState;
        // An unknown or null code page falls back to GBK inside getChatSet, so decoding below does
        // not fail on a bad name.
        Charset strCp = getChatSet(strCodePage);
        // In UTF-8 mode only artist, title and album go through ScanUtil.decodeText; for example,
        // with "UTF-8", genre is still decoded with Charset UTF-8 directly.
        boolean isUTF8 = "UTF-8".equalsIgnoreCase(strCodePage);
        if (nRet == MediaProbe_Success) {
            if (_artist != null) {
                if(isUTF8){
                    mArtist = ScanUtil.decodeText(_artist);
                }else{
                    mArtist = new String(_artist, strCp);
                }
            }
            if (_title != null) {
                if(isUTF8){
                    mTitle = ScanUtil.decodeText(_title);
                }else{
                    mTitle = new String(_title, strCp);
                }
            }
            if (_album != null) {
                if(isUTF8){
                    mAlbum = ScanUtil.decodeText(_album);
                }else {
                    mAlbum = new String(_album, strCp);
                }
            }
            if (_genre != null) {
                mGenre = new String(_genre, strCp);
            }
            if (_comment != null) {
                mComment = new String(_comment, strCp);
            }
            if (_copyright != null) {
                mCopyright = new String(_copyright, strCp);
            }
            if (_mimetype != null) {
                mMimetype = new String(_mimetype, strCp);
            }

            if (_extend != null) {
                mExtend = new String(_extend , strCp);
            }
            if (_kghash != null) {
                mKghash = new String(_kghash , strCp);
            }
            if (_codectag != null) {
                // The codec tag is decoded with the platform default charset, whatever code page
                // was requested.
                mCodecTag = new String(_codectag);
            }
            DebugLog.logInfoAndFile(TAG, "mediaProbe path:" + strUrl + " mExtend=" + mExtend + " mKghash=" + mKghash);
            //读取所有的metadata
            allStreamMetaData_ = StreamMetaData.formBytes(allMetaDataBytes_);
        }
    }

    public MediaProbe(long context) {
        this(context, "GBK");
    }

    /**
     * Same flow as the path constructor except that no UnityFS check is done, because there is no
     * path to read.
     */
    public MediaProbe(long context, String strCodePage) {
        int nRet;
        try {
            if (LibraryManager.loadLibrary()) {
                nRet = probe(context);
                mMediaProbeState = nRet;
            }
        } catch (Exception e) {
        }

        nRet = mMediaProbeState;
        Charset strCp = getChatSet(strCodePage);
        boolean isUTF8 = "UTF-8".equalsIgnoreCase(strCodePage);
        if (nRet == MediaProbe_Success) {
            if (_artist != null) {
                if(isUTF8){
                    mArtist = ScanUtil.decodeText(_artist);
                }else{
                    mArtist = new String(_artist, strCp);
                }
            }
            if (_title != null) {
                if(isUTF8){
                    mTitle = ScanUtil.decodeText(_title);
                }else{
                    mTitle = new String(_title, strCp);
                }
            }
            if (_album != null) {
                if(isUTF8){
                    mAlbum = ScanUtil.decodeText(_album);
                }else {
                    mAlbum = new String(_album, strCp);
                }
            }
            if (_genre != null) {
                mGenre = new String(_genre, strCp);
            }
            if (_comment != null) {
                mComment = new String(_comment, strCp);
            }
            if (_copyright != null) {
                mCopyright = new String(_copyright, strCp);
            }
            if (_mimetype != null) {
                mMimetype = new String(_mimetype, strCp);
            }
            if (_extend != null) {
                mExtend = new String(_extend , strCp);
            }
            if (_kghash != null) {
                mKghash = new String(_kghash , strCp);
            }
            if (_codectag != null) {
                mCodecTag = new String(_codectag);
            }
            DebugLog.logInfoAndFile(TAG, "mediaProbe mExtend=" + mExtend + " mKghash=" + mKghash);
            //读取所有的metadata
            allStreamMetaData_ = StreamMetaData.formBytes(allMetaDataBytes_);
        }
    }

    /**
     * Probes the file once and packs state, last error, duration and, on success, bitrate and the
     * comment-derived fields into a new entity.
     */
    public static KtvFileMediaProbeEntity checkAudioFile(String filePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, null, 442415991674415L);
            if (proxyResult.isSupported) {
                return (KtvFileMediaProbeEntity) proxyResult.result;
            }
        }
        // parse holds {mMediaProbeState, getLastError()}, for example {2, x} for a blacklisted
        // file.
        int[] parse = new int[2];
        MediaProbe mediaProbe = new MediaProbe(filePath);
        parse[0] = mediaProbe.mMediaProbeState;
        parse[1] = mediaProbe.getLastError();
        Log.i(TAG, "code:" + parse[0] + "  what:" + parse[1]);
        KtvFileMediaProbeEntity entity = new KtvFileMediaProbeEntity();
        entity.setFileParseData(parse);
        entity.setmDuration(mediaProbe.mDuration);
        if (mediaProbe.mMediaProbeState == 0) {
            entity.setKtvOpus(mediaProbe.mCopyright != null && mediaProbe.mCopyright.contains("kugouktv"));
            if (!TextUtils.isEmpty(mediaProbe.mComment)) {
                // The comment is split on "&": "abc&PK" sets imei "abc" and pk true, while "abc"
                // or "abc&X" sets pk false; an empty comment leaves imei and pk unset.
                String[] split = mediaProbe.mComment.split("&");
                entity.setImei(split[0]);
                if (split.length <= 1 || !"PK".equals(split[1])) {
                    entity.setPk(false);
                } else {
                    entity.setPk(true);
                }
            }
            entity.setmBitrate(mediaProbe.mBitrate);
            Log.i(TAG, "checkAudioFile mComment:" + mediaProbe.mComment);
        } else {
            // On failure, bitrate and pk are left at the entity's own defaults.
            entity.setKtvOpus(false);
            entity.setImei("");
        }
        return entity;
    }

    /**
     * Resolves a charset name through Charset.forName, which throws for null, illegal or
     * unsupported names; each of these cases returns GBK instead.
     */
    private Charset getChatSet(String strCodePage) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(strCodePage, this, 442368747033644L);
            if (proxyResult.isSupported) {
                return (Charset) proxyResult.result;
            }
        }
        try {
            return Charset.forName(strCodePage);
        } catch (Exception e) {
            return Charset.forName("GBK");
        }
    }

    /**
     * Same decoding as checkAudioFile, but it returns fixed defaults for an empty path, and it
     * reports parse data only on success.
     */
    public static KtvFileMediaProbeEntity isKtvOpusFile(String filePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, null, 442411696707118L);
            if (proxyResult.isSupported) {
                return (KtvFileMediaProbeEntity) proxyResult.result;
            }
        }
        KtvFileMediaProbeEntity fileMediaProbeEntity = new KtvFileMediaProbeEntity();
        // An empty path never creates a MediaProbe, and the parse data is a zeroed two-element
        // array.
        if (TextUtils.isEmpty(filePath)) {
            fileMediaProbeEntity.setKtvOpus(false);
            fileMediaProbeEntity.setPk(false);
            fileMediaProbeEntity.setImei("");
            fileMediaProbeEntity.setFileParseData(new int[2]);
            return fileMediaProbeEntity;
        }
        try {
            MediaProbe mediaProbe = new MediaProbe(filePath);
            if (mediaProbe.mMediaProbeState == 0) {
                Log.i(TAG, "Copyright:" + mediaProbe.mCopyright);
                fileMediaProbeEntity.setKtvOpus(mediaProbe.mCopyright != null && mediaProbe.mCopyright.contains("kugouktv"));
                fileMediaProbeEntity.setFileParseData(new int[]{mediaProbe.mMediaProbeState, mediaProbe.getLastError()});
                if (!TextUtils.isEmpty(mediaProbe.mComment)) {
                    String[] split = mediaProbe.mComment.split("&");
                    fileMediaProbeEntity.setImei(split[0]);
                    // With a comment such as "abc&PK", imei is "abc" and pk is true; without a
                    // second "PK" field, pk is false.
                    if (split.length <= 1 || !"PK".equals(split[1])) {
                        fileMediaProbeEntity.setPk(false);
                    } else {
                        fileMediaProbeEntity.setPk(true);
                    }
                }
                Log.i(TAG, "isKtvOpusFile mComment:" + mediaProbe.mComment);
            } else {
                fileMediaProbeEntity.setPk(false);
                fileMediaProbeEntity.setKtvOpus(false);
                fileMediaProbeEntity.setImei("");
                fileMediaProbeEntity.setFileParseData(new int[2]);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            Log.d(TAG, "isKtvOpusFile " + e.getMessage());
            // Any exception while probing or reading results marks the file as KTV opus, with imei
            // "noCheck" and zeroed parse data, rather than as rejected.
            fileMediaProbeEntity.setKtvOpus(true);
            fileMediaProbeEntity.setImei("noCheck");
            fileMediaProbeEntity.setFileParseData(new int[2]);
        }
        return fileMediaProbeEntity;
    }

    /**
     * Each overload returns one of the MediaProbe_* state codes; the constructors call only the
     * one-argument overloads.
     */
    private native int probe(long contextHandle);

    private native int probe(String strUrl);

    private native int probe(long contextHandle, AudioTypeInfo pTypeInfo);

    private native int probe(String strUrl, AudioTypeInfo pTypeInfo);


    // 当mediaProbe返回特定失败码时, mLastErrorCode提供mediaProbe失败的底层原因
    public int getLastError() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442390221870633L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return this.mLastErrorCode;
    }

    /**
     * Returns the first QUALITY entry's value decoded with the platform default charset, or ""
     * when there is no such entry or its bytes are null.
     */
    public String getQuality() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442377336968238L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The match is case-insensitive, so a key stored as "quality" is found too.
        StreamMetaData[] searchMetaData = searchMetaData("QUALITY");
        if (searchMetaData != null && searchMetaData.length > 0) {
            byte[] bArr = searchMetaData[0].metaData;
            if (bArr != null) {
                return new String(bArr);
            }
        }
        return "";
    }

    // 以UnityFS文件头开头的文件不进行解析
    boolean isBlackList(String strUrl) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(strUrl, this, 442360157099050L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // isUnityFS is the only rule applied here.
        return isUnityFS(strUrl);
    }

    public boolean isDuBiAudioFile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442403106772524L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Compared case-insensitively, so "AC-4" also matches.
        return "ac-4".equalsIgnoreCase(mCodecTag);
    }

    public boolean isDuBiSoftDecodeSupportAudioFile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442407401739821L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Any decoder type from 1 to 4 passes, so only 0 and values outside the defined set return
        // false.
        return this.dolbyAudioDecoderType == 1 || this.dolbyAudioDecoderType == 2 || this.dolbyAudioDecoderType == 3 || this.dolbyAudioDecoderType == 4;
    }

    public boolean isHifiAudioFile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442398811805227L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Both conditions are required: for example, S16 (1) in a FLAC file is false, while FLTP
        // (8) in a WAV file is true; the mimetype test ignores case.
        return (((this.mSample_fmt >= 2 && this.mSample_fmt <= 4) || (this.mSample_fmt >= 7 && this.mSample_fmt <= 9))
                && ("flac".equalsIgnoreCase(this.mMimetype) || "ape".equalsIgnoreCase(this.mMimetype) || "wav".equalsIgnoreCase(this.mMimetype))
        );
    }

    public boolean isSony360RAAudioFile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 442394516837930L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Matches either MPEG-H codec tag, ignoring case.
        return "mha1".equalsIgnoreCase(mCodecTag) || "mhm1".equalsIgnoreCase(mCodecTag);
    }

    /**
     * Reads only as many bytes as headerMagic has and compares them; an empty path, or a file
     * shorter than the magic, returns false without opening it.
     */
    boolean isUnityFS(String file_path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file_path, this, 442364452066347L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean isUtyFS = false;
        DataInputStream dis = null;
        try {
            if (TextUtils.isEmpty(file_path)) {
                return isUtyFS;
            } else if (new File(file_path).length() < ((long) headerMagic.length)) {
                return isUtyFS;
            } else {
                dis = new DataInputStream(new FileInputStream(file_path));
                byte[] buffer = new byte[headerMagic.length];
                // readFully fills the whole buffer or throws; any such exception is caught below
                // and gives false.
                dis.readFully(buffer);
                isUtyFS = Arrays.equals(headerMagic, buffer);
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        DebugLog.reportException(e);
                    }
                }
                return isUtyFS;
            }
        } catch (Exception e1) {
            // Any Exception (open, read or close) ends in false after a best-effort close, so the
            // caller can go on to the native probe.
            if (dis != null) {
                try {
                    dis.close();
                    return isUtyFS;
                } catch (IOException e) {
                    DebugLog.reportException(e);
                    return isUtyFS;
                }
            }
            return isUtyFS;
        } catch (Throwable th) {
            // Errors that are not Exceptions are rethrown after the stream is closed.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
            throw th;
        }
    }

    public boolean isViperClearQuality(String filename) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filename, this, 442381631935535L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A "viper_clear" QUALITY tag is enough; otherwise the file name must contain the clear
        // tag and the file must be FLAC at 96000 Hz, and this fallback also runs when a different
        // quality tag is present.
        return "viper_clear".equals(getQuality()) || (!TextUtils.isEmpty(filename) && filename.contains(GlobalEnv.VIPER_CLEAR_FILE_TAG) && "flac".equalsIgnoreCase(mMimetype) && mSampleRate == 96000);
    }

    public boolean isViperHiFiQuality(String filename) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filename, this, 442385926903336L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String quality = getQuality();
        // Unlike the clear check, any non-empty QUALITY tag decides the result on its own: a
        // "viper_clear" tag returns false even if the name and format would match.
        if (!TextUtils.isEmpty(quality)) {
            return "viper_hifi".equals(quality);
        }
        // The fallback needs the hi-fi file tag in the name, FLAC mimetype and exactly 48000 Hz.
        return !TextUtils.isEmpty(filename) && filename.contains(GlobalEnv.VIPER_HIFI_FILE_TAG) && "flac".equalsIgnoreCase(mMimetype) && mSampleRate == 48000;
    }

    /**
     * Returns every entry whose key, decoded as UTF-8, equals the given key ignoring case, in
     * stored order; the result can be empty but the method never returns null.
     */
    public StreamMetaData[] searchMetaData(String strStringKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(strStringKey, this, 442373042000941L);
            if (proxyResult.isSupported) {
                return (StreamMetaData[]) proxyResult.result;
            }
        }
        List<StreamMetaData> result = new ArrayList<StreamMetaData>();
        // Without parsed metadata (an unprobed or failed instance) or without a key, the result is
        // an empty array.
        if (allStreamMetaData_ == null || strStringKey == null) return (StreamMetaData[]) result.toArray(new StreamMetaData[0]);
        for (StreamMetaData metaData : allStreamMetaData_)
            if (metaData.key != null) {
                // Entries with a null key are skipped, and the key bytes are always read as UTF-8,
                // whatever code page the constructor used.
                if(new String(metaData.key, Charset.forName("UTF-8")).equalsIgnoreCase(strStringKey)){
                    result.add(metaData);
                }
            }
        return (StreamMetaData[]) result.toArray(new StreamMetaData[0]);
    }
}
