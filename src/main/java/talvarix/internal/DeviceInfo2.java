/*
 * Holds eight string fields of a device record and converts them to and from a tagged binary form
 * through ProtoReader and ProtoWriter, using tags 0 to 7 in field order. readFrom and writeTo must
 * give each field the same tag. display and displaySimple print the fields in that same order. pip
 * is the only field read with the flag set to true and the only one written without a null check.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class DeviceInfo2 extends ProtoMessage implements Cloneable {
	private static final boolean assertionsDisabled;
	/**
	 * Every field starts as the empty string, so writeTo on a fresh instance emits all eight tags.
	 */
	public String pip = "";
	public String ip = "";
	public String channel = "";
	public String imei = "";
	public String imsi = "";
	public String idfa = "";
	public String id = "";
	public String idfv = "";

	static {
		SdkLoadIndicator_58.trigger();
		// Because this is true, a failed super.clone in clone skips the assertion branch and
		// returns null.
		assertionsDisabled = true;
	}

	@Override
	public final Object clone() {
		Object o;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			if (!assertionsDisabled) {
				throw new AssertionError();
			}
			o = null;
		}
		return o;
	}

	@Override
	public void display(StringBuilder sb, int level) {
		DisplayWriter pw = new DisplayWriter(sb, level);
		pw.display(pip, "pip");
		pw.display(ip, "ip");
		pw.display(channel, "channel");
		pw.display(imei, "imei");
		pw.display(imsi, "imsi");
		pw.display(idfa, "idfa");
		pw.display(id, "id");
		pw.display(idfv, "idfv");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		DisplayWriter pw = new DisplayWriter(sb, level);
		// Only the final call passes false, so a field added after idfv must take false and idfv
		// must switch to true.
		pw.displaySimple(pip, true);
		pw.displaySimple(ip, true);
		pw.displaySimple(channel, true);
		pw.displaySimple(imei, true);
		pw.displaySimple(imsi, true);
		pw.displaySimple(idfa, true);
		pw.displaySimple(id, true);
		pw.displaySimple(idfv, false);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		DeviceInfo2 other = (DeviceInfo2) obj;
		// Compares the eight fields pairwise with EqualityUtil.objectEquals and stops at the first
		// pair that differs.
		return EqualityUtil.objectEquals(pip, other.pip) && EqualityUtil.objectEquals(ip, other.ip)
				&& EqualityUtil.objectEquals(channel, other.channel) && EqualityUtil.objectEquals(imei, other.imei)
				&& EqualityUtil.objectEquals(imsi, other.imsi) && EqualityUtil.objectEquals(idfa, other.idfa)
				&& EqualityUtil.objectEquals(id, other.id) && EqualityUtil.objectEquals(idfv, other.idfv);
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(ProtoReader is) {
		// These tag numbers must match the ones in writeTo, or a written message reads back into
		// the wrong fields.
		pip = is.readString(0, true);
		ip = is.readString(1, false);
		channel = is.readString(2, false);
		imei = is.readString(3, false);
		imsi = is.readString(4, false);
		idfa = is.readString(5, false);
		id = is.readString(6, false);
		idfv = is.readString(7, false);
	}

	@Override
	public void writeTo(ProtoWriter os) {
		os.writeString(pip, 0);
		// From tag 1 on, a field is written only when it is non-null, so a null field leaves its
		// tag out of the output.
		if (ip != null) {
			os.writeString(ip, 1);
		}
		if (channel != null) {
			os.writeString(channel, 2);
		}
		if (imei != null) {
			os.writeString(imei, 3);
		}
		if (imsi != null) {
			os.writeString(imsi, 4);
		}
		if (idfa != null) {
			os.writeString(idfa, 5);
		}
		if (id != null) {
			os.writeString(id, 6);
		}
		if (idfv != null) {
			os.writeString(idfv, 7);
		}
	}
}
