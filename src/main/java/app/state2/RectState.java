/*
 * Mutable rectangle, label, mode, alpha and rotation values, which reset zeroes and where label is
 * set non-null.
 */
package app.state2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RectState {

	public RectState() {
		reset();
	}

	public void reset() {
		// If the proxy handles the reset called from the constructor, the fields keep Java
		// defaults, so label is null.
		if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 647358946119740L).isSupported) {
			return;
		}
		mode = 0;
		top = 0;
		label = "";
		left = 0;
		bottom = 0;
		right = 0;
		alpha = 0;
		rotation = 0;
	}


	public int mode;
	public int top;
	public String label;
	public int left;
	public int bottom;
	public int right;
	public int alpha;
	public int rotation = 0;
}
