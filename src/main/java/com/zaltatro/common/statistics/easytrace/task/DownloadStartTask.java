/*
 * Builds and reports the statistics entry for the start of an audio download. The static
 * createAudioRecord packs a KGFile into a ReportInfo2, using its generic setters as slots: start
 * time holds the mix id, end time the file size, url the file hash and device the source.
 * assembleKeyValueList reads the same slots back into report keys. Unlike the finish report, it
 * uses one fixed statistics item, carries no state or error details, and also counts the source as
 * active on a background thread.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import app.config6.AudioQualityHelper;
import app.record.ConfigStatistics;
import app.report5.ReportInfo2;
import app.user.CommonEnvManager;
import com.zaltatro.android.common.utils.NewRadioIdCache;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.recommend.RecActiveCounter;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;
import com.zaltatro.framework.setting.operator.DownExtraInfoBiManager;
import musicsource.MusicSourceType;

/**
 * 开始下载流水
 *
 */
public class DownloadStartTask extends FunctionTraceTask {

    /**
     * Record built by createAudioRecord; when it is null, assembleKeyValueList adds nothing and
     * getSource returns null.
     */
    private ReportInfo2 statisticsInfo;

    public DownloadStartTask(Context context, ReportInfo2 info) {
        super(context, ConfigStatistics.getItem());
        statisticsInfo = info;
        // "未知来源" is what createAudioRecord writes for a null file; those reports get the ft label
        // "其他".
        if (StringUtils2.isEqual(info.getDevice(), "未知来源")) {
            ft = "其他";
        }
    }

    public static ReportInfo2 createAudioRecord(KGFile kGFile, int time) {
        // File-derived fields fall back to fixed defaults when kGFile is null, so a null file
        // still yields a complete record with url "nohash".
        ReportInfo2 record = new ReportInfo2();
        record.setLevel(kGFile == null ? 0 : kGFile.getBitrate());
        record.setEndTime(kGFile == null ? 0 : kGFile.getFileSize());
        record.setChannel(kGFile == null ? "" : kGFile.getMusicName() + "." + kGFile.getExtname());
        record.setDevice(kGFile == null ? "未知来源" : kGFile.getSource());// 来源02
        // Quality is stored on the 0–8 report scale produced by getQualityType and reported as
        // svar1.
        record.setType(getQualityType(kGFile));// 载体属性
        record.setDuration(time);
        record.setStartTime(getDuration(kGFile));
        record.setIndex(kGFile == null ? -1 : kGFile.getDradeRexMark());
        record.setDescription(kGFile == null ? "" : kGFile.getDradeRexBiString());
        if (DebugLog.anyLogEnabled && kGFile != null) {
            DebugLog.logDebugPair("UrlRequestor",
                    "DownloadStartTask createAudioRecord hash="
                            + "" + ",getFileHash=" + kGFile.getNormalizedHash()
                            + ",fileSize=" + kGFile.getFileSize()
                            + ",getFileuserkey=" + kGFile.getFileUserKey());
        }

        // hashCacheKey takes the file user key only when there is no normalized hash; with a
        // normalized hash, the cache lookups below use "". The fallback hash is the user key part
        // before the first '-', e.g. "abc123-456" gives "abc123".
        String hashCacheKey = "";
        String hash = "";
        if (kGFile != null && !TextUtils.isEmpty(kGFile.getNormalizedHash())) {
            hash = kGFile.getNormalizedHash();
        } else if (kGFile != null && kGFile.getFileUserKey() != null) {
            hashCacheKey = kGFile.getFileUserKey();
            if (hashCacheKey.split("-") != null && hashCacheKey.length() > 0) {
                hash = hashCacheKey.split("-")[0];
            }
        }
        // A positive special id is stored as mode, otherwise a non-empty global id as remark. The
        // recommend flag later decides whether that value is reported as ztc_mark2 or special_id.
        DownExtraInfoBiManager.DownExtraInfo extraInfo = DownExtraInfoBiManager.getInstance().getExtraInfo(hashCacheKey);
        if (extraInfo != null) {
            if (extraInfo.specialId > 0)
                record.setMode(extraInfo.specialId);
            else if (!TextUtils.isEmpty(extraInfo.globalId))
                record.setRemark(extraInfo.globalId);
            record.setEnabled(extraInfo.isRecommendSong);
        }
        DownBehaviorUitl.DownBehaviorEntity behaviorEntity = DownBehaviorUitl.getInstance().getBehaviorEntity(hashCacheKey);
        record.setQuality(behaviorEntity.behavior);
        record.setPriority(behaviorEntity.musicSource);
        if (TextUtils.isEmpty(hash)) {
            record.setUrl("nohash");
        } else {
            record.setUrl(hash);
        }
        record.setTitle("音频");
        record.setContent(kGFile == null ? "" : kGFile.getZtcmark());
        record.setMessage(kGFile == null ? "" : kGFile.getExpContent());
        record.setTag(kGFile == null ? "" : kGFile.getKw());
        if (kGFile != null) {
            record.setCount(NewRadioIdCache.getNewRadioId(kGFile.getMixId()));
        }
        // The audiobook flag is computed even for a null file, using audio type 0. The slot holds
        // "#是否长音频:" followed by 1 or 0 and is reported as file_sh.
        record.setAccount("#是否长音频:"
                + (AudiobookPayUtils.isAudiobookType(kGFile == null ? 0 : kGFile.getAudioType()) ? 1 : 0));
        return record;
    }

    /**
     * Returns the file's mix id, falling back to a database lookup by album id and lower-case hash
     * when the mix id is 0 or negative. The album id is a string; when it is empty or not a valid
     * integer, the lookup is skipped and the original non-positive mix id is returned. A null file
     * gives 0.
     */
    private static long getDuration(KGFile kGFile) {
        if (null != kGFile) {
            long duration = kGFile.getMixId();
            if (duration <= 0) {
                String albumId = kGFile.getAlbumId();
                if (!TextUtils.isEmpty(albumId)) {
                    try {
                        duration = KugouSongsDao.getMixIdByAlbumAndHash(Integer.parseInt(albumId),
                                kGFile.getMusicHashLowerCase());
                    } catch (NumberFormatException e) {
                    }
                }
            }
            return duration;
        }
        return 0;
    }

    /**
     * 转化载体属性
     */
    private static int getQualityType(KGFile kGFile) {
        // Known quality types become 1–8 in the order shown, and values accepted by
        // AudioQualityHelper.isViperQuality pass through unchanged. Everything else becomes 0,
        // including the -1 used for a null file unless it is accepted there.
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
        if (statisticsInfo == null) {
            return;
        }
        setContentExp(statisticsInfo.getMessage());

        super.assembleKeyValueList();

        // Unlike the finish report, there are no success or failure keys here; isc carries the
        // time passed to createAudioRecord.
        mKeyValueList.putInt("isc", statisticsInfo.getDuration());
        // Source and url are copied into final locals so that the background runnable and the fo
        // branch use the same values.
        final String device = statisticsInfo.getDevice();
        final String url = statisticsInfo.getUrl();
        // The active-source count runs on TaskExecutor, so report assembly does not wait for it,
        // and it may finish after this method returns.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RecActiveCounter.countActive(new String(device));
            }
        });

        // For an active WelbeRex tag, fo becomes share text built from the source, the file hash
        // and the mix id; otherwise it is the raw source.
        if (WelbeRexComUtils.isWelbeRexActive() && WelbeRexComUtils.isWelbeRexTag(device)) {
            mKeyValueList.putString("fo", WelbeRexComUtils.buildShareText(device, url, String.valueOf(statisticsInfo.getStartTime())));
        } else {
            mKeyValueList.putString("fo", statisticsInfo.getDevice());
        }

        mKeyValueList.putString("sty", statisticsInfo.getTitle());
        mKeyValueList.putInt("svar1", statisticsInfo.getType());
        mKeyValueList.putLong("ss", statisticsInfo.getEndTime());
        mKeyValueList.putString("sn", statisticsInfo.getChannel());
        mKeyValueList.putInt("sbr", statisticsInfo.getLevel());
        mKeyValueList.putString("sh", statisticsInfo.getUrl());
        mKeyValueList.putString("ivar1", CommonEnvManager.getUnicomCardType() + "");

        if (!TextUtils.isEmpty(statisticsInfo.getDescription())) {
            mKeyValueList.putString("svar4", statisticsInfo.getDescription());
        }
        mKeyValueList.putInt("ivar2",
                DownBehaviorUitl.getInstance().getReportBI2(statisticsInfo.getQuality()));
        mKeyValueList.putInt("ivar7",
                MusicSourceType.matches(statisticsInfo.getPriority()) ? 1 : 0);
        // Remark is preferred over mode, and the key depends on the recommend flag; with neither
        // set, no key is written.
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
        //分享来源
        String ztcmark = statisticsInfo.getContent();
        // This reads back the fo entry written above, so it must stay after that entry.
        String fo = mKeyValueList.getString("fo");
        setZtcmark(ZTCMarkUtil.getRealZtcMark2(ztcmark, fo));
        if (!TextUtils.isEmpty(statisticsInfo.getTag())) {
            mKeyValueList.putString("kw", statisticsInfo.getTag());
        }
        // The radio id is reported only when it is positive and playback is in repeat-one mode.
        if (statisticsInfo.getCount() > 0 && PlaybackServiceUtil.isRepeatOne()) {
            mKeyValueList.putInt("radioid", statisticsInfo.getCount());
        }
        mKeyValueList.putString("file_sh", statisticsInfo.getAccount());
    }

    /**
     * Returns the record's source from the device slot, or null when the task has no record.
     */
    public String getSource() {
        return statisticsInfo != null ? statisticsInfo.getDevice() : null;
    }
}
