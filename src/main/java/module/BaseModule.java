/*
 * Abstract base for modules whose key and order are read once from the subclass; dispatchEvent
 * does nothing unless SwordSwitches.switches6 is set.
 */
package module;

import android.content.Context;

import app.model13.LongStringPair;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseModule {
    public String key;
    public int order;

    public abstract int getOrder();

    public abstract String getKey();

    /**
     * Runs before subclass field initializers, so getKey and getOrder must not rely on subclass
     * fields.
     */
    public BaseModule() {
        key = getKey();
        order = getOrder();
    }

    public void dispatchEvent(Context context, LongStringPair longStringPair) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy2Arg(context, longStringPair, this, 524239413314098L);
        }
    }

}
