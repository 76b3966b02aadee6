/*
 * Web fragment that finishes itself when it is resumed a second time and its URL carries
 * isShowClose=1. Its other overrides return fixed values: no bottom background, status bar action
 * type 3, and the new loading rule. Before each fixed value, a SwordProxy result, when reported as
 * supported, is returned in its place.
 */
package com.zaltatro.android.app.miniapp.main.page;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 939954335)
public class MiniFlexoWebFragment extends KGFelxoWebFragment {

    /**
     * Stays false until the first onResume ends, so the first resume can never close the page.
     */
    private boolean isShowClose = false;

    @Override
    public boolean enableBottomBg() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90593746524172L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90589451556875L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 3;
    }


    @Override
    public boolean isUseNewLoadingRule() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90598041491469L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }


	@Override
	public void onResume() {
		super.onResume();
		// On any later resume, such as coming back from another page, a URL containing
		// isShowClose=1 makes the page finish.
		if(isShowClose && getUrl()!=null && getUrl().contains("isShowClose=1")){
            finish();
        }
		isShowClose = true;
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
