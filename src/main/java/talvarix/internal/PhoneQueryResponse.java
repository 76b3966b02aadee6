/*
 * Response message with thirteen fields: two int result codes, two boolean flags, an int report
 * limit, and strings for public IP, product data, phone number, HTTP info, free-flow content and
 * related values. readFrom and writeTo map the fields to tags 0 through 12 in declaration order.
 * display and displaySimple print them in that same order, and equals compares every field through
 * EqualityUtil.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class PhoneQueryResponse extends ProtoMessage implements Cloneable {
	/**
	 * This is a constant true, so a CloneNotSupportedException never raises the AssertionError,
	 * and clone returns null instead.
	 */
	private static final boolean assertionsOff = true;

	public int numberRet = 0;

	public int judgeRet = 0;

	public boolean wangCard = false;

	public String publicIp = "";

	public String productCode = "";

	public String phoneNumber = "";

	public String httpInfo = "";

	public String productType = "";

	public String freeFlowContent = "";

	public boolean needReport = false;

	public int reportMaxSize = 0;

	public String phoneAttachAppType = "";

	public String specificFlowInfo = "";

	static {
		SdkLoadIndicator_58.trigger();
	}

	@Override
	public final Object clone() {
		// Shallow copy through Object.clone: the String fields are shared by reference with the
		// original.
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {
			if (!assertionsOff) {
				throw new AssertionError();
			}
			o = null;
		}
		return o;
	}

	@Override
    public final void display(StringBuilder sb, int level) {
		DisplayWriter displayer = new DisplayWriter(sb, level);
		// Two printed labels differ from their field names: numberRet prints as getNumberRet and
		// wangCard prints as isWangCard.
		displayer.displayInt(this.numberRet, "getNumberRet");
		displayer.displayInt(this.judgeRet, "judgeRet");
		displayer.displayBoolean(this.wangCard, "isWangCard");
		displayer.displayString(this.publicIp, "publicIp");
		displayer.displayString(this.productCode, "productCode");
		displayer.displayString(this.phoneNumber, "phoneNumber");
		displayer.displayString(this.httpInfo, "httpInfo");
		displayer.displayString(this.productType, "productType");
		displayer.displayString(this.freeFlowContent, "freeFlowContent");
		displayer.displayBoolean(this.needReport, "needReport");
		displayer.displayInt(this.reportMaxSize, "reportMaxSize");
		displayer.displayString(this.phoneAttachAppType, "phoneAttachAppType");
		displayer.displayString(this.specificFlowInfo, "specificFlowInfo");
	}

	@Override
    public final void displaySimple(StringBuilder sb, int level) {
        DisplayWriter displayer = new DisplayWriter(sb, level);
        // Values are written without labels in tag order; only the final specificFlowInfo call
        // passes false.
        displayer.displaySimpleInt(this.numberRet, true);
        displayer.displaySimpleInt(this.judgeRet, true);
        displayer.displaySimpleBoolean(this.wangCard, true);
        displayer.displaySimpleString(this.publicIp, true);
        displayer.displaySimpleString(this.productCode, true);
        displayer.displaySimpleString(this.phoneNumber, true);
        displayer.displaySimpleString(this.httpInfo, true);
        displayer.displaySimpleString(this.productType, true);
        displayer.displaySimpleString(this.freeFlowContent, true);
        displayer.displaySimpleBoolean(this.needReport, true);
        displayer.displaySimpleInt(this.reportMaxSize, true);
        displayer.displaySimpleString(this.phoneAttachAppType, true);
        displayer.displaySimpleString(this.specificFlowInfo, false);
	}

	@Override
    public final boolean equals(Object suspect) {
		// Any non-null argument is cast directly, so an argument of another type throws
		// ClassCastException. String fields that may be null are compared through
		// EqualityUtil.objectEquals.
		if (suspect == null) {
            return false;
        } else {
			PhoneQueryResponse other = (PhoneQueryResponse) suspect;
			return (EqualityUtil.intEquals(this.numberRet, other.numberRet) && EqualityUtil.intEquals(this.judgeRet, other.judgeRet) && EqualityUtil.booleanEquals(this.wangCard, other.wangCard) && EqualityUtil.objectEquals(this.publicIp, other.publicIp) && EqualityUtil.objectEquals(this.productCode, other.productCode) && EqualityUtil.objectEquals(this.phoneNumber, other.phoneNumber) && EqualityUtil.objectEquals(this.httpInfo, other.httpInfo) && EqualityUtil.objectEquals(this.productType, other.productType) && EqualityUtil.objectEquals(this.freeFlowContent, other.freeFlowContent) && EqualityUtil.booleanEquals(this.needReport, other.needReport) && EqualityUtil.intEquals(this.reportMaxSize, other.reportMaxSize) && EqualityUtil.objectEquals(this.phoneAttachAppType, other.phoneAttachAppType) && EqualityUtil.objectEquals(this.specificFlowInfo, other.specificFlowInfo));
		}
	}

	@Override
    public final int hashCode() {
		// Always prints a stack trace and returns 0, so every instance hashes to the same value in
		// hash-based collections.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public final void readFrom(ProtoReader inputReader) {
		// All thirteen tags are read as optional. For the three int fields the current value is
		// passed as the default, so an absent int tag keeps that value.
		this.numberRet = inputReader.readInt(this.numberRet, 0, false);
		this.judgeRet = inputReader.readInt(this.judgeRet, 1, false);
		this.wangCard = inputReader.readBoolean(2, false);
		this.publicIp = inputReader.readString(3, false);
		this.productCode = inputReader.readString(4, false);
		this.phoneNumber = inputReader.readString(5, false);
		this.httpInfo = inputReader.readString(6, false);
		this.productType = inputReader.readString(7, false);
		this.freeFlowContent = inputReader.readString(8, false);
		this.needReport = inputReader.readBoolean(9, false);
		this.reportMaxSize = inputReader.readInt(this.reportMaxSize, 10, false);
		this.phoneAttachAppType = inputReader.readString(11, false);
		this.specificFlowInfo = inputReader.readString(12, false);
	}

	@Override
	public final void writeTo(ProtoWriter ouputWriter) {
		// The int and boolean fields are always written. Each string field is written only when it
		// is non-null, so a null left by readFrom or set by a caller is left out of the output.
		ouputWriter.writeInt(this.numberRet, 0);
		ouputWriter.writeInt(this.judgeRet, 1);
		ouputWriter.writeBoolean(this.wangCard, 2);
		if (this.publicIp != null) {
			ouputWriter.writeString(this.publicIp, 3);
		}
		if (this.productCode != null) {
			ouputWriter.writeString(this.productCode, 4);
		}
		if (this.phoneNumber != null) {
			ouputWriter.writeString(this.phoneNumber, 5);
		}
		if (this.httpInfo != null) {
			ouputWriter.writeString(this.httpInfo, 6);
		}
		if (this.productType != null) {
			ouputWriter.writeString(this.productType, 7);
		}
		if (this.freeFlowContent != null) {
			ouputWriter.writeString(this.freeFlowContent, 8);
		}
		ouputWriter.writeBoolean(this.needReport, 9);
		ouputWriter.writeInt(this.reportMaxSize, 10);
		if (this.phoneAttachAppType != null) {
			ouputWriter.writeString(this.phoneAttachAppType, 11);
		}
		if (this.specificFlowInfo != null) {
			ouputWriter.writeString(this.specificFlowInfo, 12);
		}
	}
}
