/*
 * Converts song objects into MusicActionTaskData records for music action tracing, and reshapes
 * source paths. toTaskDataList maps each song through buildTaskData. buildTaskData copies
 * identity, source and display fields, and takes a quality level from the local file when one
 * exists. It then fills several fields only under conditions and may raise a one-time error
 * report. normalizeSource moves a trailing host or guest tag into a "/"-separated source path.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.common.utils.NewRadioIdCache;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.statistics.easytrace.entity.MusicActionTaskData;
import musicsource.MusicSourceType;
import app.user.GlobalVariableAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐操作基类
 *
 */
public class MusicActionTask extends WidgetTraceTask {

    //选择操作
    public enum SelectMode {
        /**
         * 单选
         */
        Single,
        /**
         * 多选
         */
        Mutil,
        /**
         * 全选
         */
        ALl
    }

    protected MusicActionTask() {
        super(null);
    }

    /**
     * 把末尾的"主态"/"客态"标记移到前两级路径之后
     */
    public static String normalizeSource(String src) {
        // Null, empty or slash-free paths come back unchanged.
        if (TextUtils.isEmpty(src) || !src.contains("/"))
            return src;
        if (src.endsWith("$%&主态") || src.endsWith("$%&客态")) {
            String suffix = "";
            if (src.endsWith("$%&主态")) {
                suffix = "$%&主态";
            } else if (src.endsWith("$%&客态")) {
                suffix = "$%&客态";
            }
            // replace removes every occurrence of the tag, not only the trailing one.
            String srcWithoutTag = src.replace(suffix, "");
            String[] frags = srcWithoutTag.split("/");
            // If the tag-free part has fewer than two segments, as with "A/$%&主态", the original
            // path is returned with its tag.
            if (frags.length < 2) {
                return src;
            }
            String rootTabName = frags[0];
            String crtTabName = frags[1];
            // Trace: "A/B/C$%&主态" gives root "A", current "B", newSrc "A/C", and the result
            // "A/B/主态A/C".
            String newSrc = srcWithoutTag.replaceFirst(crtTabName + "/", "");
            src = rootTabName + "/" + crtTabName + (src.endsWith("$%&主态") ? "/主态" : "/客态") + newSrc;
        }
        return src;
    }

    public static ArrayList<MusicActionTaskData> toTaskDataList(List<? extends KGMusic> musicList) {
        ArrayList<MusicActionTaskData> datalist = new ArrayList<MusicActionTaskData>();
        // A null list yields an empty list, not null; otherwise there is one entry per song, in
        // input order.
        if (musicList == null) {
            return datalist;
        }

        for (KGMusic music : musicList) {
            MusicActionTaskData data = buildTaskData(music);
            datalist.add(data);
        }

        return datalist;
    }

    private static MusicActionTaskData buildTaskData(KGMusic music) {
        MusicActionTaskData data = new MusicActionTaskData();

        // Only a LocalMusic with an attached file gets a quality level computed from bitrate and
        // extension. Local songs without a file and all other songs use level 2, and only
        // non-local songs fill extraStrOne.
        if (music instanceof LocalMusic) {
            LocalMusic localMusic = (LocalMusic) music;
            if (localMusic.getKgFile() != null) {
                data.taskName = localMusic.getKgFile().getFileHash();
                data.taskDesc = music.getDisplayName();
                data.taskCount = MusicFileQualityUtils.getQualityLevel(localMusic.getKgFile().getBitrate(), localMusic.getKgFile().getExtName());
                data.taskUrl = music.getSource();
                data.taskIcon = music.getSourceHash();
                data.taskTime = music.getMixId();
                data.taskTag = music.getAlgPath();
            } else {
                data.taskName = localMusic.getHashValue();
                data.taskDesc = music.getDisplayName();
                data.taskCount = 2;
                data.taskUrl = music.getSource();
                data.taskIcon = music.getSourceHash();
                data.taskTime = music.getMixId();
                data.taskTag = music.getAlgPath();
            }
        } else {
            data.taskName = music.getHashValue();
            data.taskDesc = music.getDisplayName();
            data.taskCount = 2;
            data.taskUrl = music.getSource();
            data.taskIcon = music.getSourceHash();
            data.taskTime = music.getMixId();
            data.taskTag = music.getAlgPath();

            data.extraStrOne = music.getZtcmark();
        }
        data.extraNumFour = music.getAudioType();
        data.extraStrTwo = music.getExpContent();

        data.taskLevel = music.musicLinkSource;
        data.startTimeMs = music.getSpecialId();
        data.keyword = music.getGlobalCollectionId();
        data.batchCount = music.getPlayListSource();
        data.endTimeMs = music.getAlbumID();
        data.taskId = music.getmSpecialOrAlbumName();
        data.taskType = music.getDradeRexMark();
        if (music.getExtraInfo() != null) {
            data.extraTwo = music.getExtraInfo().extraTwo;
        }
        data.extraOne = music.getDradeRexBiString();
        // 1 when MusicSourceType matches the song's music source, else 0.
        data.extraNumTwo = MusicSourceType.matches(music.getMusicSource()) ? 1 : 0;
        // Building the data is not read-only: songs for which getIsCaltaBex is true are passed to
        // MyFavUtils.markMusic with 8.
        if (music.getIsCaltaBex()) {
            MyFavUtils.markMusic(music, 8);
        }
        data.taskStatus = music.getPlayListFlag();
        /***
         * 以下来源时使用extraInfo中的来源名：
         * 1.更多人的VIP专属推荐
         * 2.更多人的每日歌曲推荐
         */
        if (("听首页/导航栏/推荐/单曲推荐卡片/song_module_6/更多人的VIP专属推荐".equals(music.getSource())
                || "听首页/导航栏/推荐/单曲推荐卡片/song_module_6/更多人的VIP专属推荐/已订阅".equals(music.getSource())
                || "听首页/导航栏/推荐/金刚区/每日歌曲推荐/更多人的每日歌曲推荐".equals(music.getSource())
                || "听首页/导航栏/推荐/金刚区/每日歌曲推荐/更多人的每日歌曲推荐/已订阅".equals(music.getSource()))
                && music.getExtraInfo() != null) {
            // The name from extraInfo replaces sourceName only when it is non-empty; otherwise
            // sourceName is left as it was.
            String sourcename = music.getExtraInfo().sourceName;
            if (!TextUtils.isEmpty(sourcename)) {
                data.sourceName = sourcename;
            }
        }

        // A reward value of 0 leaves rewardText unset rather than sending "0".
        if (music.getExtraInfo() != null && music.getExtraInfo().rewardValue != 0) {
            data.rewardText = String.valueOf(music.getExtraInfo().rewardValue);
        }
        // rewardId is filled only for link source 1018 with a non-empty unique list id.
        if (1018 == music.getMusicLinkSource()) {
            if (!TextUtils.isEmpty(music.getUniqueListId())) {
                data.rewardId = String.valueOf(music.getUniqueListId());
            }
        }
        data.extraNumThree = music.getFavType();
        data.extraStrThree = music.getKw();
        data.isRewarded = music.getExtraInfo() != null && music.getExtraInfo().rewarded;
        // A mix id of zero or less triggers at most one report while the global flag stays set.
        // The flag is set before the name and source check, so if the first such song lacks
        // either, no report is sent later either.
        if (data.taskTime <= 0) {
            boolean isSent = GlobalVariableAccess.getInstance().getBoolean(138, false);
            if (!isSent) {
                GlobalVariableAccess.getInstance().setBoolean(138, true);
                if (!TextUtils.isEmpty(data.taskDesc) && !TextUtils.isEmpty(data.taskUrl)) {
                    ERM.getInstance().report(11279393, data.taskDesc + "," + data.taskUrl);
                }
            }
        }
        data.isFinished = BelriVikUtils.isBit1Set(music.getCharge());
        data.rewardDesc = music.getExtraId();
        data.rewardAmount = NewRadioIdCache.getNewRadioId(music.getMixId());
        data.cardInfo = music.getIssuanceCardBIInfo();
        data.playMode = music.getIdentifyPos();
        return data;
    }


}
