/*
 * Picks the placeholder page view for a page transition from the animation parameter's view type.
 * It returns null for a null parameter or an unhandled type, and getInstance hands out one shared
 * factory that the nested holder class creates lazily.
 */
package com.zaltatro.framework.uiframe;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.page.framework.CreateViewInterface;

/**
 * 根据动画类型创建对应的页面View
 */
public class FragmentViewFactory implements CreateViewInterface {

	public static FragmentViewFactory getInstance() {
		return FragmentViewFactory.InstanceHolder.getInstance();
	}

	@Override
	public FragmentViewBase createView(Activity activity, AnimationAccelerate param, Bundle bundle) {
		FragmentViewNormal resultView = null;
		if (param == null) {
			return null;
		}
		// Type 6 gives the local playlist view when the bundle holds numOfSongs and a plain normal
		// view otherwise. Type 7 gives the net playlist view and 11 the trial-song view.
		switch (param.viewType()) {
			
			case 6:
				if (bundle.containsKey("numOfSongs")) {
					resultView = new FragmentViewPlaylistLocal(activity, param, bundle);
				} else {
					resultView = new FragmentViewNormal(activity);
				}
				break;
			case 7:
				resultView = new FragmentViewPlaylistNet(activity, param, bundle);
				break;
			case 11:
				resultView = new FragmentViewVIPFeeSong(activity, param, bundle);
				break;
			default:
				break;
		}
		return resultView;
	}

	private static class InstanceHolder {
		private static final FragmentViewFactory instance = new FragmentViewFactory();

		static FragmentViewFactory getInstance() {
			return instance;
		}
	}
}
