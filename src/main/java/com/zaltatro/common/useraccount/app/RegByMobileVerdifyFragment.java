/*
 * Registration verify screen. When its views are set up it reports the verify page and dispatches
 * a login statistics task with value 6. Any user_data from an activity result is queued on
 * eventHandler as message 4.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.entity.UserData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.stats.login.LoginStatisticsTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import reporting.StatisticsReporter;

public class RegByMobileVerdifyFragment extends BaseMobileVerdifyFragment {

	
	@Override
	public void initSubclassViews() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32010391733772L).isSupported) {
			return;
		}
		StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_BY_MOBILE_VERIFY));
		// Dispatched asynchronously with the application context rather than the activity.
		StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(AppState.getContext(), 6));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without a user_data parcel are ignored here and only reach the base class.
		if(data != null && data.getParcelableExtra("user_data") != null){
			UserData userData = (UserData) data.getParcelableExtra("user_data");
			String.valueOf(userData.getToken());
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = userData;
			// Dropping any pending message 4 first leaves only the newest user data queued.
			eventHandler.removeMessages(4);
			eventHandler.sendMessage(msg);
		}
	}
}
