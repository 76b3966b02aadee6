/*
 * Base fragment that caches the application context in onCreate and lets subclasses prepare state
 * in onViewPrepare during onCreateView. It also offers $ as a view lookup against rootView.
 * View-related references are cleared in onDestroyView, and onDetach resets the private child
 * FragmentManager field of the support Fragment by reflection.
 */
package com.zaltatro.android.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.common.delegate.DelegateFragment;

import java.lang.reflect.Field;

    public class BaseLazyFragment extends DelegateFragment {
    private Context appContext;
    protected LayoutInflater layoutInflater;
    private ViewGroup containerView;
    private View rootView;



    protected void onViewPrepare(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity must be non-null when onCreate runs, or this throws NullPointerException.
        this.appContext = this.getActivity().getApplicationContext();
    }

    @Override
    public Context getApplicationContext() {
        return this.appContext;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.containerView = container;
        // Runs after the inflater and container are stored, so subclasses can use layoutInflater
        // inside onViewPrepare.
        this.onViewPrepare(savedInstanceState);
        return this.rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : this.rootView;
    }



    protected <T extends View> T $(int id) {
        // Returns null rather than throwing when rootView is null. T is inferred at the call site,
        // so a wrong type fails there with ClassCastException.
        return this.rootView != null ? this.rootView.findViewById(id) : null;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.rootView = null;
        this.containerView = null;
        this.layoutInflater = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Drop the cached child FragmentManager so a re-attached fragment gets a fresh one
            Field e = Fragment.class.getDeclaredField("mChildFragmentManager");
            e.setAccessible(true);
            e.set(this, (Object) null);
        } catch (NoSuchFieldException ex) {
            // Reflection failures are rethrown unchecked, so a Fragment class without that field
            // makes onDetach crash.
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
}
