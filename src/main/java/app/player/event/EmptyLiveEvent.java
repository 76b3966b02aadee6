/*
 * A LiveEvent type with no fields, for events that carry no data.
 */
package app.player.event;

import com.zaltatro.android.app.nplayer.event.core.LiveEvent;

public class EmptyLiveEvent implements LiveEvent {
}
