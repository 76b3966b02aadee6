/*
 * Keeps the Activity passed to its constructor in a private field.
 */
package app.share.ui2;

import android.app.Activity;

public class ActivityHolder2 {

	private Activity activity;

	public ActivityHolder2(final Activity activity) {
		this.activity = activity;
	}
}
