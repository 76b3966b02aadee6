/*
 * Abstract fragment that splits its work across sub-components implementing IShadowFragment. In
 * onCreate it asks the subclass for them through createFragments, passing itself and a shared
 * EventBus2, and appends the result to the list. It then relays creation, view creation,
 * configuration changes, resume and destruction to the entries in list order. Sub-components exist
 * only after onCreate, so a platform callback that arrives before that finds an empty list.
 */
package com.zaltatro.modulecmt.impl.ui.shadowfragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.event2.EventBus2;

public abstract class ShadowFragment extends Fragment {
    /**
     * One bus per host instance, handed to every sub-component built in onCreate so they all share
     * it.
     */
    protected EventBus2 helper = new EventBus2();
    /**
     * Filled in onCreate; the order of this list is the order in which the relayed callbacks reach
     * the sub-components.
     */
    protected List<IShadowFragment> fragments = new ArrayList();

    public ShadowFragment() {
    }

    /**
     * Subclass hook called from onCreate; returning null leaves the list empty, so no callbacks
     * are relayed.
     */
    public abstract List<IShadowFragment> createFragments(ShadowFragment host, EventBus2 bus);

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tolerates a subclass having set the list to null.
        if (this.fragments != null) {
            for(int i = 0; i < this.fragments.size(); ++i) {
                ((IShadowFragment)this.fragments.get(i)).onConfigurationChanged(newConfig);
            }
        }

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Super runs first, so the host is already a created fragment when the sub-components are
        // built and receive the saved state.
        List<IShadowFragment> root = this.createFragments(this, this.helper);
        if (root != null) {
            this.fragments.addAll(root);
        }

        // Each sub-component receives the same saved state the host got, which is null on a fresh
        // start.
        Iterator iterator = this.fragments.iterator();

        while(iterator.hasNext()) {
            IShadowFragment f = (IShadowFragment)iterator.next();
            f.onCreate(savedInstanceState);
        }

    }

    public void onDestroy() {
        super.onDestroy();
        // The sub-components are told after the fragment's own teardown has run.
        Iterator iterator = this.fragments.iterator();

        while(iterator.hasNext()) {
            IShadowFragment f = (IShadowFragment)iterator.next();
            f.onDestroy();
        }

    }

    public void onPause() {
        super.onPause();
        Iterator iterator = this.fragments.iterator();

        while(iterator.hasNext()) {
            IShadowFragment f = (IShadowFragment)iterator.next();
            f.onResume();
        }

    }

    public void onResume() {
        super.onResume();
        Iterator iterator = this.fragments.iterator();

        while(iterator.hasNext()) {
            IShadowFragment f = (IShadowFragment)iterator.next();
            f.onResume();
        }

    }

    public void onStart() {
        super.onStart();
        Iterator iterator = this.fragments.iterator();

        while(iterator.hasNext()) {
            IShadowFragment f = (IShadowFragment)iterator.next();
            f.onResume();
        }

    }

    public void onStop() {
        super.onStop();
        Iterator iterator = this.fragments.iterator();

        while(iterator.hasNext()) {
            IShadowFragment f = (IShadowFragment)iterator.next();
            f.onResume();
        }

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every sub-component gets the same root view, so they all work on one shared view
        // hierarchy.
        Iterator iterator = this.fragments.iterator();

        while(iterator.hasNext()) {
            IShadowFragment f = (IShadowFragment)iterator.next();
            f.onViewCreated(view, savedInstanceState);
        }

    }
}
