/*
 * A PopupWindow base class that measures itself against an anchor view before every show. Both
 * showAsDropDown variants and showAtLocation run updateAnchor first. It records the anchor's
 * screen bounds in anchorRect and passes them, with the content view, to the subclass's
 * onMeasureAndLayout. It then requires that the subclass called setWidgetSpecs, and runs
 * onPreLayout and then onPostLayout. dismiss runs onDismiss before the window closes. Each public
 * method first offers the call to SwordProxy, and when the proxy reports it supported, the local
 * body is skipped.
 */
package myfollow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class AnchoredPopup extends PopupWindow {
    /**
     * Screen-space bounds of the latest anchor, rewritten on each updateAnchor call and passed to
     * onMeasureAndLayout.
     */
    protected final Rect anchorRect;
    /**
     * Bit 2 is set by setWidgetSpecs and checked by updateAnchor. Nothing here clears it, so once
     * set it stays set for later layouts.
     */
    private int specFlags;
    private int specWidth;
    private ListView listView;
    /**
     * Reused output array for getLocationOnScreen: index 0 receives x and index 1 receives y.
     */
    private final int[] anchorLocation = new int[2];
    private int horizontalOffset = 0;
    private int verticalOffset = 0;
    private Context context;
    /**
     * Both screen fields stay 0 when SystemUtils.getScreenSize returns null.
     */
    private int screenWidth;
    private int screenHeight;

    public abstract void onDismiss();

    public abstract void onMeasureAndLayout(Rect rect, View view);

    public abstract void onPostLayout();

    public abstract void onPreLayout();

    /**
     * Subclasses must call this from onMeasureAndLayout, or updateAnchor throws
     * IllegalStateException right after that callback.
     */
    public void setWidgetSpecs(int widthSpec, boolean widthPerItem) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(widthSpec, widthPerItem, this, 407828621060642L).isSupported) {
            this.specWidth = widthSpec;
            this.specFlags |= 2;
        }
    }

    public AnchoredPopup(Context context, int width, int height) {
        super(context);
        this.anchorRect = new Rect();
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // Fully transparent background, with color value 0, so only the content view shows.
        setBackgroundDrawable(new ColorDrawable(0));
        int[] screenSize = SystemUtils.getScreenSize(this.context);
        if (screenSize != null) {
            this.screenWidth = screenSize[0];
            this.screenHeight = screenSize[1];
        }
    }

    /**
     * Looks up the id inside the content view, so it needs setContentView to have been called
     * first.
     */
    public View findViewById(int id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(id, this, 407845800929830L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return getContentView().findViewById(id);
    }

    public Context getContext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 407837210995236L);
            if (proxyResult.isSupported) {
                return (Context) proxyResult.result;
            }
        }
        return this.context;
    }

    public ListView getListView() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 407841505962533L);
            if (proxyResult.isSupported) {
                return (ListView) proxyResult.result;
            }
        }
        return this.listView;
    }

    /**
     * Example: an anchor at screen point (100, 400) sized 200x48 gives anchorRect (100, 400, 300,
     * 448).
     */
    public void updateAnchor(View anchor) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(anchor, this, 407798556289059L).isSupported) {
            View content = getContentView();
            // Fails early, before any measuring, because onMeasureAndLayout receives the content
            // view and could not lay out null.
            if (content == null) {
                throw new IllegalStateException("You need to set the content view using the setContentView method");
            }
            setBackgroundDrawable(new ColorDrawable(0));
            anchor.getLocationOnScreen(this.anchorLocation);
            this.anchorRect.set(this.anchorLocation[0], this.anchorLocation[1], this.anchorLocation[0] + anchor.getWidth(), this.anchorLocation[1] + anchor.getHeight());
            onMeasureAndLayout(this.anchorRect, content);
            // Checked only after the subclass callback, which is the point where setWidgetSpecs
            // must already have run.
            if ((this.specFlags & 2) != 2) {
                throw new IllegalStateException("onMeasureAndLayout() did not set the widget specification by calling setWidgetSpecs()");
            }
            // Pre and post hooks run in this fixed order, after the width spec has been recorded.
            onPreLayout();
            onPostLayout();
        }
    }

    @Override // android.widget.PopupWindow
    public void showAsDropDown(View anchor) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(anchor, this, 407820031126048L).isSupported) {
            // The anchor is measured before the window is shown, so the subclass lays out the
            // content before it appears.
            updateAnchor(anchor);
            super.showAsDropDown(anchor);
        }
    }

    @Override // android.widget.PopupWindow
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(anchor, xoff, yoff, this, 407824326093345L).isSupported) {
            updateAnchor(anchor);
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 407850095897127L).isSupported) {
            // onDismiss runs while the window is still showing, before super.dismiss removes it.
            onDismiss();
            super.dismiss();
        }
    }

    @Override // android.widget.PopupWindow
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(parent, gravity, x, y, this, 407811441190950L).isSupported) {
            // The parent view serves as the anchor here, so anchorRect holds the parent's bounds
            // rather than the point (x, y).
            updateAnchor(parent);
            // Shift the popup up by 13dp
            super.showAtLocation(parent, gravity, x, y - SystemUtils.dipToPxWith(getContext(), 13.0f));
        }
    }

    @Override // android.widget.PopupWindow
    public void update(int x, int y, int w, int h) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(x, y, w, h, this, 407815736158247L).isSupported) {
            // Applies the same 13dp upward shift as showAtLocation, so passing the same y keeps
            // the popup at the same spot.
            super.update(x, y - SystemUtils.dipToPxWith(getContext(), 13.0f), w, h);
        }
    }
}
