package app.pageinfo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.exit.ActivityHolder;

/**
 * Which page (fragment of the page stack, or activity) a fragment, activity or view belongs to, and
 * its page id: a page's id is that of its class's PageInfoAnnotation, or
 * AbsFrameworkFragment.NO_PAGE_ID. An activity that hosts the page stack answers for the page on
 * top of it.
 */
public class ActivityUtils {

    public static final int NO_PAGE_ID = AbsFrameworkFragment.NO_PAGE_ID;

    /** The page id of a fragment, activity, view, or page class. */
    public static int getPageId(Object page) {
        if (page == null) {
            return NO_PAGE_ID;
        }
        if (page instanceof AbsFrameworkFragment) {
            return ((AbsFrameworkFragment) page).getPageId();
        }
        if (page instanceof Fragment) {
            return getPageInfo(page.getClass());
        }
        if (page instanceof Activity) {
            return getActivityPageId((Activity) page);
        }
        if (page instanceof View) {
            return resolvePageId((View) page);
        }
        if (page instanceof Class) {
            return getPageInfo((Class<?>) page);
        }
        return getPageInfo(page.getClass());
    }

    public static int getFragmentPageId(Object fragment) {
        return getPageId(fragment);
    }

    /** The page id of a page class (its PageInfoAnnotation), or of a page object's class. */
    public static int getPageInfo(Object page) {
        if (page == null) {
            return NO_PAGE_ID;
        }
        if (page instanceof Class) {
            PageInfoAnnotation info = ((Class<?>) page).getAnnotation(PageInfoAnnotation.class);
            return info == null ? NO_PAGE_ID : info.id();
        }
        return getPageId(page);
    }

    public static int getPageKey(Object page) {
        return getPageId(page);
    }

    /** The main tab shown when the page is the main container (its tab index); -1 for other pages. */
    public static int getPageIndex(Object page) {
        if (page instanceof com.zaltatro.common.base.MainFragmentContainer) {
            return ((com.zaltatro.common.base.MainFragmentContainer) page).getTab();
        }
        return -1;
    }

    /** The key the loading views tag their root with: the page id of the page they show in. */
    public static int getActivityKey(Object view) {
        return getPageId(view);
    }

    /**
     * The page on top of the page stack when the activity hosts it; else the activity's own
     * annotated id.
     */
    public static int getActivityPageId(Activity activity) {
        if (activity == null) {
            return NO_PAGE_ID;
        }
        AbsFrameworkFragment top = TopFragmentProvider.getCurrentFragment();
        if (top != null && top.getActivity() == activity) {
            return top.getPageId();
        }
        return getPageInfo(activity.getClass());
    }

    /** The page id of the fragment that holds the view, or of its activity. */
    public static int resolvePageId(View view) {
        if (view == null) {
            return NO_PAGE_ID;
        }
        Fragment fragment = findFragment(view);
        if (fragment != null) {
            return getPageId(fragment);
        }
        return getActivityPageId(getActivity(view));
    }

    private static Fragment findFragment(View view) {
        try {
            return FragmentManager.findFragment(view);
        } catch (IllegalStateException e) {
            // not inside a fragment's view
            return null;
        }
    }

    /** The page's name: the class name of the fragment or activity the object is or shows in. */
    public static String getPageName(Object page) {
        if (page == null) {
            return null;
        }
        if (page instanceof View) {
            Fragment fragment = findFragment((View) page);
            Object owner = fragment != null ? fragment : getActivity(page);
            return owner == null ? null : owner.getClass().getSimpleName();
        }
        return page.getClass().getSimpleName();
    }

    /** The activity a fragment, view or context belongs to, or null. */
    public static Activity getActivity(Object page) {
        if (page instanceof Activity) {
            return (Activity) page;
        }
        if (page instanceof Fragment) {
            return ((Fragment) page).getActivity();
        }
        Context context = null;
        if (page instanceof View) {
            context = ((View) page).getContext();
        } else if (page instanceof Context) {
            context = (Context) page;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getCurrentActivity() {
        return ActivityHolder.getInstance().getTopActivity();
    }

    /**
     * When the page a view shows in was opened (SystemClock.elapsedRealtime of its activity's
     * onCreate), 0 when unknown.
     */
    public static long getTimestamp(Object view) {
        return ActivityHolder.getInstance().getCreateTime(getActivity(view));
    }
}
