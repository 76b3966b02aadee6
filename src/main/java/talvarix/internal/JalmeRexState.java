/*
 * Holds the result of an order check: error codes, SIM identifiers, the phone number, request
 * parameters and timing, and can be passed through a Parcel. writeToParcel and the Parcel
 * constructor move a fixed subset of fields in one fixed order, and CREATOR rebuilds instances
 * from that stream. Fields outside that subset, such as detailInfo, phoneGetResult, sdkIMSI,
 * extraInfo, sessionId and retryCount, come back as their defaults after a round trip.
 */
package talvarix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class JalmeRexState implements Parcelable
{
    /**
     * sdkIMSI and extraInfo are not written to the Parcel, so they are null after unparcelling.
     */
    public String sdkIMSI;
    public String extraInfo;

    /**
     * 使用的判断类型
     */
    public int requestType = 0;

    /**
     * Starts as a fresh CardOrderInfo in every constructor, including the Parcel one, since it is
     * never parcelled.
     */
    public CardOrderInfo detailInfo = new CardOrderInfo();

    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 子错误码
     */
    public int subErrCode;

    /**
     * Null unless the byte constructor runs or it is assigned later; a Parcel round trip drops it.
     */
    public PhoneGetResult phoneGetResult;

    /**
     * 获取到此值的时间
     */
    public long fetchTime;

    public boolean isJalmeRex;
    public int freeType;

    public int requestParamType;
    public String requestParamValue;

    /**
     * 获取到的电话号码
     */
    public String phoneNum;

    public String imsi;
    public String iccid;

    public int networkCode;
    public String otherData;
    public String apnName;
    public String freeFlowContent;

    /**
     * Product type of the order query (PhoneQueryResponse.productType); handed on as
     * the result's productType. Not written to the Parcel.
     */
    public String sessionId;

    /**
     * Times the order query was retried for this state; reports flag it once it reaches 10.
     * Not written to the Parcel.
     */
    public int retryCount;


    /**
     * Leaves fields at their Java defaults, so fetchTime is 0 and phoneGetResult is null.
     */
    public JalmeRexState() {

    }

    /**
     * Only the overload matters; the byte value is never read. Sets errorCode 0 and subErrCode
     * -20011, creates a PhoneGetResult tied to this instance, and stamps fetchTime with the
     * current time.
     */
    public JalmeRexState(byte marker)
    {
        this.errorCode = 0;
        this.subErrCode = -20011;
        this.phoneGetResult = new PhoneGetResult();
        this.fetchTime = System.currentTimeMillis();
    }

    /**
     * Sets errorCode and stamps fetchTime; subErrCode stays 0 and phoneGetResult stays null.
     */
    public JalmeRexState(int errorCode)
    {
        this.errorCode = errorCode;
        this.fetchTime = System.currentTimeMillis();
    }

    /**
     * Unlike the other error constructors, fetchTime stays 0 here.
     */
    public JalmeRexState(int errorCode, int subErrCode)
    {
        this.errorCode = errorCode;
        this.subErrCode = subErrCode;
    }

    /**
     * 从Parcel解析
     * 
     * @param parcel
     */
    protected JalmeRexState(Parcel parcel)
    {
        // Reads must follow writeToParcel field by field: a Parcel stores no names or types, so
        // adding or moving a field on one side only shifts every later value.
        this.errorCode = parcel.readInt();
        this.subErrCode = parcel.readInt();
        // Any non-zero byte means true; writeToParcel writes 1 or 0.
        this.isJalmeRex = parcel.readByte() != 0;
        this.freeType = parcel.readInt();
        this.requestType = parcel.readInt();
        this.requestParamType = parcel.readInt();
        this.requestParamValue = parcel.readString();
        this.phoneNum = parcel.readString();
        this.imsi = parcel.readString();
        this.iccid = parcel.readString();
        this.fetchTime = parcel.readLong();
        this.networkCode = parcel.readInt();
        this.otherData = parcel.readString();
        this.apnName = parcel.readString();
        this.freeFlowContent = parcel.readString();
    }

    @Override
    public int describeContents()
    {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public String toString()
    {
        // The label reads OrderCheckResultEx; sdkIMSI, extraInfo, sessionId and retryCount are not
        // printed.
        return "OrderCheckResultEx{" +
                "errorCode=" + errorCode +
                ", subErrCode=" + subErrCode +
                ", isJalmeRex=" + isJalmeRex +
                ", freeType=" + freeType +
                ", requestType=" + requestType +
                ", requestParamType=" + requestParamType +
                ", requestParamValue='" + requestParamValue + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", imsi='" + imsi + '\'' +
                ", iccid='" + iccid + '\'' +
                ", fetchTime=" + fetchTime +
                ", networkCode=" + networkCode +
                ", detailInfo=" + detailInfo +
                ", phoneGetResult=" + phoneGetResult +
                ", otherData='" + otherData + '\'' +
                ", apnName='" + apnName + '\'' +
                ", freeFlowContent='" + freeFlowContent + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // This order is the contract with the Parcel constructor; add new fields at the same place
        // on both sides.
        parcel.writeInt(this.errorCode);
        parcel.writeInt(this.subErrCode);
        parcel.writeByte((byte) (this.isJalmeRex ? 1 : 0));
        parcel.writeInt(this.freeType);
        parcel.writeInt(this.requestType);
        parcel.writeInt(this.requestParamType);
        parcel.writeString(this.requestParamValue);
        parcel.writeString(this.phoneNum);
        parcel.writeString(this.imsi);
        parcel.writeString(this.iccid);
        parcel.writeLong(this.fetchTime);
        parcel.writeInt(this.networkCode);
        parcel.writeString(this.otherData);
        parcel.writeString(this.apnName);
        parcel.writeString(this.freeFlowContent);
    }

    static
    {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Parcelable requires this static field under the name CREATOR to rebuild instances.
     */
    public static final Creator<JalmeRexState> CREATOR = new Creator<JalmeRexState>()
    {
        @Override
        public JalmeRexState createFromParcel(Parcel parcel)
        {
            return new JalmeRexState(parcel);
        }

        @Override
        public JalmeRexState[] newArray(int i)
        {
            return new JalmeRexState[i];
        }
    };

    /**
     * Non-static inner class, so each instance needs an enclosing JalmeRexState.
     */
    @SdkMark(code = 58)
    public final class PhoneGetResult
    {
        /**
         * Plain holder with no parcelling; none of these fields survive writeToParcel.
         */
        public int errCode;
        public int subErrCode;
        public int detailSource;
        public int networkCode;
        public String ipAddr;
        public String imsi;
    }
}
