/*
 * Base for helpers that act for one host, which is a fragment, an activity or a page. It forwards
 * view lookups, finishing, context, arguments and page path to that host. Each constructor sets
 * only one of fragment and activity, and nothing in this class assigns page. Every lookup tries
 * fragment first, then activity, then page, and returns null (or "0" for the path) when none
 * answers.
 */
package com.zaltatro.android.common.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.broadcast.BroadcastUtils;

public abstract class BaseDelegate {
    protected DelegatePage page;
    /**
     * Holds the runtime subclass's simple name, so each subclass logs under its own tag rather
     * than "BaseDelegate".
     */
    protected final String tag = getClass().getSimpleName();
    protected DelegateActivity activity;
    protected DelegateFragment fragment;

    public BaseDelegate(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public BaseDelegate(DelegateActivity activity) {
        this.activity = activity;
    }


    public View findViewById2(int id) {
        // A fragment whose view is not created yet, or is already destroyed, falls through. A
        // fragment-backed delegate then returns null unless a subclass has set page.
        if (fragment != null && fragment.getView() != null) {
            return fragment.getView().findViewById(id);
        }
        if (activity != null) {
            return activity.findViewById(id);
        }
        if (page != null) {
            return page.findViewById(id);
        }

        return null;
    }

    /** Same as findViewById2. */
    public View findViewById(int id) {
        return findViewById2(id);
    }

    public void onInit() {

    }

    /**
     * Only the first non-null host is finished. With no host the call does nothing.
     */
    public void finish() {
        if (fragment != null) {
            fragment.finish();
        } else if (activity != null) {
            activity.finish();
        } else if (page != null) {
            page.finish();
        }
    }

    public Activity getActivity() {
        if (fragment != null && fragment.getContext() != null) {
            return fragment.getContext();
        }
        if (activity != null) {
            return activity;
        }
        if (page != null) {
            return page.getActivity();
        }
        return null;
    }

    public Bundle getArguments() {
        // The activity is not consulted here, so an activity-backed delegate gets null unless page
        // is set.
        if (fragment != null) {
            return fragment.getArguments();
        }
        if (page != null) {
            return page.getArguments();
        }
        return null;
    }

    public Context getContext4() {
        if (fragment != null && fragment.getContext() != null) {
            return fragment.getContext();
        }
        if (activity != null) {
            return activity;
        }
        if (page != null) {
            return page.getContext();
        }

        return null;
    }

    /** Same as getContext4. */
    public Context getContext() {
        return getContext4();
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    protected String getPagePath() {
        if (fragment != null) {
            return fragment.getPagePath();
        }
        if (activity != null) {
            return activity.getPagePath();
        }
        if (page != null) {
            return page.getPagePath();
        }
        // "0" is the path returned when no host is present.
        return "0";
    }

    public void sendBroadcast(Intent intent) {
        // A host only has to exist: the intent goes out through BroadcastUtils, not through the
        // host. With no host the intent is dropped without notice.
        if (fragment != null || activity != null || page != null) {
            BroadcastUtils.sendBroadcast(intent);
        }
    }
}
