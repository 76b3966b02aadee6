package com.lordaren.karaoke.lib_remoteview.core.remote;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lordaren.karaoke.lib_remoteview.RemoteProcessEngine;
import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.view.RemoteAccessibilityEventsDelegate;

/**
 * Presentation shown on the virtual display of one outer surface (surfaceId). Its content is the
 * child view a subclass builds in createChildView, inside a root FrameLayout. Requests for the main
 * side go out with requestMainMethod under the surface id; requests from the main side arrive in
 * handleMainMethod.
 */
public abstract class RemoteViewPresentation extends Presentation {
    protected final int surfaceId;
    protected final RemoteAccessibilityEventsDelegate accessibilityEventsDelegate;
    private final boolean focusable;
    private FrameLayout rootView;

    public RemoteViewPresentation(Context outerContext, Display display, RemoteAccessibilityEventsDelegate accessibilityEventsDelegate, int surfaceId, boolean focusable) {
        super(outerContext, display);
        this.accessibilityEventsDelegate = accessibilityEventsDelegate;
        this.surfaceId = surfaceId;
        this.focusable = focusable;
        if (!focusable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = new FrameLayout(getContext());
        View child = createChildView(rootView);
        if (child != null && child.getParent() == null) {
            rootView.addView(child);
        }
        setContentView(rootView);
    }

    /** Builds the content inside rootView (it may add itself there). */
    public abstract View createChildView(View rootView);

    /** A request that came from the main side for this presentation. */
    protected abstract void handleMainMethod(MethodAction methodAction);

    /** Sends a request to the main side that owns this presentation's surface. */
    protected void requestMainMethod(MethodAction methodAction) {
        RemoteProcessEngine.requestMain(surfaceId, methodAction);
    }

    /** Delivers a request of the main side to this presentation. */
    public void onMainMethod(MethodAction methodAction) {
        handleMainMethod(methodAction);
    }

    /** Removes the content and closes the presentation. */
    public void dispose() {
        if (rootView != null) {
            rootView.removeAllViews();
        }
        dismiss();
    }
}
