/*
 * Host fragment that reads pid, path and type from its arguments, builds a page through the
 * subclass's createMainPage, and places it in a FrameLayout it creates itself. onCreateView must
 * run before onViewCreated loads the package, because the child transaction targets the id set on
 * that layout. Key presses go to the child web page once it exists.
 */
package com.zaltatro.android.app.miniapp.main.page.h5pkg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 338693842)
public abstract class H5StartPage extends DelegateFragment {

    /**
     * Subclasses supply the concrete main page, and a new instance is made on each load.
     */
    public abstract H5MainPage createMainPage();

    private int pageType;

    private KGFelxoWebFragment webFragment;

    /**
     * Generated once per instance and set on the FrameLayout, so the child replace in
     * loadH5Package finds its container.
     */
    private int containerId = ViewCompat.generateViewId();

    private void loadH5Package(String pid, String path, final boolean packageSource) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(pid, path, packageSource, this, 90533616981006L).isSupported) {
            return;
        }
        webFragment = createMainPage();
        String pidPath = path;
        // Only type 1 pages get an unzipTime part: the current time when packageSource is true,
        // else 0; for example, path "p" becomes "p&unzipTime=0".
        if (pageType == 1) {
            if (packageSource) {
                pidPath = path + "&unzipTime=" + System.currentTimeMillis();
            } else {
                pidPath = path + "&unzipTime=0";
            }
        }
        // The same arguments Bundle is changed and handed to the child, so the host and the child
        // share one object.
        Bundle bundle = getArguments();
        bundle.putString("extra_app_path", pidPath);
        bundle.putString("kg_flex_web_h5_pkg_pid", pid);
        bundle.putString("kg_flex_web_h5_pkg_path", pidPath);
        webFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even after the fragment state has been
        // saved.
        getChildFragmentManager().beginTransaction().replace(containerId, webFragment).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this,
                    90516437111818L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        enableRxLifeDelegate();
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setId(containerId);
        return frameLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (webFragment != null) return webFragment.onKeyDown(keyCode, keyEvent);
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        String pid = bundle.getString("pid");
        String path = bundle.getString("path");
        pageType = bundle.getInt("type", 0);
        // An empty pid is reported, but loading still goes on with it.
        if (TextUtils.isEmpty(pid)) {
            ErrorReporter.report();
        }
        // packageSource is true when no app package is cached for the route of this pid.
        loadH5Package(pid, path, !MiniAppRouteCache.hasAppPackage(MiniAppRouteCache.getCachedRoute(pid)));
    }
}
