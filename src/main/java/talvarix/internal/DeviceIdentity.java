/*
 * Holds six string identifiers for a device (app id, private IPv4 and IPv6 address, public IP,
 * IMSI, phone number) as a ProtoMessage that can be encoded, decoded, printed and compared.
 * writeTo and readFrom give each field the same tag number, 0 through 5 in declaration order, so
 * the two methods stay compatible only while that mapping matches. All fields are public and can
 * be changed directly by callers.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class DeviceIdentity extends ProtoMessage implements Cloneable {
	static {
		SdkLoadIndicator_58.trigger();
	}

	public String appId;
	public String privateIpv4;
	public String privateIpv6;
	public String publicIp;
	public String imsi;
	public String phoneNumber;

	/**
	 * Every field starts as an empty string rather than null, so a freshly built instance writes
	 * all six tags in writeTo.
	 */
	public DeviceIdentity() {
		appId = "";
		privateIpv4 = "";
		privateIpv6 = "";
		publicIp = "";
		imsi = "";
		this.phoneNumber = "";
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (true);
		}
		return o;
	}

	@Override
	public final void display(StringBuilder builder, int level) {
		DisplayWriter writer = new DisplayWriter(builder, level);
		writer.display(appId, "appid");
		writer.display(privateIpv4, "privateIpv4");
		writer.display(privateIpv6, "privateIpv6");
		writer.display(publicIp, "publicIp");
		writer.display(imsi, "imsi");
		writer.display(phoneNumber, "phoneNumber");
	}

	@Override
	public final void displaySimple(StringBuilder builder, int level) {
		DisplayWriter writer = new DisplayWriter(builder, level);
		writer.displaySimple(appId, true);
		writer.displaySimple(privateIpv4, true);
		writer.displaySimple(privateIpv6, true);
		writer.displaySimple(publicIp, true);
		writer.displaySimple(imsi, true);
		writer.displaySimple(phoneNumber, false);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			// Two instances are equal when all six fields match through EqualityUtil.objectEquals,
			// whatever their identity.
			DeviceIdentity other = (DeviceIdentity) obj;
			return EqualityUtil.objectEquals(appId, other.appId)
					&& EqualityUtil.objectEquals(privateIpv4, other.privateIpv4)
					&& EqualityUtil.objectEquals(privateIpv6, other.privateIpv6)
					&& EqualityUtil.objectEquals(publicIp, other.publicIp)
					&& EqualityUtil.objectEquals(imsi, other.imsi)
					&& EqualityUtil.objectEquals(phoneNumber, other.phoneNumber);
		}
	}

	@Override
	public final int hashCode() {
		int i = 0;
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return i;
	}

	@Override
	public final void readFrom(ProtoReader reader) {
		// The tags read here are the same 0 to 5 used in writeTo; moving a field to another tag
		// means changing both methods.
		this.appId = reader.readString(0, false);
		this.privateIpv4 = reader.readString(1, false);
		this.privateIpv6 = reader.readString(2, false);
		this.publicIp = reader.readString(3, false);
		this.imsi = reader.readString(4, false);
		this.phoneNumber = reader.readString(5, false);
	}

	@Override
	public final void writeTo(ProtoWriter writer) {
		// A null field writes no tag at all, so only non-null strings are encoded.
		if (appId != null)
			writer.writeString(appId, 0);
		if (privateIpv4 != null)
			writer.writeString(privateIpv4, 1);
		if (privateIpv6 != null)
			writer.writeString(privateIpv6, 2);
		if (publicIp != null)
			writer.writeString(publicIp, 3);
		if (imsi != null)
			writer.writeString(imsi, 4);
		if (phoneNumber != null)
			writer.writeString(phoneNumber, 5);
	}
}
