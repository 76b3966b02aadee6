package talvarix.internal;

import sdk.SdkMark;

/**
 * A plain value triple; push callbacks return (reply seq, reply cmd, reply payload) in it.
 */
@SdkMark(code = 58)
public class Triple2<A, B, C> {
    public final A a;
    public final B b;
    public final C c;

    public Triple2(A a, B b, C c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
