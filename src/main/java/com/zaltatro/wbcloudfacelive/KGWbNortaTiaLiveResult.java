/*
 * Carries the outcome of a face liveness check across process or component boundaries as a
 * Parcelable. It has one int status and six string fields. Three static factories build failed
 * results that differ only in err_code and message. The Parcel constructor and writeToParcel must
 * handle the fields in the same order, or values will shift into the wrong fields.
 */
package com.zaltatro.wbcloudfacelive;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;

public class KGWbNortaTiaLiveResult implements INoProguard, Parcelable {
    public int status;
    public String err_code;
    public String err_msg;
    public String sign;
    public String liveRate;
    public String similarity;
    public String WbFaceError;

    public KGWbNortaTiaLiveResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: status, err_code, err_msg,
     * sign, liveRate, similarity, WbFaceError.
     */
    protected KGWbNortaTiaLiveResult(Parcel in) {
        status = in.readInt();
        err_code = in.readString();
        err_msg = in.readString();
        sign = in.readString();
        liveRate = in.readString();
        similarity = in.readString();
        WbFaceError = in.readString();
    }

    /**
     * CREATOR is the static field Parcelable needs to rebuild instances; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<KGWbNortaTiaLiveResult> CREATOR = new Creator<KGWbNortaTiaLiveResult>() {
        @Override
        public KGWbNortaTiaLiveResult createFromParcel(Parcel in) {
            return new KGWbNortaTiaLiveResult(in);
        }

        @Override
        public KGWbNortaTiaLiveResult[] newArray(int size) {
            return new KGWbNortaTiaLiveResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Builds a failed result with status 0 and err_code "-1". sign, liveRate, similarity and
     * WbFaceError stay null.
     */
    public static KGWbNortaTiaLiveResult getPluginLoadErr(String errMsg) {
        KGWbNortaTiaLiveResult wbNortaTiaVerifyResult = new KGWbNortaTiaLiveResult();
        wbNortaTiaVerifyResult.status = 0;
        wbNortaTiaVerifyResult.err_code = "-1";
        wbNortaTiaVerifyResult.err_msg = errMsg;
        return wbNortaTiaVerifyResult;
    }

    /**
     * Same as getPluginLoadErr, but with err_code "-2".
     */
    public static KGWbNortaTiaLiveResult getInputDataErr(String errMsg) {
        KGWbNortaTiaLiveResult wbNortaTiaVerifyResult = new KGWbNortaTiaLiveResult();
        wbNortaTiaVerifyResult.status = 0;
        wbNortaTiaVerifyResult.err_code = "-2";
        wbNortaTiaVerifyResult.err_msg = errMsg;
        return wbNortaTiaVerifyResult;
    }

    /**
     * Same shape as the other factories, but with err_code "30001".
     */
    public static KGWbNortaTiaLiveResult getNoPermissionErr(String errMsg) {
        KGWbNortaTiaLiveResult wbNortaTiaVerifyResult = new KGWbNortaTiaLiveResult();
        wbNortaTiaVerifyResult.status = 0;
        wbNortaTiaVerifyResult.err_code = "30001";
        wbNortaTiaVerifyResult.err_msg = errMsg;
        return wbNortaTiaVerifyResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads.
        dest.writeInt(status);
        dest.writeString(err_code);
        dest.writeString(err_msg);
        dest.writeString(sign);
        dest.writeString(liveRate);
        dest.writeString(similarity);
        dest.writeString(WbFaceError);
    }
}
