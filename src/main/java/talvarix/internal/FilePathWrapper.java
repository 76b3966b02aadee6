package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The wrapped symmetric key sent when a new secret is negotiated (SecretKeyManager): wrapper type,
 * the public key's type (0 RSA, 1 SM2) and version, and the random key encrypted with that
 * public key.
 */
@SdkMark(code = 58)
public final class FilePathWrapper extends ProtoMessage {
    public int type = 0;
    public int keyType = 0;
    public String keyVersion = "";
    public byte[] encryptedKey = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new FilePathWrapper();
    }

    /**
     * Tags 0 to 3 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.type = reader.readInt(this.type, 0, false);
        this.keyType = reader.readInt(this.keyType, 1, false);
        this.keyVersion = reader.readString(2, false);
        this.encryptedKey = reader.readBytes(3, false);
    }

    /**
     * Zero and null fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.type != 0) {
            writer.writeInt(this.type, 0);
        }
        if (this.keyType != 0) {
            writer.writeInt(this.keyType, 1);
        }
        if (this.keyVersion != null) {
            writer.writeString(this.keyVersion, 2);
        }
        if (this.encryptedKey != null) {
            writer.writeBytes(this.encryptedKey, 3);
        }
    }
}
