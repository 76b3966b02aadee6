package talvarix.internal;

import sdk.SdkMark;

/**
 * Reply to the user info query for a phone number (command 1157): the expiry date text and the
 * expiry time that ActivationUrlBuilder caches per number. Both are optional.
 */
@SdkMark(code = 58)
public final class UserInfoResponse extends ProtoMessage {
    public String expireDate = "";
    public long expireTime = 0L;

    @Override
    public final void readFrom(ProtoReader in) {
        String date = in.readString(0, false);
        if (date != null) {
            this.expireDate = date;
        }
        this.expireTime = in.readLong(this.expireTime, 1, false);
    }

    @Override
    public final void writeTo(ProtoWriter out) {
        if (this.expireDate != null) {
            out.writeString(this.expireDate, 0);
        }
        out.writeLong(this.expireTime, 1);
    }
}
