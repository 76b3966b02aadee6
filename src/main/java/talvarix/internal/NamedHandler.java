package talvarix.internal;

import android.os.Handler;
import android.os.Looper;

import sdk.SdkMark;

/**
 * A Handler on a given looper that carries a name for the work it does (e.g.
 * "SharkProcessProxy-WorkHandler"); subclasses handle the messages.
 */
@SdkMark(code = 58)
public class NamedHandler extends Handler {
    protected final String name;

    public NamedHandler(Looper looper, String name) {
        super(looper);
        this.name = name;
    }
}
