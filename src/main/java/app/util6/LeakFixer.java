/*
 * Releases references held by a view tree once an activity or fragment is done with it. A task
 * posted to the main thread ten seconds later walks the tree depth first: it drops listeners,
 * detaches and clears drawables, empties ListView adapters and EditText watchers, and finally
 * removes the root's children. Each clearing helper, getInstance, isEnabled and both watch methods
 * first offer their call to a proxy hook when SwordSwitches.switches4 is set; if the proxy reports
 * the call as supported, its result is returned and the normal body is skipped. The watch methods
 * act only when isEnabled returns true.
 */
package app.util6;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class LeakFixer {
    /**
     * Bound to the main looper, so the delayed clear tasks run on the UI thread, where views may
     * be changed.
     */
    private Handler mainHandler;
    /**
     * Stays null until the first isEnabled call that the proxy does not answer, which sets it to
     * false.
     */
    private static Boolean enabledCache;
    private LeakFixer(){
        this.mainHandler=new Handler(Looper.getMainLooper());
    }
    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder{
        static LeakFixer instance =new LeakFixer();

    }
    private static class ClearViewTask implements Runnable{
        /**
         * Held weakly, so a pending task does not keep a destroyed screen's views alive for the
         * delay; if the view has already been collected, run does nothing.
         */
        private final WeakReference<View> viewRef;
        ClearViewTask(View v){
            this.viewRef=new WeakReference<>(v);
        }

        @Override
        public void run() {
            View v=viewRef.get();
            if (v != null) LeakFixer.unbindView(v);
        }
    }
    /**
     * Package-level entry point used by ClearViewTask; it forwards to unbindViewTree.
     */
    static void unbindView(View v){
        unbindViewTree(v);
    }

    private static void clearTextViewListeners(TextView tv){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tv, null, 387178417993762L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (tv ==null) return;
        try {
            tv.setHint("");
            // the text watcher list is private, so it is cleared through reflection
            Field listenerField=TextView.class.getDeclaredField("mListeners");
            listenerField.setAccessible(true);
            Object listenerObj=listenerField.get(tv);
            // Only an ArrayList is cleared; a null field value, any other type, or a reflection
            // failure caught below leaves the watchers untouched.
            if (listenerObj instanceof ArrayList ){
                ArrayList list= (ArrayList) listenerObj;
                list.clear();
            }
        } catch (Throwable throwable) {

        }
    }

    public static LeakFixer getInstance(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 387131173352487L);
            if (proxyResult.isSupported) {
                return (LeakFixer) proxyResult.result;
            }
        }
        return InstanceHolder.instance;
    }
    private static boolean isEnabled(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 387135468320288L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // When the proxy does not answer, the cached value is false, so watchActivity and
        // watchFragment return without scheduling anything.
        if (enabledCache == null){
            enabledCache=false;
        }
        return enabledCache;
    }
    private static void clearForeground(FrameLayout layout) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layout, null, 387191302895653L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (layout == null) {
            return;
        }

        Drawable d = layout.getForeground();
        if (d == null) {
            return;
        }

        // A drawable's callback points back at its view; nulling the callback before removing the
        // drawable breaks that link even if something else still holds the drawable.
        d.setCallback(null);
        layout.setForeground(null);
    }

    private static void clearImage(ImageView iv) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(iv, null, 387169828059168L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (iv == null) {
            return;
        }

        Drawable imageBackground = iv.getDrawable();
        if (imageBackground != null) {
            imageBackground.setCallback(null);
        }

        iv.setImageDrawable(null);
    }

    private static void clearDivider(LinearLayout layout) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layout, null, 387195597862950L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (layout == null) {
            return;
        }

        Drawable sb = layout.getDividerDrawable();
        if (sb == null) {
            return;
        }

        sb.setCallback(null);
        layout.setDividerDrawable(null);
    }

    private static void clearListView(android.widget.ListView view) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, null, 387187007928356L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // clearListView, clearProgressBar and clearTextView have no null check; they are reached
        // only from clearDrawables, which has already returned on a null view.
        Drawable sb = view.getSelector();
        if (sb != null) {
            sb.setCallback(null);

        }
        // Each detach runs in its own try, so one throwing setter does not stop the rest.
        try {
            if (view.getAdapter() != null) {
                view.setAdapter(null);

            }

        } catch (Throwable t) {

        }
        try {
            view.setOnScrollListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnItemClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnItemLongClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnItemSelectedListener(null);
        } catch (Throwable t) {
        }
    }

    private static void clearProgressBar(ProgressBar pb) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pb, null, 387182712961059L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Drawable sb = pb.getProgressDrawable();
        if (sb != null) {
            // The drawable is removed from the bar before its callback is cleared, for both the
            // progress drawable and the indeterminate drawable.
            pb.setProgressDrawable(null);
            sb.setCallback(null);
        }
        sb = pb.getIndeterminateDrawable();
        if (sb != null) {
            pb.setIndeterminateDrawable(null);
            sb.setCallback(null);
        }
    }

    private static void clearTextView(TextView view) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, null, 387174123026465L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // getCompoundDrawables returns four slots (left, top, right, bottom), any of which may be
        // null.
        for (Drawable d : view.getCompoundDrawables()) {
            if (d != null) {
                d.setCallback(null);
            }
        }
        view.setCompoundDrawables(null, null, null, null);

        view.setOnEditorActionListener(null);
        view.setKeyListener(null);
        view.setMovementMethod(null);

        // Only an EditText has its text watchers cleared, and its hint is reset there as well.
        if (view instanceof EditText) {
            clearTextViewListeners(view);
        }
    }

    private static void clearViewListeners(View view) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, null, 387165533091367L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (view == null) {
            return;
        }
        try {
            view.setOnClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnKeyListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnLongClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnTouchListener(null);
        } catch (Throwable t) {
        }
        // The background's callback is cleared before the background is removed, in the same order
        // used for the other drawables.
        if (view.getBackground() != null) {
            try {
                view.getBackground().setCallback(null);
                view.setBackgroundDrawable(null);
            } catch (Throwable t) {
            }
        }
        try {
            view.destroyDrawingCache();
        } catch (Throwable t) {
        }
    }

    private static void clearChildren(ViewGroup layout) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layout, null, 387199892830247L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Children are only cleared here, not removed, so the count read before the loop stays
        // valid; removal happens once, at the root, in unbindViewTree.
        int N = layout.getChildCount();
        for (int index = 0; index < N; index++) {
            clearDrawables(layout.getChildAt(index));
        }
    }

    private static void clearDrawables(View view) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, null, 387156943156773L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (view == null) {
            return;
        }
        // A view with a null context is skipped whole, including its children.
        final Context context = view.getContext();
        if (context == null) {
            return;
        }

        // The type checks below are not exclusive, so one view can go through several of them: an
        // EditText is also a TextView, and a ListView is also a ViewGroup. For example, a
        // LinearLayout has its listeners cleared, then its divider, then each child in turn.
        clearViewListeners(view);

        if (view instanceof ImageView) {
            clearImage((ImageView) view);
        }
        if (view instanceof TextView) {
            clearTextView((TextView) view);
        }
        if (view instanceof ProgressBar) {
            clearProgressBar((ProgressBar) view);
        }
        if (view instanceof ListView) {
            clearListView((ListView) view);
        }
        if (view instanceof FrameLayout) {
            clearForeground((FrameLayout) view);
        }
        if (view instanceof LinearLayout) {
            clearDivider((LinearLayout) view);
        }
        if (view instanceof ViewGroup) {
            clearChildren((ViewGroup) view);
        }
    }

    private static void unbindViewTree(View root) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(root, null, 387152648189476L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            clearDrawables(root);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).removeAllViews();
            }
        } catch (Throwable t) {
            // Any failure stops the walk where it happened; it is only logged, and only when debug
            // logging is on.
            if (DebugLog.debugEnabled) {
                DebugLog.logWarning("LeakFixer", String.format("caught unexpected exception when unbind drawables.", t));
            }
        }
    }
    public void watchActivity(Activity activity){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(activity, this, 387148353222179L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!isEnabled()) return;
        View decorView;
        // peekDecorView returns null if the window has no decor view yet, so nothing is scheduled
        // for an activity whose content was never set up.
        if (activity != null && activity.getWindow() != null && (decorView = activity.getWindow().peekDecorView()) != null) {
            View rv=decorView.getRootView();
            // getRootView starts the clear at the top of the window's hierarchy; the task runs ten
            // seconds later whether or not the activity is still shown.
            mainHandler.postDelayed(new ClearViewTask(rv),10000L);
        }
    }
    public void watchFragment(Fragment fragment){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 387144058254882L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!isEnabled()) return;
        // Only the fragment's view that exists at call time is cleared; a view the fragment
        // creates later is not watched.
        if (fragment != null && fragment.getView() != null){
            View rv=fragment.getView();
            mainHandler.postDelayed(new ClearViewTask(rv),10000L);
        }
    }
}
