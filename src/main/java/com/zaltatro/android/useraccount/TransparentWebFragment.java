/*
 * Shows a web page with the title bar hidden and the web container's backgrounds made transparent.
 * onViewCreated runs four steps in order: initViews sets a background, initTitleBar hides the
 * title bar, adjustContentLayout unanchors the content, and resetWebLayout finishes.
 * resetWebLayout leaves mLlFelxo transparent and refreshes the title skin.
 */
package com.zaltatro.android.useraccount;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 128747719)
@AnimationAccelerate(viewType = 31)
public class TransparentWebFragment extends WebFragment{

	private void initTitleBar(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105608950878740L).isSupported) {
			return;
		}
	    enableTitleDelegate();
	    initDelegates();
	    getTitleDelegate().setTitleBarVisible(false);
	    getTitleDelegate().setBackVisibility(View.GONE);
	    getTitleDelegate().setSearchVisible(false);
	    getTitleDelegate().setButtonsVisible(false);
	    getTitleDelegate().hideTitleBar();
	}

	private void initViews(){
		mLlFelxo.setBackgroundResource(com.zaltatro.android.R.drawable.bg_player);
	}

	private void adjustContentLayout(View outerView){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(outerView, this, 105613245846037L).isSupported) {
			return;
		}
		RelativeLayout.LayoutParams contentLP = (RelativeLayout.LayoutParams) getContentView().getLayoutParams();
		// Passing anchor 0 drops the BELOW rule, so the content view is no longer laid out under
		// the title bar.
		contentLP.addRule(RelativeLayout.BELOW, 0);
		getContentView().setLayoutParams(contentLP);

		if(outerView != null){
			ViewGroup vgfelxo = (ViewGroup) outerView.findViewById(com.zaltatro.android.R.ViewIdResources.ll_felxo_webview);
			// Only the second child of the web container is made transparent; a container with
			// zero or one child is left as it is.
			if(vgfelxo != null && vgfelxo.getChildCount() > 1){
				vgfelxo.getChildAt(1).setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	private void resetWebLayout(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105604655911443L).isSupported) {
			return;
		}
		// Runs after initViews, so this transparent colour replaces the player background set
		// there.
		mLlFelxo.setBackgroundColor(Color.TRANSPARENT);
		getTitleDelegate().setTitleBarVisible(false);
		getTitleDelegate().setBackVisibility(View.GONE);
		getTitleDelegate().hideTitleBar();
		getTitleDelegate().updateSkin();
	}

	@Override
	public boolean hasFakeNavigationBar() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 105617540813334L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	@Override
	public void onViewCreated(View outerView, Bundle savedInstanceState) {
		super.onViewCreated(outerView, savedInstanceState);
		initViews();
		initTitleBar();
		adjustContentLayout(outerView);
		resetWebLayout();
	}
}
