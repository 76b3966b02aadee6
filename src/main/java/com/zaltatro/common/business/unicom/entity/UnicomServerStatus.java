/*
 * Records whether the Unicom server last reported an error and when, and decides from that whether
 * the server may be used again; instances are passed between Android components through Parcel.
 * Each public method first asks SwordProxy when SwordSwitches.switches5 is non-null, and a
 * supported proxy result replaces the method body. The error flag and time change only through the
 * two setters, and both constructors and the Parcel creator go through them.
 */
package com.zaltatro.common.business.unicom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @desc 联通服务器状态.
 */
public class UnicomServerStatus implements Parcelable {

    /**
     * 错误发生.
     */
    private boolean hasError = false;
    /**
     * 错误发生的时间.
     */
    private long errorTime = System.currentTimeMillis();

    /**
     * Both values pass through the setters, so the field initializers are overwritten unless the
     * proxy takes over the setter call.
     */
    public UnicomServerStatus(boolean hasError, long errorTime) {
        setHasError(hasError);
        setErrorTime(errorTime);
    }

    public UnicomServerStatus() {
        // Starts with no error and an error time of 0, which replaces the current-time default of
        // the field.
        this(false, 0);
    }

    /**
     * 是否可用.
     */
    public boolean isAvailable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488479516610604L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
            // An error older than 5 * 60 * 1000 = 300000 ms counts as expired. With errorTime set
            // 240000 ms ago the result is false, and 300001 ms ago it is true. At exactly 300000
            // ms it still returns false.
            if(!hasError){
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("unicom", "unicom server no error.");
                }
                return true;
            }
            else if ((System.currentTimeMillis()-errorTime) > (5 * 60 * 1000)){
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("unicom", "the time of unicom server error is more than 5 minutes.");
                }
                return true;
            }else{
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("unicom", "unicom server error.");
                }
                return false;
            }
    }

    public void setHasError(boolean hasError) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hasError, this, 488466631708713L).isSupported) {
            return;
        }
        this.hasError = hasError;
    }

    public void setErrorTime(long errorTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorTime, this, 488475221643307L).isSupported) {
            return;
        }
        this.errorTime = errorTime;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 488453746806318L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 488458041773615L).isSupported) {
            return;
        }
        // The flag is written as one byte ahead of the time, so createFromParcel must read them
        // back in this same order.
        dest.writeByte(hasError ? (byte) 1 : (byte) 0);
        dest.writeLong(errorTime);
    }

    public static final Parcelable.Creator<UnicomServerStatus> CREATOR = new Parcelable.Creator<UnicomServerStatus>() {
        @Override
        public UnicomServerStatus createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 488591185761838L);
                if (proxyResult.isSupported) {
                    return (UnicomServerStatus) proxyResult.result;
                }
            }
            UnicomServerStatus u = new UnicomServerStatus();
            // Only a byte equal to 1 restores the error flag; any other value reads as no error.
            u.setHasError(in.readByte() == 1);
            u.setErrorTime(in.readLong());
            return u;
        }

        @Override
        public UnicomServerStatus[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 488586890794541L);
                if (proxyResult.isSupported) {
                    return (UnicomServerStatus[]) proxyResult.result;
                }
            }
            return new UnicomServerStatus[size];
        }
    };

}
