/*
 * Carries an integer result code and a text description as a ProtoMessage, using tag 0 and tag 1
 * in both writeTo and readFrom.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ResultRecord extends ProtoMessage {
    static {
        SdkLoadIndicator_58.trigger();
    }

	/**
	 * 结果码
	 */
	public int resultCode;

	/**
	 * 结果描述信息
	 */
	public String resultMessage;
	
	public ResultRecord() {
		resultCode = 0;
		resultMessage = "";
	}

	@Override
	public final ProtoMessage newInit() {
		return new ResultRecord();
	}

	@Override
	public final void readFrom(ProtoReader reader) {
		this.resultCode = reader.readInt(this.resultCode, 0, true);
		this.resultMessage = reader.readString(1, true);
	}

	@Override
	public final void writeTo(ProtoWriter writer) {
		writer.writeInt(this.resultCode, 0);
		writer.writeString(this.resultMessage, 1);
	}
}
