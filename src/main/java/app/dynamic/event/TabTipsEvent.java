/*
 * Carries one KGeTabTipsModel.InfoBean in a public field set by the constructor.
 */
package app.dynamic.event;

import com.zaltatro.ktv.android.common.entity.KGeTabTipsModel;

import app.event5.BaseEvent2;

public class TabTipsEvent extends BaseEvent2 {
    public KGeTabTipsModel.InfoBean tabInfo;

    public TabTipsEvent(KGeTabTipsModel.InfoBean tabInfo) {
        this.tabInfo = tabInfo;
    }
}
