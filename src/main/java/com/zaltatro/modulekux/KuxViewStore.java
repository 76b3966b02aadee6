package com.zaltatro.modulekux;

import com.zaltatro.modulekux.ui.base.IBaseView;

import java.util.HashMap;

/**
 * Global store of the native components of kux pages, by the page's fragmentId and the
 * component's view id (the id the page script names it by), as KuxWebViewStore keeps the pages'
 * web views. Adding under the same ids replaces the earlier component. Not synchronized: the
 * components are made and removed on the main thread.
 */
public class KuxViewStore {

    private final HashMap<String, HashMap<String, IBaseView>> mViews = new HashMap<>();

    private static class Holder {
        static final KuxViewStore INSTANCE = new KuxViewStore();
    }

    public static KuxViewStore getInstance() {
        return Holder.INSTANCE;
    }

    public void addFragmentView(String fragmentId, String viewId, IBaseView view) {
        HashMap<String, IBaseView> views = mViews.get(fragmentId);
        if (views == null) {
            views = new HashMap<>();
            mViews.put(fragmentId, views);
        }
        views.put(viewId, view);
    }

    /** Null for an unknown page or view id. */
    public IBaseView getFragmentView(String fragmentId, String viewId) {
        HashMap<String, IBaseView> views = mViews.get(fragmentId);
        return views == null ? null : views.get(viewId);
    }

    public void removeFragmentView(String fragmentId, String viewId) {
        HashMap<String, IBaseView> views = mViews.get(fragmentId);
        if (views != null) {
            views.remove(viewId);
            if (views.isEmpty()) {
                mViews.remove(fragmentId);
            }
        }
    }
}
