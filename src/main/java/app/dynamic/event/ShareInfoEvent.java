/*
 * Groups public fields for sharing: a title plus int source id, type and total.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class ShareInfoEvent extends BaseEvent2 {
    public String title;
    public int sourceId;
    public int type;
    public int total;

    public String getContent() {
        throw null;
    }
}
