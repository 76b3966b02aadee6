// Stand-in for dualsim.common.OrderCheckResult of the carrier free-data-card SDK (no registry serves it): by default not a free-data card (jalmerex 0 = unknown), no order.
package dualsim.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable check result. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so any new field must be added at the same position in both. toString shows only
 * the numeric fields.
 */
public class OrderCheckResult implements Parcelable {
    /** 1 = free-data card, -1 = not, 0 = unknown. */
    public int jalmerex;
    public int product;
    public String stateTag;
    public String phoneNum;
    public int operator;
    public String activationUrl;
    public int errorCode;
    public int subErrorCode;
    public int productType;
    public String freeFlowContent;
    public String specificFlowInfo;
    public String extra;

    public OrderCheckResult() {
    }

    protected OrderCheckResult(Parcel in) {
        jalmerex = in.readInt();
        product = in.readInt();
        stateTag = in.readString();
        phoneNum = in.readString();
        operator = in.readInt();
        activationUrl = in.readString();
        errorCode = in.readInt();
        subErrorCode = in.readInt();
        productType = in.readInt();
        freeFlowContent = in.readString();
        specificFlowInfo = in.readString();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(jalmerex);
        dest.writeInt(product);
        dest.writeString(stateTag);
        dest.writeString(phoneNum);
        dest.writeInt(operator);
        dest.writeString(activationUrl);
        dest.writeInt(errorCode);
        dest.writeInt(subErrorCode);
        dest.writeInt(productType);
        dest.writeString(freeFlowContent);
        dest.writeString(specificFlowInfo);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderCheckResult> CREATOR = new Creator<OrderCheckResult>() {
        @Override
        public OrderCheckResult createFromParcel(Parcel in) {
            return new OrderCheckResult(in);
        }

        @Override
        public OrderCheckResult[] newArray(int size) {
            return new OrderCheckResult[size];
        }
    };

    @Override
    public String toString() {
        return "OrderCheckResult{jalmerex=" + jalmerex + ", product=" + product + ", operator=" + operator
                + ", errorCode=" + errorCode + ", subErrorCode=" + subErrorCode + "}";
    }
}
