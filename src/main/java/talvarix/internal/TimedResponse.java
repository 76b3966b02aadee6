/*
 * Message carrying a result code, a list of BusiData items and a long timestamp at tags 0, 1 and
 * 2, with clone, display, equality and wire read and write handled in that field order.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TimedResponse extends ProtoMessage implements Cloneable {

	private static final boolean assertionsOut;
	static int instanceCount;
	/**
	 * Static prototype list holding one new BusiData, built once and passed to readList for tag 1
	 * by every instance.
	 */
	static ArrayList<BusiData> defaultItems;

	static {
		SdkLoadIndicator_58.trigger();
		// Set to true, so clone returns null instead of raising an AssertionError when cloning is
		// refused.
		assertionsOut = true;
		instanceCount = 0;
		defaultItems = new ArrayList<BusiData>();
		BusiData item = new BusiData();
		defaultItems.add(item);
	}

	/**
	 * Starts as CommonDefaults.SUCCESS.code until a read replaces it.
	 */
	public int ret = CommonDefaults.SUCCESS.code;
	public ArrayList<BusiData> vResult = null;
	public long timeStamp = 0L;

	@Override
    public final Object clone() {
		Object v = null;
		try {
			// Shallow copy: the clone shares the vResult list with the original, so changes to its
			// items show in both.
			v =  super.clone();
		}
		catch (CloneNotSupportedException e) {
			if (!assertionsOut) {
				throw new AssertionError();
			}
			v = null;
		}
		return v;
	}

	@Override
    public final void display(StringBuilder sb, int level) {
		DisplayWriter displayer = new DisplayWriter(sb, level);
		displayer.displayInt(this.ret, "ret");
		displayer.displayCollection(this.vResult, "vResult");
		displayer.displayLong(this.timeStamp, "timeStamp");
	}

	@Override
    public final void displaySimple(StringBuilder sb, int level) {
		DisplayWriter displayer = new DisplayWriter(sb, level);
		displayer.displaySimpleInt(this.ret, true);
		displayer.displaySimpleCollection(this.vResult, true);
		displayer.displaySimpleLong(this.timeStamp, false);
	}

	@Override
	public final boolean equals(Object suspect) {
		if (suspect == null) {
            return false;
        } else {
			TimedResponse other = (TimedResponse)suspect;
			return (EqualityUtil.intEquals(this.ret, other.ret) &&
                    EqualityUtil.objectEquals(this.vResult, other.vResult) &&
                    EqualityUtil.longEquals(this.timeStamp, other.timeStamp));
		}
	}

	@Override
	public final int hashCode() {
		try {
			// Every instance prints a stack trace and hashes to 0.
			throw new Exception("Need define key first!");
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
    public final void readFrom(ProtoReader reader) {
		// An absent tag 0 or 2 keeps the current ret or timeStamp, which is passed as the default;
		// vResult takes whatever readList returns for tag 1.
		this.ret = reader.readInt(this.ret, 0, false);
		this.vResult = (ArrayList) reader.readList(
                defaultItems, 1, false);
		this.timeStamp = reader.readLong(this.timeStamp, 2, false);
	}

	@Override
    public final void writeTo(ProtoWriter writer) {
		writer.writeInt(this.ret, 0);
		// vResult is left out when null, while ret and timeStamp are always written.
		if (this.vResult != null) {
			writer.writeCollection(this.vResult, 1);
		}

		writer.writeLong(this.timeStamp, 2);
	}
}
