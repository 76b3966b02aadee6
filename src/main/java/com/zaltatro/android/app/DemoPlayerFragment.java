/*
 * Minimal page fragment that logs each view creation and inflates demo_player_fragment as its
 * view; the annotations give the page its id and animation view type.
 */
package com.zaltatro.android.app;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 414713692)
@AnimationAccelerate(viewType = 0)
public class DemoPlayerFragment extends KGFrameworkFragment {



    /**
     * Fragments need a public no-argument constructor so the platform can recreate them after
     * state loss.
     */
    public DemoPlayerFragment(){
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 93248036352526L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        Log.d("PlayerFragment","onCreateView: ");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.demo_player_fragment, container, false);
    }
}
