/*
 * Player event carrying a fixed short code and an optional, mutable payload.
 */
package app.event3;

import com.zaltatro.android.app.player.event.IPlayerEvent;

public class ShortCodeEvent implements IPlayerEvent {
	public ShortCodeEvent(final short code) {
		this.code = code;
	}

	public final short code;
	public Object payload = null;
}
