/*
 * Carries the settings for one play-video task between Android components as a Parcelable: task
 * key and id, ad position id, dialog texts, free-mode source and duration, music-task rewards and
 * nested beans. Callers fill it through constructors, public fields and setters. writeToParcel
 * then flattens a fixed list of fields in one order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Fields outside that list, such as biTrace,
 * posIdMarked and musicTaskVideoAdExtraCoins, are not carried across a parcel. Every getter and
 * setter first offers the call to SwordProxy when SwordSwitches.switches3 is non-null.
 */
package com.zaltatro.android.ads.feev4;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.ads.model.bean.MusicPushBean;
import com.zaltatro.android.ads.model.bean.PlayerStickBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.BackgroundHandler;

import java.util.Arrays;

import org.json.JSONObject;

public class FeeV2PlayVideoParam implements Parcelable {

    /**
     * Leaves every int at 0, every boolean false and every reference null; callers then fill the
     * public fields or call setters before parceling.
     */
    public FeeV2PlayVideoParam() {
    }

    public String unDoneDialog;
    //两个按钮的文字
    public String cancelBtnText;
    public String confirmBtnText;
    //看视频模式阅读小说的id
    public String bookId;
    public String novelSource;
    /**
     * Public, yet also wrapped by getFreeModeSource and setFreeModeSource; direct field access
     * skips the proxy guard those accessors apply.
     */
    public int freeModeSource;
    //任务key
    public int key;
    /**
     * Private and reached through getTaskId and setTaskId; it is the second int written to and
     * read from the parcel, right after key.
     */
    private int taskId;
    /**
     * Set through setOnlyPlayInnerAd and carried in the parcel as the first boolean byte, the
     * third item overall.
     */
    private boolean onlyPlayInnerAd;
    private String posId;
    //是否只播放视频
    public boolean playVideoOnly;
    private boolean justPlayVideo;
    /**
     * Set to true only by setPosIdAndMarkPending and never parceled, so a copy rebuilt from a
     * Parcel starts with false.
     */
    private boolean posIdMarked;

    /**
     * Leaves every other field at its default, including taskId 0 and a null posId.
     */
    public FeeV2PlayVideoParam(int key) {
        this.key = key;
    }

    /**
     * Same as the key-only constructor, but also fills unDoneDialog, which is the fifth item in
     * the parcel.
     */
    public FeeV2PlayVideoParam(int key, String unDoneDialog) {
        this.key = key;
        this.unDoneDialog = unDoneDialog;
    }

    /**
     * 任务中心加载的gdt的广告位
     */
    private String[] taskCenterGdtExpids;
    //任务
    public String task;
    //任务后免广时长
    public int freeModeDuration;
    //弹窗显示的文案
    private String topText;
    private String effectiveText;
    private String alertText;
    //来源
    public int from;
    public boolean notOpenDetailPage;

    private boolean extraFlag;
    private boolean musicTaskEnabled;
    private int musicTaskExtraCoins;
    private String musicTaskExtraTips;
    private MusicPushBean musicPush;

    /**
     * Not part of writeToParcel, so an instance created by CREATOR holds null here even when the
     * sender had a value.
     */
    private JSONObject musicTaskVideoAdExtraCoins;

    private PlayerStickBean playerStick;
    private String extraText;

    public int adId;

    private String extraSource;
    private int extraMode;
    private int extraDuration;

    private QualityPckBIParam qualityPck;

    /**
     * Public and settable through setBiTrace, but not written to the parcel, so it does not
     * survive a Parcel round trip.
     */
    public BiTraceFromH5Bean biTrace;

    /**
     * Each accessor starts with the same guard. When SwordSwitches.switches3 is non-null, the call
     * is handed to SwordProxy with its arguments, this instance and a per-method numeric id. If
     * the returned SwordProxyResult reports isSupported, its result is returned (or, for setters,
     * the method returns) without reading or writing the field; otherwise the plain field access
     * below runs.
     */
    public int getFreeModeSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282630324052508L);
            if (swordproxyresult.isSupported)
                return (Integer) swordproxyresult.result;
        }

        return freeModeSource;
    }

    public void setFreeModeSource(int freeModeSource) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(freeModeSource, this, 282634619019805L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.freeModeSource = freeModeSource;
    }


    /**
     * Rebuilds an instance field by field, in exactly the order writeToParcel writes them. Parcel
     * reads are positional, so adding, removing or moving a field on only one side shifts every
     * later read. For example, if writeToParcel wrote taskId before key, this constructor would
     * put the task id into key and the key into taskId.
     */
    public FeeV2PlayVideoParam(Parcel parcel) {
        key = parcel.readInt();
        taskId = parcel.readInt();
        // Booleans travel as one byte; any non-zero byte reads back as true, and writeToParcel
        // only writes 1 or 0.
        onlyPlayInnerAd = parcel.readByte() != 0;
        posId = parcel.readString();
        unDoneDialog = parcel.readString();
        cancelBtnText = parcel.readString();
        confirmBtnText = parcel.readString();
        bookId = parcel.readString();
        novelSource = parcel.readString();
        freeModeSource = parcel.readInt();
        task = parcel.readString();
        freeModeDuration = parcel.readInt();
        topText = parcel.readString();
        effectiveText = parcel.readString();
        alertText = parcel.readString();
        from = parcel.readInt();
        notOpenDetailPage = parcel.readByte() != 0;
        playVideoOnly = parcel.readByte() != 0;
        adId = parcel.readInt();
        // Nested Parcelables are read with a class loader so that their CREATOR can be found; a
        // null written by writeParcelable comes back as null.
        playerStick = parcel.readParcelable(FeeV2PlayVideoParam.class.getClassLoader());
        // Paired with dest.writeArray in writeToParcel at the same position, after playerStick and
        // before musicTaskExtraCoins.
        taskCenterGdtExpids = BackgroundHandler.readStringArray(parcel, FeeV2PlayVideoParam.class.getClassLoader());
        musicTaskExtraCoins = parcel.readInt();
        musicTaskExtraTips = parcel.readString();
        musicTaskEnabled = parcel.readByte() != 0;
        extraText = parcel.readString();
        musicPush = parcel.readParcelable(MusicPushBean.class.getClassLoader());

        // The three extra fields and extraFlag follow musicPush, and the parcel ends with
        // qualityPck, matching the tail of writeToParcel.
        extraSource = parcel.readString();
        extraMode = parcel.readInt();
        extraDuration = parcel.readInt();

        extraFlag = parcel.readByte() != 0;

        qualityPck = parcel.readParcelable(QualityPckBIParam.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<FeeV2PlayVideoParam> CREATOR = new Creator<FeeV2PlayVideoParam>() {
        @Override
        public FeeV2PlayVideoParam createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(in, this, 282930971767834L);
                if (swordproxyresult.isSupported)
                    return (FeeV2PlayVideoParam) swordproxyresult.result;
            }

            return new FeeV2PlayVideoParam(in);
        }

        @Override
        public FeeV2PlayVideoParam[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(size, this, 282935266735131L);
                if (swordproxyresult.isSupported)
                    return (FeeV2PlayVideoParam[]) swordproxyresult.result;
            }

            return new FeeV2PlayVideoParam[size];
        }
    };

    public BiTraceFromH5Bean getBiTrace() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282694748562971L);
            if (swordproxyresult.isSupported)
                return (BiTraceFromH5Bean) swordproxyresult.result;
        }

        return biTrace;
    }

    public void setBiTrace(BiTraceFromH5Bean biTrace) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(biTrace, this, 282699043530268L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.biTrace = biTrace;
    }

    public boolean isPlayVideoOnly() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282784942877720L);
            if (swordproxyresult.isSupported)
                return (Boolean) swordproxyresult.result;
        }

        return playVideoOnly;
    }

    public void setPlayVideoOnly(boolean playVideoOnly) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(playVideoOnly, this, 282789237845017L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.playVideoOnly = playVideoOnly;
    }

    public void setNotOpenDetailPage(boolean notOpenDetailPage) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(notOpenDetailPage, this, 282780647909919L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.notOpenDetailPage = notOpenDetailPage;
    }

    public boolean isMusicTaskEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282565899542045L);
            if (swordproxyresult.isSupported)
                return (Boolean) swordproxyresult.result;
        }

        return musicTaskEnabled;
    }

    public void setMusicTaskEnabled(boolean musicTaskEnabled) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(musicTaskEnabled, this, 282570194509342L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.musicTaskEnabled = musicTaskEnabled;
    }

    public int getMusicTaskExtraCoins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282802122746908L);
            if (swordproxyresult.isSupported)
                return (Integer) swordproxyresult.result;
        }

        return musicTaskExtraCoins;
    }


    /**
     * Returns the stored JSONObject itself rather than a copy, so changes made through the result
     * alter this instance.
     */
    public JSONObject getMusicTaskVideoAdExtraCoins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282810712681502L);
            if (swordproxyresult.isSupported)
                return (JSONObject) swordproxyresult.result;
        }

        return musicTaskVideoAdExtraCoins;
    }

    /**
     * Zero tells the Parcelable framework that the flattened form holds no special objects such as
     * file descriptors.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282548719672857L);
            if (swordproxyresult.isSupported)
                return (Integer) swordproxyresult.result;
        }

        return 0;
    }

    public String getPosId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282703338497565L);
            if (swordproxyresult.isSupported)
                return (String) swordproxyresult.result;
        }

        return posId;
    }

    public void setPosId(String posId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(posId, this, 282707633464862L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.posId = posId;
    }

    /**
     * Like setPosId, but it also sets posIdMarked to true; setPosId alone leaves that flag
     * unchanged.
     */
    public void setPosIdAndMarkPending(String posId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(posId, this, 282711928432159L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.posId = posId;
        posIdMarked = true;
    }

    public int getTaskId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282724813334554L);
            if (swordproxyresult.isSupported)
                return (Integer) swordproxyresult.result;
        }

        return taskId;
    }

    public void setTaskId(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(taskId, this, 282729108301851L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.taskId = taskId;
    }

    public String getTask() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 282827892551194L);
            if (swordproxyresult.isSupported)
                return (String) swordproxyresult.result;
        }

        return task;
    }

    public void setTask(String task) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(task, this, 282836482485788L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.task = task;
    }

    /**
     * Writes the parcel in a fixed order that the Parcel constructor mirrors read for read. Any
     * field added here must be read at the same position there, and the reverse also holds. The
     * flags are passed on to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy2Arg(dest, flags, this, 282544424705560L);
            if (swordproxyresult.isSupported)
                return;
        }

        dest.writeInt(key);
        dest.writeInt(taskId);
        dest.writeByte((byte) (onlyPlayInnerAd ? 1 : 0));
        dest.writeString(posId);
        dest.writeString(unDoneDialog);
        dest.writeString(cancelBtnText);
        dest.writeString(confirmBtnText);
        dest.writeString(bookId);
        dest.writeString(novelSource);
        dest.writeInt(freeModeSource);
        dest.writeString(task);
        dest.writeInt(freeModeDuration);
        dest.writeString(topText);
        dest.writeString(effectiveText);
        dest.writeString(alertText);
        dest.writeInt(from);
        dest.writeByte((byte) (notOpenDetailPage ? 1 : 0));
        dest.writeByte((byte) (playVideoOnly ? 1 : 0));
        dest.writeInt(adId);
        // writeParcelable records the object's class name before its contents, which is why the
        // reading side passes a class loader; a null playerStick is written as a null marker.
        dest.writeParcelable(playerStick, flags);
        dest.writeArray(taskCenterGdtExpids);
        dest.writeInt(musicTaskExtraCoins);
        dest.writeString(musicTaskExtraTips);
        dest.writeByte((byte) (musicTaskEnabled ? 1 : 0));
        dest.writeString(extraText);
        dest.writeParcelable(musicPush, flags);

        dest.writeString(extraSource);
        dest.writeInt(extraMode);
        dest.writeInt(extraDuration);
        dest.writeByte((byte) (extraFlag ? 1 : 0));
        // qualityPck must stay last on both sides. Appending a new field means writing it after
        // this line and reading it after the matching readParcelable in the constructor.
        dest.writeParcelable(qualityPck, flags);
    }

    public void setOnlyPlayInnerAd(boolean onlyPlayInnerAd) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(onlyPlayInnerAd, this, 282690453595674L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.onlyPlayInnerAd = onlyPlayInnerAd;
    }

    public void setUnDoneDialog(String unDoneDialog) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(unDoneDialog, this, 282638913987102L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.unDoneDialog = unDoneDialog;
    }

    public void setCancelBtnText(String cancelBtnText) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(cancelBtnText, this, 282664683791388L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.cancelBtnText = cancelBtnText;
    }

    public void setConfirmBtnText(String confirmBtnText) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(confirmBtnText, this, 282673273725982L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.confirmBtnText = confirmBtnText;
    }

    public void setEffectiveText(String effectiveText) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(effectiveText, this, 282763468040731L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.effectiveText = effectiveText;
    }

    public void setAlertText(String alertText) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(alertText, this, 282772057975325L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.alertText = alertText;
    }

    public void setTopText(String topText) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(topText, this, 282754878106137L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.topText = topText;
    }

    /**
     * An IntRange that covers the whole int range places no limit, so any int, including a
     * negative one, is stored as given.
     */
    public void setFreeModeDuration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int freeModeDuration) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(freeModeDuration, this, 282862252290074L);
            if (swordproxyresult.isSupported)
                return;
        }

        this.freeModeDuration = freeModeDuration;
    }

    /**
     * Builds a debug string by plain concatenation, without the proxy guard used elsewhere. It
     * lists only some fields: playerStick, musicPush, the extra* fields, qualityPck and biTrace
     * are left out. Several labels also differ from the field names, for example bookId is printed
     * as mBookId and taskId as taskID, so search logs by these labels.
     */
    @Override
    public String toString() {
        return "FeeV2PlayVideoParam{" +
                "key=" + key +
                ", taskID=" + taskId +
                ", onlyPlayInnerAd=" + onlyPlayInnerAd +
                ", posId='" + posId + '\'' +
                ", unDoneDialog='" + unDoneDialog + '\'' +
                ", cancelBtnText='" + cancelBtnText + '\'' +
                ", confirmBtnText='" + confirmBtnText + '\'' +
                ", mBookId='" + bookId + '\'' +
                ", novelSourece='" + novelSource + '\'' +
                ", freeModeSource=" + freeModeSource +
                ", taskCenterGdtExpids=" + Arrays.toString(taskCenterGdtExpids) +
                "', task='" + task + '\'' +
                ", freeModeDuration=" + freeModeDuration +
                ", topText='" + topText + '\'' +
                ", effectiveText='" + effectiveText + '\'' +
                ", alertText='" + alertText + '\'' +
                ", from=" + from +
                ", notOpenDetailPage=" + notOpenDetailPage +
                ", adid=" + adId +
                ", musicTaskExtraCoins=" + musicTaskExtraCoins +
                ", musicTaskExtraTips=" + musicTaskExtraTips +
                ", justPlayVideo=" + justPlayVideo +
                ", musicTaskVideoAdExtraCoins=" + musicTaskVideoAdExtraCoins +
                '}';
    }
}
