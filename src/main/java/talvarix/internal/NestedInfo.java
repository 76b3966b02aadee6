package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The software version inside ConfigInfo (tag 9): product version, client version and hotfix
 * number, as SharedPrefsManager fills them from the meta data or from "softversion" a.b.c.
 */
@SdkMark(code = 58)
public final class NestedInfo extends ProtoMessage {
    public int pversion = 0;
    public int cversion = 0;
    public int hotfix = 0;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new NestedInfo();
    }

    @Override
    public void readFrom(ProtoReader pr) {
        this.pversion = pr.readInt(this.pversion, 0, true);
        this.cversion = pr.readInt(this.cversion, 1, true);
        this.hotfix = pr.readInt(this.hotfix, 2, true);
    }

    @Override
    public void writeTo(ProtoWriter pw) {
        pw.writeInt(this.pversion, 0);
        pw.writeInt(this.cversion, 1);
        pw.writeInt(this.hotfix, 2);
    }
}
