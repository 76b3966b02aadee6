/*
 * Pairs a Fragment with an EventBus2 so helper components can reach the fragment's views,
 * activity, context and the shared bus. It implements IShadowFragment with empty lifecycle
 * callbacks; the protected fields let subclasses fill these callbacks in.
 */
package app.event2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltatro.modulecmt.impl.ui.shadowfragment.IShadowFragment;

public class FragmentHost implements IShadowFragment {

    protected final EventBus2 eventBus;
    protected final Fragment  fragment;

    public FragmentHost(Fragment fragment, EventBus2 eventBus) {
        this.fragment = fragment;
        this.eventBus = eventBus;
    }

    /**
     * Returns null while the fragment has no view, before it is created or after it is destroyed.
     * Otherwise it returns the lookup result, typed as whatever the caller assigns it to, without
     * any check.
     */
    public <T extends View> T findViewById4(int id) {
        if (fragment.getView() != null) {
            return fragment.getView().findViewById(id);
        }
        return null;
    }

    /**
     * Null while the fragment is not attached to an activity; getContext behaves the same way.
     */
    public Activity getActivity() {
        return fragment.getActivity();
    }

    public Context getContext() {
        return fragment.getContext();
    }

    public EventBus2 getEventBus() {
        return eventBus;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {

    }
}
