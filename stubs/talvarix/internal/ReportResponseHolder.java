package talvarix.internal;

import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the reply struct ConchService passes with its report 13
 * (push delivery report). The reply's layout is the vendor server's and is not known here, and
 * ConchService reads nothing from it, so the struct carries no fields.
 */
@SdkMark(code = 58)
public final class ReportResponseHolder extends JceStruct {
    @Override
    public final void readFrom(ProtoReader reader) {
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
    }
}
