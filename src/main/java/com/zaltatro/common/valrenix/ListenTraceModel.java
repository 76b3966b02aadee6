/*
 * Carries the state of one listen or play request: where it started, a fee-front intercept start
 * time, a start time, a jump target and a Bundle of string extras that become APM report fields.
 * Callers set startTime and shouldSendApm first. putSubEndTime, appendWrapperParams and putExtra
 * then add keys to extras, and sendFeeFrontInterceptApmError copies every extras key into a
 * failure report. Most methods first ask SwordProxy whether to handle the call, and if it does
 * they return its result or skip their body. As a Parcelable, only eight of its fields survive a
 * parcel round trip.
 */
package com.zaltatro.common.valrenix;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.valrenix.feefront.FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo;

import app.belrivik.VipPopupHelper;

import app.stats2.ApmReportFactory;

/**
 * 记录试听/播放过程中需要传递的参数以及状态.
 */
@SuppressWarnings("WeakerAccess")
public class ListenTraceModel implements Parcelable {
    private boolean feeFrontIntercepted;

    public int queueEvbeVikMode;

    /**
     * Copied into failure reports as "para1" only when above zero, so the default 0 and any
     * negative index are left out of the report.
     */
    private int queueIndex;

    private String playerFragmentPlayTips;

    private String h5SpecialTag;

    /**
     * Starts false; markIgnoreJump is the only method that changes it, and it only ever sets it to
     * true, so nothing here resets it.
     */
    private boolean ignoreJump = false;

    private int sourceType;

    private boolean fromLocalPlaylist;

    private boolean fromRecentQueueList;

    private boolean fromPlayerQueue;

    private boolean fromAlbum;

    private boolean fromOffline;

    private RenroVoEntity renroVoEntity;

    private AudioClimaxSelectSongInfo climaxSelectSongInfo;

    private boolean fromCurPlayQueue;

    private boolean ignoreFee;

    private String playSource;

    private boolean skipLoginCheck;

    private PlayerJumpHelper.JumpTarget playerJumper;

    /**
     * Start time of the fee-front intercept; sendFeeFrontInterceptApmError passes it to the
     * report's reset as the report's starting time.
     */
    private long feeFrontInterceptStartTime;

    /**
     * Baseline for putSubEndTime, which subtracts it from SystemClock.elapsedRealtime, so it must
     * come from that same clock for the stored differences to be elapsed milliseconds.
     */
    private long startTime;

    public boolean isFromSdk;

    /**
     * Gates every APM write: while it is false, appendWrapperParams and putSubEndTime add nothing
     * to extras and sendFeeFrontInterceptApmError sends no report.
     */
    private boolean shouldSendApm = false;

    /**
     * String-valued report fields keyed by report name; fillApmEvent forwards every key in it. The
     * default constructor leaves it as an empty Bundle, while the Parcel constructor replaces it
     * with whatever Bundle it reads.
     */
    private Bundle extras = new Bundle();

    public ListenTraceModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other shifts every later read. Fields that are not written, such as queueIndex,
     * sourceType, ignoreJump and the from* flags, keep their defaults here.
     */
    public ListenTraceModel(Parcel in) {
        this.h5SpecialTag = in.readString();
        this.playerFragmentPlayTips = in.readString();
        this.feeFrontInterceptStartTime = in.readLong();
        this.renroVoEntity = in.readParcelable(RenroVoEntity.class.getClassLoader());
        this.climaxSelectSongInfo = in.readParcelable(AudioClimaxSelectSongInfo.class.getClassLoader());
        this.shouldSendApm = in.readInt() == 1;
        this.startTime = in.readLong();
        // Uses this class's loader to unmarshal the Bundle's values.
        this.extras = in.readBundle(getClass().getClassLoader());
    }

    public void setFromRecentQueueList(boolean fromRecentQueueList) {
        // When SwordSwitches.switches6 is set and SwordProxy reports the call as supported, the
        // proxy has handled the call and the field is left unchanged. The same guard opens most
        // methods below.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fromRecentQueueList, this, 532223757636149L).isSupported) {
            return;
        }
        this.fromRecentQueueList = fromRecentQueueList;
    }

    public void setH5SpecialTag(String h5SpecialTag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(h5SpecialTag, this, 532202282799664L).isSupported) {
            return;
        }
        this.h5SpecialTag = h5SpecialTag;
    }

    private long recordTime;

    public void markRecordTime() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 532301067048503L).isSupported) {
            return;
        }
        // Stamps wall-clock time, unlike putSubEndTime, which measures with elapsedRealtime.
        recordTime = System.currentTimeMillis();
    }

    public void setPlayerJumper(PlayerJumpHelper.JumpTarget jumpTarget) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(jumpTarget, this, 532279592212018L).isSupported) {
            return;
        }
        playerJumper = jumpTarget;
    }

    public void setShouldSendApm(boolean shouldSendApm) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(shouldSendApm, this, 532344016722481L).isSupported) {
            return;
        }
        this.shouldSendApm = shouldSendApm;
    }

    public void setStartTime(@IntRange(from = Integer.MIN_VALUE) long startTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(startTime, this, 532352606657075L).isSupported) {
            return;
        }
        this.startTime = startTime;
    }

    public void setSourceType(int sourceType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceType, this, 532193692864566L).isSupported) {
            return;
        }
        this.sourceType = sourceType;
    }

    public Bundle getExtras() {
        if (SwordSwitches.switches6 != null) {
            // In value-returning methods, a supported proxy result is cast to the declared return
            // type and returned in place of the field. A result of another type would fail the
            // cast.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532335426787383L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        return extras;
    }

    public AudioClimaxSelectSongInfo getClimaxSelectSongInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532219462668852L);
            if (result.isSupported) {
                return (AudioClimaxSelectSongInfo) result.result;
            }
        }
        return climaxSelectSongInfo;
    }

    public long getFeeFrontInterceptStartTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532292477113909L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return feeFrontInterceptStartTime;
    }

    public String getH5SpecialTag() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532197987831863L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return h5SpecialTag;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532176512995378L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 because nothing in the parcel needs special handling such as a file descriptor.
        return 0;
    }

    public PlayerJumpHelper.JumpTarget getPlayerJumper() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532275297244721L);
            if (result.isSupported) {
                return (PlayerJumpHelper.JumpTarget) result.result;
            }
        }
        return playerJumper;
    }

    public RenroVoEntity getRenroVoEntity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532206577766961L);
            if (result.isSupported) {
                return (RenroVoEntity) result.result;
            }
        }
        return renroVoEntity;
    }

    public int getQueueIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532180807962675L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return queueIndex;
    }

    public long getStartTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532348311689778L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startTime;
    }

    public int getSourceType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532189397897269L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sourceType;
    }

    public void markIgnoreJump() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 532309656983601L).isSupported) {
            return;
        }
        ignoreJump = true;
    }

    public boolean isFeeFrontIntercepted() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532318246918195L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return feeFrontIntercepted;
    }

    public boolean isFromCurPlayQueue() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532258117375029L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromCurPlayQueue;
    }

    public boolean isFromLocalPlaylist() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532249527440435L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromLocalPlaylist;
    }

    public boolean isFromRecentQueueList() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532215167701555L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromRecentQueueList;
    }

    public boolean isFromAlbum() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532266707309623L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromAlbum;
    }

    public boolean isFromPlayerQueue() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532228052603446L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromPlayerQueue;
    }

    public boolean isIgnoreJump() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532313951950898L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ignoreJump;
    }

    /** The play source the trace was started with; none is set on a trace yet (null). */
    public String getPlaySource() {
        return playSource;
    }

    /** Whether the play skips the login check; no trace sets it (false: the login gates apply). */
    public boolean isSkipLoginCheck() {
        return skipLoginCheck;
    }

    public boolean isIgnoreFee() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 532326836852789L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ignoreFee;
    }

    /**
     * 给apm参数 追加内容
     * @param wrapper 音频信息
     */
    public void appendWrapperParams(KGTalleRel wrapper) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(wrapper, this, 532365491558966L).isSupported) {
            return;
        }
        // Runs only with APM enabled, a non-null extras and a wrapper; otherwise it returns with
        // extras unchanged. para2 and para3 take the wrapper's mix id and source as strings.
        if (shouldSendApm && extras != null && wrapper != null) {
            extras.putString("para2", String.valueOf(wrapper.getMixId()));
            extras.putString("para3", String.valueOf(wrapper.getSource()));

            if (MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam())) {
                extras.putString("state_2", "1");
            } else if (VipPopupHelper.isCopyrightRestricted(wrapper.getMusicTransParam())) {
                extras.putString("state_2", "2");
            } else {
                extras.putString("state_2", "0");
            }

            boolean mFeeTipsFlag = MusicPkgFeeUtilsV3.shouldShowFeeTip(wrapper);
            boolean mQualityAbFlag = (wrapper.getHashOffset() != null);

            // offline3 is the fee-tip part followed by the quality part. A shown fee tip with a
            // hash offset gives "1,1", a shown fee tip without one gives "1,0", and no fee tip
            // without a hash offset gives ",0", so the first slot is empty rather than "0".
            StringBuilder params = new StringBuilder("");
            params.append(mFeeTipsFlag ? '1' : "");
            params.append(mQualityAbFlag ? ",1" : ",0");
            extras.putString("offline3", params.toString());
        }
    }

    public void putExtra(String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 532339721755184L).isSupported) {
            return;
        }
        // Adds or overwrites a string field for the report, and unlike the APM helpers it does not
        // check shouldSendApm.
        extras.putString(key, value);
    }

    @Override
    @NonNull
    public String toString() {
        // Shows only a subset of the fields; extras, startTime, queueIndex and most source flags
        // are left out.
        return "ListenTraceModel{" +
                "h5SpecialTag='" + h5SpecialTag + '\'' +
                ", playerFragmentPlayTips='" + playerFragmentPlayTips + '\'' +
                ", ignoreJump=" + ignoreJump +
                ", renroVoEntity=" + renroVoEntity +
                ", climaxSelectSongInfo=" + climaxSelectSongInfo +
                ", fromCurPlayQueue=" + fromCurPlayQueue +
                ", fromRecentQueueList=" + fromRecentQueueList +
                ", playerJumper=" + playerJumper +
                ", feeFrontInterceptStartTime=" + feeFrontInterceptStartTime +
                ", isFromSdk=" + isFromSdk +
                ", queueEvbeVikMode=" + queueEvbeVikMode +
                '}';
    }

    /**
     * 保存中间一些分段的时间消耗
     */
    public boolean putSubEndTime(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 532369786526263L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Stores endTime minus startTime under key and returns true. For example, startTime 1000
        // and endTime 1350 store "350". A later call with the same key overwrites the earlier
        // value.
        long endTime = SystemClock.elapsedRealtime();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ListenTraceModel", "putSubEndTime shouldSendApm: " + shouldSendApm + ",startTime: " + startTime
                    + ",endTime: " + endTime);
        }
        if (shouldSendApm && extras != null) {
            extras.putString(key, String.valueOf(endTime - startTime));
            return true;
        }
        // Returns false and stores nothing when APM is off or extras is null.
        return false;
    }

    /**
     * 发送播放失败的apm 日志
     */
    public void sendFeeFrontInterceptApmError(String errorMsg, KGTalleRel wrapper) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(errorMsg, wrapper, this, 532356901624372L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ListenTraceModel", "sendFeeFrontInterceptApmError shouldSendApm: " + shouldSendApm + ",errorCode: " + errorMsg
                    + ",wrapper: " + wrapper);
        }
        // With APM off, the method only logs and sends nothing.
        if (shouldSendApm) {
            // Builds a failed report with an empty name, feeFrontInterceptStartTime as its start,
            // net data built from errorMsg, and then the trace's extras.
            FeeFrontInterceptApmInfo apmInfo = new FeeFrontInterceptApmInfo("");
            apmInfo.reset("", feeFrontInterceptStartTime);
            apmInfo.setNetApmData(ApmReportFactory.newFromMessage(errorMsg));
            // Must run before reportApm so the wrapper fields and extras are in the report when it
            // is sent.
            fillApmEvent(apmInfo, wrapper);
            apmInfo.setSuccess(false);
            FeeFrontInterceptApmUtils.reportApm(apmInfo);
        }
    }

    /**
     * 只用于播放失败的apm 日志
     */
    private void fillApmEvent(FeeFrontInterceptApmInfo apmInfo, KGTalleRel wrapper) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(apmInfo, wrapper, this, 532361196591669L).isSupported) {
            return;
        }
        // A null apmInfo makes this method do nothing, and it does not touch extras either.
        if (apmInfo != null) {
            if (wrapper != null) {
                // Writes the wrapper's fields into extras first, so the loop below copies them
                // along with everything else. Reversing the two steps would drop them from the
                // report.
                appendWrapperParams(wrapper);
            }

            if (extras != null) {
                // Copies each key's getString value, so a value that is not a String comes back as
                // null.
                for (String key : extras.keySet()) {
                    apmInfo.putData(key, extras.getString(key));
                }
            }

            if (queueIndex > 0) {
                apmInfo.putData("para1", String.valueOf(queueIndex));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 532172218028081L).isSupported) {
            return;
        }
        // Writes the fields in the order the Parcel constructor reads them, with shouldSendApm
        // stored as the int 1 or 0.
        dest.writeString(h5SpecialTag);
        dest.writeString(playerFragmentPlayTips);
        dest.writeLong(feeFrontInterceptStartTime);
        dest.writeParcelable(renroVoEntity, flags);
        dest.writeParcelable(climaxSelectSongInfo, flags);
        dest.writeInt(shouldSendApm ? 1 : 0);
        dest.writeLong(startTime);
        dest.writeBundle(extras);
    }

    /**
     * Parcelable factory that the platform looks up by this name. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ListenTraceModel> CREATOR = new Creator<ListenTraceModel>() {
        @Override
        public ListenTraceModel createFromParcel(Parcel in) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 532163628092983L);
                if (result.isSupported) {
                    return (ListenTraceModel) result.result;
                }
            }
            return new ListenTraceModel(in);
        }

        @Override
        public ListenTraceModel[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 532167923060784L);
                if (result.isSupported) {
                    return (ListenTraceModel[]) result.result;
                }
            }
            return new ListenTraceModel[size];
        }
    };

    public void setClimaxSelectSongInfo(AudioClimaxSelectSongInfo climaxSelectSongInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(climaxSelectSongInfo, this, 532245232473138L).isSupported) {
            return;
        }
        this.climaxSelectSongInfo = climaxSelectSongInfo;
    }

    public void setFeeFrontInterceptStartTime(@IntRange(from = Integer.MIN_VALUE) long feeFrontInterceptStartTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(feeFrontInterceptStartTime, this, 532296772081206L).isSupported) {
            return;
        }
        this.feeFrontInterceptStartTime = feeFrontInterceptStartTime;
    }

    public void setFromOffline(boolean fromOffline) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fromOffline, this, 532240937505841L).isSupported) {
            return;
        }
        this.fromOffline = fromOffline;
    }
}
