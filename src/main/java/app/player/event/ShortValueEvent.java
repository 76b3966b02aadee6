/*
 * A LiveEvent that carries one immutable short value, set at construction.
 */
package app.player.event;

import com.zaltatro.android.app.nplayer.event.core.LiveEvent;

public class ShortValueEvent implements LiveEvent {

	public final short value;

	public ShortValueEvent(short value) {
		this.value = value;
	}

}
