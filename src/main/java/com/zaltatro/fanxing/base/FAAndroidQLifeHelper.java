/*
 * Callbacks that BaseActivity forwards to fragments on Android 10 pause and resume.
 */
package com.zaltatro.fanxing.base;

public interface FAAndroidQLifeHelper {
	public interface ActivityListener {

	}
	public interface FragmentListener {
		public void onFragmentResume();
		public void onFragmentPause();
	}
}
