/*
 * Prepares an Activity for swipe-back. setup clears the window and decor backgrounds and inflates
 * a SwipeBackLayout, and release passes the activity to that layout's attachToActivity. findView
 * and getSwipeBackLayout read from the same layout. release requires setup to have run first.
 */
package app.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwipeBackHelper {

    private Activity activity;

    /**
     * Null until setup inflates the layout.
     */
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 398177829402659L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Returns null before setup instead of throwing; because of the unchecked cast, a wrong T
        // fails with ClassCastException where the caller assigns the result.
        return (T) (swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null);
    }

    public SwipeBackLayout getSwipeBackLayout(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 398182124369956L);
            if (result.isSupported) {
                return (SwipeBackLayout) result.result;
            }
        }
        return swipeBackLayout;
    }

    /**
     * Makes the window background transparent and inflates the swipe-back layout.
     */
    public void setup() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 398169239468065L).isSupported) {
            return;
        }
        // A transparent window background plus a cleared decor background leaves no opaque fill
        // behind the content view.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        // Inflated with a null parent, so the layout is not placed in any view tree here.
        View root = LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout = (SwipeBackLayout) root;
    }

    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 398173534435362L).isSupported) {
            return;
        }
        // Requires setup first, since swipeBackLayout is null until then.
        swipeBackLayout.attachToActivity(activity);
    }
}
