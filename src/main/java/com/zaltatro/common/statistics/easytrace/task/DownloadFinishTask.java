/*
 * Builds and reports the statistics entry for a finished or failed audio download. The static
 * createAudioRecord packs a KGFile, the raw download state and a DownloadStatistics into a
 * ReportInfo2, using its generic setters as slots: start time holds the mix id, end time the file
 * size, url the file hash, session id the file user key and path the source hash. The constructor
 * picks the statistics item from that session id. assembleKeyValueList then reads the same slots
 * back to emit the report keys, so both sides must agree on which slot holds which value.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import app.config6.AudioQualityHelper;
import app.record.StatisticsType;
import app.report5.ReportInfo2;
import app.user.CommonEnvManager;
import com.zaltatro.android.common.utils.NewRadioIdCache;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;
import com.zaltatro.framework.setting.operator.DownExtraInfoBiManager;
import musicsource.MusicSourceType;

/**
 * 下载流水
 *
 */
public class DownloadFinishTask extends FunctionTraceTask {
    /**
     * Record built by createAudioRecord; assembleKeyValueList emits nothing when it is null.
     */
    private ReportInfo2 statisticsInfo;

    public DownloadFinishTask(Context context, ReportInfo2 info) {
        // The statistics item is chosen from the session id, which createAudioRecord fills with
        // the file user key.
        super(context, StatisticsType.getItem(info.getSessionId()));
        statisticsInfo = info;
        // "未知来源" is the device value createAudioRecord writes when the file is null; such reports
        // get the ft label "其他".
        if (StringUtils2.isEqual(info.getDevice(), "未知来源")) {
            ft = "其他";
        }
    }

    // 静态方法，用于外部调用来生成记录对象
    public static ReportInfo2 createAudioRecord(KGFile kGFile, int state, int time, DownloadStatistics p) {
        // Each file-derived field falls back to a fixed default (0, -1, "" or "未知来源") when kGFile
        // is null, so both a null file and null statistics are accepted. The raw state stored here
        // is overwritten later by its mapped report code.
        ReportInfo2 record = new ReportInfo2();
        record.setTitle("音频");
        record.setDuration(time);
        record.setState(state);
        record.setLevel(kGFile == null ? 0 : kGFile.getBitrate());
        record.setEndTime(kGFile == null ? 0 : kGFile.getFileSize());
        // The file name is rebuilt from name and extension, e.g. "song" and "mp3" give "song.mp3".
        record.setChannel(kGFile == null ? "" : kGFile.getMusicName() + "." + kGFile.getExtname());
        record.setDevice(kGFile == null ? "未知来源" : kGFile.getSource());//来源02
        record.setType(getQualityType(kGFile));//音质等级
        record.setIndex(kGFile == null ? -1 : kGFile.getDradeRexMark());
        record.setDescription(kGFile == null ? "" : kGFile.getDradeRexBiString());
        record.setContent(kGFile == null ? "" : kGFile.getZtcmark());
        record.setMessage(kGFile == null ? "" : kGFile.getExpContent());
        record.setTag(kGFile == null ? "" : kGFile.getKw());

        // Without download statistics, the label, extra, summary, subtitle and token slots stay
        // unset; String.valueOf turns each value into its text form.
        if (p != null) {
            record.setLabel(p.getLabel());
            record.setExtra(String.valueOf(p.getExtra()));
            record.setSummary(String.valueOf(p.getSummary()));
            record.setSubtitle(String.valueOf(p.getSubtitle()));
            // The token slot carries the authorization error text, which assembleKeyValueList
            // reports as svar2 only on failure.
            if (!TextUtils.isEmpty(p.getAuthErrorInfo())) {
                record.setToken(p.getAuthErrorInfo());
            }
        }

        fillDuration(kGFile, record);
        // The file user key is the lookup key for the extra-info and behaviour caches and later
        // becomes the session id; it is "" for a null file.
        String hashCacheKey = kGFile == null ? "" : kGFile.getFileUserKey();
        if (DebugLog.anyLogEnabled) {
            if (kGFile != null)
                DebugLog.logDebugPair("UrlRequestor",
                        "DownloadFinishTask createAudioRecord hash="
                                + "" + ",getFileHash=" + kGFile.getNormalizedHash()
                                + ",fileSize=" + kGFile.getFileSize()
                                + ",getFileuserkey=" + kGFile.getFileUserKey() + ",getZtcmark()=" + kGFile.getZtcmark());
        }
        // The hash prefers the normalized hash. Otherwise it is the part of the file user key
        // before the first '-', e.g. "abc123-456" gives "abc123". An empty key, or one starting
        // with '-', leaves the hash empty, and it is then reported as "nohash".
        String hash = "";
        if (kGFile != null && !TextUtils.isEmpty(kGFile.getNormalizedHash())) {
            hash = kGFile.getNormalizedHash();
        } else if (kGFile != null && kGFile.getFileUserKey() != null) {
            String userKey = kGFile.getFileUserKey();
            if (userKey.split("-") != null && userKey.length() > 0) {
                hash = userKey.split("-")[0];
            }
        }

        // A positive special id wins over the global id, so at most one of mode and remark is set
        // here. The recommend flag later decides whether that value is reported under ztc_mark2 or
        // special_id.
        DownExtraInfoBiManager.DownExtraInfo extraInfo = DownExtraInfoBiManager.getInstance().getExtraInfo(hashCacheKey);
        if (extraInfo != null) {
            if (extraInfo.specialId > 0)
                record.setMode(extraInfo.specialId);
            else if (!TextUtils.isEmpty(extraInfo.globalId))
                record.setRemark(extraInfo.globalId);
            record.setEnabled(extraInfo.isRecommendSong);
        }

        // The behaviour code and music source go into the quality and priority slots, which are
        // reported as ivar2, ivar5 and ivar7.
        DownBehaviorUitl.DownBehaviorEntity behaviorEntity = DownBehaviorUitl.getInstance().getBehaviorEntity(hashCacheKey);
        record.setQuality(behaviorEntity.behavior);
        record.setPriority(behaviorEntity.musicSource);

        record.setSessionId(hashCacheKey);
        if (TextUtils.isEmpty(hash)) {
            record.setUrl("nohash");
        } else {
        	record.setUrl(hash);
        }

        // Download timestamp, 0 without statistics; reported as at.
        record.setTimestamp(p == null ? 0 : p.getTimestamp());

        // 将下载状态码转换为上报的状态码
        switch (state) {
            // Maps download states to report codes: 2 and 6 become 16, 5 becomes 17, and 103 and
            // 126–129 become 6. Any other value passes through unchanged, including the -1 that
            // assembleKeyValueList treats as success. For example, raw state 5 is stored as 17 and
            // later reported as fs "失败" with ehc "17".
            case 2: {
                state = 16;
                break;
            }
            case 103: {
                state = 6;
                break;
            }
            case 5: {
                state = 17;
                break;
            }
            case 6: {
                state = 16;
                break;
            }
            case 126:
            case 127:
            case 128:
            case 129: {
                state = 6;
                break;
            }
        }
        record.setState(state);

        // A failure in the source hash lookup is only logged and leaves the path slot unset, so
        // the record is still returned. On success the value is also written back onto kGFile.
        try {
            if (kGFile != null) {
                String sourceHash = DownloadTaskDao.getSourceHash(kGFile.getFileUserKey());
                kGFile.setSourceHash(sourceHash);
                record.setPath(sourceHash);
            } else {
                record.setPath("");
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logError("zzm-cus", e.toString());
            }
        }
        if (kGFile != null) {
            // The radio id is looked up from the mix id; assembleKeyValueList reports it only when
            // it is positive and playback is in repeat-one mode.
            record.setCount(NewRadioIdCache.getNewRadioId(kGFile.getMixId()));
            // The account slot holds the text "#是否长音频:" followed by 1 for an audiobook type and 0
            // otherwise; it is reported as file_sh.
            record.setAccount("#是否长音频:" + (AudiobookPayUtils.isAudiobookType(kGFile.getAudioType()) ? 1 : 0));
        }
        return record;
    }

    /**
     * 设置歌曲mixId
     */
    private static void fillDuration(KGFile kGFile, ReportInfo2 record) {
        // Stores the file's mix id in the record's start time. When the file carries none (0 or
        // negative), it falls back to a database lookup by author id and lower-case music hash. A
        // null file leaves start time unset.
        if (null != kGFile) {
            long duration = kGFile.getMixId();
            if (duration <= 0) {
                duration = KugouSongsDao.getMixIdByAlbumAndHash(kGFile.getAuthorId(),
                        kGFile.getMusicHashLowerCase());
            }
            record.setStartTime(duration);
        }
    }

    /**
     * 转换音质类型
     */
    private static int getQualityType(KGFile kGFile) {
        // Converts the file's quality type to the report scale 1–8 in the order shown. A value
        // accepted by AudioQualityHelper.isViperQuality passes through unchanged, and anything
        // else becomes 0. A null file starts from -1, so it ends as 0 unless -1 is accepted there.
        int quality = kGFile != null ? kGFile.getQualityType() : -1;
        if (quality == AudioQuality.QUALITY_LOW.getType()) {
            quality = 1;
        } else if (quality == AudioQuality.QUALITY_STANDARD.getType()) {
            quality = 2;
        } else if (quality == AudioQuality.QUALITY_HIGHEST.getType()) {
            quality = 3;
        } else if (quality == AudioQuality.QUALITY_SUPER.getType()) {
            quality = 4;
        } else if (quality == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            quality = 5;
        } else if (quality == AudioQuality.QUALITY_HIFI_SUPER.getType()) {
            quality = 6;
        } else if (quality == AudioQuality.QUALITY_MULTITRACK.getType()) {
            quality = 7;
        } else if (quality == AudioQuality.QUALITY_DOLBY.getType()) {
            quality = 8;
        } else if (!AudioQualityHelper.isViperQuality(quality)) {
            quality = 0;
        }
        return quality;
    }

    @Override
    protected void assembleKeyValueList() {
        // Without a record nothing is added, not even the base class entries.
        if (statisticsInfo == null) {
            return;
        }
        // The message slot holds the file's exp content, handed to the base class before its own
        // entries are assembled.
        setContentExp(statisticsInfo.getMessage());
        super.assembleKeyValueList();

        int state = statisticsInfo.getState();// 状态
        // -1 is the only success state. Any other state, already mapped by createAudioRecord, is a
        // failure with its code in ehc, plus the auth error text in svar2 when present.
        if (state == -1) {
            mKeyValueList.putString("fs", "成功");
            mKeyValueList.putString("ehc", "0");
        } else {
            mKeyValueList.putString("fs", "失败");
            mKeyValueList.putString("ehc", "" + statisticsInfo.getState());
            if (!TextUtils.isEmpty(statisticsInfo.getToken())) {// 鉴权错误信息节点
                mKeyValueList.putString("svar2", statisticsInfo.getToken());
            }
        }
        mKeyValueList.putInt("isc", statisticsInfo.getDuration());
        // For an active WelbeRex source tag, fo becomes share text built from the source, the file
        // hash and the mix id; otherwise fo is the raw source.
        if (WelbeRexComUtils.isWelbeRexActive() && WelbeRexComUtils.isWelbeRexTag(statisticsInfo.getDevice())) {
            mKeyValueList.putString("fo", WelbeRexComUtils.buildShareText(statisticsInfo.getDevice(), statisticsInfo.getUrl(), String.valueOf(statisticsInfo.getStartTime())));
        } else {
            mKeyValueList.putString("fo", statisticsInfo.getDevice());
        }

        mKeyValueList.putString("sty", statisticsInfo.getTitle());
        mKeyValueList.putInt("svar1", statisticsInfo.getType());
        mKeyValueList.putLong("ss", statisticsInfo.getEndTime());
        mKeyValueList.putLong("at", statisticsInfo.getTimestamp());
        mKeyValueList.putString("sn", statisticsInfo.getChannel());
        mKeyValueList.putInt("sbr", statisticsInfo.getLevel());
        mKeyValueList.putString("sh", statisticsInfo.getUrl());
        mKeyValueList.putLong("scid_albumid", statisticsInfo.getStartTime());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UrlRequestor",
                    "下载结束流水 mixId: "
                            + statisticsInfo.getStartTime()
                            + ", fileHash:"
                            + statisticsInfo.getUrl()
                            + ", fileSize:"
                            + statisticsInfo.getEndTime()
                            + ", errorCode: "
                            + statisticsInfo.getState()
                            + ", authErrorInfo: "
                            + statisticsInfo.getToken());
        }
        mKeyValueList.putString("ivar1", CommonEnvManager.getUnicomCardType() + "");
        // The source hash is reported as cus only when this task's item is the source-hash item,
        // which depends on the session id used in the constructor.
        if (!TextUtils.isEmpty(statisticsInfo.getPath()) && StatisticsType.SOURCE_HASH_ID == mItem.getId()) {
            mKeyValueList.putString("cus", statisticsInfo.getPath());
        }

        if (!TextUtils.isEmpty(statisticsInfo.getDescription())) {
            mKeyValueList.putString("svar4", statisticsInfo.getDescription());
        }
        mKeyValueList.putInt("ivar2",
                DownBehaviorUitl.getInstance().getReportBI2(statisticsInfo.getQuality()));
        mKeyValueList.putInt("ivar7",
                MusicSourceType.matches(statisticsInfo.getPriority()) ? 1 : 0);
        // The extra-info value goes under ztc_mark2 for recommended songs and under special_id
        // otherwise. The global id string takes precedence over the numeric special id, and a zero
        // mode with an empty remark writes neither key.
        if (statisticsInfo.isEnabled()) {
            if (!TextUtils.isEmpty(statisticsInfo.getRemark())) {
                mKeyValueList.putString("ztc_mark2", statisticsInfo.getRemark());
            } else if (statisticsInfo.getMode() != 0) {
                mKeyValueList.putInt("ztc_mark2", statisticsInfo.getMode());
            }
        } else {
            if (!TextUtils.isEmpty(statisticsInfo.getRemark())) {
                mKeyValueList.putString("special_id", statisticsInfo.getRemark());
            } else if (statisticsInfo.getMode() != 0) {
                mKeyValueList.putInt("special_id", statisticsInfo.getMode());
            }
        }

        mKeyValueList.putString("ivar4", statisticsInfo.getExtra());
        mKeyValueList.putInt("ivar5", statisticsInfo.getQuality());
        mKeyValueList.putString("ivar6", statisticsInfo.getLabel());
        mKeyValueList.putString("ivar8", statisticsInfo.getSubtitle());
        mKeyValueList.putString("ivar9", statisticsInfo.getSummary());
        //分享来源
        String ztcmark = statisticsInfo.getContent();
        // This reads back the fo value written above, so it must stay after that entry; the
        // effective ztcmark is derived from the file's mark and that source.
        String device = mKeyValueList.getString("fo");
        setZtcmark(ZTCMarkUtil.getRealZtcMark2(ztcmark, device));
        if (!TextUtils.isEmpty(statisticsInfo.getTag())) {
            mKeyValueList.putString("kw", statisticsInfo.getTag());
        }
        if (statisticsInfo.getCount() > 0 && PlaybackServiceUtil.isRepeatOne()) {
            mKeyValueList.putInt("radioid", statisticsInfo.getCount());
        }
        mKeyValueList.putString("file_sh", statisticsInfo.getAccount());
    }
}
