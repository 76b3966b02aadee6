/*
 * Runs from JsBridge after a callback has reached the page; when finishSelf is set, it finishes
 * the hosting Activity on the main thread after delay ms.
 */
package talvarix.internal;

import android.app.Activity;

import sdk.SdkMark;

@SdkMark(code = 58)
final class FinishActivityCallback implements JsBridge.Callback2 {
	final JsBridge bridge;
	final boolean finishSelf;
	final long delay;

	FinishActivityCallback(JsBridge bridge, boolean finishSelf, long delay) {
		this.bridge = bridge;
		this.finishSelf = finishSelf;
		this.delay = delay;
	}

	@Override
	public final void onDone() {
		try {
			if (this.finishSelf) {
				this.bridge.mainHandler.postDelayed(new Runnable() {
					@Override
					public final void run() {
						try {
							// If the bridge context is not an Activity, nothing is finished.
							if (FinishActivityCallback.this.bridge.context instanceof Activity) {
								((Activity) FinishActivityCallback.this.bridge.context).finish();
							}
						} catch (Throwable ignore) {
						}
					}
				}, this.delay);
			}
		} catch (Throwable ignore) {
		}
	}
}
