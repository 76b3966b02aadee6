/*
 * Activity that shows nothing and lives only briefly: it reports its start to
 * AutoStartOriginTracer when constructed and closes itself after each resume.
 */
package com.zaltatro.android.share;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.utils.ThreadUtils2;

public class DouyinShareCallbackActivity extends Activity {

	public DouyinShareCallbackActivity() {
		AutoStartOriginTracer.getInstance().onServiceStart(this.getClass().getName());
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts a finish 1000 ms later, and the first one to fire closes the activity.
		ThreadUtils2.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000L);
	}
}
