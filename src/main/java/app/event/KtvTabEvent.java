/*
 * Event that carries one KtvTabEntity, set at construction and read back through getTab().
 */
package app.event;

import com.zaltatro.ktv.android.oblerex.entity.KtvTabEntity;

public class KtvTabEvent {

    public KtvTabEvent(KtvTabEntity tab) {
        this.tab = tab;
    }

    private KtvTabEntity tab;

    public KtvTabEntity getTab() {
        return tab;
    }
}
