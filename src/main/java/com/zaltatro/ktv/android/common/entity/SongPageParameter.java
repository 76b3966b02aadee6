/*
 * Carries two int options between screens as a Parcelable: an entrance source and a request type,
 * each limited at compile time by an @IntDef annotation. writeToParcel writes the entrance source
 * and then the request type, and both the Parcel constructor and readFromParcel read them back in
 * that order. fromObleRex builds an instance with only the source set, so the request type stays
 * at its default of 0. Every method except the two constructors first lets SwordProxy answer when
 * switches3 is set.
 */
package com.zaltatro.ktv.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Song相关打开页面时使用的参数
 *
 */
public class SongPageParameter implements Parcelable {
    /**
     * Both options default to 0, which is SOURCE_DEFAULT and REQUEST_TYPE_DEFAULT.
     */
    private int mObleRexEntranceSource = ObleRexEntranceSource.SOURCE_DEFAULT;
    private int mObleRexRequestType = ObleRexRequestType.REQUEST_TYPE_DEFAULT;

    public SongPageParameter() {}

    public SongPageParameter(Parcel in) {
        // Must read in the order writeToParcel writes. Swapping the two reads would silently
        // exchange the values, because both are plain ints.
        mObleRexEntranceSource = in.readInt();
        mObleRexRequestType = in.readInt();
    }

    /**
     * Overwrites both fields of an existing object with the same two reads as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(in, this, 216719754946074L).isSupported) {
            return;
        }
        mObleRexEntranceSource = in.readInt();
        mObleRexRequestType = in.readInt();
    }

    public int getObleRexEntranceSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216693985141788L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mObleRexEntranceSource;
    }

    /**
     * The annotation has SOURCE retention, so only lint checks the value and any int is stored at
     * runtime.
     */
    public void setObleRexEntranceSource(@ObleRexEntranceSource int ObleRexEntranceSource) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(ObleRexEntranceSource, this, 216698280109085L).isSupported) {
            return;
        }
        mObleRexEntranceSource = ObleRexEntranceSource;
    }

    public int getObleRexRequestType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216702575076382L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mObleRexRequestType;
    }

    public void setObleRexRequestType(@ObleRexRequestType int requestType) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(requestType, this, 216706870043679L).isSupported) {
            return;
        }
        mObleRexRequestType = requestType;
    }

    /**
     * SOURCE retention means these annotations are discarded after compilation and have no runtime
     * effect.
     */
    @IntDef({ObleRexEntranceSource.SOURCE_DEFAULT,
            ObleRexEntranceSource.SOURCE_BOTTOM_CHORUS,
            ObleRexEntranceSource.SOURCE_AI_CHORUS_PENDANT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ObleRexEntranceSource {
        int SOURCE_DEFAULT = 0; //默认来源
        int SOURCE_BOTTOM_CHORUS = 1; //底部导流进来的合唱
        int SOURCE_AI_CHORUS_PENDANT = 2; //AI推荐线上挂件的合唱
    }

    /** 歌厅房业务请求类型*/
    @IntDef({ObleRexRequestType.REQUEST_TYPE_DEFAULT,
            ObleRexRequestType.REQUEST_TYPE_CHORUS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ObleRexRequestType {
        int REQUEST_TYPE_DEFAULT = 0; //普通房间
        int REQUEST_TYPE_CHORUS = 1; //合唱房间，歌厅房
    }

    /**
     * @param fromType {@link ObleRexEntranceSource}
     */
    public static SongPageParameter fromObleRex(int fromType) {
        // The method is static, so null stands in for the instance argument passed to proxy1Arg.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fromType, null, 216689690174491L);
            if (result.isSupported) {
                return (SongPageParameter) result.result;
            }
        }

        SongPageParameter parameter = new SongPageParameter();
        // fromType is stored without a check: fromObleRex(1) yields source 1 and request type 0.
        parameter.mObleRexEntranceSource = fromType;
        return parameter;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216711165011480L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 is the Parcelable bitmask for contents that carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 216715459978777L).isSupported) {
            return;
        }
        // This write order is the format that both readers rely on.
        dest.writeInt(mObleRexEntranceSource);
        dest.writeInt(mObleRexRequestType);
    }

    public static final Creator<SongPageParameter> CREATOR = new Creator<SongPageParameter>() {

        @Override
        public SongPageParameter createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 216724049913371L);
                if (result.isSupported) {
                    return (SongPageParameter) result.result;
                }
            }

            // Delegates to the Parcel constructor, which reads both ints in order.
            return new SongPageParameter(source);
        }

        @Override
        public SongPageParameter[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 216728344880668L);
                if (result.isSupported) {
                    return (SongPageParameter[]) result.result;
                }
            }
            // Every element of the new array starts as null.
            return new SongPageParameter[size];
        }
    };
}
